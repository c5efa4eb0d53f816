/*
 * Lists the teacher accounts the server returns for the saved login and lets the user switch to
 * one. On create it reads the login saved under "TUSER" and sends the login name with the
 * lowercase MD5 hex of the password; the handler fills the adapter with the returned teachers.
 * Tapping a row replaces the current Teacher in MainApp.appStatus, stores the password hash on it,
 * selects its first class and returns RESULT_OK to the caller.
 */
package com.minerex.jytteacher.all.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.NurseryListAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.User;
import com.minerex.jytteacher.all.model.UserListForOneMobileResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.ClassModel;
import com.minerex.jytteacher.common.model.Teacher;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.MD5;
import com.minerex.utils.SPM;

public class e_SetNursery extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listClass;
	private NurseryListAdapter adapter;
	private e_SetNursery self = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.t_setclass);
		super.onCreate(savedInstanceState);
		initView();
		getlist();
	}

	private void initView() {
		tvProjectTitle.setText(MainApp.appStatus.getTeacher().getNurseryname());
		listClass = (ListView) findViewById(R.id.listClass);
		adapter = new NurseryListAdapter(self);
		listClass.setAdapter(adapter);
		listClass.setOnItemClickListener(this);
	}
	private void getlist(){
		showDialog();
		User user = SPM.getUser(self, "TUSER");
		String loginname = user.getLoginName();
		// The server is sent the lowercase MD5 hex digest of the stored password, not the password
		// itself.
		String pwd = MD5.getInstance().getMD5ofStr(user.getPwd()).toLowerCase();
		// The layout id doubles as the message code that the handler switches on.
		AllBll.getInstance().UserListForOneMobile(self, loginname,pwd, handler, R.layout.t_setclass);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Teacher model = (Teacher) parent.getAdapter().getItem(position);
		MainApp.appStatus.setTeacher(model);
		// The new Teacher comes from the server list, so the password hash is set on it again from
		// the saved login.
		MainApp.appStatus.getTeacher().setPwd(MD5.getInstance().getMD5ofStr(SPM.getUser(self, "TUSER").getPwd()).toLowerCase());
		// The selected teacher must have at least one class; get(0) on an empty list throws
		// IndexOutOfBoundsException.
		MainApp.appStatus.setClassModel(self, (ClassModel) model.getClasslist().get(0));
		setResult(RESULT_OK);
		finish();
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is hidden for any message, before the code is checked.
			hideDialog();
			switch (msg.what) {
			case R.layout.t_setclass:
				UserListForOneMobileResult listResult = JsonParser.getInstance().UserListForOneMobile(msg.obj.toString());
				// A null parse result is ignored with no message; a result code other than 1 is
				// logged and reported with a short toast.
				if (listResult != null) {
					if (listResult.getResultcode() == 1) {
						adapter.setList(listResult.teacherlist);
					}else {
						syso("返回错误 ="+listResult.getResultcode());
						Toast.makeText(self, "加载幼儿园列表失败", 0).show();
					}
				}
				break;
			}
		};
	};
}
