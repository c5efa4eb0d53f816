// Stand-in for the Youku player SDK's com.youku.player.base.YoukuPlayer: keeps the video it is
// asked to play and shows it on its view.
package com.youku.player.base;

public class YoukuPlayer {
	private final YoukuPlayerView view;
	private String videoId;

	YoukuPlayer(YoukuPlayerView view) {
		this.view = view;
	}

	public void playVideo(String vid) {
		videoId = vid;
		show("playing " + videoId);
	}

	public void playLocalVideo(String vid) {
		videoId = vid;
		show("playing local " + videoId);
	}

	private void show(String text) {
		view.status.setText(text);
		view.setContentDescription(text);
	}
}
