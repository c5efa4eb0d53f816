// Stand-in for the Youku player SDK's com.youku.player.base.YoukuPlayerView: a plain view that shows
// what its player plays.
package com.youku.player.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YoukuPlayerView extends FrameLayout {
	final TextView status;

	public YoukuPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		status = new TextView(context);
	}

	/**
	 * Makes the player and hands it to the activity from the main looper, as the SDK reports
	 * readiness asynchronously.
	 */
	public void initialize(final YoukuBasePlayerActivity activity) {
		activity.playerView = this;
		new Handler(Looper.getMainLooper()).post(() -> activity.onInitializationSuccess(new YoukuPlayer(this)));
	}
}
