/*
 * Lets a user record an MP3 clip, optionally attach a photo taken with the camera or picked from
 * the gallery, give it a title, and pass the bundle to TeacherBll to save. Clicking tvAddAudio
 * alternates between recording, which starts an encode thread fed by a shared queue plus a 200 ms
 * handler timer, and saveFile, which stops the threads and prepares the MediaPlayer only to read
 * the clip length. Playback reuses the same handler with a 100 ms loop that refreshes tvPlayed.
 * Layout visibility tracks state: layout3 before a clip exists and layout4 after it; layout1 with
 * no picture and layout2 with one. The flags voiceing, hasamr, isPlay and deletePic, with the
 * paths filepath_amr and filepath_pic, decide what btnOK uploads and what exit deletes.
 */
package com.minerex.jytteacher.all.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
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
import com.minerex.jytteacher.all.bll.TeacherBll;
import com.minerex.jytteacher.all.model.AddRecordModel;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.BigImageLoader;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.FileUtils;
import com.minerex.utils.MyDate;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class StoryAdd extends BaseActivity implements View.OnClickListener {
	private StoryAdd self = this;
	private int actid;
	private String actname;
	
	/**
	 * Rate, channel and encoding together fix bufferSize below, which is computed once when the
	 * class loads and passed to both AudioData and MicRecordThread.
	 */
	public static int SAMPLE_RATE_IN_HZ = 44100;
	private static int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
	private static int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	// 读录音的缓冲buffer大小
	private static int bufferSize = AudioRecord.getMinBufferSize(
			SAMPLE_RATE_IN_HZ, CHANNEL, ENCODING);
	private AudioData mAudioData;
	private MicRecordThread mRecordThread;
	private CalculateThread mCalThread;
	private Mp3EncodeThread mp3EncodeThread;
	/**
	 * Set only by saveFile once a recording has been stopped, and cleared by clearPlay; btnOK
	 * refuses to upload while it is false.
	 */
	private boolean hasamr = false;
	/**
	 * True while recording: it keeps the getTime loop running, makes the next tvAddAudio click
	 * stop instead of start, and makes onPause and exit stop the recording.
	 */
	private boolean voiceing = false;
	// 定义 标题输入框
	private EditText txtStoryTitle;
	private RelativeLayout layout1, layout2;
	private LinearLayout layout3;
	private RelativeLayout layout4;
	private ImageView imgStoryPic, imgStoryPic_del, imgStoryPlay_del;
	/**
	 * tDateFormat builds file names; sDateFormat prints millisecond durations as mm:ss in UTC so
	 * no local offset is added, e.g. 65000 ms gives "01:05".
	 */
	private SimpleDateFormat sDateFormat, tDateFormat;
	// 负责管理录音文件
	private String filepath_amr = "";
	// 定义时间
	private long StartTime = 0;
	/**
	 * StartTime of 0 means the current recording has not been timed yet; getTime sets it on its
	 * first tick and saveFile puts it back to 0.
	 */
	private long EndTime = 0;
	/**
	 * 1 for a camera photo, 0 for a gallery pick; sent to the record model as delpic.
	 */
	private int pictype; // 照片类型
	// 录音最大时间
	private int maxtimelength = 1800 * 1000;
	private String timelength = "00:00";
	/**
	 * Whole seconds of the recording, filled in by getTime and sent as the clip length.
	 */
	private String secondlength = "0"; // 以秒为单位/
	// 显示
	private TextView tvAddAudio, tvTimeAudio, tvPlayed;
	// 负责管理照片
	private String filepath_pic = "";
	/**
	 * Picture path from before a camera launch, restored if the camera is cancelled.
	 */
	private String lastPic = "";
	/**
	 * True only for a camera photo this activity wrote; gallery picks set it false, so deleting
	 * the picture or abandoning the form never removes a gallery file.
	 */
	private boolean deletePic = false;
	// 按钮
	private Button btnStart, btnTakePic, btnSelectPic, btnOK;
	// 定义播放器
	private MediaPlayer mediaPlayer = null;
	// 播放最大时间
	private String maxLength = "00:00";
	private boolean isPlay = false; // 控制是否播放的状态;
	// 定义照片
	private File PicFile;
	private BigImageLoader imgLoader;
	// 定义唤醒
	private PowerManager.WakeLock wakeLock;

	/**
	 * The same queue goes to both the record thread and the encode thread, and it is kept across
	 * recordings.
	 */
	private BlockingQueue<short[]> recordQueue = new LinkedBlockingQueue<short[]>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.storyadd);
        super.onCreate(savedInstanceState);
        PowerManager pm = (PowerManager) self.getSystemService(Context.POWER_SERVICE);
        // Acquired in onResume and released in onPause, so each acquire has a matching release.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        imgLoader = new BigImageLoader();
        // Default title, kept when there are no extras.
        actname = "小小广播站";
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// If a read throws, the exception is swallowed and actid stays 0.
			try {
				actid = b.getInt("actid");
				actname = b.getString("actname");
			} catch (Exception e) {

			}
		}

		tvProjectTitle.setMaxWidth(300);
		tvProjectTitle.setText(actname);
		initView();
		// initView must run first, because initData uses tvAddAudio.
		initData();
    }
    
    private void initData() {
		initAudio();
		tDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		sDateFormat = new SimpleDateFormat("mm:ss");
		sDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		tvAddAudio.setBackgroundResource(R.drawable.k_audiostart);
		tvAddAudio.setClickable(true);
	}

	private void initView() {

		layout1 = (RelativeLayout) this.findViewById(R.id.layout1);
		layout2 = (RelativeLayout) this.findViewById(R.id.layout2);
		// At start only layout3 (the record control) shows; the picture and playback panels wait
		// for content.
		layout2.setVisibility(View.GONE);
		layout1.setVisibility(View.GONE);
		layout3 = (LinearLayout) this.findViewById(R.id.layout3);
		layout4 = (RelativeLayout) this.findViewById(R.id.layout4);
		layout4.setVisibility(View.GONE);

		btnTakePic = (Button) this.findViewById(R.id.btnTakePic);
		btnSelectPic = (Button) this.findViewById(R.id.btnSelectPic);
		btnTakePic.setOnClickListener(this);
		btnSelectPic.setOnClickListener(this);
		btnOK = (Button) this.findViewById(R.id.btnOK);
		btnOK.setVisibility(View.VISIBLE);
		btnOK.setBackgroundResource(R.drawable.upload);
		btnOK.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		txtStoryTitle = (EditText) this.findViewById(R.id.txtStoryTitle);
		txtStoryTitle.setHint(actname);
		txtStoryTitle.setOnClickListener(this);
		imgStoryPic = (ImageView) this.findViewById(R.id.imgStoryPic);
		imgStoryPic_del = (ImageView) this.findViewById(R.id.imgStoryPic_del);
		imgStoryPic_del.setOnClickListener(this);
		tvAddAudio = (TextView) this.findViewById(R.id.tvAddAudio);
		tvAddAudio.setOnClickListener(this);
		tvTimeAudio = (TextView) this.findViewById(R.id.tvTimeAudio);
		tvPlayed = (TextView) this.findViewById(R.id.tvPlayed);
		btnStart = (Button) this.findViewById(R.id.btnStart);
		btnStart.setOnClickListener(this);
		imgStoryPlay_del = (ImageView) this.findViewById(R.id.imgStoryPlay_del);
		imgStoryPlay_del.setOnClickListener(this);
	}
	
	/**
	 * Each start resets the player and prepares it again synchronously; on any exception isPlay
	 * stays false and the refresh loop is never started.
	 */
	public void startAudio() {
		try {
			// 重置
			this.mediaPlayer.reset();
			// 设置播放的数据源
			Uri uri = Uri.parse(filepath_amr);
			mediaPlayer.setDataSource(self, uri);

			// 准备播放
			mediaPlayer.prepare();

			mediaPlayer.start();

			btnStart.setBackgroundResource(R.drawable.h_pause);
			setAudio();

			isPlay = true;
			handler.sendEmptyMessage(R.id.tvPlayed);
		} catch (Exception e) {
			e.printStackTrace();
			syso("播放录音" + e.getMessage());
		}
	}

	/**
	 * Shows position over total, e.g. 83500 ms against a 130 s clip gives "01:23/02:10".
	 */
	public void setAudio() {
		if (mediaPlayer != null) {
			int i = mediaPlayer.getCurrentPosition();
			Date date = new Date(i);
			tvPlayed.setText(sDateFormat.format(date) + "/" + maxLength);
		}
	}
	/**
	 * reset puts the player back to idle, so the next startAudio must set the data source again;
	 * removing the tvPlayed message ends the refresh loop.
	 */
	public void stopAudio() {
		this.mediaPlayer.reset();
		isPlay = false;
		tvPlayed.setText("00:00" + "/" + maxLength);
		btnStart.setBackgroundResource(R.drawable.h_start);
		handler.removeMessages(R.id.tvPlayed);
	}
	
	/**
	 * createName_amr also stores the new path in filepath_amr, so each recording gets its own
	 * file; getTime starts the elapsed-time loop.
	 */
	public void recording() {
		mAudioData = new AudioData(bufferSize);
		mRecordThread = new MicRecordThread(mAudioData, bufferSize, 0, recordQueue);
		mp3EncodeThread = new Mp3EncodeThread(recordQueue, createName_amr());
		mp3EncodeThread.start();
		voiceing = true;
		getTime();
		tvAddAudio.setBackgroundResource(R.drawable.k_audiostop);
		
	}
	
	/**
	 * On natural end the UI is reset as in stopAudio, but the player itself is not reset.
	 */
	public void initAudio() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				isPlay = false;
			    tvPlayed.setText("00:00/"+maxLength);
			    btnStart.setBackgroundResource(R.drawable.h_start);
			    handler.removeMessages(R.id.tvPlayed);
			}
		});
	}
	
	/**
	 * The first tick sets StartTime and later ticks update EndTime; while voiceing it schedules
	 * itself again every 200 ms. tvAddAudio stays disabled for the first 3 s, so a clip shorter
	 * than that cannot be stopped: 2800 ms keeps it disabled, 3200 ms enables it.
	 */
	public void getTime(){
		if(voiceing){
			if(StartTime==0){
				StartTime = System.currentTimeMillis();
				EndTime = StartTime;
			}else{
				EndTime = System.currentTimeMillis();
			}
			long use = EndTime - StartTime;
			Date date = new Date(use);
			if(use>3000){
				tvAddAudio.setEnabled(true);
			}else{
				tvAddAudio.setEnabled(false);
			}
			timelength = sDateFormat.format(date);
			tvTimeAudio.setText(timelength);
			// Integer division truncates, e.g. 65432 ms gives "65".
			secondlength = date.getTime()/1000+"";
			handler.sendEmptyMessageDelayed(R.id.tvAddAudio,200);
		}
	}
	
	/**
	 * Creates the upload directory if it is missing; names use second precision, so two recordings
	 * started in the same second get the same path.
	 */
	private String createName_amr() {
		File myDir = new File(MainApp.MiBaby_FileUploading + "/");
		if (!myDir.exists() && !myDir.isDirectory()) {
			System.out.println("//不存在");

			myDir.mkdirs();
		} else {
			System.out.println("//目录存在");
		}
		// 生成文件名称
		Date date = new Date(System.currentTimeMillis());
		filepath_amr = MainApp.MiBaby_FileUploading + "/"
				+ tDateFormat.format(date) + ".mp3";

		return filepath_amr;

	}
	
	/**
	 * The timer loop is stopped before the threads; tvAddAudio stays unclickable until clearPlay
	 * makes it clickable again.
	 */
	public void saveFile(){
		tvAddAudio.setClickable(false);
		voiceing = false;
		StartTime = 0;
		handler.removeMessages(R.id.tvAddAudio);
		if (mCalThread != null) {
            mCalThread.stopCalculate();
            mCalThread = null;
        }
        if (mRecordThread != null) {
        	mRecordThread.stopRecord();
            mRecordThread = null;
        }
        if(mp3EncodeThread!=null){
        	mp3EncodeThread.stopMp3Encode();
        	mp3EncodeThread = null;
        }
		hasamr = true;
	}
	
	/**
	 * Returns the screen to its pre-recording state but deletes no file; the imgStoryPlay_del
	 * branch deletes it before calling this.
	 */
	public void clearPlay(){
		layout3.setVisibility(View.VISIBLE);
		layout4.setVisibility(View.GONE);
		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.GONE);
		
		tvAddAudio.setBackgroundResource(R.drawable.k_audiostart);
		tvAddAudio.setClickable(true);
		timelength = "00:00";
		tvTimeAudio.setText(timelength);
		hasamr = false;
		filepath_amr = "";
	}
	
	/**
	 * Only resets the picture state; the file is deleted by the caller, and only when deletePic is
	 * set.
	 */
	public void clearPic(){
		filepath_pic = "";
		imgStoryPic.setImageResource(R.drawable.k_storyimg);
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			// A blank title is replaced by the default title before upload.
			if (txtStoryTitle.getText().toString().trim().equals("")) {
				txtStoryTitle.setText("小小广播站");
			}
			if (hasamr) {
				if (!FileUtils.hasFreeSD()) {
					Toast.makeText(self, "SD卡空间不足", Toast.LENGTH_LONG).show();
					break;
				}
				AddRecordModel addmodel = new AddRecordModel();
				addmodel.setTitle(txtStoryTitle.getText().toString());
				// The picture path goes in as recordurl and may be empty when no picture was
				// chosen.
				addmodel.setRecordurl(filepath_pic);
				addmodel.setAudiorecord(filepath_amr);
				addmodel.setUsertype(MainApp.UserType);
				addmodel.setRecordtype(2);
				addmodel.setClassid(MainApp.appStatus.getClassModel(self)
						.getClassid());
				addmodel.setNurseryid(MainApp.appStatus.getTeacher()
						.getNurseryid());
				addmodel.setUserid(MainApp.appStatus.getTeacher()
						.getTeacherid());
				addmodel.setPwd(MainApp.appStatus.getTeacher().getPwd());
				addmodel.setActid(actid);
				addmodel.setDelpic(pictype);
				// Rotation is read from the picture's EXIF data.
				addmodel.setAngle(MyDate.getExifOrientation(filepath_pic));
				addmodel.setVideolength(secondlength);
				// A result above 0 counts as saved, and the form is then cleared without deleting
				// the saved files.
				if (TeacherBll.getInstance().addRecordDataBase(self, addmodel) > 0) {
					txtStoryTitle.setText("");
					clearPic();
					clearPlay();
					Toast.makeText(self,"内容已提交", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(self,"保存录音错误", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(self, "请确认录音结束后上传", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnStart:
			if(isPlay){
				stopAudio();
			}else{
				startAudio();
			}
			break;
		case R.id.btnTakePic:
			if (FileUtils.hasFreeSD()) {
				pictype = 1;
				cameraMethod();
			} else {
				Toast.makeText(self, "SD卡空间不足", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnSelectPic:
			if (FileUtils.hasFreeSD()) {
				pictype = 0;
				browsepicture(); // 浏览图库
			} else {
				Toast.makeText(self, "SD卡空间不足", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tvAddAudio:
			if(voiceing){
				//结束录音并显示提交文件内容
				saveFile();
				// Picks the picture panel that matches whether a picture is already set.
				if(filepath_pic.equals("")){
					layout1.setVisibility(View.VISIBLE);
				}else{
					layout2.setVisibility(View.VISIBLE);
				}
				try {
					// 重置
					this.mediaPlayer.reset();
					// 设置播放的数据源
					Uri uri = Uri.parse(filepath_amr);
					mediaPlayer.setDataSource(self, uri);

					// 准备播放
					mediaPlayer.prepare();
					int i = mediaPlayer.getDuration();
					Date date = new Date(i);
					maxLength = sDateFormat.format(date);
				} catch (IOException e) {
					e.printStackTrace();
					syso("录音警告" + e.getMessage());
					// If preparing fails, the total shows as "00:00" and the clip can still be
					// uploaded.
					maxLength = "00:00";
				}
				tvPlayed.setText("00:00/"+maxLength);
				
				layout3.setVisibility(View.GONE);
				layout4.setVisibility(View.VISIBLE);
			}else{
				recording();
			}
			break;
		// Playback is stopped before the file is deleted, then the screen returns to the record
		// state.
		case R.id.imgStoryPlay_del:
			stopAudio();
			MyDate.delFile(filepath_amr);
			clearPlay();
			break;
		case R.id.imgStoryPic_del:
			if (deletePic) {
				MyDate.delFile(filepath_pic);
				deletePic = false;
			}
			clearPic();
			break;
		case R.id.btnBack:
			exit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * View ids double as message codes: tvAddAudio drives the recording timer, tvPlayed the
	 * playback loop, which keeps rescheduling itself every 100 ms until removeMessages, and btnOK
	 * hides the dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.tvAddAudio:
				getTime();
				break;
			case R.id.tvPlayed:
				setAudio();
				this.sendEmptyMessageDelayed(R.id.tvPlayed, 100);
				break;
			case R.id.btnOK:
				hideDialog();
				break;
			}
		}
	};
	/**
	 * Same pattern as tDateFormat, used for picture names.
	 */
	private String createName() {
		// 生成文件名称
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

		return dateFormat.format(date);
	}
	/**
	 * filepath_pic is set before the camera returns, and a cancelled result puts back lastPic.
	 */
	public String savePic() {

		String filename = createName() + ".jpg";
		filepath_pic = MainApp.MiBaby_FileUploading + "/" + filename;
		PicFile = new File(filepath_pic);
		return filepath_pic;
	}

	/**
	 * lastPic must be saved before savePic overwrites filepath_pic; result code 1 marks the
	 * camera.
	 */
	public void cameraMethod() {
		lastPic = filepath_pic;
		savePic();
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		imageCaptureIntent
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(PicFile));
		imageCaptureIntent
				.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,
						0);
		startActivityForResult(imageCaptureIntent, 1);
	}
	
	/**
	 * Result code 2 marks a gallery pick.
	 */
	private void browsepicture() {
		Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
		innerIntent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(innerIntent, 2);
	}

	
	/**
	 * 返回
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On cancel, the picture chosen before stays, and the layouts stay as they were.
		if (resultCode == Activity.RESULT_CANCELED) {
			if (requestCode == 1)
				this.filepath_pic = lastPic;
		} else {
			if (requestCode == 1) {
				// The camera wrote a file this activity named, so it may be deleted later.
				this.deletePic = true;
			}
			if (requestCode == 2) {
				this.deletePic = false;
				Uri uri = data.getData();
				this.filepath_pic = getAbsoluteImagePath(uri);
				
			}
			layout1.setVisibility(View.GONE);
			layout2.setVisibility(View.VISIBLE);
			imgStoryPic.setTag(filepath_pic);
			imgLoader.addTask(filepath_pic,imgStoryPic);
			imgLoader.doTask();
			
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 获取path
	 * */
	protected String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, // Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause (ascending by name)
		// No file path to read (no row, or no DATA value): the picture is copied instead.
		if (!FileUtils.hasPath(cursor))
			return FileUtils.copyPicture(this, uri);

		// The path is read from the first row.
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	

	/**
	 * Only the first back press is handled, and it goes to exit; other keys return false without
	 * calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rCode = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			exit();
			rCode = true;
		}
		return rCode;
	}

	/**
	 * Leaves at once when nothing was entered; otherwise asks first, and on confirm stops any
	 * recording and deletes the camera photo and the recording before finishing.
	 */
	public void exit() {
		// The title is checked untrimmed, so a title of only spaces still triggers the prompt.
		if (this.filepath_amr.equals("") && this.filepath_pic.equals("")
				&& this.txtStoryTitle.getText().toString().equals("")) {
			finish();
		} else {
			DialogUtil.confirm(StoryAdd.this,"您确定要放弃上传吗？",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int whichButton) {
					if(voiceing){
						saveFile();
					}
					if (deletePic && !filepath_pic.equals("")) {
						MyDate.delFile(filepath_pic);
					}
					if (!filepath_amr.equals("")) {
						MyDate.delFile(filepath_amr);
					}
					finish();
				}
			}, null);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
	}

	@Override
	protected void onPause() {
		// Leaving the screen also ends an active recording and marks it as finished, so it can be
		// uploaded on return.
		wakeLock.release();
		if(voiceing){
			saveFile();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Resets and releases the player and clears both handler loops so no message touches the views after
		// destruction.
		stopAudio();
		handler.removeMessages(R.id.tvAddAudio);
		handler.removeMessages(R.id.tvPlayed);
		mediaPlayer.release();
		super.onDestroy();
	}
}
