/*
 * Offers an about screen that shows the installed version name, opens a website or the phone
 * dialer, and checks for a newer build. Pressing the update button sends a request through AllBll
 * whose reply reaches the shared handler with what set to R.id.btnNewVersion. That branch creates
 * loaderAPK and either downloads right away or first asks the user through MyDialog. Download
 * progress and completion return to the same handler under other view ids, which update and then
 * dismiss the progress dialog created in downloadAPK.
 */
package com.minerex.jytteacher.all.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.CheckUpdateModel;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.LoaderApk;

public class e_About extends BaseActivity implements View.OnClickListener {
	private TextView tvVersion;
	private Button btnNewVersion;
	private Button btnCall,btnWebSite;
	/**
	 * Bytes per megabyte, used only to turn the download size reported in arg1 into megabytes.
	 */
	private int MB = 1024 * 1024; 
	private String callnum = "01012345678";
	private ProgressDialog dialog;
	private LoaderApk loaderAPK;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.e_about);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		btnNewVersion = (Button) findViewById(R.id.btnNewVersion);
		btnNewVersion.setOnClickListener(this);
		btnCall = (Button) findViewById(R.id.btnCall);
		btnCall.setOnClickListener(this);
		btnWebSite = (Button) findViewById(R.id.btnWebSite);
		btnWebSite.setOnClickListener(this);
		tvVersion.setText("当前版本：" + getAppVersionName(self));
		tvProjectTitle.setText("关于家园共育");
	}


	
	private void checkUpdate(){
		// The view id passed here comes back as msg.what, which is how the handler routes the
		// reply to its update-check branch.
		AllBll.getInstance().CheckUpdate(self, handler, R.id.btnNewVersion, 2);	 
	}
	
	/**
	 * Needs loaderAPK to exist, and it is assigned only in the handler's update-check branch, so
	 * this runs only after a check answered with result code 1. The handler later rewrites and
	 * dismisses the progress dialog shown here.
	 */
	private void downloadAPK(String version,String apkurl){
		dialog = new ProgressDialog(self);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("正在下载新版本,请稍候...");
		dialog.show();
		loaderAPK.downLoad(version,apkurl);
	}
	

	public String getAppVersionName(Context context) {  
        String versionName = "";  
        try {  
            // ---get the package info---  
            PackageManager pm = context.getPackageManager();  
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);  
            versionName = pi.versionName;  
            // A missing version name and a failed lookup both end with an empty string, so the
            // label then shows only its prefix.
            if (versionName == null || versionName.length() <= 0) {  
                return "";  
            }  
        }  
        catch (Exception e) {  
            Log.e("VersionInfo", e.getMessage());  
        }  
        return versionName;  
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnWebSite:
			openBrowser();
			break;
		case R.id.btnCall:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel://"+callnum));
			startActivity(intent);
			break;
		case R.id.btnNewVersion:
			checkUpdate();
			break;
		}
	}
	
	private void openBrowser(){
		Uri uri = Uri.parse("http://www.app-site.example");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	/**
	 * Every message is routed by msg.what, which holds a view id rather than a dedicated code;
	 * msg.obj is turned into a string before the switch, so each message must carry an object.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String resulst = msg.obj.toString();
			switch (msg.what) {
			case R.id.tvTitle:
				// arg1 is the total size in bytes; scaling by 100, truncating to int and dividing
				// by 100 keeps two decimals without rounding, e.g. 3,000,000 bytes gives 286.1,
				// then 286, then 2.86 M.
				float fileSize = (int) (msg.arg1 * 100.0F / MB) / 100.0F; 
				// Integer percent of arg2 downloaded bytes over the arg1 total, e.g. 1,500,000 of
				// 3,000,000 gives 50; arg1 must be non-zero here.
				int downSize = (msg.arg2 * 100) / msg.arg1; 
				dialog.setMessage("共"+fileSize+"M,已下载"+downSize+"%");
				break;
			case R.id.btnNewVersion:
				CheckUpdateModel cumodel = JsonParser.getInstance().GetCheckUpdate(msg.obj.toString());
				// With result code 1 the offered version is compared with the installed one; code
				// 0 reports the app as current; any other code shows nothing.
				if (cumodel.getResultcode()== 1) {
					loaderAPK = new LoaderApk(self, handler);
					String newversion = cumodel.getNewversion();
					boolean proof = loaderAPK.isHigherAPK(newversion);
					if (proof) {
						
						// A download starts without asking only when the server flags the install
						// as "1" and the app state reports Wi-Fi; otherwise the user is asked
						// first, with the update description shown.
						if (cumodel.getIsinstall().equals("1") &&MainApp.appStatus.isWifi()) {
							downloadAPK(cumodel.getNewversion(),cumodel.getDownloadaddr());
						}else {
							MyDialog myDialog = new MyDialog(self, cumodel.getDescription(),cumodel.getNewversion(),cumodel.getDownloadaddr());
							myDialog.show();
						}
					} else {
						Toast.makeText(self, "已经是最新版本", 0).show();
					}
				} else if(cumodel.getResultcode() == 0){
					Toast.makeText(self, "已经是最新版本", 0).show();
				}
				break;
			// Both completion codes show the text carried by the message and close the progress
			// dialog if it is still up.
			case R.id.btnOK:
				showToast(resulst);
				if (dialog.isShowing()) {
					dialog.dismiss();
					}
				break;
			case R.id.btnClear:
				showToast(resulst);
				if (dialog.isShowing()) {
					dialog.dismiss();
					}
				break;
			}
			
		};
	};
	/**
	 * Confirmation dialog for an update; it is not cancelable, so the user must pick one of its
	 * two buttons to close it.
	 */
	private final class MyDialog extends Dialog {
		private TextView tvTitle;
		public String title, version,apkurl;
		private MyDialog(Context context, String title,String version,String apkurl) {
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
			setCancelable(false);
			Button yes = (Button) findViewById(R.id.btnUpDate_yes);
			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					// Dismissed before downloadAPK so that only the progress dialog remains on
					// screen.
					dismiss();
					downloadAPK(version,apkurl);
				}
			});
			Button no = (Button) findViewById(R.id.btnUpDate_no);
			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					dismiss();
				}
			});
		}
	}
}
