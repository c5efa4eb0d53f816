/*
 * Lets a teacher leave one of their classes. The class list comes from the teacher held in
 * MainApp.appStatus. Tapping a row records its index and class id and asks for confirmation; del
 * then sends the request through AllBll, which reports back to handler with what set to
 * R.id.listClass. On success the row is dropped from the list, the current class is replaced if it
 * was the one left, and the screen closes.
 */
package com.minerex.jytteacher.all.views;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.TeacherDeleteClassAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.ClassModel;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.DialogUtil;

import java.util.List;

public class e_TeacherDeleteClass extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private e_TeacherDeleteClass self = this;
	private ListView listClass;
	private TeacherDeleteClassAdapter adapter;
	private String nurseryID;
	private String classid;
	private String classname;
	/**
	 * Index of the row chosen for leaving. -1 means none is pending, and handler removes a row
	 * only when this is set.
	 */
	private int listposition = -1;
	private List<ClassModel> list;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.t_teacherdeleteclass);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initData() {
		dialog = new ProgressDialog(self);
		list = MainApp.appStatus.getTeacher().getClasslist();
		nurseryID = MainApp.appStatus.getTeacher().getNurseryid() + "";
		adapter.setList(list);
	}

	private void initView() {
		tvProjectTitle.setText("退出班级");
		adapter = new TeacherDeleteClassAdapter(self);
		listClass = (ListView) findViewById(R.id.listClass);
		listClass.setAdapter(adapter);
		listClass.setOnItemClickListener(this);
	}

	private void del() {
		// Blocks further taps while the request runs; handler makes the list clickable again when
		// the reply arrives, whatever the result.
		listClass.setClickable(false);
		dialog.setMessage("正在提交...");
		dialog.show();
		AllBll.getInstance()
				.TeacherDeleteClass(self, handler, R.id.listClass, nurseryID, classid);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dialog.dismiss();
			listClass.setClickable(true);
			switch (msg.what) {
			case R.id.listClass:
				BaseResult model = null;
				model = JsonParser.getInstance()
						.parseBaseResult(msg.obj.toString());
				// Result code 1 means the server accepted the request. Codes 0 and 3 get their own
				// messages, and any other code gets a generic failure toast.
				if (model.getResultcode() == 1 && listposition != -1) {
					list.remove(listposition);
					// Stores the shortened list on the teacher held in appStatus.
					MainApp.appStatus.getTeacher().setClasslist(list);
					if (classid.equals(MainApp.appStatus.getClassModel(self)
							.getClassid()
							+ "")) {
						// Index 0 exists here because onItemClick only starts a request when two
						// or more classes are listed. For example, leaving one of 2 classes leaves
						// 1, which becomes the current class.
						MainApp.appStatus.setClassModel(self, list.get(0));
					}
					adapter.setList(list);
					listposition = -1;
					// A duration of 0 is the value of Toast.LENGTH_SHORT.
					Toast.makeText(self, "成功", 0).show();
					finish();
				} else if (model.getResultcode() == 0) {
					Toast.makeText(self, "班级不存在", 0).show();
				} else if (model.getResultcode() == 3) {
					Toast.makeText(self, "班级验证码不正确", 0).show();
				} else {
					Toast.makeText(self, "失败", 0).show();
				}
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// Leaving is refused when only one class remains, so the teacher keeps at least one class.
		if (list.size() > 1) {
			listposition = position;
			classid = list.get(position).getClassid() + "";
			classname = list.get(position).getClassname();
			DialogUtil.confirm(this, "您确定要退出：" + classname + "？",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							del();
						}

					}, null);
		} else {
			Toast.makeText(self, "您至少需要保留一个班级", 0).show();
		}

	}
}
