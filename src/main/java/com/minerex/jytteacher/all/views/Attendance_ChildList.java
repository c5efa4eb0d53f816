/*
 * Shows the children of the teacher's current class with their attendance for a date, by default
 * today from MyDate.createDate. The list is loaded in onResume only when the current class id
 * differs from the one last loaded, so returning from the class picker started by the title
 * triggers a reload. The confirm button builds a JSON-like text from each row's child id and
 * attendance status and uploads it. The same handler receives that reply under the R.id.btnConfirm
 * code. Rows with a nonzero message count open Attendance_Child, and a RESULT_OK from it reloads
 * the list.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.Attendance_ChildAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.ChildListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Child;
import com.minerex.jytteacher.common.model.ClassModel;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.MyDate;

public class Attendance_ChildList extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code for Attendance_Child; onActivityResult reloads on it.
	 */
	private static final int replyforresult = 1;
	private ListView listLetter;
	private Attendance_ChildAdapter adapter;
	private Button btnConfirm;
	
	/**
	 * The date sent with both the class query and the upload; a R.id.btnCalendar message replaces
	 * it.
	 */
	private String searchdate = "";
	/**
	 * Starts at 0 and is set in onResume, so the first resume loads unless the class id itself is
	 * 0.
	 */
	private int classid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.attendance_list);
		super.onCreate(savedInstanceState);
		
		searchdate = MyDate.createDate();
		initView();
	}

	private void initView() {	
		btnFresh.setOnClickListener(this);
		
		tvProjectTitle.setText("考勤");
		tvProjectTitle.setText(MainApp.appStatus.getClassModel(self).getClassname());
		tvProjectTitle.setOnClickListener(this);
		
		// The dropdown arrow is only drawn when the teacher has more than one class, which marks
		// the title as the way into e_SetClass.
		if (MainApp.appStatus.getTeacher().getClasslist() != null && MainApp.appStatus.getTeacher().getClasslist().size() > 1) {
			Drawable nav_up=getResources().getDrawable(R.drawable.icon_dropdown);
		    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
		    tvProjectTitle.setCompoundDrawables(null, null, nav_up, null);
		}
		
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
		// Hidden until a list loads with result code 1, so an empty roll cannot be uploaded from a
		// fresh screen.
		btnConfirm.setVisibility(View.GONE);
		
		listLetter = (ListView) findViewById(R.id.listBirth);
		adapter = new Attendance_ChildAdapter(self,imgLoader);
		listLetter.setAdapter(adapter);
		
		listLetter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b = new Bundle();
				Child model = (Child) ((Adapter) parent.getAdapter()).getItem(position);
				// Children whose getMessagenum() is 0 do not open the detail screen.
				if (model.getMessagenum()!=0) {
					b.putInt("childid", model.getChildid());
					b.putString("childname", model.getChildname());
					Intent intent = new Intent(self,Attendance_Child.class);
					intent.putExtras(b);
					startActivityForResult(intent, replyforresult);
				}
			}
		});
	}
	
	public void getList(){
		btnFresh.setVisibility(View.GONE);
		btnConfirm.setVisibility(View.GONE);
		showDialog();
		
		AllBll.getInstance().CheckAttendance(self, handler, R.layout.contact_childlist, searchdate,classid);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		ClassModel mClassModel = MainApp.appStatus.getClassModel(self);
		// Reload only on a class change, so returning from Attendance_Child does not reload here;
		// onActivityResult handles that case.
		if (classid != mClassModel.getClassid()) {
			classid = mClassModel.getClassid();
			tvProjectTitle.setText(mClassModel.getClassname() + " ");
			
			getList();
		}
	}
	
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);			
				hideDialog();
				ChildListResult model = null;	
				btnFresh.setVisibility(View.GONE);
				
				switch (msg.what) {
				case R.layout.contact_childlist:// 获取班级成员
					if (msg.obj != null) {
						model = JsonParser.getInstance()
								.CheckAttendance(msg.obj.toString());
						if (model != null) {
							// Code 1 shows the confirm button and hands the children to the
							// adapter, and code 0 clears the list. Any other code only shows the
							// failure text.
							if (model.getResultcode() == 1) {
								btnConfirm.setVisibility(View.VISIBLE);
								adapter.addList(model.getChildlist());
							} else if (model.getResultcode() == 0) {
								Toast.makeText(self, "班级没有小朋友", Toast.LENGTH_SHORT).show();
								adapter.clearList();
							} else {
								Toast.makeText(self, getResources().getString(R.string.NetFailure), Toast.LENGTH_SHORT).show();
							}
						}
					}
					break;
				case R.id.btnConfirm:
					// 上传考勤
					if (msg.obj != null) {
						BaseResult baseResult = JsonParser.getInstance().parseBaseResult(msg.obj.toString());
						if (baseResult != null) {
							// On success the confirm button is shown again so the teacher can
							// resend.
							if (baseResult.getResultcode() == 1) {
								btnConfirm.setVisibility(View.VISIBLE);
								
								Toast.makeText(self, "上传成功", Toast.LENGTH_SHORT).show();
								break;
							} else {
								Toast.makeText(self, "上传失败", Toast.LENGTH_SHORT).show();
							}
						}
					}
					break;
				// A message with this code carries the new date under "calendar" in its data
				// bundle and reloads the list for it.
				case R.id.btnCalendar:
					Bundle bd = msg.getData();
					searchdate = bd.getString("calendar");
					getList();
					break;
				}
			}
		};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnFresh:
			getList();
			break;
		case R.id.btnConfirm:
			// Both buttons are hidden and the progress dialog shown while the upload runs; the
			// handler hides the dialog.
			btnFresh.setVisibility(View.GONE);
			btnConfirm.setVisibility(View.GONE);
			showDialog();
			
			String str = "";
			// For children 5 with status 1 and 7 with status 0, str becomes "{'childid': 5,
			// 'status': 1},{'childid': 7, 'status': 0},".
			for (int i = 0; i < adapter.getCount(); i++) {
				int childid = adapter.getItem(i).getChildid();
				int status = adapter.getItem(i).getAttstatus();
				str += "{'childid': " + childid + ", 'status': " + status + "},";
			}
			// Drops the trailing comma. An empty adapter leaves str empty and sends "'datacount':
			// 0" with an empty array.
			if (!str.equals("") && str.length() >1) {
				str = str.substring(0, str.length()-1);
			}
			// The class id is read from the current class model, not from the classid field.
			String attendance = "{'datacount': " + adapter.getCount() + ","
					+ "'classid': " + MainApp.appStatus.getClassModel(self).getClassid() + "," 
					+ "'attendance': [" + str + "]" 
					+ "}";
			AllBll.getInstance().AddAttendance(self, handler,
					R.id.btnConfirm, attendance,searchdate);
			break;
			
		case R.id.tvProjectTitle:

			// The chosen class is picked up by onResume when this screen returns.
			Intent in2 = new Intent(self, e_SetClass.class);
			startActivity(in2);
			break;
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			
		case replyforresult:
			// Attendance_Child returns RESULT_OK only after a day was changed, so the roll is
			// refetched only then.
			if (resultCode == RESULT_OK) {
				getList();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
   }
}
