/*
 * Dialog-styled activity that sets one child's attendance status for one day. The child id, name
 * and date arrive as intent extras. Tapping one of four options stores its status code and sends
 * it through AllBll.AddMoreAttendance together with the current class id. The reply comes back to
 * handler under R.layout.attendance_dialog. On result code 1 the code is returned to the caller
 * with RESULT_OK and the activity closes; otherwise it stays open after a failure toast.
 */
package com.minerex.jytteacher.all.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.utils.MyDate;

/**
 * @description 考勤状态修改
 */
@SuppressLint("HandlerLeak")
public class Attendance_Dialog extends Activity implements View.OnClickListener {
	/**
	 * Code of the last option tapped; handler returns it as the "status" extra, so it must be set
	 * before editStatus sends the request.
	 */
	private int status = 0;
	private TextView tvName, tvStatus1, tvStatus2, tvStatus3, tvStatus4,
			tvCancel;// 视图
	private Attendance_Dialog self = this;
	private String childname, strDate;// 宝宝名，日期
	private int childid;// 宝宝id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window win = getWindow();
		// The transparent window background and the mystyle animations make this activity appear
		// as a dialog over the previous screen.
		win.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		win.setWindowAnimations(R.style.mystyle);
		setContentView(R.layout.attendance_dialog);

		Bundle extras = getIntent().getExtras();
		// Without extras, childid stays 0 and the name and date stay null.
		if (extras != null) {
			try {
				childid = extras.getInt("childid");
				childname = extras.getString("childname");
				strDate = extras.getString("strDate");
			} catch (Exception e) {
			}
		}
		initView();
	}

	private void initView() {
		tvName = (TextView) findViewById(R.id.tvName);
		// The heading joins the child's name with the date as formatted by MyDate.getDate.
		tvName.setText(childname + MyDate.getDate(strDate) + "在校状态修改");
		tvStatus1 = (TextView) findViewById(R.id.tvStatus1);
		tvStatus2 = (TextView) findViewById(R.id.tvStatus2);
		tvStatus3 = (TextView) findViewById(R.id.tvStatus3);
		tvStatus4 = (TextView) findViewById(R.id.tvStatus4);
		tvCancel = (TextView) findViewById(R.id.tvCancel);

		tvStatus1.setOnClickListener(this);
		tvStatus2.setOnClickListener(this);
		tvStatus3.setOnClickListener(this);
		tvStatus4.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.layout.attendance_dialog:
				String json = msg.obj.toString();
				BaseResult model = JsonParser.getInstance().parseBaseResult(
						json);
				if (model.getResultcode() == 1) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The result carries the code under "status" for the activity that started
					// this one.
					bundle.putInt("status", status);
					intent.putExtras(bundle);

					setResult(RESULT_OK, intent);
					Toast.makeText(Attendance_Dialog.this, "修改成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(Attendance_Dialog.this, "修改失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The request is tagged R.layout.attendance_dialog so handler recognises its reply; the empty
	 * string is passed as is.
	 */
	private void editStatus(int status) {
		AllBll.getInstance().AddMoreAttendance(self, handler,
				R.layout.attendance_dialog, childid,
				MainApp.appStatus.getClassModel(self).getClassid(), strDate,
				"", status);
	}

	@Override
	public void onClick(View v) {
		// Each option maps to a fixed code: tvStatus1 to -3, tvStatus2 to 1, tvStatus3 to -1,
		// tvStatus4 to -2. Cancel closes without setting a result.
		switch (v.getId()) {
		case R.id.tvStatus1:
			status = -3;
			editStatus(status);
			break;
		case R.id.tvStatus2:
			status = 1;
			editStatus(status);
			break;
		case R.id.tvStatus3:
			status = -1;
			editStatus(status);
			break;
		case R.id.tvStatus4:
			status = -2;
			editStatus(status);
			break;
		case R.id.tvCancel:
			finish();
			break;

		default:
			break;
		}
	}
}
