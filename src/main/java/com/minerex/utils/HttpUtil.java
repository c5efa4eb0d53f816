/*
 * Downloads a URL to the local path that FileUtils derives from it, copying the body in 8 KB
 * chunks and reporting progress to the handler as it goes. It returns true only after a 200 answer
 * has been fully written. A non-200 answer returns false. An exception deletes the partial file
 * and returns false. The finally block closes the stream, the file and the connection on every
 * path.
 */
package com.minerex.utils;

import android.os.Handler;
import android.os.Message;

import com.minerex.jytteacher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载
 */
public class HttpUtil {
	/**
	 * 下载 url 到 FileUtils.urlToFilePath(url)，进度以 R.id.tvTitle 消息发给 handler：
	 * arg1 为总字节数，arg2 为已下载字节数，obj 为百分比（接收处先取 obj.toString()）。
	 * flag 未使用（调用处都传 false）。
	 */
	public static boolean downloadFile(Handler handler, String url, boolean flag) {
		String filePath = FileUtils.urlToFilePath(url);
		File file = new File(filePath);
		// The parent folders are made first because FileOutputStream fails when they are missing.
		file.getParentFile().mkdirs();
		HttpURLConnection conn = null;
		FileOutputStream fos = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// getContentLength gives -1 when the server sends no length, and then the total > 0
			// test keeps any progress from being sent.
			int total = conn.getContentLength();
			in = conn.getInputStream();
			fos = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n, done = 0, lastPercent = -1;
			while ((n = in.read(buf)) != -1) {
				fos.write(buf, 0, n);
				done += n;
				// 进度变化时通知
				if (total > 0 && done * 100L / total != lastPercent) {
					// Long math keeps done * 100 from overflowing int, and a message goes out only
					// when the whole percent changes. E.g. with total 1000000, done 8192 gives 0
					// (first message, since lastPercent starts at -1) and done 16384 gives 1.
					lastPercent = (int) (done * 100L / total);
					Message msg = new Message();
					msg.what = R.id.tvTitle;
					msg.arg1 = total;
					msg.arg2 = done;
					msg.obj = lastPercent + "%";
					handler.sendMessage(msg);
				}
			}
			fos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return false;
		} finally {
			FileUtils.closeAble(fos);
			FileUtils.closeAble(in);
			if (conn != null)
				conn.disconnect();
		}
	}
}
