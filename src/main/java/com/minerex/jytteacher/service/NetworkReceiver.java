/*
 * Rebuilds the shared network flags in MainApp.appStatus each time a broadcast arrives. When a
 * connection exists and MyDate.isServiceRunning reports UpContactDataService as running, it shows
 * a toast and calls startService again, which sends a fresh onStart to the running service so it
 * retries pending uploads. When there is no connection, it only shows a toast.
 */
package com.minerex.jytteacher.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.minerex.jytteacher.app.MainApp;
import com.minerex.utils.MyDate;

public class NetworkReceiver extends BroadcastReceiver {
	static final String action_boot = "android.intent.action.BOOT_COMPLETED";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Both flags are cleared first, so a missing or disconnected network leaves them false.
		MainApp.appStatus.setNetworkEnable(false);
		MainApp.appStatus.setWifi(false);
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			MainApp.appStatus.setNetworkEnable(true);
			if (ConnectivityManager.TYPE_WIFI == info.getType()) {
				MainApp.appStatus.setWifi(true);
			}

			if (MyDate.isServiceRunning(context,
					"com.minerex.jytteacher.service.UpContactDataService")) {
				Toast.makeText(context, "网络连接成功",
						Toast.LENGTH_SHORT)
						.show();
				context.startService(new Intent(context,
						UpContactDataService.class));
			} else {
				System.out.println("NetworkReceiver--不开启服务");
			}

		} else {
			Toast.makeText(context, "网络已经断开", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
