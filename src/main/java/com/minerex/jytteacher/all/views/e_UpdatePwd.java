/*
 * Lets a teacher change the password: updatePwd checks the three fields and sends the lowercase
 * MD5 hashes of the old and new passwords through AllBll, tagging the reply with R.id.btnOK. The
 * handler parses the reply and, on result code 1, writes the new password into the stored TUSER
 * user both as entered and as lowercase MD5, copies the hash into MainApp.appStatus's teacher, and
 * closes the screen.
 */
package com.minerex.jytteacher.all.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.User;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.MD5;
import com.minerex.utils.SPM;

/**
 * 修改密码
 * 
 */
public class e_UpdatePwd extends BaseActivity implements View.OnClickListener {

	private e_UpdatePwd self = this;
	private EditText txtPwd;
	private EditText txtNewPwd;
	private EditText txtNewPwd2;
	private Button btnOK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.a_updatepwd);
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 根据ID找相应控件
	 */
	private void initView() {
		txtPwd = (EditText) findViewById(R.id.txtPwd);
		txtNewPwd = (EditText) findViewById(R.id.txtNewPwd);
		txtNewPwd2 = (EditText) findViewById(R.id.txtNewPwd2);

		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setVisibility(View.VISIBLE);

		btnOK.setOnClickListener(this);
	}

	/**
	 * 修改密码
	 */
	private boolean updatePwd() {

		String pwd = txtPwd.getText().toString();
		String newPwd = txtNewPwd.getText().toString();
		String newPwd2 = txtNewPwd2.getText().toString();

		// Checks run in order and stop at the first failure: empty current password, empty new
		// password, then a mismatch between the two new entries; only when all pass are the dialog
		// shown and the request sent.
		if (pwd.equals("")) {
			Toast.makeText(self, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (newPwd.equals("")) {
			Toast.makeText(self, "请输入新密码", Toast.LENGTH_SHORT).show();
		} else if (!newPwd.equals(newPwd2)) {
			Toast.makeText(self, "两次密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			showDialog();
			AllBll
					.getInstance()
					.TeacherUpdatePwd(
							self,
							MD5.getInstance().getMD5ofStr(pwd).toLowerCase(),
							MD5.getInstance().getMD5ofStr(newPwd).toLowerCase(),
							handler, R.id.btnOK);
		}

		// Always returns false, and onClick ignores the value.
		return false;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.btnOK:
				hideDialog();
				String result = msg.obj.toString();
				BaseResult model = JsonParser.getInstance()
						.parseBaseResult(result);
				if (model.getResultcode() == 1) {
					User u = SPM.getUser(self, "TUSER");
					// The new password is read again from the field when the reply arrives, not
					// kept from when the request was sent.
					String p = txtNewPwd.getText().toString();
					u.setPwd(p);
					u.setPwdMD5(MD5.getInstance().getMD5ofStr(p).toLowerCase());
					SPM.setUser(self, "TUSER", u);

					MainApp.appStatus.getTeacher().setPwd(MD5.getInstance().getMD5ofStr(p).toLowerCase());

					Toast.makeText(self, "修改成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(self, "修改失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			updatePwd();
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event closes the screen; repeats and other keys return false so
		// they are not consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return false;
	}
}
