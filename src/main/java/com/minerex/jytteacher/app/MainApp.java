/*
 * Holds process-wide state for the app: onCreate publishes the running instance through the static
 * application and appStatus fields, builds the storage paths and reads the network state once.
 * Other code then reads and writes the session fields through plain getters and setters.
 * ActivityMap is a shared registry of open screens: exitApp2 finishes and empties it, and exitApp
 * does the same before killing the process. getMinGanTag loads a word list from a raw resource on
 * its first call and reuses it on later calls.
 */
package com.minerex.jytteacher.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.model.ChildGroupModel;
import com.minerex.jytteacher.common.model.ClassModel;
import com.minerex.jytteacher.common.model.Teacher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Time;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application. appStatus and application are the running instance, which also holds the
 * session state (signed-in teacher, current class, network state, upload service handler).
 */
public class MainApp extends Application {
	// 服务器地址
	public static String SERVICEIP = "http://127.0.0.1:8080/";
	// 视频服务地址
	public static String VIDEOSERVICE = "http://127.0.0.1:8080/v2/";
	public static String clientid = "teacherapp-client";
	public static String client_secret = "teacherapp-secret";
	// 用户类型 1为老师
	public static int UserType = 1;
	// 文件目录、待上传文件目录，启动时设定
	public static String MiBaby_File;
	/**
	 * Once onCreate has run, this is always MiBaby_File plus /Uploading; CropImage creates this
	 * folder and writes its smaller copies into it.
	 */
	public static String MiBaby_FileUploading;
	public static String serviceName = "com.minerex.jytteacher.service.UpFileService";
	// 上传服务空闲多少分钟后重启
	public static int UpFileTime = 10;
	/**
	 * Keyed by activity class, so it holds at most one activity per class; exitApp2 finishes every
	 * entry and then clears the map.
	 */
	public static Map<Class<?>, Activity> ActivityMap = new HashMap<Class<?>, Activity>();
	/**
	 * Both static fields point to the same instance, assigned in onCreate, and are null until
	 * then.
	 */
	public static MainApp application;
	public static MainApp appStatus;

	private Teacher teacher;
	private ClassModel classModel;
	private boolean networkEnable;
	private boolean wifi;
	private Time curDate;
	private Handler upFileServicehandler;
	private List<ClassModel> teacherlist;
	private List<ChildGroupModel> noticeChildGroup;
	private int youKuCounter;
	private int currentActid;
	private int currentActType;
	private String currentActTitle;
	private String currentActName;
	private List<String> minGanCi;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		appStatus = this;
		// The paths are built from external storage here, so code that uses them must not run
		// before onCreate.
		MiBaby_File = Environment.getExternalStorageDirectory().getPath() + "/MiBaby";
		MiBaby_FileUploading = MiBaby_File + "/Uploading";
		curDate = new Time(System.currentTimeMillis());
		// The network state is read only once, at startup; after that, networkEnable and wifi
		// change only through their setters. When no network is active, info is null and
		// networkEnable becomes false.
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		networkEnable = info != null && info.isConnected();
		// Relies on networkEnable short-circuiting: when info is null it is false, so getType is
		// never called on null.
		wifi = networkEnable && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 关闭所有页面并退出程序
	 */
	public void exitApp() {
		// Finishes every tracked activity first and then ends the process; any activity not in
		// ActivityMap goes down only with the process.
		exitApp2();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 关闭所有页面，进程保留
	 */
	public void exitApp2() {
		// Loops over a copy of the values, so changes made to ActivityMap while activities finish
		// cannot break the iteration.
		for (Activity a : new ArrayList<Activity>(ActivityMap.values())) {
			a.finish();
		}
		ActivityMap.clear();
	}

	public void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 敏感词检查：返回文本中第一个出现的敏感词，没有则返回""
	 */
	public String getMinGanTag(String text) {
		// The list is loaded on the first call and kept in minGanCi; later calls reuse it and do
		// not read the resource again.
		if (minGanCi == null) {
			List<String> list = new ArrayList<String>();
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						getResources().openRawResource(R.raw.minganci), "UTF-8"));
				String line;
				while ((line = br.readLine()) != null) {
					line = line.trim();
					// Blank lines and surrounding whitespace are dropped, so no empty entry can
					// match every text.
					if (line.length() > 0) {
						list.add(line);
					}
				}
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Assigned even after a read failure, so the lines read before the failure are kept
			// and the file is not read again.
			minGanCi = list;
		}
		// Returns the first listed word found anywhere in text, in file order. For example, with
		// the list [ab, b] and the text xbz the result is b. Matching is a plain, case-sensitive
		// substring test.
		for (String word : minGanCi) {
			if (text.contains(word)) {
				return word;
			}
		}
		return "";
	}

	public Teacher getTeacher() {
		return teacher;
	}

	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}

	public ClassModel getClassModel(Context context) {
		return classModel;
	}

	public void setClassModel(Context context, ClassModel classModel) {
		this.classModel = classModel;
	}

	public boolean isNetworkEnable() {
		return networkEnable;
	}

	public void setNetworkEnable(boolean networkEnable) {
		this.networkEnable = networkEnable;
	}

	public boolean isWifi() {
		return wifi;
	}

	public void setWifi(boolean wifi) {
		this.wifi = wifi;
	}

	public Time getcurDate() {
		return curDate;
	}

	public void setcurDate(Time curDate) {
		this.curDate = curDate;
	}

	public Handler getupFileServicehandler() {
		return upFileServicehandler;
	}

	public void setupFileServicehandler(Handler handler) {
		this.upFileServicehandler = handler;
	}

	public List<ClassModel> getTeacherlist() {
		return teacherlist;
	}

	public void setTeacherlist(List<ClassModel> teacherlist) {
		this.teacherlist = teacherlist;
	}

	public List<ChildGroupModel> getNoticeChildGroup() {
		return noticeChildGroup;
	}

	public void setNoticeChildGroup(List<ChildGroupModel> noticeChildGroup) {
		this.noticeChildGroup = noticeChildGroup;
	}

	public int getYouKuCounter() {
		return youKuCounter;
	}

	public void setYouKuCounter(int youKuCounter) {
		this.youKuCounter = youKuCounter;
	}

	public int getCurrentActid() {
		return currentActid;
	}

	public void setCurrentActid(int currentActid) {
		this.currentActid = currentActid;
	}

	public int getCurrentActType() {
		return currentActType;
	}

	public void setCurrentActType(int currentActType) {
		this.currentActType = currentActType;
	}

	public String getCurrentActTitle() {
		return currentActTitle;
	}

	public void setCurrentActTitle(String currentActTitle) {
		this.currentActTitle = currentActTitle;
	}

	public String getCurrentActName() {
		return currentActName;
	}

	public void setCurrentActName(String currentActName) {
		this.currentActName = currentActName;
	}
}
