/*
 * Signs a teacher in with a login name and an MD5 password hash and, on success, records the
 * session across shared preferences, a saved file and the app-wide status before opening
 * MainActivity. The button handler checks the network, login validates input and starts the
 * request, and the handler receives the reply, tagged R.id.btnLogin. Saved credentials prefill
 * both fields when the screen opens.
 */
package com.minerex.jytteacher.all.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.minerex.jytteacher.common.model.TeacherLoginResult;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.MD5;
import com.minerex.utils.MyDate;
import com.minerex.utils.SPM;

public class Login extends BaseActivity implements View.OnClickListener {
	private EditText txtLoginName, txtPwd;
	private Button btnLogin;
	private User user;
	private ProgressDialog dialog;
	/**
	 * Never changed, so the plain password is always saved with the user record.
	 */
	private boolean remeber = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.t_login);
		super.onCreate(savedInstanceState);
		initView();

	}

	private void initView() {
		txtLoginName = (EditText) findViewById(R.id.txtLoginName);
		txtPwd = (EditText) findViewById(R.id.txtPwd);
		txtLoginName.addTextChangedListener(mTextWatcher);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
		// Prefills both fields from the stored "TUSER" record, including the plain password when
		// one was kept.
		user = SPM.getUser(self, "TUSER");
		txtLoginName.setText(user.getLoginName());
		txtPwd.setText(user.getPwd());
		btnLogin.setOnClickListener(this);
	}

	private void login() {
		String loginname = txtLoginName.getText().toString();
		// The hash is lower-case hex of the raw field text; it is computed before the empty
		// checks.
		String pwd = MD5.getInstance().getMD5ofStr(txtPwd.getText().toString())
				.toLowerCase();
		if (loginname.equals("")) {
			Toast.makeText(self, "请输入手机号码", Toast.LENGTH_SHORT).show();
		} else if (txtPwd.getText().toString().equals("")) {
			Toast.makeText(self, "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			// The button stays unclickable until the handler receives the reply, preventing a
			// second concurrent request.
			btnLogin.setClickable(false);
			dialog = new ProgressDialog(self);
			dialog.setMessage("登陆中,请稍候...");
			dialog.show();
			AllBll.getInstance().TeacherLogin(self, loginname, pwd, handler,
					R.id.btnLogin);
		}
	}

	/**
	 * temp keeps the sequence passed before each edit; afterTextChanged clears the password field
	 * whenever temp reads as empty, so an emptied login name doesn't leave a stale password.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (temp.length() == 0) {
				txtPwd.setText("");
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			if (!MainApp.appStatus.isNetworkEnable()) {
				Toast.makeText(self,
						getResources().getString(R.string.NetFailure),
						Toast.LENGTH_SHORT).show();
			} else {
				login();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		// Keys other than the first back press are reported unhandled without calling the
		// superclass.
		return false;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for any reply; dialog exists only once login has
			// started a request, as this handler expects.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case R.id.btnLogin:
				btnLogin.setClickable(true);
				String result = msg.obj.toString();
				TeacherLoginResult model = JsonParser.getInstance()
						.TeacherLogin(result);
				if (model.getResultcode() == 1) {
					// The server's teacher object gets the hashed password before it is saved to
					// TeacherUser.obj and set as the app's current teacher.
					model.getTeacher()
							.setPwd(
									MD5.getInstance()
											.getMD5ofStr(
													txtPwd.getText().toString())
											.toLowerCase());
					MyDate.saveData(model, "TeacherUser.obj");
					SPM.setUserType(self, MainApp.UserType);
					MainApp.appStatus.setTeacher(model.getTeacher());
					// The first class in the list becomes the current class; an empty or null list
					// leaves it unchanged.
					if (model.getTeacher().getClasslist() != null
							&& model.getTeacher().getClasslist().size() != 0) {
						MainApp.appStatus.setClassModel(self, model.getTeacher()
								.getClasslist().get(0));
					}
					user = new User();
					user.setID(model.getTeacher().getTeacherid());
					user.setLoginName(txtLoginName.getText().toString());
					user.setRemeber(remeber);
					user.setPwdMD5(MD5.getInstance()
							.getMD5ofStr(txtPwd.getText().toString())
							.toLowerCase());
					// The plain password is stored only when remembering; the hash is stored
					// either way.
					if (remeber) {
						user.setPwd(txtPwd.getText().toString());
					}
					SPM.setUser(self, "TUSER", user);
					// 判断是否有最后更新班级
					MainApp.appStatus.getTeacher().setPwd(
							MD5.getInstance()
									.getMD5ofStr(txtPwd.getText().toString())
									.toLowerCase());
					if (model.getTeacher().getClasslist() != null
							&& model.getTeacher().getClasslist().size() != 0) {
						MainApp.appStatus.setClassModel(self, model.getTeacher()
								.getClasslist().get(0));
					}
					SPM.setTeacherUser(self, model.getTeacher().getTeacherid());
					startActivity(new Intent(self, MainActivity.class));
					finish();
				} else if (model.getResultcode() == 0) {
					Toast.makeText(self, "用户名密或码错误", Toast.LENGTH_SHORT).show();
				} else if (model.getResultcode() == -7) {
					// Result -7 only shows a message and stays on this screen.
					Toast.makeText(self, "跳转到设置班级页面，先设置任教班级",Toast.LENGTH_SHORT).show();
					return;
				} else if (model.getResultcode() == 2) {
					Toast.makeText(self, "账号被禁用", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(self,
							getResources().getString(R.string.NetFailure),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
}
