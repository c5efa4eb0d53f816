/*
 * Static helpers with no shared state: date string formatting, recursive file and folder deletion,
 * a running-service check, and name labels for comments. Others save and load objects with Java
 * serialization under MainApp.MiBaby_File, read EXIF rotation, and query or create launcher
 * shortcuts. The parse-and-reformat date helpers build a new SimpleDateFormat per call and return
 * an empty string on ParseException. delFolder, delFile, saveData and getData print their
 * exceptions rather than throw them.
 */
package com.minerex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import com.minerex.jytteacher.app.MainApp;
import com.youku.player.ui.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

/**
 * 存放与UI无关的辅助方法
 * 
 */
@SuppressLint("SimpleDateFormat")
public class MyDate {

	/**
	 * 创建日期
	 * 
	 * @return
	 */
	public static String createDate() {

		long dateTaken = System.currentTimeMillis();
		Date date = new Date(dateTaken);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);

	}

	public static String getWeekStr(String sdate) {
		String str = "";
		// Date.valueOf accepts only yyyy-[m]m-[d]d and throws IllegalArgumentException otherwise.
		// getDay gives 0 for Sunday through 6 for Saturday, and the chain maps each to a Chinese
		// weekday name.
		Date date = Date.valueOf(sdate);
		int week = date.getDay();

		if (week == 0) {
			str = "星期日";
		} else if (week == 1) {
			str = "星期一";
		} else if (week == 2) {
			str = "星期二";
		} else if (week == 3) {
			str = "星期三";
		} else if (week == 4) {
			str = "星期四";
		} else if (week == 5) {
			str = "星期五";
		} else if (week == 6) {
			str = "星期六";
		}
		return str;
	}

	// 删除指定文件夹下所有文件
	// param path 文件夹完整绝对路径

	public static void delAllFile(String path) {
		boolean flag = false;
		File file = new File(path);

		if (!file.exists()) {

			return;

		}

		if (!file.isDirectory()) {

			return;

		}

		String[] tempList = file.list();

		File temp = null;

		for (int i = 0; i < tempList.length; i++) {

			// Adds a separator only when path lacks a trailing one, so both "dir" and "dir/" give
			// correct child paths.
			if (path.endsWith(File.separator)) {

				temp = new File(path + tempList[i]);

			} else {

				temp = new File(path + File.separator + tempList[i]);

			}

			if (temp.isFile()) {

				flag = temp.delete();

				System.out.println("删除=" + path + "--------=" + flag);

			}

			if (temp.isDirectory()) {

				// Subfolders are emptied first because File.delete removes a directory only when
				// it is empty. delFolder then empties the folder once more, finds nothing left,
				// and deletes it.
				delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件


				delFolder(path + "/" + tempList[i]);// 再删除空文件夹

			}

		}

	}

	// 删除文件夹

	// param folderPath 文件夹完整绝对路径

	public static void delFolder(String folderPath) {

		try {

			delAllFile(folderPath); // 删除完里面所有内容

			String filePath = folderPath;

			filePath = filePath.toString();

			java.io.File myFilePath = new java.io.File(filePath);

			myFilePath.delete(); // 删除空文件夹

		} catch (Exception e) {

			System.out.println("删除文件夹操作出错");

			e.printStackTrace();

		}

	}

	public static void delFile(String FilePath) {
		String filePath = FilePath;
		try {
			filePath = filePath.toString();
			java.io.File myFilePath = new java.io.File(filePath);
			// A missing or undeletable file makes delete return false, which is only logged.
			boolean flag = myFilePath.delete();
			System.out.println("删除文件---" + FilePath + "-------=" + flag);
		} catch (Exception e) {
			System.out.println("删除文件操作出错");
			e.printStackTrace();
		}
	}

	public static boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service. A match needs the fully qualified
		// class name, since it is compared with each component's class name.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		if (serviceList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * 处理日期格式（yyyy-MM-dd HH:mm:ss） 显示为 月-日 00:00
	 * 
	 * @param date
	 * @return
	 */
	public static String getTime(String date) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 把原指定格式的日期字符串
		SimpleDateFormat secondDateFormat = new SimpleDateFormat("MM-dd HH:mm");
		try {
			// Drops the year and the seconds: the full timestamp comes back as two-digit month-day
			// and hour:minute.
			return secondDateFormat.format(sDateFormat.parse(date));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return "";
	}

	/**
	 * 处理日期格式（yyyy-MM-dd） 显示为 几月几号
	 * 
	 * @param date
	 * @return
	 */
	public static String getDate(String date) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd"); // 把原指定格式的日期字符串
		SimpleDateFormat secondDateFormat = new SimpleDateFormat("M月d号");
		try {
			return secondDateFormat.format(sDateFormat.parse(date));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return "";
	}

	/**
	 * 处理日期格式（yyyy-M-d，小于10时去掉0）
	 * 
	 * @param date
	 * @return
	 */
	public static String getDate1(String date) {
		// An empty string skips parsing and returns empty. Parsing and formatting with the same
		// pattern normalizes the text: a month "05" and a day "07" come out as "5" and "7". The
		// lenient parser rolls day 32 of month 1 over to day 1 of month 2.
		if (!date.equals("")) {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-M-d"); // 把原指定格式的日期字符串
			try {
				return sDateFormat.format(sDateFormat.parse(date));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 处理日期格式（yyyy-MM-dd） 显示为 几年几月几号
	 * 
	 * @param date
	 * @return
	 */
	public static String getDate2(String date) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd"); // 把原指定格式的日期字符串
		SimpleDateFormat secondDateFormat = new SimpleDateFormat("yyyy年M月d日");
		try {
			return secondDateFormat.format(sDateFormat.parse(date));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return "";
	}

	/**
	 * 处理日期格式（yyyy-MM） 显示为 年-月
	 * 
	 * @param date
	 * @return
	 */
	public static String getDate3(String date) {
		if (!date.equals("")) {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM"); // 把原指定格式的日期字符串
			try {
				// The round trip zero-pads the month, so a month written "3" comes back as "03".
				return sDateFormat.format(sDateFormat.parse(date));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 处理日期格式（yyyy-MM-dd） 显示为 年-月-日
	 * 
	 * @param date
	 * @return
	 */
	public static String getDate4(String date) {
		if (!date.equals("")) {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd"); // 把原指定格式的日期字符串
			try {
				// Same round trip as getDate3 but with a day field, so single-digit months and
				// days gain a leading zero.
				return sDateFormat.format(sDateFormat.parse(date));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 处理倒计时格式 (返回时间为秒) 显示为 00:00
	 * 
	 * @param length
	 * @return
	 */
	public static String getVideoLength(String length) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
		// UTC keeps the epoch-based Date from being shifted by the device time zone. Non-numeric
		// input stays 0 and gives "00:00", while "125" becomes 125000 ms and "02:05". Hours are
		// not shown, so 3725 seconds also gives "02:05".
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		int num = 0;
		try {
			num = Integer.parseInt(length);
		} catch (Exception e) {

		}
		String result = simpleDateFormat.format(new Date(num * 1000));
		return result;
	}

	/**
	 * 处理URl 获得原视频文件名字
	 * 
	 * @param url
	 * @return
	 */
	public static String UrlToFileName(String url) {
		try {
			String[] strs = url.split("/");
			// Takes the text after the last "/", so "a/b/c.mp4" gives "c.mp4". Because split drops
			// trailing empty strings, "a/b/" gives "b", and a null url lands in the catch and
			// gives an empty string.
			return strs[strs.length - 1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 处理用户名 name为教师评论时才有的用户昵称 usertype为最后一次评论的用户类型 classname为用户所在班级
	 * 返回名字格式判定：家长评论-只显示班级 园长评论-xx园长 老师评论-老师 老师被老师评论-xx老师 发布者老师-老师
	 * 学生评论-没有用户类型字段 用班级+学生姓名前端拼接
	 * */
	public static String getName(String name, int usertype, String classname) {
		String teachername = name;
		// An empty name, or the literal text "null", becomes "老师" for usertype 1 and "无姓名"
		// otherwise.
		if (name.equals("") || name.equals("null")) {
			if (usertype == 1) {
				teachername = "老师";
			} else {
				teachername = "无姓名";
			}
		}
		// Usertype 1 appends "老师" unless the name already holds one of the listed titles or the
		// original name equals classname. So "X" becomes "X老师", while the empty-name fallback "老师"
		// is left as is. Usertypes 2 and 3 keep the name unchanged. Any other type gets the class
		// and a space in front, so "X" in "一班" gives "一班 X".
		if (usertype == 1) {
			if (teachername.indexOf("园长") == -1
					&& teachername.indexOf("客服") == -1
					&& teachername.indexOf("老师") == -1
					&& teachername.indexOf("幼儿园") == -1
					&& teachername.indexOf("主任") == -1
					&& !classname.equals(name)) {
				teachername = teachername + "老师";
			}
		} else if (usertype == 2 || usertype == 3) {
		} else {
			teachername = classname + " " + teachername;
		}
		return teachername;
	}
	/**
	 * 序列化保存数据
	 */

	public static void saveData(Object object, String filename) {
		// 指定目录中的文件
		File filepath = new File(MainApp.MiBaby_File);
		if (!filepath.exists()) {
			// 不存在，则创建
			filepath.mkdirs();
		}
		// The directory is created first so the file can be made inside it. writeObject needs a
		// Serializable object; any failure, such as NotSerializableException, is printed and the
		// save is dropped.
		File file = new File(filepath, filename);
		if (!file.exists())
			try {
				// 创建文件
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		try {
			// 获取文件的输出流对象
			FileOutputStream fos = new FileOutputStream(file);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(object);// 写入对象
				oos.close();
			} finally {
				fos.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**   
	* 序列化读取数据
	*/ 
	public static Object getData(String filename) {
		// Stays null when the file is missing or reading fails, so callers must check for null
		// before casting.
		Object object = null;
		// 指定目录中的文件
		File filepath = new File(MainApp.MiBaby_File);
		if (!filepath.exists()) {
			// 不存在，则创建
			filepath.mkdirs();
		}
		File file = new File(filepath, filename);
		if (file.exists()) {
			try {
				// 读取文件的输入流对象
				FileInputStream fis = new FileInputStream(file);
				try {
					ObjectInputStream ois = new ObjectInputStream(fis);
					object = ois.readObject();
					ois.close();
				} finally {
					fis.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return object;
	}

	/**
	 * 获取图片纠正角度
	 * 
	 * @param filepath
	 * @return
	 */
	public static int getExifOrientation(String filepath) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {
		}
		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			// Only the three rotation values map to degrees. Normal, flipped or transposed
			// orientations, an absent tag, or an unreadable file all give 0.
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;

				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				}

			}
		}

		return degree;
	}
	/**
	 * 是否已创建快捷方式
	 * 
	 * */
	public static boolean hasShortcut(Context cx) {
		boolean result = true;
		String url;
		// Chooses the launcher settings provider authority by SDK level and looks for a favorite
		// whose title equals the app_name string. A null cursor, as when the provider is absent,
		// or an empty one gives false.
		if (Build.VERSION.SDK_INT < 8) {
			url = "content://com.android.launcher.settings/favorites?notify=true";
		} else {
			url = "content://com.android.launcher2.settings/favorites?notify=true";
		}
		final ContentResolver cr = cx.getContentResolver();
		Cursor c = cr.query(Uri.parse(url), null, "title=?", new String[] { cx.getString(R.string.app_name) }, null);
		if (c != null && c.moveToFirst()) {
			c.close();
			result = true;
		} else {
			if (c != null) {
				c.close();
			}
			result = false;
		}
		return result;
	}

	/**
	 * 添加快捷方式
	 * 
	 * @param activity
	 */
	public static void addShortcut(Activity activity) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// The launch intent opens this package's main entry. The title comes from the imported R's
		// app_name, while the icon uses the app's own R.
		Intent shortcutIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		// 快捷方式名称
		String title = activity.getString(R.string.app_name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		shortcut.putExtra("duplicate", false); // 不允许重复创建
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(activity,
				com.minerex.jytteacher.R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		// 发出广播
		activity.sendBroadcast(shortcut);
	}
}
