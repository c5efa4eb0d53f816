/*
 * Settings screen for the teacher. It shows the app version, toggles for voice, vibration and
 * Wi-Fi preferences, and buttons that open the profile, password, nursery selection, about and
 * upload-record screens, plus a re-login action. Each toggle keeps a boolean field in step with a
 * value stored through SPM. onCreate loads the stored values and passes them through the same Set
 * methods used on clicks, so the icon and the stored value are applied the same way. The profile
 * and password screens open only when appStatus reports a network. The nursery screen is started
 * for a result, and a RESULT_OK reply closes this screen as well.
 */
package com.minerex.jytteacher.all.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.tabhome.UpFileTab;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.MyDate;
import com.minerex.utils.SPM;

public class e_TeacherMe extends BaseActivity implements View.OnClickListener {
	private e_TeacherMe self = this;
	private Button btnTeacherInfo, btnUpdatePwd, btnTeacherDeleteClass,
			btnSetVoice, btnSetVibration,  btnAddRecord, btnWifi,
			btnAbout, btnReset;

	private TextView tvVer;

	/**
	 * These defaults are replaced in onCreate by the stored values before any click can read them.
	 */
	private boolean voice = true;
	private boolean vibration = true;
	private boolean wifi = true;

	private int video = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.t_me);
		super.onCreate(savedInstanceState);
		initView();
		// These reads must come after initView, because the Set calls below use the buttons that
		// initView looks up.
		voice = SPM.getSetting(self, "voice");
		vibration = SPM.getSetting(self, "vibration");
		wifi = SPM.getWifiState(self);
		video = SPM.getVideo(self);

		SetVoice(voice);
		SetVibration(vibration);
		SetWifi(wifi);
		SetVideo(video);
	}

	private void initView() {
		tvVer = (TextView) findViewById(R.id.tvVer);
		tvVer.setText("当前版本：Ver" + getAppVersionName(self));
		btnAddRecord = (Button) findViewById(R.id.btnAddRecord);
		btnAddRecord.setOnClickListener(this);
		
		
		btnTeacherInfo = (Button) findViewById(R.id.btnTeacherInfo);
		btnTeacherInfo.setOnClickListener(this);
		btnUpdatePwd = (Button) findViewById(R.id.btnUpdatePwd);
		btnUpdatePwd.setOnClickListener(this);
		btnTeacherDeleteClass = (Button) findViewById(R.id.btnTeacherDeleteClass);
		btnTeacherDeleteClass.setOnClickListener(this);
		btnSetVoice = (Button) findViewById(R.id.btnSetVoice);
		btnSetVoice.setOnClickListener(this);
		btnSetVibration = (Button) findViewById(R.id.btnSetVibration);
		btnSetVibration.setOnClickListener(this);
		
		btnWifi = (Button) findViewById(R.id.btnWifi);
		btnWifi.setOnClickListener(this);

		 btnReset = (Button) findViewById(R.id.btnReset);
		 btnReset.setOnClickListener(this);
		btnAbout = (Button) findViewById(R.id.btnAbout);
		btnAbout.setOnClickListener(this);

	}

	/**
	 * Shows the selected or default icon at the right edge of the button and then persists the
	 * flag. Calling it with the value just loaded rewrites that same value.
	 */
	private void SetVoice(boolean st) {
		if (st) {
			btnSetVoice.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.private_selected, 0);
		} else {
			btnSetVoice.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.private_default, 0);
		}
		SPM.setSetting(self, "voice", st);
	}

	private void SetVibration(boolean st) {
		if (st) {
			btnSetVibration.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.private_selected, 0);
		} else {
			btnSetVibration.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.private_default, 0);
		}
		SPM.setSetting(self, "vibration", st);
	}

	private void SetVideo(int a) {
		SPM.setVideo(self, 2);
	}

	/**
	 * Follows the same icon-then-persist pattern, but stores the flag through SPM.setWifiState
	 * rather than under a shared setting key.
	 */
	private void SetWifi(boolean st) {
		if (st) {
			btnWifi.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.private_selected, 0);
		} else {
			btnWifi.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.private_default, 0);
		}
		SPM.setWifiState(self, st);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.btnAddRecord:
			i = new Intent(self, UpFileTab.class);
			startActivity(i);
			break;
		case R.id.btnTeacherInfo:// 个人信息

			if (!MainApp.appStatus.isNetworkEnable()) {
				Toast.makeText(self, "您现在没有联网，处于离线状态。", Toast.LENGTH_SHORT).show();
			} else {
				i = new Intent(self, e_GetTeacherInfo.class);
				startActivity(i);
			}
			break;
		case R.id.btnUpdatePwd:
			if (!MainApp.appStatus.isNetworkEnable()) {
				Toast.makeText(self, "您现在没有联网，处于离线状态。", Toast.LENGTH_SHORT).show();
			} else {
				// 修改密码
				i = new Intent(self, e_UpdatePwd.class);
				startActivity(i);
			}
			break;
		case R.id.btnTeacherDeleteClass:
			i = new Intent(self, e_SetNursery.class);
			// R.id.btn1 serves only as a request code; onActivityResult matches it to decide
			// whether to finish.
			startActivityForResult(i, R.id.btn1);
			break;
		case R.id.btnDelClass:
			startActivity(new Intent(self, e_TeacherDeleteClass.class));
			break;
		case R.id.btnSetVoice:
			// The field is flipped first, so the next tap toggles from the new state.
			voice = !voice;
			SetVoice(voice);
			break;
		case R.id.btnSetVibration:
			vibration = !vibration;
			SetVibration(vibration);
			break;
		case R.id.btnWifi:
			wifi = !wifi;
			SetWifi(wifi);
			break;
		case R.id.btnAbout:
			i = new Intent(self, e_About.class);
			startActivity(i);
			break;
		case R.id.btnReset:
			// On confirmation, the stored user is set to "TUSER", the saved TeacherUser.obj under
			// MainApp.MiBaby_File is deleted, exitApp2 is called, and the login screen is started.
			DialogUtil.confirm(this, "确定要重新登录吗？", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					SPM.setUser(self, "TUSER");
					MyDate.delFile(MainApp.MiBaby_File + "/"
							+ "TeacherUser.obj");
					MainApp.application.exitApp2();
					startActivity(new Intent(self, Login.class));
				}

			}, null);

			break;
		}
	}

	/**
	 * Reads versionName from the PackageManager for this package. It returns "" when the name is
	 * null or empty, and also when the lookup throws, because versionName keeps its initial "" in
	 * that case.
	 */
	public String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", e.getMessage());
		}
		return versionName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case R.id.btn1:
			// -1 is Activity.RESULT_OK. Any other result, such as a cancel, leaves this screen
			// open.
			if (resultCode == -1) {
				finish();
			}
			break;
		}
	}
}
