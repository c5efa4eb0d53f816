// Stand-in for the Tencent XG push SDK's com.tencent.android.tpush.XGPushManager: registration
// answers with a device token made here and kept in the app's preferences.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		SharedPreferences sp = context.getSharedPreferences("xgpush", Context.MODE_PRIVATE);
		String token = sp.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("token", token).commit();
		}
		final String t = token;
		new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(t, 0));
	}
}
