package com.minerex.utils;

import android.os.Handler;
import android.os.Message;

import com.minerex.jytteacher.app.MainApp;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fetches voice and video files into MainApp.MiBaby_File on a worker thread and hands the local
 * path to the handler as msg.obj. A file fetched before is handed over at once; one that cannot
 * be kept is handed over as its URL, to be played from the net.
 */
public class VideoLoader {

	private Map<String, Handler> tasks = new LinkedHashMap<String, Handler>();

	public void addTask(String url, Handler handler) {
		tasks.put(url, handler);
	}

	public void doTask() {
		for (Map.Entry<String, Handler> e : tasks.entrySet()) {
			final String url = e.getKey();
			final Handler handler = e.getValue();
			new Thread() {
				public void run() {
					String path = FileUtils.getUrlFile(url);
					if (path.equals("")) {
						path = FileUtils.urlToFilePath(url);
						try {
							if (!FileUtils.saveVideoToSd(MainApp.MiBaby_File, path, new URL(url).openStream())) {
								path = url;
							}
						} catch (Exception ex) {
							path = url;
						}
					}
					Message.obtain(handler, 0, path).sendToTarget();
				}
			}.start();
		}
		tasks.clear();
	}
}
