/*
 * Shows one notice's detail with optional picture and voice clip, and lets the user delete it.
 * onCreate reads noticeid and asks AllBll.NoticeDetail_More for the detail; the reply comes to
 * handler under R.id.tvTitle, and setView fills the screen from it. When the notice has a voice
 * URL and length, setView creates a MediaPlayer and a VideoLoader download, whose result reaches
 * audiohandler and then startAudio. btnStart, onPause and onResume share the isPlay flag. A
 * confirmed delete is sent with message code -1. back(), called on the back key and in onDestroy,
 * releases the player and drops queued messages.
 */
package com.minerex.jytteacher.all.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.NoticeDetailResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.MyDate;
import com.minerex.utils.VideoLoader;

/**
 * 通知详情，公告通知
 * 包含删除
 */
public class c_NoticeDetail_More extends BaseActivity implements View.OnClickListener {

	private Button btnDel;
	/** 标题 */
	private TextView tvNoticeTitle;
	/** 时间 */
	private TextView tvNoticeDate;
	/** 图片 */
	private ImageView imgNoticePic;
	/** 内容 */
	private TextView tvNoticeContent;
	private ProgressBar progressbar;
	/** 播放 */
	public RelativeLayout layoutPlay;
	/** 录音加载 */
	private TextView tvloaderAudio;
	private Button btnStart;

	/** 通知编号 */
	private int noticeid = 0;
	/** 是否已读 0 表示未读，1表示已读 */
	private int isread = 1;

	private c_NoticeDetail_More self = this;
	/** 播放器对象 */
	private MediaPlayer mediaPlayer = null;
	/** 记录播放状态的变量，用来控制播放/暂停，默认暂停 */
	private boolean isPlay = false;

	Thread thread;
	/** 进度条 */
	private static final int PROGRESS_CHANGED = 0X5;
	/** 录音 */
	private VideoLoader audioLoader;
	private String audiourl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so BaseActivity.onCreate runs with this layout
		// already in place.
		setContentView(R.layout.a_noticedetail);
		super.onCreate(savedInstanceState);
		// Bundle.getInt returns 0 for a missing key; a missing extras bundle throws here and the
		// catch sets noticeid to 0. isread is read only for a non-zero id, otherwise it keeps its
		// default of 1.
		try {
			Bundle bundle = getIntent().getExtras();
			noticeid = bundle.getInt("noticeid");
			if (noticeid != 0) {
				isread = bundle.getInt("isread");
			}
		} catch (Exception ex) {
			noticeid = 0;
		}

