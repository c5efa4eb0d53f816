/*
 * Compares a version string with the installed app's version, and downloads, installs or
 * uninstalls APKs through system intents. downLoad runs on its own thread. There, downLoadFile
 * reuses the cached archive at the path FileUtils.urlToFilePath returns for the URL when that
 * archive's version name matches; otherwise it calls HttpUtil.downloadFile. On success, install
 * opens the system installer. The outcome reaches the constructor's handler as a Message whose
 * what is a view id and whose obj is a status text.
 */
package com.minerex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.minerex.jytteacher.R;

import java.io.File;

public class LoaderApk {
	private Context context;
	private Handler handler;

	public LoaderApk(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 判断版本高低 当前安装版本与已安装版本比较
	 */
	public boolean isHigherAPK(String versionName) {
		// Stays false when the package lookup fails, or when the given version is equal to or
		// older than the installed one.
		boolean flag = false;
		PackageInfo pi;
		try {
			pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			if (pi != null) {
				if (compareVersion(versionName, pi.versionName) > 0) {
					flag = true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return flag;
	}

	/**
	 * Compares dot-separated parts left to right and pads the shorter version with "0". So "1.10"
	 * beats "1.9" because "10" is longer than "9", "1.02" equals "1.2" after leading zeros are
	 * stripped, and "1.0" equals "1". Parts that are not all digits compare lexicographically.
	 */
	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0";
			String q = i < y.length ? y[i] : "0";
			int c;
			if (p.matches("\\d+") && q.matches("\\d+")) {
				p = p.replaceFirst("^0+(?=\\d)", "");
				q = q.replaceFirst("^0+(?=\\d)", "");
				c = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
			} else {
				c = p.compareTo(q);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * 下载安装包
	 * 
	 * @param ApkVersionName
	 *            安装包的版本
	 */
	public void downLoad(final String ApkVersionName, final String url) {
		new Thread() {

			@Override
			public void run() {

				// 缓存文件路径
				String filePath = FileUtils.urlToFilePath(url);

				// The handler hears back only when this thread finishes, and its owner must tell
				// success from failure by the btnOK and btnClear ids.
				if (downLoadFile(ApkVersionName, url, filePath)) {
					// 调用系统安装
					install(filePath);
					Message msg = new Message();
					msg.what = R.id.btnOK;
					msg.obj = "下载完成";
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = R.id.btnClear;
					msg.obj = "下载失败";
					handler.sendMessage(msg);
				}

			}
		}.start();
	}

	/**
	 * 获取APK文件信息
	 */
	private String getAPKInfo(String APKPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(APKPath,
				PackageManager.GET_ACTIVITIES);
		if (info != null) {
			return info.versionName;
		}
		return null;
	}

	/**
	 * 调用系统安装
	 */
	private void install(String APKPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The context may not be an Activity, and starting an activity from a non-Activity context
		// requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(APKPath)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 卸载安装包
	 * 
	 * @param pkg
	 *            安装包的包名
	 */
	public void uninstall(String pkg) {

		Uri packageURI = Uri.parse("package:" + pkg);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		context.startActivity(uninstallIntent);
	}

	/**
	 * setp1 判断缓存文件版本是否对应 加载安装包
	 * 
	 * @param ApkVersionName
	 *            安装包的版本
	 * @return true 缓存文件有效 可按照下载完成的处理
	 */
	private boolean downLoadFile(String ApkVersionName, String url,
			String filePath) {
		// 判断是否有缓存文件
		File file = new File(filePath);
		if (file.exists()) {
			// 如果缓存文件与安装包匹配 直接注册安装 无需下载
			if (ApkVersionName.equals(getAPKInfo(filePath))) {
				return true;
			} else {
				// 否则 重新下载 覆盖安装
				return HttpUtil.downloadFile(handler, url, false);
			}
		} else {
			// 无缓存文件，初次下载,判断下载是否成功
			return HttpUtil.downloadFile(handler, url, false);
		}
	}
}
