/*
 * Splash screen run at launch that decides between updating the app, logging in, and showing the
 * login screen. onCreate warns when offline, registers for push, restarts UpFileService when
 * needed and records an installation flag. It then either logs in directly when offline or
 * requests a version check. Replies arrive on updateHandler and handler, which use view ids as
 * message codes to tell replies apart. A newer version opens a forced or optional update dialog
 * whose OK downloads through LoaderApk with progress shown in a ProgressDialog; otherwise login()
 * runs. The login reply opens MainActivity, falls back to a cached login on result -3, or opens
 * the Login screen. isInstall, set by the version check, decides what happens once a download
 * ends.
 */
package com.minerex.jytteacher.all.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.CheckUpdateModel;
import com.minerex.jytteacher.all.model.User;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.TeacherLoginResult;
import com.minerex.jytteacher.service.UpFileService;
import com.minerex.utils.LoaderApk;
import com.minerex.utils.MD5;
import com.minerex.utils.MyDate;
import com.minerex.utils.SPM;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.sql.Time;

public class StartActivity extends Activity {
	public Activity self = this;
	private ImageView imgLogo;
	private User user;
	private LoaderApk loaderAPK;
	private ProgressDialog dialog;
	/**
	 * Bytes per megabyte (1048576), used to express download sizes in MB.
	 */
	private int MB = 1024 * 1024;
	/**
	 * "1" marks a forced update; it stays "0" until a version-check reply sets it.
	 */
	private String isInstall = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.t_start);
		super.onCreate(savedInstanceState);
		if (!MainApp.appStatus.isNetworkEnable()) {
			Toast.makeText(self, "您现在没有联网，处于离线状态。", Toast.LENGTH_SHORT).show();
		}
		// 开启信鸽推送
		XGIOperateCallback xgIOperateCallback = new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.w("TPush", "+++ register push sucess. token:" + data);
				// The push token is stored only when none is saved yet, so later registrations do
				// not overwrite it.
				if (SPM.getMobileToken(self).equals("")) {
					SPM.setMobileToken(self, data.toString());
				}
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.w("TPush", "+++ register push fail. token:" + data
						+ ", errCode:" + errCode + ",msg:" + msg);
			}
		};
		XGPushManager.registerPush(this.getApplicationContext(),
				xgIOperateCallback);

		Time curDate = new Time(System.currentTimeMillis());
		Time LastDate = MainApp.appStatus.getcurDate();
		// Whole minutes since the last recorded run; for example, a difference of 600000 ms gives
		// 10.
		long minutes = (curDate.getTime() - LastDate.getTime()) / (60 * 1000);
		System.out.println("当前时间=" + curDate + "-----------程序最后运行时间"
				+ LastDate + "时间差=" + minutes);
		System.out.println("服务里的handler="
				+ MainApp.appStatus.getupFileServicehandler());
		// The upload service is restarted when it is not running, when its handler is missing, or
		// when the gap exceeds MainApp.UpFileTime minutes.
		if (!MyDate.isServiceRunning(self, MainApp.serviceName)
				|| MainApp.appStatus.getupFileServicehandler() == null
				|| minutes > MainApp.UpFileTime) {
			Intent intent = new Intent();
			intent.setClass(self, UpFileService.class);
			// 先得停止，再启动。
			stopService(intent);
			startService(intent);
		}

		imgLogo = (ImageView) findViewById(R.id.imgLogo);
		imgLogo.setImageResource(R.drawable.user_update_ing);

		// 首次运行时记录安装标记
		String isInstallation = SPM.getString(self, "File_IsInstallation",
				"Key_IsInstallation");
		System.out.println("isInstallation---" + isInstallation);
		if (isInstallation == null || isInstallation.equals("")) {
			SPM.saveString(self, "File_IsInstallation", "Key_IsInstallation",
					"yes");
		}

		// Offline, the version check is skipped and login goes straight to its offline path.
		if (!MainApp.appStatus.isNetworkEnable()) {
			login();
		} else {
			checkUpdate();
		}
	}

	// 版本更新
	private void checkUpdate() {
		// R.id.btnNewVersion is the message code under which the reply comes back to
		// updateHandler.
		AllBll.getInstance().CheckUpdate(self, updateHandler,
				R.id.btnNewVersion, 2);
	}

	// 下载版本
	private void downloadAPK(String version, String apkurl) {
		dialog = new ProgressDialog(self);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle("正在下载");
		dialog.setMessage("下载新版本,请稍候...");
		dialog.show();
		// loaderAPK is created in updateHandler before either dialog is shown, so it exists by the
		// time a dialog's OK calls this method.
		loaderAPK.downLoad(version, apkurl);
	}

	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.obj.toString();
			switch (msg.what) {
			// A missing reply, a failed parse, a result code other than 1, or no newer version
			// each falls through to login().
			case R.id.btnNewVersion:
				if (msg.obj != null) {
					CheckUpdateModel model = JsonParser.getInstance()
							.GetCheckUpdate(msg.obj.toString());
					if (model != null) {
						if (model.getResultcode() == 1) {
							isInstall = model.getIsinstall();
							loaderAPK = new LoaderApk(self, updateHandler);
							String newversion = model.getNewversion();
							boolean is = loaderAPK.isHigherAPK(newversion);
							if (is) {
								// An isinstall value of "1" shows the dialog without a No button,
								// so downloading is the only way on.
								if (isInstall.equals("1")) {
									MyDialogQiangZhi dg = new MyDialogQiangZhi(
											self, model.getDescription(),
											model.getNewversion(),
											model.getDownloadaddr());
									dg.show();
								} else {
									MyDialog dg = new MyDialog(self,
											model.getDescription(),
											model.getNewversion(),
											model.getDownloadaddr());
									dg.show();
								}
							} else {
								login();
							}
						} else {
							login();
						}
					} else {
						login();
					}
				} else {
					login();
				}
				break;

			case R.id.tvTitle:
				// arg1 is the total size and arg2 the amount downloaded, both in bytes. For
				// example, arg1 = 3000000 gives width 286 and curMB 2.86, the size truncated to
				// two decimals, and arg2 = 1500000 gives 50%. The long cast keeps arg2 * 100 from
				// overflowing int above about 21 million bytes, and a zero total shows 0%.
				float total = msg.arg1;
				int width = (int) (100 * total / MB);
				float curMB = width / (float) 100;
				int curwidth = msg.arg1 == 0 ? 0
						: (int) ((long) msg.arg2 * 100 / msg.arg1);
				dialog.setMessage("共" + curMB + "M" + ",已下载" + curwidth + "%");
				break;

			case R.id.btnOK:
				// Both download-end codes are handled the same way: an optional update continues
				// to login, a forced update closes the screen, and then the result text is shown
				// and the progress dialog dismissed.
				if (!isInstall.equals("1")) {
					login();
				} else {
					finish();
				}
				Toast.makeText(self, result, Toast.LENGTH_SHORT).show();
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				break;

			case R.id.btnClear:
				if (!isInstall.equals("1")) {
					login();
				} else {
					finish();
				}
				Toast.makeText(self, result, Toast.LENGTH_SHORT).show();
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				break;

			default:
				break;
			}
		}
	};

	/************************* 版本更新 **************************************************/

	public void intoLogin() {
		Intent intent = new Intent(self, Login.class);
		startActivity(intent);
	}

	public void login() {
		user = SPM.getUser(self, "TUSER");
		String loginname = user.getLoginName();
		// The password is sent as a lowercase MD5 hex string, not in plain form.
		String pwd = MD5.getInstance().getMD5ofStr(user.getPwd()).toLowerCase();
		// With no saved login name or password, the user goes straight to the Login screen.
		if (loginname.equals("") || user.getPwd().equals("")) {
			Intent intent = new Intent(self, Login.class);
			startActivity(intent);
			finish();
		} else {
			if (!MainApp.appStatus.isNetworkEnable()) {
				Message msg = new Message();
				// Offline, a reply with resultcode -3 is built locally and delivered after 5
				// seconds, so handler takes the same cached-login path a server -3 would.
				msg.obj = "{'resultcode':-3}";
				msg.what = R.id.btnLogin;
				handler.sendMessageDelayed(msg, 5 * 1000);
			} else {
				imgLogo.setImageResource(R.drawable.user_login_ing);
				AllBll.getInstance().TeacherLogin(self, loginname, pwd, handler,
						R.id.btnLogin);

			}
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.btnLogin:
				if (msg.obj != null) {
					TeacherLoginResult model = JsonParser.getInstance()
							.TeacherLogin(msg.obj.toString());
					if (model != null) {
						if (model.getResultcode() == 1) {
							// Before caching the result to TeacherUser.obj, the teacher's password
							// is replaced with the hash of the locally saved one, so the cached
							// copy and appStatus carry the same hashed value.
							model.getTeacher()
									.setPwd(MD5
											.getInstance()
											.getMD5ofStr(
													SPM.getUser(self, "TUSER")
															.getPwd())
											.toLowerCase());
							MyDate.saveData(model, "TeacherUser.obj");

							SPM.setUserType(self, MainApp.UserType);
							MainApp.appStatus.setTeacher(model.getTeacher());
							MainApp.appStatus
									.getTeacher()
									.setPwd(MD5
											.getInstance()
											.getMD5ofStr(
													SPM.getUser(self, "TUSER")
															.getPwd())
											.toLowerCase());

							// The first class in the list becomes the current class, but only when
							// the list is present and non-empty.
							if (model.getTeacher().getClasslist() != null
									&& model.getTeacher().getClasslist().size() != 0) {
								MainApp.appStatus.setClassModel(self, model
										.getTeacher().getClasslist().get(0));
							}

							SPM.setTeacherUser(self, model.getTeacher()
									.getTeacherid());
							Intent intent = new Intent(self, MainActivity.class);
							startActivity(intent);
							finish();
						} else if (model.getResultcode() == -3) {
							// On -3, the last successful login is restored from the cached file
							// under MainApp.MiBaby_File; if the file or its contents are missing,
							// the user goes to the Login screen.
							File file = new File(
									MainApp.MiBaby_File
											+ "/"
											+ "TeacherUser.obj");
							if (file.exists()) {
								TeacherLoginResult model2 = (TeacherLoginResult) MyDate
										.getData("TeacherUser.obj");
								if (model2 != null) {
									SPM.setUserType(self, MainApp.UserType);
									MainApp.appStatus.setTeacher(model2
											.getTeacher());
									MainApp.appStatus
											.getTeacher()
											.setPwd(MD5
													.getInstance()
													.getMD5ofStr(
															SPM.getUser(self,
																	"TUSER")
																	.getPwd())
													.toLowerCase());

									if (model2.getTeacher().getClasslist() != null
											&& model2.getTeacher()
													.getClasslist().size() != 0) {
										MainApp.appStatus
												.setClassModel(self, model2
														.getTeacher()
														.getClasslist()
														.get(0));
									}

									SPM.setTeacherUser(self, model2.getTeacher()
											.getTeacherid());
									Intent intent = new Intent(self,
											MainActivity.class);
									startActivity(intent);
									finish();
								} else {
									intoLogin();
								}
							} else {
								intoLogin();
							}
						} else {
							intoLogin();
						}
					} else {
						intoLogin();
					}
				} else {
					intoLogin();
				}
				// Closes the splash whatever the outcome, after the next screen has been started.
				finish();
				break;
			}
		}
	};

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			System.out.println("ReadMessageService服务连接成功！");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			System.out.println("ReadMessageService服务断开连接！");
		}
	};

	// 强制更新
	private final class MyDialogQiangZhi extends Dialog {
		public String title;
		public String version, apkurl;
		private TextView tvTitle;

		private MyDialogQiangZhi(Context context, String title, String version,
				String apkurl) {
			super(context);
			this.title = title;
			this.version = version;
			this.apkurl = apkurl;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Window win = getWindow();
			win.setBackgroundDrawable(new ColorDrawable(
					android.graphics.Color.TRANSPARENT));
			setContentView(R.layout.user_logo_update);

			tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvTitle.setText("版本更新说明：\n" + title);
			// Not cancelable, so the back key cannot dismiss the dialog and leave the splash with
			// nothing to continue to.
			setCancelable(false);

			Button btnOK = (Button) findViewById(R.id.btnUpDate_yes);
			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// 点击确定并开始下载新版本。
					downloadAPK(version, apkurl);
				}
			});

			Button btnNO = (Button) findViewById(R.id.btnUpDate_no);
			btnNO.setVisibility(View.GONE);
		}
	}

	// 版本更新
	private final class MyDialog extends Dialog {
		public String title;
		public String version, apkurl;
		private TextView tvTitle;

		private MyDialog(Context context, String title, String version,
				String apkurl) {
			super(context);
			this.title = title;
			this.version = version;
			this.apkurl = apkurl;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Window win = getWindow();
			// 把对话框设置透明
			win.setBackgroundDrawable(new ColorDrawable(
					android.graphics.Color.TRANSPARENT));
			setContentView(R.layout.user_logo_update);

			tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvTitle.setText("版本更新说明：\n" + title);
			setCancelable(false);

			Button btnOK = (Button) findViewById(R.id.btnUpDate_yes);
			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// 点击确定并开始下载新版本。
					downloadAPK(version, apkurl);
				}
			});

			Button btnNO = (Button) findViewById(R.id.btnUpDate_no);
			btnNO.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					login();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Back on the splash exits the whole app through MainApp.application.exitApp instead
			// of just closing this screen.
			MainApp.application.exitApp();

			return true;
		} else {
			return false;
		}
	}

	/************************* 版本更新 **************************************************/
}
