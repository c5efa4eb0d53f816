// Stand-in for the Youku player SDK's com.youku.player.base.YoukuBasePlayerActivity.
package com.youku.player.base;

import android.app.Activity;

/**
 * Host of a YoukuPlayerView; the view calls onInitializationSuccess once its player is ready.
 */
public abstract class YoukuBasePlayerActivity extends Activity {
	YoukuPlayerView playerView;

	public abstract void setPadHorizontalLayout();

	public abstract void onInitializationSuccess(YoukuPlayer player);

	public abstract void onFullscreenListener();

	public abstract void onSmallscreenListener();

	/**
	 * Puts the player's status line on the player view.
	 */
	public void addPlugins() {
		if (playerView.status.getParent() == null)
			playerView.addView(playerView.status);
	}
}
