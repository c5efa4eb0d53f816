/*
 * Lets a user compose a notice to selected teachers, with a title, up to 180 characters of text,
 * an optional picture and an optional MP3 voice recording, and send it to the server through
 * AllBll or, when offline, as a prefilled SMS. Picker screens return recipients, pictures and
 * removal choices through onActivityResult, keyed by request codes that reuse view ids and the
 * numbers 1 and 2. A single Handler drives three message kinds keyed by view ids: the send result,
 * a 200 ms recording timer and a 100 ms playback progress refresh. Recording state (voiceing,
 * StartTime, RecFileURL, the encoder threads) is set by recording and cleared by saveFile, and one
 * MediaPlayer is reused both to measure and to play the recording. The tvNoticeLength label is
 * always built starting with showInfo, so editTextViewColor can style that prefix.
 */
package com.minerex.jytteacher.all.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.accumulation.lame.AudioData;
import com.minerex.accumulation.lame.CalculateThread;
import com.minerex.accumulation.lame.MicRecordThread;
import com.minerex.accumulation.lame.Mp3EncodeThread;
import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.FileUtils;
import com.minerex.utils.MyDate;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class c_NoticeAdd_ToTeacher extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 文件存储目录
	 */
	private final String directory = MainApp.MiBaby_FileUploading;

	/**
	 * 头部控件
	 * */
	private Button btnOK;
	private Button btnAddChild;
	private TextView tvChilds;
	/**
	 * 主体控件
	 * */
	private EditText txtTitle, txtContent;
	/**
	 * strImg holds the path of the picture currently shown and is kept in step with PicFileURL by
	 * setPic. childIDs is a "|"-joined id list and childNames a comma-joined name list, both
	 * rebuilt from the picker result.
	 */
	private String strImg = "", childIDs = "", childNames;
	private ImageView imgNoticePic;
	/******************************* 录音控制 ***************************************/
	private SimpleDateFormat tDateFormat, sDateFormat;
	private TextView tvAddVoice;
	private Button btnAddPic;
	private boolean voiceing = false;
	/**
	 * Recording limit in milliseconds. 1800000 ms is 30 minutes, which still fits the mm:ss format
	 * of sDateFormat.
	 */
	private int maxtimelength = 1800000;
	private long StartTime, EndTime;
	/**
	 * RecFileURL and PicFileURL use the empty string, not null, to mean nothing is attached. The
	 * send and exit checks compare against "".
	 */
	private String timelength = "00:00", RecFileURL = "", PicFileURL = "";
	/**
	 * Set to 1 only for a photo taken with the camera, so that file is deleted after a successful
	 * send. Gallery picks set 0, so the user's own image is kept.
	 */
	private int isDel = 0; // 图片 是否要删除
	private int isreply = 1;// 是否是反馈信息
	private RelativeLayout layoutNoticeLength;
	private LinearLayout layToUser_txt;
	private TextView tvNoticeLength, tvDelete, tvText;
	private File RecFile, PicFile;
	/**
	 * Receives the "SENT_SMS_ACTION" broadcasts of the PendingIntents built in sendMessage and
	 * sendMultiPartMessage. It is registered in initView and unregistered in onDestroy.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			hideDialog();
			btnOK.setVisibility(View.VISIBLE);
			// getResultCode carries the send status the SMS framework attached to the broadcast.
			// RESULT_OK sets result 1 and closes the screen; any other code leaves the form open
			// for another try.
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				self.setResult(1);
				finish();
				Toast.makeText(self, "短信发送成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(self, "短信发送失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// 声音编码/录制
	public static int SAMPLE_RATE_IN_HZ = 44100;
	private static int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
	private static int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	private MicRecordThread mRecordThread;
	private AudioData mAudioData;
	/**
	 * Passed to both the record thread and the MP3 encoder created in recording, linking them
	 * through one queue of short[] sample buffers.
	 */
	private BlockingQueue<short[]> recordQueue = new LinkedBlockingQueue<short[]>();
	private CalculateThread mCalThread;
	private Mp3EncodeThread mp3EncodeThread;
	/**
	 * Minimum AudioRecord buffer size in bytes for 44100 Hz mono 16-bit PCM. It sizes both
	 * AudioData and the record thread in recording.
	 */
	private static int bs = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
			CHANNEL, ENCODING);
	/** 编辑框内能输入的字数 **/
	private int maxsize = 180;
	/** 是否正在播放 */
	private boolean isPlay = false;

	/** 音频播放器 **/
	private MediaPlayer m = null;

	/** 音频最大时长 **/
	private String maxLength = "00:00";
	/** 音频时间 **/
	private String secondlength = "0";

	private TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;

		private boolean isEdit = true;

		private int selectionStart;

		private int selectionEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			System.out.println("--------=" + s);
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			selectionStart = txtContent.getSelectionStart();

			selectionEnd = txtContent.getSelectionEnd();

			// Computed from the text onTextChanged captured after the current edit.
			int remainLength = maxsize - temp.length();
			tvText.setText("可输入" + remainLength + "汉字");
			if (temp.length() > maxsize) {

				Toast.makeText(self, "最多输入" + maxsize + "汉字",
						Toast.LENGTH_SHORT).show();

				// Removes the character just before the cursor. With maxsize 180 and a 181st
				// character typed at the end, selectionStart is 181, and delete(180, 181) drops
				// it.
				s.delete(selectionStart - 1, selectionEnd);

				txtContent.setTextKeepState(temp);
			}

		}

	};

	// 处理发送结果、录音计时和播放进度
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Message codes reuse view ids: R.id.btnOK is the send result, R.id.tvAddAudio the
			// recording timer tick and R.id.tvPlayed the playback progress tick.
			switch (msg.what) {
			case R.id.btnOK:
				hideDialog();
				btnOK.setVisibility(View.VISIBLE);
				// msg.obj holds the server's JSON reply to the AddNotice_ToTeacher call started in
				// onClick.
				String json = msg.obj.toString();
				BaseResult model = JsonParser.getInstance().parseBaseResult(
						json);
				if (model.getResultcode() == 1) {
					txtContent.setText("");
					txtTitle.setText("");
					// 清掉图片、声音
					if (isDel == 1) {
						MyDate.delFile(PicFileURL);
					}
					MyDate.delFile(RecFileURL);
					
					if(PicFile != null){
						File tempPic = new File(MainApp.MiBaby_FileUploading, "temp_"+PicFile.getName());
						MyDate.delFile(tempPic.getAbsolutePath());
					}
					
					DialogUtil.alert(self, "通知发送成功",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									setResult(1);
									finish();
								}
							});
				} else {
					Toast.makeText(self, "通知发送失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.tvAddAudio:
				// 判断录音是否在继续
				getTime();
				break;
			case R.id.tvPlayed:
				setAudio();
				// Reschedules itself every 100 ms until stopAudio, the completion listener or
				// onDestroy removes the pending R.id.tvPlayed messages.
				sendEmptyMessageDelayed(R.id.tvPlayed, 100);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the inherited tvProjectTitle is used right
		// after it.
		super.setContentView(R.layout.a_noticeadd_toteacher);

		super.onCreate(savedInstanceState);
		tvProjectTitle.setText("发教师通知");
		initView();

		// Opens the recipient picker at once, with the same request code as btnAddChild, so its
		// result goes through the same branch of onActivityResult.
		Intent i = new Intent(self, c_NoticeAddChildGroup.class);
		startActivityForResult(i, R.id.btnAddChild);
	}

	/** InitView. */
	private void initView() {
		tDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		// UTC stops a millisecond duration wrapped in a Date from shifting by the local offset, so
		// 65000 ms formats as 01:05.
		sDateFormat = new SimpleDateFormat("mm:ss");
		sDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		// The MediaPlayer is created before the views are bound and is reused for every duration
		// measurement and playback.
		initAudio();

		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setVisibility(View.VISIBLE);
		btnOK.setOnClickListener(this);
		btnAddChild = (Button) findViewById(R.id.btnAddChild);
		btnAddChild.setOnClickListener(this);
		tvChilds = (TextView) findViewById(R.id.tvChilds);
		txtTitle = (EditText) findViewById(R.id.txtTitle);
		txtContent = (EditText) findViewById(R.id.txtContent);
		txtContent.requestFocus();
		txtContent.requestFocusFromTouch();
		txtContent.addTextChangedListener(mTextWatcher);

		layToUser_txt = (LinearLayout) findViewById(R.id.layToUser_txt);
		registerReceiver(receiver, new IntentFilter("SENT_SMS_ACTION"));

		imgNoticePic = (ImageView) findViewById(R.id.imgNoticePic);
		imgNoticePic.setOnClickListener(this);
		tvNoticeLength = (TextView) findViewById(R.id.tvNoticeLength);
		tvNoticeLength.setOnClickListener(this);
		tvDelete = (TextView) findViewById(R.id.tvDelete);
		tvDelete.setOnClickListener(this);
		layoutNoticeLength = (RelativeLayout) findViewById(R.id.layoutNoticeLength);
		btnAddPic = (Button) findViewById(R.id.btnAddPic);
		btnAddPic.setOnClickListener(this);
		tvAddVoice = (TextView) findViewById(R.id.tvAddVoice);
		tvAddVoice.setOnClickListener(this);

		tvText = (TextView) findViewById(R.id.tvText);
		tvText.setText("内容可输入" + maxsize + "汉字");
		tvAddVoice.setBackgroundResource(R.drawable.notice_audiostart);
		tvAddVoice.setClickable(true);

		shareDialog = new ShareDialog(self);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		// An unfinished recording has its worker threads stopped before the screen goes away.
		if (voiceing)
			saveFile();
		handler.removeMessages(R.id.tvPlayed);
		if (m != null) {
			m.release();
			m = null;
		}
		super.onDestroy();
	}

	private void sendSms(final String msg) {
		SmsManager.getDefault();
		// 手机号码
		String TeacherID = String.format("%08d", Integer.valueOf(MainApp.appStatus
				.getTeacher().getTeacherid()));
		String phoneNumber = "1060000000" + TeacherID;// 发送到特定手机号
		Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
		// ACTION_SENDTO opens the messaging app with the body filled in. The user sends it there,
		// and this screen closes right away.
		Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);// 内容可以由用户自定义
		mIntent.putExtra("sms_body", msg);
		startActivity(mIntent);
		finish();
	}

	/**
	 * 以单条方式发送短信
	 * @param smsAgent
	 * @param address
	 * @param message
	 */
	private void sendMessage(SmsManager smsAgent, String address,
			String message) {
		// An empty message is replaced by a single space before sending.
		String text = (message.length() == 0) ? " " : message;

		Intent sentIntent = new Intent("SENT_SMS_ACTION");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(self, 0,
				sentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		smsAgent.sendTextMessage(address, null, text, pendingIntent, null);
	}

	/**
	 * 以分段短信方式发送
	 * @param smsAgent
	 * @param address
	 * @param messages
	 */
	private void sendMultiPartMessage(SmsManager smsAgent, String address,
			ArrayList<String> messages) {
		ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
		for (int i = 0; i < messages.size(); i++) {
			Intent sentIntent = new Intent("SENT_SMS_ACTION");
			// Every part gets a PendingIntent with the same action and request code 0, so each
			// part's status reaches receiver.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(self, 0,
					sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			sentIntents.add(pendingIntent);
		}
		smsAgent.sendMultipartTextMessage(address, null, messages,
				sentIntents, null);
	}

	/**
	 * 选择照片或录音选项
	 */
	private ShareDialog shareDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAddChild:
			// The teacher list returns through onActivityResult under R.id.btnAddChild and
			// replaces the current recipients.
			Intent i = new Intent(self, c_NoticeAdd_TeacherList.class);
			startActivityForResult(i, R.id.btnAddChild);
			break;
		case R.id.imgNoticePic:
			Bundle b = new Bundle();
			// The detail screen gets the shown picture path and whether it may be deleted.
			// RESULT_OK coming back from it removes the picture from the notice.
			b.putString("recordurl", strImg);
			b.putInt("delpic", isDel);

			Intent intent = new Intent(self, Contact_PictureDetail.class);
			intent.putExtras(b);
			startActivityForResult(intent, R.id.imgPicture);
			break;
		case R.id.tvNoticeLength:
			if (isPlay) {
				stopAudio();
			} else {
				startAudio();
			}
			break;
		case R.id.tvDelete:
			// Stops playback first, deletes the file, then returns the voice controls and fields
			// to the not-recorded state.
			stopAudio();
			MyDate.delFile(RecFileURL);
			layoutNoticeLength.setVisibility(View.GONE);
			tvDelete.setVisibility(View.GONE);
			tvAddVoice.setBackgroundResource(R.drawable.notice_audiostart);
			tvAddVoice.setClickable(true);
			tvAddVoice.setVisibility(View.VISIBLE);
			RecFileURL = "";
			secondlength = "";
			RecFile = null;
			break;
		case R.id.btnAddPic:

			if (FileUtils.hasFreeSD() == false) {
				Toast.makeText(self, "SD卡空间不足", Toast.LENGTH_SHORT).show();
			} else {
				shareDialog.show();
			}
			break;
		case R.id.tvAddVoice:
			// The same control starts and stops recording. getTime enables it for stopping only
			// after 3 seconds.
			if (voiceing) {
				stoprecording();
			} else {
				layoutNoticeLength.setVisibility(View.VISIBLE);
				tvDelete.setVisibility(View.GONE);
				recording();
			}

			break;
		case R.id.btnOK:
			String title = txtTitle.getText().toString();
			String content = txtContent.getText().toString();
			// Checks run in this order: default title, sensitive words in the title, at least one
			// of text, picture or recording, default text, sensitive words in the text, then
			// length.
			if (title.equals("")) {
				title = "通知";
			}
			// getMinGanTag returns the matched word, or "" when the text passes.
			String minganci = MainApp.application.getMinGanTag(title);
			if (!minganci.equals("")) {
				showToast("标题有敏感词 \"" + minganci + " \"请替换");
				return;
			}
			if (content.equals("") && PicFileURL.equals("")
					&& RecFileURL.equals("")) {
				showToast("请输入内容");
				return;
			}
			if (content.equals("")) {
				content = "老师发送了一条多媒体通知,请查看.";
			}
			minganci = MainApp.application.getMinGanTag(content);
			if (!minganci.equals("")) {
				showToast("内容有敏感词 \"" + minganci + " \"请替换");
				return;
			}
			// The limit applies to the final content, including the default text used when none
			// was typed.
			if (isreply == 1 && content.length() > maxsize) {
				Toast.makeText(self, "提醒内容不得超过" + maxsize + "个字",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 使用短信方式通知
			if (!MainApp.appStatus.isNetworkEnable()) {

				if (content.equals("")) {
					Toast.makeText(self, "请输入内容！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Without a network, the notice goes as the SMS body "#QFJS#title:content" through
				// sendSms after the user confirms. The picture, recording and chosen teachers are
				// not part of it.
				final String msg = "#QFJS#" + title + ":" + content;
				DialogUtil
						.alert(self, "无网络，将以短信方式发送至服务器，通知本幼儿园所有老师",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										if (!msg.equals("")) {
											btnOK.setVisibility(View.GONE);
											showDialog();
											sendSms(msg);
										} else {
											Toast.makeText(self, "请输入内容！",
													Toast.LENGTH_SHORT).show();
										}
									}
								});
				Toast.makeText(self, "请连接网络！", Toast.LENGTH_SHORT).show();

				return;
			}

			if (!RecFileURL.equals("") && content.equals("")) {
				content = "发送了一条语音通知，请收听";
			}

			// Recipients are checked only on the network path, after the SMS branch has returned.
			if (childIDs.equals("")) {
				Toast.makeText(self, "请选择教师！", Toast.LENGTH_SHORT).show();
				return;
			}

			// A missing or zero-byte recording is discarded, and the form stays open so the user
			// can record again.
			if (!RecFileURL.equals("")) {
				RecFile = new File(RecFileURL);
				if ((RecFile.exists() && RecFile.length() == 0)
						|| !RecFile.exists()) {
					showInfo = "当前录音错误，请重新录音";
					tvNoticeLength.setText(showInfo);
					tvNoticeLength.setClickable(false);
					tvAddVoice
							.setBackgroundResource(R.drawable.notice_audiostart);
					tvAddVoice.setClickable(true);
					MyDate.delFile(RecFileURL);
					RecFileURL = "";
					secondlength = "";
					RecFile = null;
					tvDelete.setVisibility(View.VISIBLE);
					tvAddVoice.setVisibility(View.VISIBLE);
					return;
				}
			}

			// The OK button stays hidden until the handler's R.id.btnOK case shows it again.
			btnOK.setVisibility(View.GONE);
			showDialog();
			// handler and R.id.btnOK are the reply target. PicFile is null when no picture is
			// attached, and secondlength is the recording length in whole seconds.
			AllBll.getInstance().AddNotice_ToTeacher(self, handler,
					R.id.btnOK, childIDs, title,
					content, PicFile, RecFile, secondlength);
			break;
		case R.id.btnBack:
			exit();
			break;
		}
	}

	/**
	 * 停止录音
	 */
	private void stoprecording() {
		// 结束录音
		saveFile();

		try {
			// The finished file is loaded into the shared player only to read its duration, which
			// becomes maxLength for the play label.
			m.reset();
			m.setDataSource(self, Uri.parse(RecFileURL));
			m.prepare();
			int i = m.getDuration();

			Date date = new Date(i);
			maxLength = sDateFormat.format(date);
			tvNoticeLength.setClickable(true);
			showInfo = "点击播放";

			tvNoticeLength.setText(showInfo + blank + "00:00" + "/" + maxLength);
			editTextViewColor();
			tvAddVoice.setVisibility(View.GONE);
		} catch (IOException e) {
			e.printStackTrace();

			syso("录音警告" + e.getMessage());

			RecFile = new File(RecFileURL);
			if (RecFile.exists() && RecFile.length() == 0) {
				showInfo = "当前录音错误，请重新录音";
				tvNoticeLength.setText(showInfo);
				tvNoticeLength.setClickable(false);
			}

			tvAddVoice.setBackgroundResource(R.drawable.notice_audiostart);
			tvAddVoice.setClickable(true);
			MyDate.delFile(RecFileURL);
			RecFileURL = "";
			maxLength = "";
			secondlength = "";
			RecFile = null;
			tvDelete.setVisibility(View.VISIBLE);
			tvAddVoice.setVisibility(View.VISIBLE);
		}

	}

	/** 
	 * 播放录音
	 */
	public void startAudio() {
		try {
			// reset returns the player to idle, as setDataSource needs, so the same file can be
			// played again after stopAudio.
			m.reset();
			m.setDataSource(self, Uri.parse(RecFileURL));
			m.prepare();
			m.start();
			setAudio();
			isPlay = true;
			// Starts the 100 ms progress loop handled in the tvPlayed case.
			handler.sendEmptyMessage(R.id.tvPlayed);
		} catch (Exception e) {
			e.printStackTrace();
			syso("播放录音" + e.getMessage());
		}
	}

	/**
	 * @category 设置音频播放时间
	 */
	public void setAudio() {
		if (m != null) {
			// getCurrentPosition is in milliseconds and is formatted by the UTC mm:ss formatter.
			int i = m.getCurrentPosition();

			Date date = new Date(i);
			showInfo = "点击停止";
			tvNoticeLength.setText(showInfo + blank
					+ sDateFormat.format(date) + "/" + maxLength);
			editTextViewColor();
		}

	}

	/**
	 * 停止音频播放
	 */
	public void stopAudio() {
		// reset both stops playback and makes the next startAudio reload the data source.
		m.reset();
		isPlay = false;
		showInfo = "点击播放";
		tvNoticeLength.setText(showInfo + blank + "00:00" + "/" + maxLength);
		editTextViewColor();
		handler.removeMessages(R.id.tvPlayed);
	}

	/**
	 * @category 开始录音
	 */
	public void recording() {
		// 开始录音
		tvNoticeLength.setEnabled(false);
		// A new AudioData and record thread are built for each recording. Both are sized by bs and
		// share recordQueue with the encoder.
		mAudioData = new AudioData(bs);
		mRecordThread = new MicRecordThread(mAudioData, bs, 0, recordQueue);

		// createName_amr also sets RecFileURL, so the encoder's output path is the file that is
		// later played, sent or deleted.
		mp3EncodeThread = new Mp3EncodeThread(recordQueue, createName_amr());
		mp3EncodeThread.start();
		voiceing = true;
		// The first call sets StartTime and starts the 200 ms timer loop.
		getTime();
		tvAddVoice.setBackgroundResource(R.drawable.notice_audiostop);
	}

	/** 修改提示语颜色*/
	private void editTextViewColor() {
		// 布局中的文字修改颜色为黄色

		SpannableStringBuilder ss = new SpannableStringBuilder(
				tvNoticeLength.getText());
		ForegroundColorSpan colorspan = new ForegroundColorSpan(getResources()
				.getColor(R.color._FFC00B));
		// The spans cover only the first showInfo.length() characters, so callers must first set a
		// label that starts with showInfo.
		ss.setSpan(colorspan, 0, showInfo.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
		ss.setSpan(styleSpan, 0, showInfo.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tvNoticeLength.setText(ss);
	}

	public void initAudio() {
		// 初始回调
		m = new MediaPlayer();
		// When playback ends, the label and isPlay return to the ready-to-play state and the
		// progress loop is cancelled.
		m.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				isPlay = false;
				showInfo = "点击播放";
				tvNoticeLength.setText(showInfo + blank + "00:00" + "/"
						+ maxLength);
				editTextViewColor();
				handler.removeMessages(R.id.tvPlayed);
			}
		});
	}

	/***
	 * 获取录音时间
	 */
	public void getTime() {
		if (voiceing) {
			// StartTime 0 marks a new recording; saveFile resets it to 0.
			if (StartTime == 0) {
				StartTime = System.currentTimeMillis();
				EndTime = StartTime;
			} else
				EndTime = System.currentTimeMillis();
			Date date = new Date(EndTime - StartTime);
			// The stop control is disabled for the first 3000 ms, so a recording runs for roughly
			// three seconds at least.
			if ((EndTime - StartTime) > 3000)
				tvAddVoice.setEnabled(true);
			else
				tvAddVoice.setEnabled(false);
			if ((EndTime - StartTime) < maxtimelength) {

				timelength = sDateFormat.format(date);
				showInfo = "正在录音";
				tvNoticeLength.setText(showInfo + blank + timelength);
				editTextViewColor();

				// Whole seconds come from integer division, so 65400 ms gives "65".
				secondlength = "" + date.getTime() / 1000;
				handler.sendEmptyMessageDelayed(R.id.tvAddAudio, 200);
			} else {

				// At 1800000 ms the recording stops itself and no further tick is scheduled.
				stoprecording();
			}
		}
	}

	// 创建文件 返回路径
	private String createName_amr() {
		// 创建文件
		File file = new File(MainApp.MiBaby_FileUploading + "/");
		// Creates the upload directory if it does not exist.
		if (!file.exists() && !file.isDirectory()) {

			System.out.println("//不存在");

			file.mkdirs();
		} else {

			System.out.println("//目录存在");
		}
		Date date = new Date(System.currentTimeMillis());
		// Named from the current time to the second (yyyyMMdd_HHmmss.mp3), so two recordings
		// started in the same second get the same path.
		RecFileURL = MainApp.MiBaby_FileUploading + "/" + tDateFormat.format(date) + ".mp3";
		return RecFileURL;
	}

	public void saveFile() {
		tvNoticeLength.setEnabled(true);
		tvAddVoice.setClickable(false);
		tvDelete.setVisibility(View.VISIBLE);
		// The flag and the timer are cleared before the threads stop, so a pending tick cannot
		// keep getTime counting.
		voiceing = false;
		StartTime = 0;
		handler.removeMessages(R.id.tvAddAudio);
		// Each worker is stopped once and then nulled, so a second call leaves the threads alone.
		if (mCalThread != null) {
			mCalThread.stopCalculate();
			mCalThread = null;
		}
		if (mRecordThread != null) {
			mRecordThread.stopRecord();
			mRecordThread = null;
		}
		if (mp3EncodeThread != null) {
			mp3EncodeThread.stopMp3Encode();
			mp3EncodeThread = null;
		}
	}

	public void clearPlay() {
		tvAddVoice.setBackgroundResource(R.drawable.notice_audiostart);
		tvAddVoice.setClickable(true);

		timelength = "00:00";
		showInfo = "正在录音";
		tvNoticeLength.setText(showInfo + blank + timelength);

		RecFileURL = "";
	}

	/** 创建文件名*/
	private String createName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'MIC'_yyyyMMdd_HHmmss");
		return dateFormat.format(date);
	}

	/** 创建音频文件并返回路径*/
	public String saveRec() {
		RecFileURL = directory + "/" + createName() + ".mp3";
		RecFile = new File(RecFileURL);
		return RecFileURL;
	}

	/** 创建文件并返回路径*/
	public String savePic() {
		// The .jpg path in the upload directory becomes both PicFileURL and PicFile, replacing any
		// earlier choice until onActivityResult restores it on cancel.
		PicFileURL = directory + "/" + createName() + ".jpg";
		PicFile = new File(PicFileURL);
		return PicFileURL;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == R.id.tvNoticeLength) {
			tvNoticeLength.setEnabled(true);
		}
		// Request codes: 1 is the camera, 2 the gallery, R.id.imgPicture the detail screen and
		// R.id.btnAddChild the teacher pickers.
		if (requestCode == 1) { // 表示调用照相机拍照
			if (resultCode == RESULT_OK) {
				isDel = 1;
				setPic();
			} else {
				// savePic has already replaced PicFileURL and PicFile, so a cancelled camera
				// restores the previously shown picture from strImg.
				PicFileURL = strImg;
				PicFile = strImg.equals("") ? null : new File(strImg);
			}
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				// data.getData is the picked image's content Uri, which is resolved here to a file
				// path.
				PicFileURL = getAbsoluteImagePath(data.getData());
				PicFile = new File(PicFileURL);
				setPic();
			}

		} else if (requestCode == R.id.imgPicture) {
			if (resultCode == RESULT_OK) {

				// RESULT_OK from the detail screen removes the picture from the notice. The file
				// itself is not deleted here.
				PicFileURL = "";
				strImg = PicFileURL;
				PicFile = null;
				imgNoticePic.setVisibility(View.GONE);
				isDel = 0;
			}
		} else if (requestCode == R.id.btnAddChild) {
			if (resultCode == RESULT_OK) {

				childIDs = "";
				childNames = "";
				// The two pickers may deliver the list under either extra key, "child" or
				// "childs".
				String child = data.getStringExtra(data.hasExtra("child") ? "child" : "childs");
				if (!child.equals("")) {
					// The value alternates id and name: "3|A|5|B" yields childIDs "3|5" and
					// childNames "A,B" once the trailing separators are cut off.
					String[] childs = child.split("\\|");
					for (int i = 0, count = childs.length; i < count; i++) {
						childIDs += childs[i] + "|";
						i++;
						childNames += childs[i] + ",";
					}
					if (childIDs.length() > 1)
						childIDs = childIDs.substring(0, childIDs.length() - 1);
					if (childNames.length() > 1)
						childNames = childNames.substring(0,
								childNames.length() - 1);
				}
				tvChilds.setText(childNames);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setPic() {
		imgNoticePic.setVisibility(View.VISIBLE);
		imgNoticePic.setTag(PicFileURL);
		strImg = PicFileURL;
		// The picture is handed to the inherited imgLoader, keyed by its path, which is also set
		// as the view's tag.
		imgLoader.addTask(PicFileURL, imgNoticePic);
		imgLoader.doTask();
	}

	protected String getAbsoluteImagePath(Uri uri) {

		String[] proj = { MediaStore.Images.Media.DATA };

		Cursor cursor = managedQuery(uri, proj, null, null, null);
		// No file path to read (no row, or no DATA value): the picture is copied instead.
		if (!FileUtils.hasPath(cursor))
			return FileUtils.copyPicture(this, uri);

		int column_index = 0;

		column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		cursor.moveToFirst();

		// Only the first row's DATA path is used.
		return cursor.getString(column_index);

	}

	public void cameraMethod() // 使用照相机拍照获取图片
	{
		// savePic sets PicFile here, so the camera has an EXTRA_OUTPUT target.
		savePic();

		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = Uri.fromFile(PicFile);

		imageCaptureIntent
				.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
		imageCaptureIntent.putExtra(
				android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 0);
		// Request code 1 returns to the camera branch of onActivityResult.
		startActivityForResult(imageCaptureIntent, 1);
	}

	private void browsepicture() // 浏览手机相册获取图片
	{
		// Gallery images are not deleted after sending.
		isDel = 0;
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// Request code 2 returns to the gallery branch of onActivityResult.
		startActivityForResult(intent, 2);
	}

	// 选择询问
	private final class ShareDialog extends Dialog {

		private ShareDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Window win = getWindow();
			win.setBackgroundDrawable(new ColorDrawable(
					android.R.color.transparent));
			// The second background call is the one in effect: a fully transparent color.
			win.setBackgroundDrawable(new ColorDrawable(0x00000000));
			win.setGravity(Gravity.BOTTOM);
			win.setWindowAnimations(R.style.mystyle);
			setContentView(R.layout.quick_check_photo);

			WindowManager m = c_NoticeAdd_ToTeacher.this.getWindowManager();
			Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

			android.view.WindowManager.LayoutParams p = win.getAttributes(); // 获取对话框当前的参数值
			// The width is 98% of the screen, so 1080 px gives 1058 after truncation.
			p.width = (int) (d.getWidth() * 0.98); // 宽度设置为屏幕宽度的0.98

			win.setAttributes(p);
			setCancelable(true);

			((TextView) findViewById(R.id.btnPhoto_c))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							shareDialog.dismiss();

							// Replacing a picture that is already attached asks for confirmation
							// first; the gallery option below follows the same pattern.
							if (!strImg.equals("")) {
								DialogUtil
										.confirm(
												self,
												"您已插入了图片，确定要替换吗？",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														cameraMethod();
													}
												}, null);
							} else {
								cameraMethod();
							}

						}
					});

			((TextView) findViewById(R.id.btnPhoto_p))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							shareDialog.dismiss();

							if (!strImg.equals("")) {
								DialogUtil
										.confirm(
												self,
												"您已插入了图片，确定要替换吗？",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														browsepicture();
													}
												}, null);
							} else {
								browsepicture();
							}
						}
					});

			TextView btnCancle = (TextView) findViewById(R.id.btnCancle);// 取消
			btnCancle.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					shareDialog.dismiss();
				}
			});
		}
	}

	/**
	 * showInfo is the styled prefix of the tvNoticeLength label, and blank separates it from the
	 * times.
	 */
	private String showInfo = "", blank = "            ";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back-key event is handled. Every other key returns false without calling
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			exit();
			flag = true;
		}
		return flag;
	}

	/** 退出 操作*/
	public void exit() {
		// Nothing is at stake when there is no recording, no picture and no text; the title is not
		// checked.
		if (RecFileURL.equals("") && strImg.equals("")
				&& txtContent.getText().toString().equals("")) {
			finish();
		} else {
			DialogUtil.confirm(this, "您已输入通知内容，确定要放弃发送吗？",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Confirming discards the recording file. Pictures are left in place.
							MyDate.delFile(RecFileURL);
							finish();
						}
					}, null);
		}
	}
}