		initView();
		showDialog();
		// R.id.tvTitle is used only as the message code; the matching case in handler parses the
		// detail reply.
		AllBll.getInstance().NoticeDetail_More(self, handler, noticeid, R.id.tvTitle);
	}

	private void initView() {
		tvProjectTitle.setText("通知详细");
		btnDel = (Button) findViewById(R.id.btnDel);
		btnDel.setOnClickListener(this);
		// Delete stays hidden until the detail reply shows a non-zero classid.
		btnDel.setVisibility(View.GONE);
		tvNoticeTitle = (TextView) findViewById(R.id.tvNoticeTitle);
		tvNoticeTitle.setFocusable(true);
		tvNoticeTitle.setFocusableInTouchMode(true);
		tvNoticeDate = (TextView) findViewById(R.id.tvNoticeDate);
		imgNoticePic = (ImageView) findViewById(R.id.imgNoticePic);
		imgNoticePic.setOnClickListener(self);
		tvNoticeContent = (TextView) findViewById(R.id.tvNoticeContent);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		layoutPlay = (RelativeLayout) findViewById(R.id.layoutPlay);
		tvloaderAudio = (TextView) findViewById(R.id.tvloaderAudio);

		// Audio controls start hidden; showAudio reveals them only once startAudio is handed a
		// downloaded file.
		hideAudio();

		btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(this);
		btnStart.setBackgroundResource(R.drawable.k_pause);

		btnFresh.setOnClickListener(this);
	}

	/** 隐藏音频相关控件 */
	public void hideAudio() {
		tvloaderAudio.setVisibility(View.GONE);
		layoutPlay.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
	}

	/** 显示音频相关控件 */
	public void showAudio() {
		tvloaderAudio.setVisibility(View.GONE);
		layoutPlay.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.VISIBLE);
	}

	/*********************************************** 音频 *******************************************/
	public void initAudio() {
		// A new player is created on each call; setView calls this only when the notice carries
		// audio, so mediaPlayer stays null for notices without sound.
		mediaPlayer = new MediaPlayer();
		/** 注册一个监听器，当播放完了，调用此方法 */
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Puts the UI back in the paused state, as the pause branch of onClick does, so
				// the next press of btnStart plays again; removing PROGRESS_CHANGED ends the 200
				// ms loop.
				mediaPlayer.pause();
				isPlay = false;
				btnStart.setBackgroundResource(R.drawable.audio_startbg);
				progressbar.setVisibility(View.GONE);
				handler.removeMessages(PROGRESS_CHANGED);
			}
		});

		/** 准备完成后记录时长 */
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The duration is only logged; the button label comes from the server's length
				// field instead.
				int i = mediaPlayer.getDuration();
				Log.d("onCompletion", i + "");
			}
		});
	}

	/**
	 * reset, setDataSource and prepare must run in this order. prepare() blocks the calling
	 * thread. Any failure leaves the player unprepared, so btnStart is disabled and a message is
	 * shown.
	 */
	public void startAudio(String recordUrl) {
		try {
			// Without a player (no audio in the notice) the call does nothing and the controls
			// stay hidden.
			if (mediaPlayer != null) {
				showAudio();
				btnStart.setEnabled(true);
				mediaPlayer.reset();
				//播放远程文件
				mediaPlayer.setDataSource(self, Uri.parse(recordUrl));
				mediaPlayer.prepare();         //播放前工作，例如在线音视频会下载
				btnStart.setBackgroundResource(R.drawable.audio_startbg);
				progressbar.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			btnStart.setEnabled(false);
			Toast.makeText(self, "音频加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	//音频管理
	@Override
	protected void onResume() {
		// Playback resumes only if the user had it running when onPause paused it.
		if (isPlay && mediaPlayer != null)
			mediaPlayer.start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (isPlay && mediaPlayer != null)
			mediaPlayer.pause();
		super.onPause();
	}

	/** 音频下载完成后的回调 */
	Handler audiohandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A download result is played only if MyDate.UrlToFileName gives the same name for it
			// as for audiourl, so results for any other URL are ignored.
			if (msg.obj != null) {
				String path = msg.obj.toString();
				if (path != null && MyDate.UrlToFileName(path).equals(MyDate.UrlToFileName(audiourl))) {
					startAudio(path);
				}
			}
			super.handleMessage(msg);
		}
	};
	/*********************************************** 音频结束 *******************************************/

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Re-posts itself every 200 ms while a player exists; the loop ends when pause,
			// completion or back removes the message.
			case PROGRESS_CHANGED:
				if (mediaPlayer != null) {
					sendEmptyMessageDelayed(PROGRESS_CHANGED, 200);
				}
				break;

			case R.id.seekbar:
				startAudio(audiourl);
				break;

			case R.id.tvTitle: //详情
				String json = msg.obj.toString();
				hideDialog();
				NoticeDetailResult mode = JsonParser.getInstance().NoticeDetail(json);
				// Result code 1 means success. A classid of 0 leaves delete hidden, and any other
				// value, e.g. 7, shows it.
				if (mode.getResultcode() == 1) {
					setView(mode.getNotice().getTitle(), mode.getNotice().getContent(), mode
							.getNotice().getPicurl(), mode.getNotice().getNoticedate(), mode
							.getNotice().getVoiceurl(), mode.getNotice().getSoundlength());
					if(mode.getNotice().getClassid() != 0){
						btnDel.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 0:
				/** 设置成已读 */
				String result1 = msg.obj.toString();
				BaseResult model1 = JsonParser.getInstance().parseBaseResult(result1);
				if (model1.getResultcode() != 1) {
					model1.getResultcode();
				}
				break;
			// Reply to the delete request sent with code -1. On success the caller gets result
			// code 1 and the screen closes; on failure the delete button hidden at confirm time
			// comes back.
			case -1:
				String delresult = msg.obj.toString();
				hideDialog();
				BaseResult delmode = JsonParser.getInstance().parseBaseResult(delresult);
				if (delmode.getResultcode() == 1) {
					setResult(1);
					finish();
				} else {
					btnDel.setVisibility(View.VISIBLE);
					Toast.makeText(self, "删除失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	// 开始加载显示
	private void setView(String title, String content, String picURL, String time,
			String voiceurl, String length) {
		tvNoticeTitle.setText(title);
		tvNoticeDate.setText(time);

		// An empty or null picture URL hides the image view, but the tag and load task are still
		// set from picURL plus PhotoSize.PicBig.
		if (picURL == null || picURL.equals("")) {
			imgNoticePic.setVisibility(View.GONE);
		}
		// The tag is what onClick later passes to b_Picture.
		imgNoticePic.setTag(picURL + PhotoSize.PicBig);
		imgLoader.addTask(picURL + PhotoSize.PicBig, imgNoticePic);
		imgLoader.doTask();
		tvNoticeContent.setText(content);
		// Audio is loaded only when both length and voiceurl are non-empty; otherwise length
		// becomes "00", so the button reads 00''.
		if (!length.equals("") && voiceurl != null && !voiceurl.equals("")) {
			initAudio();
			tvloaderAudio.setVisibility(View.VISIBLE);
			audioLoader = new VideoLoader();
			audiourl = voiceurl;
			audioLoader.addTask(audiourl,audiohandler);
			audioLoader.doTask();
		} else {
			tvloaderAudio.setVisibility(View.GONE);
			length = "00";
		}

		// E.g. a length of "12" gives the label 12''.
		btnStart.setText(length + "''");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgNoticePic:
			Intent i = new Intent(self, b_Picture.class);
			// Sends the big-picture URL stored as the tag in setView under the key "recordurl".
			i.putExtra("recordurl", imgNoticePic.getTag().toString());
			startActivity(i);
			break;
		case R.id.btnDel:
			DialogUtil.confirm(self, "确认删除这条通知？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The button is hidden while the request runs; the -1 case in handler shows it
					// again on failure.
					btnDel.setVisibility(View.GONE);
					showDialog();
					AllBll.getInstance().DelNotice_More(self, handler, -1, noticeid);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});

			break;
		case R.id.btnStart: /** 播放/暂停 */
			syso("isplay------" + isPlay);
			// isPlay alone decides the branch; starting also posts PROGRESS_CHANGED to begin the
			// 200 ms loop.
			if (isPlay) { /** 如果正在播放 */
				mediaPlayer.pause();

				isPlay = false;
				btnStart.setBackgroundResource(R.drawable.audio_startbg);
				progressbar.setVisibility(View.GONE);
				handler.removeMessages(PROGRESS_CHANGED);
			} else { /** 如果没有播放 */
				mediaPlayer.start();
				isPlay = true;
				progressbar.setVisibility(View.VISIBLE);
				btnStart.setBackgroundResource(R.drawable.audio_stopbg);
				handler.sendEmptyMessage(PROGRESS_CHANGED);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is handled, by releasing audio and finishing;
		// every other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			finish();
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// back() also runs here, so the player is released however the activity ends; on a second
		// call the null player is skipped.
		super.onDestroy();
		back();
	}

	/** 返回时关闭播放器，清除Handler数据 */
	public void back() {
		// Blanking audiourl and removing the queued progress and reload messages comes before the
		// player is torn down.
		audiourl = "";
		handler.removeMessages(PROGRESS_CHANGED);
		handler.removeMessages(R.id.seekbar);
		if (thread != null) {
			thread.stop();
			thread.interrupt();
			thread = null;
		}
		/** 判断当前播放器是否存在，以及是否在播放中 */
		if (mediaPlayer != null) {
			// Pauses only when playing, then stops and releases; setting the field to null makes
			// every later null check skip the player.
			if (isPlay) {
				mediaPlayer.pause();
			}
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
