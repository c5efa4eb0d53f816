/*
 * Shows one story's details and plays its audio. The story id comes from the intent extras, and
 * getInfo asks AllBll for the details. The reply reaches handler under R.layout.k_storydetail and
 * fills the views, then queues the audio file with VideoLoader. VideoLoader hands the local path
 * to audiohandler, which starts the shared MediaPlayer. handler also runs a 200 ms progress tick
 * under PROGRESS_CHANGED and takes the replies to like (点赞) and delete requests. model and
 * recordModel are set only by the details reply, and back() must run before the screen closes so
 * the player is released.
 */
package com.minerex.jytteacher.all.views;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.TodayCommentAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.k_StoryDetailResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Commend;
import com.minerex.jytteacher.common.model.Comment;
import com.minerex.jytteacher.common.model.Story;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.MyDate;
import com.minerex.utils.MyListView;
import com.minerex.utils.VideoLoader;

import java.util.ArrayList;
import java.util.List;

// 作业详情
public class k_StoryDetail extends BaseActivity implements View.OnClickListener {
	private Activity self = this;
	/**
	 * Sent with both the details request and the like request; Bundle.getInt gives 0 when the
	 * "storyid" extra is missing.
	 */
	public int storyid = 0;

	public TextView tvTitle, tvCreateDate, tvContent;// 日期、作业主题

	public RelativeLayout layoutPlay, layoutComment, layoutCommend;
	public String upname;
	// //////////////////////////点赞
	public TextView tvCommend, tvCommendDesc;// 点赞人数
	public ImageView imgCommend, imgRecordUrl, tvShareTime, imgComment;
	public TextView tvCommendList;
	public Button btnCommend, btnComment, btnDelete;

	// //////////////////////////评论
	public MyListView listComment;
	public TextView btnShowAllComment;
	TodayCommentAdapter todayCommentAdapter = null;

	/**
	 * Message code for the progress tick; every other code handler receives is a layout or id
	 * resource value used as a request tag.
	 */
	private static final int PROGRESS_CHANGED = 0;

	private SeekBar skb_audio = null;
	private MediaPlayer mediaPlayer = null;

	private VideoLoader audioLoader;
	private Button btnStart;
	private TextView tvDuration, tvPlayed, tvloaderAudio;

