/*
 * Keeps MainApp.ActivityMap in step with each activity's lifetime, keyed by its class. A later
 * instance of the same class replaces the earlier entry.
 */
package com.minerex.jytteacher.common.views;

import android.app.Activity;
import android.os.Bundle;

import com.minerex.jytteacher.app.MainApp;

public class MappedActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.ActivityMap.put(this.getClass(), this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApp.ActivityMap.remove(this.getClass());
	}

}
