/*
 * Lists one day's attendance records in a ListView through Attendance_CountTableAdapter. getList
 * sends a nursery-wide request for managers and a per-class request otherwise, and both replies
 * reach handler under R.layout.contact_childlist, where they are parsed and their records passed
 * to the adapter. Date changes come back from CalendarPopWindow as R.id.btnCalendar messages, and
 * onResume reloads when the selected class has changed.
 */
package com.minerex.jytteacher.all.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.Attendance_CountTableAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.AttendanceResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.MyDate;

/**
 * @description 考勤统计表格
 */
@SuppressLint("HandlerLeak")
public class Attendance_CountTable extends BaseActivity implements
		View.OnClickListener {

	private ListView listLetter;
	private Attendance_CountTableAdapter adapter;
	private Button btnCalendar; // 筛选日期
	private String searchdate = "";
	/**
	 * Class id, as a string, at the last request; it is stored even for the nursery-wide request,
	 * and onResume reloads when it no longer matches.
	 */
	private String shownClassid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.attendance_counttable);
		super.onCreate(savedInstanceState);

		searchdate = MyDate.createDate(); // 默认日期
		initView();
		getList();
	}

	private void initView() {

		btnFresh.setOnClickListener(this);
		// Fixed title; unlike the pie chart screen, this one neither shows nor switches the class.
		tvProjectTitle.setText("考勤统计");

		listLetter = (ListView) findViewById(R.id.listBirth);
		adapter = new Attendance_CountTableAdapter(self, imgLoader);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The row layout is inflated once more and added as a header, so the first list row uses
		// the same layout as the data rows; addHeaderView is called before setAdapter, as older
		// Android versions require.
		View headerView = inflater.inflate(
				R.layout.attendance_counttable_item, listLetter, false);
		listLetter.addHeaderView(headerView);
		listLetter.setAdapter(adapter);

		btnCalendar = (Button) findViewById(R.id.btnCalendar);
		btnCalendar.setOnClickListener(this);
		btnCalendar.setText(searchdate);
	}

	public void getList() {

		btnFresh.setVisibility(View.GONE);
		shownClassid = String.valueOf(MainApp.appStatus.getClassModel(self).getClassid());
		showDialog();

		// A manager (ismanager == 1) gets the whole nursery, and the value passed is that flag, so
		// it is always 1 here; anyone else gets the current class.
		if (MainApp.appStatus.getTeacher().getIsmanager() == 1) {
			AllBll.getInstance().GetAttendanceByNursery(self, handler,
					R.layout.contact_childlist, searchdate,
					MainApp.appStatus.getTeacher().getIsmanager());
		} else {
			AllBll.getInstance().GetAttendanceByClass(self, handler,
					R.layout.contact_childlist, searchdate,
					MainApp.appStatus
							.getClassModel(self)
							.getClassid());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Attendance data is reloaded when the class was changed in e_SetClass meanwhile.
		if (!String.valueOf(MainApp.appStatus.getClassModel(self).getClassid()).equals(shownClassid)) {
			getList();
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideDialog();
			// Shown on any reply and hidden again for result codes 1 and 0, so it stays available
			// for a retry after a failure or an empty reply.
			btnFresh.setVisibility(View.VISIBLE);
			switch (msg.what) {
			case R.layout.contact_childlist:

				if (msg.obj != null) {
					AttendanceResult model = JsonParser.getInstance()
							.GetAttendanceByNursery(msg.obj.toString());
					if (model != null) {
						if (model.getResultcode() == 1) {
							btnFresh.setVisibility(View.GONE);
							// On a failure, nothing reaches the adapter, so it keeps the rows it
							// already had. Result code 0 clears the rows.
							adapter.addList(model.getAttendancelist());
						} else if (model.getResultcode() == 0) {
							btnFresh.setVisibility(View.GONE);
							adapter.clearList();
							Toast.makeText(self, "暂时没有考勤数据",
									Toast.LENGTH_SHORT).show();

						} else {
							Toast.makeText(
									self,
									getResources().getString(
											R.string.NetFailure),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;

			case R.id.btnCalendar:
				Bundle bd = msg.getData();
				searchdate = bd.getString("calendar");
				btnCalendar.setText(searchdate);
				getList();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCalendar:
			// The 0 keeps the popup's Enter button visible; the chosen date returns to handler as
			// an R.id.btnCalendar message.
			new CalendarPopWindow(self, btnCalendar, handler, 0);
			break;
		case R.id.btnFresh:
			getList();
			break;
		default:
			break;
		}
	}
}