	/**
	 * Set by startAudio and the start button, cleared by pause and completion; onResume, onPause
	 * and the seek bar use it to decide whether to restart playback.
	 */
	private boolean isPlay = false;// 是否正在播放
	Thread thread;
	private String audiourl;
	/**
	 * Passed unchanged to the like list, the comment list and the like request.
	 */
	private int type = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.k_storydetail);
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// Any exception while reading the extras or setting the title is dropped, so the
			// screen still loads with whatever storyid was read.
			try {
				storyid = b.getInt("storyid");
				upname = b.getString("upname");
				tvProjectTitle.setText(upname);
			} catch (Exception e) {
			}
		}

		// initViews must run before initAudio, because the player listeners write to skb_audio,
		// tvPlayed, tvDuration and btnStart; audioLoader must exist before the details reply
		// queues audio on it.
		initViews();
		audioLoader = new VideoLoader();
		initAudio();
		getInfo();
	}

	/**
	 * Keeps the story controls hidden until a details reply with a story calls showView.
	 */
	public void hideView() {
		layoutComment.setVisibility(View.GONE);
		layoutCommend.setVisibility(View.GONE);
		tvShareTime.setVisibility(View.GONE);
		tvContent.setVisibility(View.GONE);
		btnCommend.setVisibility(View.GONE);
		btnComment.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);
	}

	public void showView() {
		layoutComment.setVisibility(View.VISIBLE);
		layoutCommend.setVisibility(View.VISIBLE);
		tvShareTime.setVisibility(View.VISIBLE);
		tvContent.setVisibility(View.VISIBLE);
		btnCommend.setVisibility(View.VISIBLE);
		btnComment.setVisibility(View.VISIBLE);
		btnDelete.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the loading text in place of the play controls; only startAudio switches back to the
	 * controls.
	 */
	public void hideAudio() {
		tvloaderAudio.setVisibility(View.VISIBLE);
		layoutPlay.setVisibility(View.GONE);
		skb_audio.setVisibility(View.GONE);
	}

	public void showAudio() {
		tvloaderAudio.setVisibility(View.GONE);
		layoutPlay.setVisibility(View.VISIBLE);
		skb_audio.setVisibility(View.VISIBLE);
	}

	public void initViews() {
		layoutPlay = (RelativeLayout) findViewById(R.id.layoutPlay);
		tvloaderAudio = (TextView) findViewById(R.id.tvloaderAudio);
		skb_audio = (SeekBar) findViewById(R.id.SeekBar01);
		skb_audio.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// Needs layoutPlay, tvloaderAudio and skb_audio to be found first, so it sits after them.
		hideAudio();
		layoutComment = (RelativeLayout) findViewById(R.id.layoutComment);
		layoutCommend = (RelativeLayout) findViewById(R.id.layoutCommend);
		btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(this);
		btnStart.setBackgroundResource(R.drawable.k_pause);

		tvDuration = (TextView) findViewById(R.id.tvDuration);
		tvPlayed = (TextView) findViewById(R.id.tvPlayed);
		btnFresh.setOnClickListener(this);
		imgRecordUrl = (ImageView) findViewById(R.id.imgRecordUrl);

		btnCommend = (Button) findViewById(R.id.btnCommend);
		btnCommend.setOnClickListener(this);
		btnComment = (Button) findViewById(R.id.btnComment);
		btnComment.setOnClickListener(this);
		btnShowAllComment = (TextView) findViewById(R.id.btnShowAllComment);
		btnShowAllComment.setOnClickListener(this);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(this);
		listComment = (MyListView) findViewById(R.id.listComment);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvCreateDate = (TextView) findViewById(R.id.tvCreateDate);

		tvCommend = (TextView) findViewById(R.id.tvCommend);
		tvCommend.setOnClickListener(this);
		imgCommend = (ImageView) findViewById(R.id.imgCommend);
		imgCommend.setOnClickListener(this);
		tvCommendDesc = (TextView) findViewById(R.id.tvCommendDesc);
		tvCommendDesc.setOnClickListener(this);

		tvShareTime = (ImageView) findViewById(R.id.tvShareTime);
		imgComment = (ImageView) findViewById(R.id.imgComment);

		tvCommendList = (TextView) findViewById(R.id.tvCommendList);
		tvContent = (TextView) findViewById(R.id.tvContent);
		// Runs last because it touches views assigned throughout this method.
		hideView();
	}

	/**
	 * Gets the downloaded local path in msg.obj and plays it only if its file name matches the
	 * current audiourl, so a download for another URL is ignored.
	 */
	Handler audiohandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				String path = msg.obj.toString();
				if (path != null) {
					if (MyDate.UrlToFileName(path).equals(
							MyDate.UrlToFileName(audiourl))) {
						startAudio(path);
					}
				}
			}
			super.handleMessage(msg);
		}

	};

	// 得到作业详情
	public void getInfo() {
		// The dialog stays open and btnFresh stays hidden until handler gets any non-tick reply,
		// which stops a second tap from sending a duplicate request.
		showDialog();
		btnFresh.setVisibility(View.GONE);
		AllBll.getInstance().StoryDetail(self, handler, storyid,
				R.layout.k_storydetail);

	}

	/**
	 * A single player is built here and reused: startAudio resets it for each new source instead
	 * of creating another.
	 */
	public void initAudio() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer arg0) {
						// Playback finished: rewinds the bar and label, shows the start icon and
						// stops the tick loop.
						isPlay = false;
						skb_audio.setProgress(0);
						tvPlayed.setText("00:00");
						btnStart.setBackgroundResource(R.drawable.k_start);
						handler.removeMessages(PROGRESS_CHANGED);
					}
				});
		mediaPlayer
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// Example: 125500 ms gives seconds 125, minute 2, second 5, shown as
						// "02:05"; minute %= 60 drops whole hours, so 3725000 ms also shows
						// "02:05".
						int duration = mediaPlayer.getDuration();
						Log.d("onCompletion", "" + duration);
						skb_audio.setMax(duration);
						int seconds = duration / 1000;
						int minute = seconds / 60;
						int second = seconds % 60;
						minute %= 60;
						tvDuration.setText(String.format("%02d:%02d",
								minute, second));
					}
				});
	}

	// 播放音频
	public void startAudio(String recordUrl) {
		// The data source is prepared synchronously before start, so the duration is known for the
		// seek bar max. Any exception is only printed, and the play controls have already been
		// shown by then.
		try {
			if (mediaPlayer != null) {
				showAudio();
				btnStart.setEnabled(true);
				mediaPlayer.reset();
				mediaPlayer.setDataSource(self, Uri.parse(recordUrl));
				mediaPlayer.prepare();
				skb_audio.setMax(mediaPlayer.getDuration());
				mediaPlayer.start();
				isPlay = true;
				btnStart.setBackgroundResource(R.drawable.k_pause);
				// Starts the progress loop that the PROGRESS_CHANGED case keeps reposting.
				handler.sendEmptyMessage(PROGRESS_CHANGED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 处理播放进度和请求结果
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply message, but not the progress tick sent every 200 ms, hides the dialog
			// and shows btnFresh again.
			if (msg.what != PROGRESS_CHANGED) {
				hideDialog();
				btnFresh.setVisibility(View.VISIBLE);
			}
			switch (msg.what) {
			// Reads the position in ms, moves the bar and posts itself again after 200 ms. The
			// loop ends only when removeMessages is called or mediaPlayer is null. Example: 65300
			// ms shows "01:05".
			case PROGRESS_CHANGED:// 设置播放进度
				if (mediaPlayer != null) {
					int position = mediaPlayer.getCurrentPosition();
					skb_audio.setProgress(position);// 设置播放进度条移动
					int seconds = position / 1000;
					int minute = seconds / 60;
					int second = seconds % 60;
					minute %= 60;
					tvPlayed.setText(String.format("%02d:%02d", minute,
							second));// 设置播放当前时间
					sendEmptyMessageDelayed(PROGRESS_CHANGED, 200);
				}
				break;
			// Like reply: on code 1 the screen updates locally without a refetch. It adds 1 to the
			// count and puts the current teacher at index 0 of the liker list. It also sets the
			// like status to 1, which makes later taps on btnCommend send nothing. Code 0 closes
			// the screen.
			case R.layout.commend_item:// 点赞
				if (msg.obj != null) {
					BaseResult baseResult = JsonParser.getInstance()
							.parseBaseResult(msg.obj.toString());// 获取结果
					if (baseResult != null) {
						if (baseResult.getResultcode() == 1) {
							tvCommend.setText((recordModel.getCommend() + 1)
									+ "");
							List<Commend> commendList = recordModel
									.getCommendlist();
							if (commendList == null)
								commendList = new ArrayList<Commend>();
							Commend commendModel = new Commend();
							commendModel.setObservertype(MainApp.UserType);
							commendModel.setObserverid((MainApp.appStatus
									.getTeacher().getTeacherid()));
							commendModel.setNickname(MyDate.getName(
									MainApp.appStatus.getTeacher()
											.getTeachername(),
									MainApp.UserType, ""));
							commendModel.setObserverpic(MainApp.appStatus
									.getTeacher().getTeacherpic());
							commendList.add(0, commendModel);
							recordModel.setCommend(recordModel.getCommend() + 1);
							recordModel.setCommendlist(commendList);
							AllBll.getInstance()
									.setCommendList(self, tvCommendList,
											recordModel.getCommendlist());
							// Same display rule as the details reply: more than 6 likes shows only
							// the count, 1 to 6 shows the names, and 0 hides everything. Example:
							// going from 6 to 7 likes swaps the names for the count.
							if (recordModel.getCommend() > 6) {
								tvCommendList.setVisibility(View.GONE);
								tvCommendDesc
										.setVisibility(View.VISIBLE);
								tvCommend.setVisibility(View.VISIBLE);
								imgCommend.setVisibility(View.VISIBLE);
							} else {
								if (recordModel.getCommend() == 0) {
									tvCommendList.setVisibility(View.GONE);
									tvCommendDesc.setVisibility(View.GONE);
									tvCommend.setVisibility(View.GONE);
									imgCommend.setVisibility(View.GONE);
								} else {
									tvCommendDesc.setVisibility(View.GONE);
									tvCommend.setVisibility(View.GONE);
									tvCommendList
											.setVisibility(View.VISIBLE);
									imgCommend.setVisibility(View.VISIBLE);
								}
							}
							btnCommend
									.setBackgroundResource(R.drawable.acommend);
							// model.getStoryModel() is the same Story object as recordModel, so
							// the count and the status stay in one place.
							model.getStoryModel().setMycommendstatus(1);
						} else if (baseResult.getResultcode() == 0) {
							finish();
						}
					}
				}
				break;
			// Details reply: code 1 with a story fills the screen, code 0 means the story is gone
			// (toast and finish), and any other code shows the network failure toast. If parsing
			// gives null, only the dialog is closed.
			case R.layout.k_storydetail:
				if (msg.obj != null) {
					model = JsonParser.getInstance().StoryDetail(
							msg.obj.toString());
					if (model != null) {
						if (model.getResultcode() == 1) {
							recordModel = model.getStoryModel();
							if (recordModel != null) {
								showView();
								tvTitle.setText(recordModel.getTitle());
								tvCreateDate.setText(MyDate
										.getTime(recordModel
												.getCreatedate()));
								audiourl = recordModel.getAuidourl();
								// The audio is fetched in the background; its path arrives on
								// audiohandler, which calls startAudio.
								audioLoader.addTask(audiourl, audiohandler);
								audioLoader.doTask();
								tvCommend.setText(recordModel.getCommend()
										+ "");
								if (recordModel.getMycommendstatus() == 1) {// 是否点过赞
									btnCommend
											.setBackgroundResource(R.drawable.acommend);
								} else {
									btnCommend
											.setBackgroundResource(R.drawable.commend);
								}

								if (!recordModel.getPicurl().equals("")) {
									// The view's tag holds the same big-size key queued on
									// imgLoader; an empty picurl uses the default image instead.
									imgRecordUrl.setTag(recordModel
											.getPicurl() + PhotoSize.PicBig);
									imgLoader
											.addTask(recordModel
													.getPicurl()
													+ PhotoSize.PicBig,
													imgRecordUrl);
									imgLoader.doTask();
								} else {
									imgRecordUrl
											.setImageResource(R.drawable.k_a5);
								}

								tvContent.setText(recordModel.getContent());
								if (recordModel.getContent().equals("")) {
									tvContent.setVisibility(View.GONE);
								} else {
									tvContent.setVisibility(View.VISIBLE);
								}
								if (recordModel.getCommend() > 6) {// 点赞超过6个只显示人数
									tvCommendList.setVisibility(View.GONE);
									tvCommendDesc
											.setVisibility(View.VISIBLE);
									tvCommend.setVisibility(View.VISIBLE);
									imgCommend.setVisibility(View.VISIBLE);
								} else {
									if (recordModel.getCommend() == 0) {
										tvCommendList
												.setVisibility(View.GONE);
										tvCommendDesc
												.setVisibility(View.GONE);
										tvCommend
												.setVisibility(View.GONE);
										imgCommend
												.setVisibility(View.GONE);
									} else {
										tvCommendDesc
												.setVisibility(View.GONE);
										tvCommend.setVisibility(View.GONE);
										tvCommendList
												.setVisibility(View.VISIBLE);
										imgCommend
												.setVisibility(View.VISIBLE);
									}
								}
								// 是否有删除权限
								if (recordModel.isdelete) {
									btnDelete.setVisibility(View.VISIBLE);
								} else {
									btnDelete.setVisibility(View.GONE);
								}
								btnShowAllComment.setText("查看所有"
										+ model.getStoryModel()
												.getCommentnum() + "条评论");
								// A new adapter is built on every details load, replacing any
								// comments shown before.
								todayCommentAdapter = new TodayCommentAdapter(
										self);
								listComment.setAdapter(todayCommentAdapter);
								if (recordModel.getCommentlist() != null) {
									if (recordModel.getCommentlist().size() != 0) {
										todayCommentAdapter
												.addList(recordModel
														.getCommentlist());
									}
								}
								AllBll.getInstance().setCommendList(self,
										tvCommendList,
										recordModel.getCommendlist());
							// 1 to 6 comments fit without the "查看所有" button, 0 hides the comment
							// icon too, and more than 6 shows the button. Example: 7 gives
							// "查看所有7条评论".
							if (recordModel.getCommentnum() <= 6
									&& recordModel.getCommentnum() > 0) {
								btnShowAllComment.setVisibility(View.GONE);
								imgComment.setVisibility(View.VISIBLE);
							} else {
								if (recordModel.getCommentnum() == 0) {
									imgComment.setVisibility(View.GONE);
									btnShowAllComment
											.setVisibility(View.GONE);
								} else {
									btnShowAllComment
											.setVisibility(View.VISIBLE);
									imgComment.setVisibility(View.VISIBLE);
								}
							}
							}
						} else if (model.getResultcode() == 0) {
							Toast.makeText(self, "已被删除", Toast.LENGTH_SHORT)
									.show();
							finish();
						} else {
							Toast.makeText(self,
									self.getResources().getString(
											R.string.NetFailure),
									Toast.LENGTH_SHORT).show();

						}
					}
				}
				break;
			// Delete reply: code 1 closes the screen; any other code is only logged.
			case R.id.btnDel:
				if (msg.obj != null) {
					BaseResult model = JsonParser.getInstance()
							.parseBaseResult(msg.obj.toString());
					if (model != null) {
						if (model.getResultcode() == 1) {
							finish();
							syso("删除成功");
						} else {
							syso("删除失败返回码----=" + model.getResultcode());
						}
					}
				}
				break;
			// Restarts playback from the story's audio URL; back() removes pending messages of
			// this code.
			case R.id.seekbar:// 重新播放
				startAudio(recordModel.getAuidourl());

				break;
			}

		}
	};

	@Override
	protected void onResume() {
		// onPause pauses without clearing isPlay, so this resumes what was playing when the screen
		// left.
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
		// Until a details reply has set model with a story, only btnFresh responds, because every
		// other case reads model.getStoryModel().
		if (model == null || model.getStoryModel() == null) {
			switch (v.getId()) {
			case R.id.btnFresh:
				getInfo();
				break;
			}
			return;
		}
		switch (v.getId()) {
		case R.id.btnStart:
			syso("isplay------" + isPlay);
			// Toggles playback, and stops or restarts the progress tick together with the player.
			if (isPlay) {
				mediaPlayer.pause();
				isPlay = false;
				btnStart.setBackgroundResource(R.drawable.k_start);
				handler.removeMessages(PROGRESS_CHANGED);
			} else {
				mediaPlayer.start();
				isPlay = true;
				btnStart.setBackgroundResource(R.drawable.k_pause);
				handler.sendEmptyMessage(PROGRESS_CHANGED);
			}

			break;
		case R.id.btnDelete:
			// The delete request is sent only after the user confirms; its reply comes back under
			// R.id.btnDel.
			DialogUtil.confirm(self, "您确定要删除吗？",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							AllBll.getInstance().StoryDelete(self, handler,
									recordModel.getStoryid(), R.id.btnDel, 0);
						}
					}, null);
			break;
		case R.id.imgCommend:
		case R.id.tvCommendDesc:
		case R.id.tvCommend:
			// Request code 0 has no case in onActivityResult, so nothing is refreshed when the
			// like list closes.
			Intent intent = new Intent(self, b_CommendList.class);
			Bundle bundle = new Bundle();
			bundle.putInt("recordid", model.getStoryModel().getStoryid());
			bundle.putInt("type", type);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			break;
		case R.id.btnShowAllComment:
		case R.id.btnComment:
			// Request code R.id.btnComment routes the returned new comments to onActivityResult.
			Intent intent2 = new Intent(self, b_CommentList.class);
			Bundle bundle2 = new Bundle();
			bundle2.putInt("recordid", model.getStoryModel().getStoryid());
			bundle2.putString("recordurl", model.getStoryModel().getPicurl());
			bundle2.putInt("position", 0);
			bundle2.putInt("type", type);
			intent2.putExtras(bundle2);
			startActivityForResult(intent2, R.id.btnComment);
			break;
		case R.id.btnCommend:
			// Sends a like only while the status is 0; the success reply sets it to 1.
			if (model.getStoryModel().getMycommendstatus() == 0) {
				AllBll.getInstance().Comment(self, storyid, 2, "", handler,
						R.layout.commend_item, 0, type);
			}
			break;
		case R.id.btnBack:
			back();
			this.finish();
			break;
		case R.id.btnFresh:
			getInfo();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key press is handled; other keys return false without passing
		// through super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			this.finish();
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After back() has already run from a back press, mediaPlayer is null here, so the release
		// is skipped.
		back();

	}

	/**
	 * Removes the tick first, because the tick reads mediaPlayer. Once the player is nulled,
	 * startAudio, onResume, onPause and the tick all skip it.
	 */
	public void back() {
		audiourl="";
		handler.removeMessages(PROGRESS_CHANGED);
		handler.removeMessages(R.id.seekbar);
		if (thread != null) {
			thread.stop();
			thread.interrupt();
			thread = null;
		}
		if (mediaPlayer != null) {
			// Pauses only while playing, then stops and releases the player before dropping the
			// reference.
			if (isPlay)
				mediaPlayer.pause();
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// New comments from the comment list are added to the end of the adapter's list, and the
		// oldest are trimmed so 6 remain. Example: 5 shown plus 3 new gives 8, so the first 2 are
		// removed. The total grows by the returned count, and the same visibility rule as the
		// details reply runs again. With no list or no adapter, the whole screen is reloaded.
		switch (requestCode) {
		case R.id.btnComment:
			if (resultCode == Activity.RESULT_OK && data != null) {
				@SuppressWarnings("unchecked")
				List<Comment> commentModel = (List<Comment>) data.getExtras()
						.getSerializable("model");
				if (commentModel != null && todayCommentAdapter != null) {
					List<Comment> listCommentData = todayCommentAdapter.list;
					if (listCommentData == null) {
						listCommentData = new ArrayList<Comment>();
					}
					for (int i = 0; i < commentModel.size(); i++) {
						listCommentData.add(listCommentData.size(),
								commentModel.get(i));
					}
					int tempcommentnum = listCommentData.size();
					if (tempcommentnum > 6) {
						for (int i = 0; i < (tempcommentnum - 6); i++) {
							listCommentData.remove(0);
						}
					}
					model.getStoryModel().setCommentnum(
							model.getStoryModel().getCommentnum()
									+ commentModel.size());
					btnShowAllComment.setText("查看所有"
							+ model.getStoryModel().getCommentnum() + "条评论");
					if (model.getStoryModel().getCommentnum() <= 6
							&& model.getStoryModel().getCommentnum() > 0) {
						btnShowAllComment.setVisibility(View.GONE);
						imgComment.setVisibility(View.VISIBLE);
					} else {
						if (model.getStoryModel().getCommentnum() == 0) {
							imgComment.setVisibility(View.GONE);
							btnShowAllComment.setVisibility(View.GONE);
						} else {
							btnShowAllComment.setVisibility(View.VISIBLE);
							imgComment.setVisibility(View.VISIBLE);
						}
					}
					todayCommentAdapter.notifyDataSetChanged();
				} else {
					recordModel = null;
					todayCommentAdapter = null;
					getInfo();
				}
			}
			break;
		}
	}

	/**
	 * Seek bar positions are in ms, since the max is the duration. A touch pauses playback, a user
	 * drag seeks, and release restarts only when isPlay is set.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		// 表示进度条刻度值发生改变时候，调用这个方法
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (fromUser) {
				mediaPlayer.seekTo(seekBar.getProgress());
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mediaPlayer.pause();
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (isPlay)
				mediaPlayer.start();
			else
				mediaPlayer.pause();
		}
	}

	private Story recordModel;
	private k_StoryDetailResult model;

}
