/*
 * Reads and writes settings and login data in SharedPreferences. Most methods use the one file
 * named by FILE, while getString and saveString take a file name from the caller. Every write
 * calls commit(), so the value is stored before the method returns. Unset values read as empty
 * strings, 0 or false, except through getSetting, which defaults to true.
 */
package com.minerex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.minerex.jytteacher.all.model.AndroidNotice;
import com.minerex.jytteacher.all.model.AuthorResult;
import com.minerex.jytteacher.all.model.User;

/**
 * SharedPreferences 存取
 */
public class SPM {
	private static final String FILE = "MiBaby";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String fileName, String key) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveString(Context context, String fileName, String key, String value) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	// 保存的登录用户，没有时各项为空
	public static User getUser(Context context, String key) {
		// Each field is a separate key built from the prefix, e.g. key "teacher" gives
		// "teacher_id", "teacher_loginname" and so on, so users saved under different prefixes do
		// not overlap.
		SharedPreferences sp = sp(context);
		User user = new User();
		user.setID(sp.getInt(key + "_id", 0));
		user.setLoginName(sp.getString(key + "_loginname", ""));
		user.setPwd(sp.getString(key + "_pwd", ""));
		user.setPwdMD5(sp.getString(key + "_pwdmd5", ""));
		user.setRemeber(sp.getBoolean(key + "_remeber", false));
		return user;
	}

	public static void setUser(Context context, String key, User user) {
		// Null strings are stored as empty ones, so a saved user with no password reads back the
		// same as an unsaved user.
		sp(context).edit().putInt(key + "_id", user.getID())
				.putString(key + "_loginname", user.getLoginName() == null ? "" : user.getLoginName())
				.putString(key + "_pwd", user.getPwd() == null ? "" : user.getPwd())
				.putString(key + "_pwdmd5", user.getPwdMD5() == null ? "" : user.getPwdMD5())
				.putBoolean(key + "_remeber", user.isRemeber()).commit();
	}

	// 清除保存的用户（重新登录）
	public static void setUser(Context context, String key) {
		// Removes exactly the five keys that setUser writes for this prefix; other prefixes and
		// settings stay.
		sp(context).edit().remove(key + "_id").remove(key + "_loginname").remove(key + "_pwd")
				.remove(key + "_pwdmd5").remove(key + "_remeber").commit();
	}

	public static void setUserType(Context context, int userType) {
		sp(context).edit().putInt("usertype", userType).commit();
	}

	public static void setTeacherUser(Context context, int teacherid) {
		sp(context).edit().putInt("teacherid", teacherid).commit();
	}

	// 当前老师和上次读消息时间
	public static AndroidNotice getTeacherUser(Context context) {
		AndroidNotice model = new AndroidNotice();
		// Combines the stored teacher id (0 if none) with the time from getReadMsgTime into one
		// object.
		model.setUserid(sp(context).getInt("teacherid", 0));
		model.setPretime(getReadMsgTime(context));
		return model;
	}

	// 推送注册的设备令牌
	public static String getMobileToken(Context context) {
		return sp(context).getString("mobiletoken", "");
	}

	public static void setMobileToken(Context context, String token) {
		sp(context).edit().putString("mobiletoken", token).commit();
	}

	// 视频服务的授权令牌
	public static AuthorResult getToken(Context context) {
		SharedPreferences sp = sp(context);
		AuthorResult model = new AuthorResult();
		model.setAccess_token(sp.getString("access_token", ""));
		model.setRefresh_token(sp.getString("refresh_token", ""));
		model.setExpires_in(sp.getString("expires_in", ""));
		model.setToken_type(sp.getString("token_type", ""));
		return model;
	}

	public static void setToken(Context context, AuthorResult model) {
		// The four token fields are saved under fixed keys, so a new token overwrites the previous
		// one as a whole.
		sp(context).edit().putString("access_token", model.getAccess_token())
				.putString("refresh_token", model.getRefresh_token())
				.putString("expires_in", model.getExpires_in())
				.putString("token_type", model.getToken_type()).commit();
	}

	// 声音、震动提醒
	public static boolean getSetting(Context context, String key) {
		// A key that was never saved reads as true, so these reminders are on until turned off.
		return sp(context).getBoolean(key, true);
	}

	public static void setSetting(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	// 仅在wifi下上传
	public static boolean getWifiState(Context context) {
		return sp(context).getBoolean("wifi", false);
	}

	public static void setWifiState(Context context, boolean value) {
		sp(context).edit().putBoolean("wifi", value).commit();
	}

	// 录像质量 0、1、2
	public static int getVideo(Context context) {
		return sp(context).getInt("video", 0);
	}

	public static void setVideo(Context context, int value) {
		sp(context).edit().putInt("video", value).commit();
	}

	// 图库图片数
	public static int getPicNum(Context context) {
		return sp(context).getInt("picnum", 0);
	}

	public static void setPicNum(Context context, int value) {
		sp(context).edit().putInt("picnum", value).commit();
	}

	// 上次查看消息的日期
	public static String getReadMsgTime(Context context) {
		return sp(context).getString("readmsgtime", "");
	}

	/**
	 * The time is stored as the given string; getTeacherUser passes it on as pretime.
	 */
	public static void setReadMsgTime(Context context, String time) {
		sp(context).edit().putString("readmsgtime", time).commit();
	}
}
