// Stand-in for the Youku player SDK's resource class com.youku.player.ui.R; its strings are the app's.
package com.youku.player.ui;

public final class R {
	public static final class string {
		public static final int app_name = com.minerex.jytteacher.R.string.app_name;
	}
}
