/*
 * Records a video of up to 120, 60 or 30 seconds from the camera in landscape, then saves it as a
 * pending record before handing over to the a_PaiZhaoTemp list screen. The surface callbacks own
 * the camera preview, startVideo swaps the preview camera for a MediaRecorder, and stopVideo hands
 * the camera back to the preview. A Handler tick updates the elapsed-time label once per second
 * and counts seconds. An accelerometer listener turns the buttons to match how the phone is held,
 * and that angle is stored with each saved video.
 */
package com.minerex.jytteacher.all.views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AddRecordBll;
import com.minerex.jytteacher.all.model.AddRecordModel;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.utils.PreviewFrameLayout;
import com.minerex.utils.RotateImageView;
import com.minerex.utils.SPM;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class a_MineRexVideo extends Activity implements OnClickListener {
	private a_MineRexVideo self = this;
	private SurfaceView mSurfaceview;
	private SurfaceHolder mSurfaceHolder;
	private MediaRecorder mMediaRecorder;
	private Camera camera;
	/**
	 * myVideoFile is the file of the current or last recording. myVideoPath is the folder that
	 * holds these files.
	 */
	private File myVideoFile, myVideoPath;

	private RotateImageView btnStart, btnBack;
	private TextView tv;
	private float x, y;
	private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
	private boolean isPreview = false;
	private boolean isRecording = false;
	/**
	 * Number of timer ticks since recording started; it feeds both the time label and the saved
	 * video length.
	 */
	private int seconds = 0;
	/**
	 * Always one of 0, 90, 180 or 270, as produced by savePicDirected.
	 */
	private int mLastOrientation = 0;
	private int actid;
	private String actname = "校园风采";
	private PreviewFrameLayout mPreviewFrameLayout;
	private SensorEventListener lsn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// UTC keeps the elapsed time free of any zone offset, so seconds 75 gives Date(75000),
		// which formats as "01:15".
		format.setTimeZone(TimeZone.getTimeZone("UTC"));

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			myVideoPath = new File(MainApp.MiBaby_FileUploading + "/");// 创建拍摄的录像文件夹
			if (!myVideoPath.exists()) {
				myVideoPath.mkdirs();// 如果该文件夹不存在，则创建
			}
		} else {
			finish();// 如果SD卡不可用，则退出
		}
		SensorManager sensorMgr = (SensorManager) this.getSystemService(SENSOR_SERVICE);
		Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		lsn = new SensorEventListener() {
			public void onSensorChanged(SensorEvent e) {
				x = e.values[SensorManager.DATA_X];
				y = e.values[SensorManager.DATA_Y];
				// Buttons are only turned when the computed angle changes, not on every sensor
				// event.
				if (mLastOrientation != savePicDirected(x, y)) {
					mLastOrientation = savePicDirected(x, y);
					btnStart.setDegree(mLastOrientation);
					btnBack.setDegree(mLastOrientation);
				}
			}

			public void onAccuracyChanged(Sensor s, int accuracy) {
			}
		};

		// The listener stays registered until onDestroy unregisters it.
		sensorMgr.registerListener(lsn, sensor, SensorManager.SENSOR_DELAY_GAME);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			try {
				actid = b.getInt("actid");
				actname = b.getString("actname");
			} catch (Exception e) {

			}
		}

		setContentView(R.layout.t_myvideo);
		tv = (TextView) findViewById(R.id.tv);
		tv.setText("点击按钮，进行摄像");
		btnStart = (RotateImageView) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(this);
		btnBack = (RotateImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		mPreviewFrameLayout = (PreviewFrameLayout) findViewById(R.id.frame_layout);
		int v = SPM.getVideo(self);
		if (v == 0) {
			mPreviewFrameLayout.setAspectRatio((double) 640 / 480);
		} else if (v == 1) {
			mPreviewFrameLayout.setAspectRatio((double) 640 / 480);
		} else if (v == 2) {
			mPreviewFrameLayout.setAspectRatio((double) 640 / 480);
		}
		mSurfaceview = (SurfaceView) findViewById(R.id.videoView);
		SurfaceHolder holder = mSurfaceview.getHolder();

		// These surface callbacks open and release the preview camera and keep mSurfaceHolder
		// current for recording and for restarting the preview.
		holder.addCallback(new SurfaceHolder.Callback() {
			public void surfaceDestroyed(SurfaceHolder holder) {
				// A recording running when the surface goes (the screen is left) is stopped
				// and kept, as the back button does.
				if (isRecording) {
					stopVideo();
					saveVideo();
				}
				if (camera != null) {
					if (isPreview) {
						camera.stopPreview();
						isPreview = false;
					}
					camera.release();
					camera = null;
				}
				mSurfaceview = null;
				mSurfaceHolder = null;
				mMediaRecorder = null;
			}

			// If opening the camera fails, camera stays null and isPreview stays false, but the
			// holder is still stored.
			public void surfaceCreated(SurfaceHolder holder) {
				try {
					camera = Camera.open();
					Camera.Parameters parameters = camera.getParameters();
					parameters.setPictureFormat(PixelFormat.JPEG);
					camera.setParameters(parameters);
					camera.setPreviewDisplay(holder);
					camera.startPreview();
					isPreview = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				mSurfaceHolder = holder;
			}

			public void surfaceChanged(SurfaceHolder holder, int format, int width,
					int height) {
				mSurfaceHolder = holder;
			}
		});
		// Push-buffer surfaces are what camera preview needs on older Android versions.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	private void startVideo() {
		// The preview camera is released first so the MediaRecorder, using the CAMERA source, can
		// open the camera itself.
		if (isPreview) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// The recorder is created once with its listeners; a leftover instance is reset to its
		// initial state instead.
		if (mMediaRecorder == null) {
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder
					.setOnErrorListener(new MediaRecorder.OnErrorListener() {
						public void onError(MediaRecorder mr, int what, int extra) {
							stopVideo();
						}
					});
			mMediaRecorder
					.setOnInfoListener(new MediaRecorder.OnInfoListener() {
						public void onInfo(MediaRecorder mr, int what, int extra) {
							// 800 is the platform's max-duration-reached code, so reaching the
							// setMaxDuration limit stops the recording and saves it.
							if (what == 1 || what == 800) {
								stopVideo();
								saveVideo();
							}
						}
					});
		} else {
			mMediaRecorder.reset();
		}
		try {
			// MediaRecorder needs this order: sources, then output format, then encoders and
			// sizes, then output file, prepare and start.
			mMediaRecorder
					.setVideoSource(MediaRecorder.VideoSource.CAMERA);// 设置视频捕获来源
			mMediaRecorder
					.setAudioSource(MediaRecorder.AudioSource.DEFAULT);// 设置声音捕获来源
			mMediaRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);// 设置输出格式
			mMediaRecorder
					.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mMediaRecorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mMediaRecorder.setVideoFrameRate(20);
			mMediaRecorder.setAudioChannels(1);
			// Quality setting: 0 gives 120 s at 160 kb/s, 1 gives 60 s at 320 kb/s, and 2 gives 30
			// s at 640 kb/s. Each comes to 19.2 Mbit of video. Any other value leaves the recorder
			// defaults.
			int v = SPM.getVideo(self);
			if (v == 0) {
				mMediaRecorder.setMaxDuration(120000);
				mMediaRecorder.setVideoSize(320, 240);
				mMediaRecorder.setVideoEncodingBitRate(160000);
			} else if (v == 1) {
				mMediaRecorder.setMaxDuration(60000);
				mMediaRecorder.setVideoSize(320, 240);
				mMediaRecorder.setVideoEncodingBitRate(320000);
			} else if (v == 2) {
				mMediaRecorder.setMaxDuration(30000);
				mMediaRecorder.setVideoSize(320, 240);
				mMediaRecorder.setVideoEncodingBitRate(640000);
			}
			// mSurfaceHolder comes from the surface callbacks; if it is still null, the catch
			// below shows the toast and closes the screen.
			mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
			// createTempFile gives each recording a unique name in the video folder.
			myVideoFile = File.createTempFile("Vedio", ".mp4", myVideoPath);
			mMediaRecorder.setOutputFile(myVideoFile
					.getAbsolutePath());// 设置文件存储路径
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			isRecording = true;
			seconds = 0;
			// The button stays disabled until the timer tick re-enables it, so a recording cannot
			// be stopped in its first seconds.
			btnStart.setEnabled(false);
			btnStart.setImageResource(R.drawable.video_stop);
			// The first tick runs at once and shows 00:00; each tick then schedules the next one.
			handler.sendEmptyMessage(R.id.tv);
		} catch (Exception e) {
			Toast.makeText(self, "您的手机不支持", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	/**
	 * Only valid while a recording exists, because it uses mMediaRecorder without a null check and
	 * sets it to null.
	 */
	private void stopVideo() {
		try {
			mMediaRecorder.stop();
		} catch (RuntimeException e) {
			// stop() throws when no data was recorded yet; the recorder is still released.
		}
		mMediaRecorder.release();
		mMediaRecorder = null;
		// Removes the pending tick so the label and counter stop.
		handler.removeMessages(R.id.tv);
		tv.setText("点击按钮，进行摄像");
		isRecording = false;
		btnStart.setImageResource(R.drawable.video_start);
		try {
			// The camera is reopened for preview on the stored holder; a failure is ignored and
			// leaves camera as it was.
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPictureFormat(PixelFormat.JPEG);
			camera.setParameters(parameters);
			camera.setPreviewDisplay(mSurfaceHolder);
			camera.startPreview();
			isPreview = true;
		} catch (Exception e) {
		}
	}

	/**
	 * Stores the finished video as a pending record through AddRecordBll: record type 1, the path
	 * of the video file, the button angle and the activity id.
	 */
	private void saveVideo() {
		AddRecordModel model = new AddRecordModel();
		model.setAngle(mLastOrientation);
		model.setClassid(MainApp.appStatus.getClassModel(self)
				.getClassid());
		model.setNurseryid(MainApp.appStatus.getTeacher().getNurseryid());
		model.setUserid(MainApp.appStatus.getTeacher().getTeacherid());
		model.setPwd(MainApp.appStatus.getTeacher().getPwd());
		model.setUsertype(MainApp.UserType);
		model.setRecordtype(1);
		model.setDelpic(1);
		model.setActid(actid);
		format.format(new Date(seconds * 1000));
		// This is the tick count when recording stopped; the counter is incremented after each
		// display, so a label last showing 00:10 saves "11".
		model.setVideolength(seconds + "");
		model.setVideorecord(myVideoFile.getAbsolutePath());
		// The thumbnail path is the video path plus ".jpg.cach".
		model.setRecordurl(myVideoFile.getAbsolutePath()
				+ ".jpg" + ".cach");
		model.setTitle("");
		AddRecordBll.getInstance().addRecordDataBase(self, model);
		Toast.makeText(self, "录像已保存",
				Toast.LENGTH_SHORT).show();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case R.id.tv:
					String str = format.format(new Date(seconds * 1000));
					tv.setText("录制时长：" + str);
					// seconds is 6 on the seventh tick, about six seconds after the start, when
					// Stop becomes active again.
					if (seconds > 5) {
						btnStart.setEnabled(true);
					}
					seconds++;
					handler.sendEmptyMessageDelayed(R.id.tv, 1000);
					break;
			}
		}
	};

	/**
	 * Opens the pending-records screen with only the activity name, then closes this screen.
	 */
	private void startPaizhaoTemp() {
		Intent intent = new Intent(this, a_PaiZhaoTemp.class);
		Bundle bundle = new Bundle();
		bundle.putInt("classid", 0);
		bundle.putString("classname", "");
		bundle.putString("actname", actname);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	/**
	 * The larger absolute axis decides the angle. For example, x=9.8, y=0.3 gives 0; x=-9.8 gives
	 * 180; x=0.5, y=9.6 gives 90; y=-9.6 gives 270. Both zero gives 0.
	 */
	private int savePicDirected(float x, float y) {
		int directed = 0;
		float ax = Math.abs(x);
		float ay = Math.abs(y);
		if (ax != 0 || ay != 0) {
			if (ax > ay) {
				directed = x > 0 ? 0 : 180;
			} else {
				directed = y > 0 ? 90 : 270;
			}
		}
		return directed;
	}

	public void onClick(View v) {
		switch (v.getId()) {
			// The same button starts recording, or stops and saves it.
			case R.id.btnStart:
				if (!isRecording) {
					startVideo();
				} else {
					stopVideo();
					saveVideo();
				}
				break;
			// The on-screen back button saves any running recording whatever its length.
			case R.id.btnBack:
				if (isRecording) {
					stopVideo();
					saveVideo();
				}
				startPaizhaoTemp();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(lsn);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Held-key repeats are ignored, so one press leaves the screen only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isRecording) {
				stopVideo();
				// Unlike the on-screen back button, the hardware back key discards recordings of
				// five ticks or fewer.
				if (seconds > 5) {
					saveVideo();
				}
			}
			startPaizhaoTemp();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
