/*
 * Shows a class notice's detail for a teacher, with optional picture and voice clip, plus delete
 * and copy to clipboard. onCreate fetches the detail through AllBll.Teacher_NoticeDetail. For an
 * unread notice it also sends SetReadTeacher_Notice, whose reply under code 0 lowers the shared
 * unread count in MainApp.appStatus and refreshes NoticeListTab. handler's R.id.tvTitle case
 * passes the parsed Notice to setView, which may start the audio download that ends in startAudio
 * via audiohandler. Playback, delete and cleanup follow the same isPlay, code -1 and back() flow
 * used for the general notice detail screen.
 */
package com.minerex.jytteacher.all.views;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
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
import com.minerex.jytteacher.all.tabhome.NoticeListTab;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Notice;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.MyDate;
import com.minerex.utils.VideoLoader;

/**
 * 班级通知详情
 * 包含删除
 */
public class c_NoticeDetail_Teacher extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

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

	private c_NoticeDetail_Teacher self = this;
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
		// Bundle.getInt returns 0 for a missing key; missing extras throw and leave noticeid at 0.
		// isread keeps its default 1 unless a non-zero id was given.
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
		AllBll.getInstance().Teacher_NoticeDetail(self, handler, noticeid, R.id.tvTitle);
		// Only an unread notice (isread 0) sends the mark-read request; its reply arrives with
		// code 0.
		if (isread == 0)
			AllBll.getInstance().SetReadTeacher_Notice(self, handler, noticeid, 0);
	}

	private void initView() {
		tvProjectTitle.setText("通知详细");
		btnDel = (Button) findViewById(R.id.btnDel);
		btnDel.setOnClickListener(this);
		// Delete stays hidden until the detail shows the notice belongs to the current teacher.
		btnDel.setVisibility(View.GONE);
		tvNoticeTitle = (TextView) findViewById(R.id.tvNoticeTitle);
		tvNoticeTitle.setFocusable(true);
		tvNoticeTitle.setFocusableInTouchMode(true);
		tvNoticeDate = (TextView) findViewById(R.id.tvNoticeDate);
		imgNoticePic = (ImageView) findViewById(R.id.imgNoticePic);
		imgNoticePic.setOnClickListener(self);
		tvNoticeContent = (TextView) findViewById(R.id.tvNoticeContent);
		// A long press on the content copies it; see onLongClick.
		tvNoticeContent.setOnLongClickListener(this);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		layoutPlay = (RelativeLayout) findViewById(R.id.layoutPlay);
		tvloaderAudio = (TextView) findViewById(R.id.tvloaderAudio);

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
		// A new player is created per call; setView calls this only when the notice has audio, so
		// mediaPlayer stays null otherwise.
		mediaPlayer = new MediaPlayer();
		/** 注册一个监听器，当播放完了，调用此方法 */
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Returns the UI to the paused state so the next press plays from the start of the
				// pause branch logic again, and stops the progress loop.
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
				int i = mediaPlayer.getDuration();
				Log.d("onCompletion", i + "");
			}
		});
	}

	/**
	 * reset, setDataSource and prepare must run in this order, and prepare blocks the calling
	 * thread. On any failure btnStart is disabled without a message, leaving the player unusable
	 * for this notice.
	 */
	public void startAudio(String recordUrl) {
		try {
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
		}
	}

	//音频管理
	@Override
	protected void onResume() {
		// Resumes only playback the user had started before onPause.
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
			if (msg.obj != null) {
				String path = msg.obj.toString();
				// A result is played only when its file name, by MyDate.UrlToFileName, matches
				// that of audiourl.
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
			// Re-posts itself every 200 ms while a player exists, until pause, completion or back
			// removes it.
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
				NoticeDetailResult mode = JsonParser.getInstance().Teacher_NoticeDetail(json);
				if (mode.getResultcode() == 1) {
					setView(mode.getNotice());
					// Delete is offered only when the notice's classid equals the logged-in
					// teacher's id, e.g. 42 and 42 shows it, 42 and 17 leaves it hidden.
					if(mode.getNotice().getClassid() == MainApp.appStatus.getTeacher().getTeacherid()){
						btnDel.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 0:
				/** 阅读通知后减少未读数 */
				String result1 = msg.obj.toString();
				BaseResult model1 = JsonParser.getInstance().parseBaseResult(result1);
				// Both code 1 and code 0 count as read. The count drops by one but not below zero:
				// 3 becomes 2, and 0 stays 0. NoticeListTab then redraws the badge.
				if (model1.getResultcode() == 1 ||model1.getResultcode()==0) {
					int num = MainApp.appStatus.getTeacher().getNoticeUnReadNum();
					if (num > 0)
						MainApp.appStatus.getTeacher().setNoticeUnReadNum(num - 1);
					NoticeListTab.setUnReadNum();
				}
				break;
			case -1:
				String delresult = msg.obj.toString();
				hideDialog();
				BaseResult delmode = JsonParser.getInstance().parseBaseResult(delresult);
				// Success returns result code 1 to the caller and closes; failure shows a toast
				// and restores the delete button hidden at confirm time.
				if (delmode.getResultcode() == 1) {
					setResult(1);
					finish();
				} else {
					Toast.makeText(self, "删除失败", Toast.LENGTH_SHORT).show();
					btnDel.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	// 开始加载显示
	private void setView(Notice model) {
		String content = model.getContent();
		String teacherName = model.getTeachername();
		tvNoticeTitle.setText(model.getTitle());
		tvNoticeDate.setText(model.getNoticedate());

		// An empty or null picture URL hides the view, but the tag and load task are still set;
		// the tag feeds onClick.
		if (model.getPicurl() == null || model.getPicurl().equals("")) {
			imgNoticePic.setVisibility(View.GONE);
		}
		imgNoticePic.setTag(model.getPicurl() + PhotoSize.PicBig);
		imgLoader.addTask(model.getPicurl() + PhotoSize.PicBig, imgNoticePic);
		imgLoader.doTask();
		// A non-empty teacher list is appended after a blank line, e.g. content "Meeting" with
		// names "T1,T2" becomes "Meeting\n\n教师列表：\n  T1,T2。".
		if (!teacherName.equals("")) {
			content += "\n\n教师列表：\n  " + teacherName + "。";
		}
		tvNoticeContent.setText(content);
		// Audio loads only when both soundlength and voiceurl are non-empty.
		if (!model.getSoundlength().equals("") && model.getVoiceurl() != null && !model.getVoiceurl().equals("")) {
			initAudio();
			tvloaderAudio.setVisibility(View.VISIBLE);
			audioLoader = new VideoLoader();
			audiourl = model.getVoiceurl();
			audioLoader.addTask(audiourl, audiohandler);
			audioLoader.doTask();
		} else {
			tvloaderAudio.setVisibility(View.GONE);
		}

		// The label uses soundlength as given; an empty length gives just ''.
		btnStart.setText(model.getSoundlength() + "''");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgNoticePic:
			Intent i = new Intent(self, b_Picture.class);
			i.putExtra("recordurl", imgNoticePic.getTag().toString());
			startActivity(i);
			break;
		case R.id.btnDel:
			DialogUtil.confirm(self, "确认删除这条通知？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The button is hidden while the delete request runs; handler's -1 case
					// restores it on failure.
					btnDel.setVisibility(View.GONE);
					showDialog();
					AllBll.getInstance().DelTeacher_Notice(self, handler, -1, noticeid);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});

			break;
		case R.id.btnStart: /** 播放/暂停 */
			syso("isplay------" + isPlay);
			// isPlay alone picks pause or start; starting posts PROGRESS_CHANGED to begin the
			// progress loop.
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
		// Only the first back press (repeat count 0) is consumed, after releasing audio and
		// finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			finish();
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Running back() here releases the player on every exit path; a second call finds
		// mediaPlayer null and skips it.
		super.onDestroy();
		back();
	}

	/** 返回时关闭播放器，清除Handler数据 */
	public void back() {
		// Clears audiourl and the queued progress and reload messages before the player is torn
		// down.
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
			// Pauses only when playing, then stops, releases and nulls the player so every later
			// null check skips it.
			if (isPlay) {
				mediaPlayer.pause();
			}
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/** 长按复制内容到剪贴板 */
	@Override
	@SuppressLint("NewApi")
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.tvNoticeContent:
			// android.content.ClipboardManager exists from API 11, so older devices copy nothing.
			// The text copied is what the view shows, including any appended teacher list.
			// Returning false leaves the long press unconsumed.
			if (Build.VERSION.SDK_INT >= 11) {
				String copycontent = tvNoticeContent.getText().toString();
				ClipboardManager cm = (ClipboardManager) self.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(copycontent);
				Toast.makeText(self, "通知内容已复制到剪贴板", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		return false;
	}
}
