/*
 * Plays one audio recording whose URL and duration label come from the launching intent. onCreate
 * shows a loading state, creates a MediaPlayer and hands the URL, together with audiohandler, to a
 * VideoLoader. When audiohandler receives a path whose file name matches the requested URL's,
 * startAudio prepares and starts playback and swaps in the play layout. isPlay is the state shared
 * by the toggle button, onResume/onPause and back(). back() clears the URL and pending messages
 * and releases the player; it runs on completion, on the back key and in onDestroy.
 */
package com.minerex.jytteacher.all.views;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.MyDate;
import com.minerex.utils.VideoLoader;

public class PlayAudio extends BaseActivity implements View.OnClickListener {
	private Button btnStart;
	public RelativeLayout layoutPlay;
	private ProgressBar progressbar;
	private MediaPlayer mediaPlayer = null;
	private boolean isPlay = false;
	private String audiourl, secondtime;
	Thread thread;
	VideoLoader audioLoader;
	private TextView tvloaderAudio;
	private final static int PROGRESS_CHANGED = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_playaudio);
		super.onCreate(savedInstanceState);
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			try {
				audiourl = extras.getString("recordurl");
				secondtime = extras.getString("secondtime");

			} catch (Exception e) {
			}
		}

		this.initViews();
		audioLoader = new VideoLoader();
		this.initAudio();
		// Playback does not start here; it starts only when the loader reports a matching path to
		// audiohandler.
		audioLoader.addTask(audiourl, audiohandler);
		audioLoader.doTask();
	}

	public void initViews() {
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		layoutPlay = (RelativeLayout) findViewById(R.id.layoutPlay);
		tvloaderAudio = (TextView) findViewById(R.id.tvloaderAudio);
		// Starts in the loading state, with only the loading text visible until startAudio
		// succeeds.
		this.hideAudio();
		btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(this);
		btnStart.setBackgroundResource(R.drawable.k_pause);
		btnStart.setText(secondtime);
		btnFresh.setOnClickListener(this);
	}

	/**************************** 播放音频声音 ************************************/
	public void hideAudio() {
		tvloaderAudio.setVisibility(View.VISIBLE);
		layoutPlay.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
	}

	public void showAudio() {
		tvloaderAudio.setVisibility(View.GONE);
		layoutPlay.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.VISIBLE);
	}

	public void initAudio() {
		// 播放录音文件
		mediaPlayer = new MediaPlayer();
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// On natural end the screen releases the player and closes; finish then
						// leads to onDestroy calling back again, and the null check there makes
						// that second call skip the player.
						back();
						finish();
					}
				});

		mediaPlayer
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						int duration = mediaPlayer.getDuration();
						Log.d("onCompletion", duration + "");
					}
				});
	}

	public void startAudio(String recordUrl) {
		try {
			if (mediaPlayer != null) {
				this.showAudio();
				btnStart.setEnabled(true);
				// reset returns the player to idle, so setDataSource is legal even when a source
				// was already set; prepare blocks until the player is ready, so start can follow
				// directly.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(self, Uri.parse(recordUrl));
				mediaPlayer.prepare();
				mediaPlayer.start();
				isPlay = true;
				btnStart.setBackgroundResource(R.drawable.audio_stopbg);
				handler.sendEmptyMessage(PROGRESS_CHANGED);
			}
		} catch (Exception e) {
			e.printStackTrace();
			isPlay = false;
			btnStart.setEnabled(false);
			this.hideAudio();
		}
	}

	Handler audiohandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				String path = msg.obj.toString();
				if (path != null) {
					// Only a path whose file name, as produced by MyDate.UrlToFileName, equals
					// that of the requested URL starts playback; after back clears audiourl, later
					// results are compared against an empty URL instead.
					String urlfilename = MyDate.UrlToFileName(path);
					String fileName = MyDate.UrlToFileName(audiourl);
					if (urlfilename.equals(fileName)) {
						startAudio(path);
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		// isPlay is false after a user pause, so returning to the screen resumes only audio that
		// was playing when it left.
		if (isPlay && mediaPlayer != null) {
			mediaPlayer.start();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (isPlay && mediaPlayer != null) {
			mediaPlayer.pause();
		}
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnStart: {
			this.syso("isplay------" + isPlay);
			// Pausing also cancels the 200 ms loop; starting again reposts it.
			if (isPlay) {
				mediaPlayer.pause();
				isPlay = false;
				btnStart.setBackgroundResource(R.drawable.audio_startbg);
				progressbar.setVisibility(View.GONE);
				btnStart.setCompoundDrawables(null, null, null, null);
				handler.removeMessages(PROGRESS_CHANGED);
			} else {
				mediaPlayer.start();
				isPlay = true;
				progressbar.setVisibility(View.VISIBLE);
				btnStart.setBackgroundResource(R.drawable.audio_stopbg);
				handler.sendEmptyMessage(PROGRESS_CHANGED);
			}
		}
			break;
		}
	}



	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 播放期间每200毫秒重新发送一次
			case PROGRESS_CHANGED:

				if (mediaPlayer != null) {
					// Reschedules itself every 200 ms while a player exists; the loop ends only
					// when removeMessages runs on pause or in back.
					sendEmptyMessageDelayed(PROGRESS_CHANGED, 200);
				}

				break;
			// A message whose what equals R.id.seekbar restarts playback from the stored URL.
			case R.id.seekbar:
				startAudio(audiourl);
				break;

			default:
				break;
			}

		}
	};

	/**************************** 播放音频声音 ************************************/

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			finish();

			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		back();
	}

	public void back() {
		audiourl = "";
		// Pending loop and restart messages are removed before the player is released, so none of
		// them runs against it afterwards.
		handler.removeMessages(PROGRESS_CHANGED);
		handler.removeMessages(R.id.seekbar);
		if (thread != null) {
			thread.stop();
			thread.interrupt();
			thread = null;
		}
		if (mediaPlayer != null) {
			// Pause only when playing, then stop and release; setting the field to null makes any
			// repeat call skip this block.
			if (isPlay) {
				mediaPlayer.pause();
			}
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

	}

}
