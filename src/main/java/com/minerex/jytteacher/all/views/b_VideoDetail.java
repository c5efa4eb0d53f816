/*
 * Reads recordurl from the extras and hands it to a VideoView with a MediaController, starting
 * playback once the player reports it is prepared. On an error the spinner is hidden and the
 * loading layout is reused to show a message. onPause pauses playback and onDestroy stops it.
 */
package com.minerex.jytteacher.all.views;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.common.views.BaseActivity;

/***
 * 视频播放：recordurl 为本地文件或网络地址
 */
public class b_VideoDetail extends BaseActivity {
	private VideoView vv;
	private LinearLayout layoutLoading;
	private ProgressBar pro;
	private TextView tvLoader;
	/**
	 * Defaults to empty so startsWith below never meets null when the extra is missing; an empty
	 * value then goes to setVideoPath.
	 */
	private String recordurl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.babydetail);
		super.onCreate(savedInstanceState);
		tvProjectTitle.setText("视频");
		Bundle b = this.getIntent().getExtras();
		if (b != null && b.getString("recordurl") != null) {
			recordurl = b.getString("recordurl");
		}
		initViews();
	}

	private void initViews() {
		layoutLoading = (LinearLayout) findViewById(R.id.layoutLoading);
		pro = (ProgressBar) findViewById(R.id.pro);
		tvLoader = (TextView) findViewById(R.id.tvLoader);
		vv = (VideoView) findViewById(R.id.vv);
		vv.setMediaController(new MediaController(self));
		// The loading line stays until the player is prepared.
		vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				layoutLoading.setVisibility(View.GONE);
				vv.start();
			}
		});
		vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				pro.setVisibility(View.GONE);
				tvLoader.setText("视频无法播放");
				layoutLoading.setVisibility(View.VISIBLE);
				// Returning true tells VideoView the error is handled, so it shows no error dialog
				// of its own.
				return true;
			}
		});
		// The prefix test also matches https; anything else is treated as a file path.
		if (recordurl.startsWith("http")) {
			vv.setVideoURI(Uri.parse(recordurl));
		} else {
			vv.setVideoPath(recordurl);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		vv.pause();
	}

	@Override
	protected void onDestroy() {
		// Stops the player before the activity is torn down by super.onDestroy.
		vv.stopPlayback();
		super.onDestroy();
	}

	/**
	 * 返回键：RESULT_OK，调用方据此刷新列表
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			setResult(RESULT_OK);
			finish();
			return true;
		} else {
			return false;
		}
	}
}
