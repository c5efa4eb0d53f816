/*
 * Launches the system still-image camera and turns each photo it adds to the device gallery into a
 * temporary upload record, which the user can then review, title and submit. A ContentObserver on
 * external images compares the gallery count with the count picnum() saved in SPM. When exactly
 * one image was added while this app or the camera is on top, it inserts a record for the newest
 * image. The first onResume opens the camera; later resumes show the layout and reload the
 * temporary records into the grid through setList and the handler. Confirm applies the title,
 * hands the records to TeacherBll and clears the temporary table, while Back-and-confirm or
 * onDestroy discards them.
 */
package com.minerex.jytteacher.all.views;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.PaiZhaoTempAdapter;
import com.minerex.jytteacher.all.bll.AddRecordBll;
import com.minerex.jytteacher.all.bll.TeacherBll;
import com.minerex.jytteacher.all.model.AddRecordModel;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.jytteacher.service.UpFileService;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.MyDate;
import com.minerex.utils.MyGridView;
import com.minerex.utils.SPM;

import java.util.List;

public class a_MineRexCamera extends BaseActivity implements View.OnClickListener {
	private ContentResolver contentResolver;
	private String packageCamera = "";
	private String packageName = "com.minerex.jytteacher";
	public LinearLayout layout;
	public TextView tvNoData;
	private EditText txtTitle;
	private Button btnConfirm;
	public List<AddRecordModel> listRecord;// 列表
	private MyGridView listView;
	public PaiZhaoTempAdapter adapter;
	/**
	 * True until the first onResume has opened the camera; after that, a resume means the user
	 * came back from the camera or from a preview.
	 */
	public boolean isFirst = true;
	private int actid;
	private String actname = "校园风采";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.a_mibaocamera);
		super.onCreate(savedInstanceState);
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			try {
				actid = b.getInt("actid");
				actname = b.getString("actname");
			} catch (Exception e) {

			}
		}
		initViews();
		// Watch the external image table so that photos saved by the camera are noticed; the
		// observer is unregistered in onDestroy.
		this.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, PicContentObserver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refresh the stored gallery count on every resume, so the observer compares against the
		// count from just before the camera was used.
		picnum();
		if (isFirst) {
			Intent intent2 = new Intent("android.media.action.STILL_IMAGE_CAMERA");
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 如果用外部启动activity的context来启动外部的activity的话，就一定要设置这个flag，不然会无法启动
			startActivity(intent2);
			isFirst = false;
		} else {
			layout.setVisibility(View.VISIBLE);
			setList();
		}
	}

	Handler mHandler = new Handler();
	// 监听图片库中的图片变化
	private ContentObserver PicContentObserver = new ContentObserver(mHandler) {
		@Override
		public void onChange(boolean selfChange) {
			if (isTopActivity(self)) {
				int picnum = SPM.getPicNum(self);
				// picnum() re-counts and stores the new total as a side effect. With 120 stored
				// and one photo taken it returns 121 == 120 + 1, so the newest image is recorded,
				// while a jump of two or more images or a deletion records nothing.
				if (picnum() == picnum + 1) {
					contentResolver = getContentResolver();
					String[] projection = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA };
					// Sorting by _id descending puts the most recently inserted image in the first
					// row, which is the only row getColumnData reads.
					Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_id desc");
					if (cursor != null) {
						getColumnData(cursor);
					}
					cursor.close();
				}
			} else {
				syso("----------------not current ");
			}
			// Store the current count after every change, including deletions and changes made
			// while another app was on top, so the next comparison starts from it.
			picnum();
			super.onChange(selfChange);
		}
	};

	/**
	 * Counts rows in the external image table through a count(*) projection, saves the total in
	 * SPM and returns it; if no cursor or row comes back it returns 0 and saves nothing.
	 */
	public int picnum() {
		int ID = 0;
		contentResolver = getContentResolver();
		String[] projection = { "count(*) num" };
		Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int idcolumn = cursor.getColumnIndex("num");
			ID = cursor.getInt(idcolumn);
			SPM.setPicNum(self, ID);
			cursor.close();
		}
		return ID;
	}

	/**
	 * Builds a photo record (recordtype 0) from the cursor's first row and inserts it into the
	 * temporary record table through AddRecordBll. The record takes the image path and its EXIF
	 * orientation, the class, nursery and teacher fields from MainApp.appStatus, and this screen's
	 * actid.
	 */
	private void getColumnData(Cursor cursor) {
		picnum();
		TeacherBll.getInstance().getListDataBase(self, "");
		if (cursor.moveToFirst()) {
			int pathColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			int idcolumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
			cursor.getInt(idcolumn);
			String path = cursor.getString(pathColumn);
			AddRecordModel model = new AddRecordModel();
			model.setTitle("");
			model.setVideolength("");
			model.setRecordtype(0);
			model.setRecordurl(path);
			model.setAngle(MyDate.getExifOrientation(path));
			model.setUsertype(MainApp.UserType);
			model.setDelpic(1);
			model.setClassid(MainApp.appStatus.getClassModel(self).getClassid());
			model.setNurseryid(MainApp.appStatus.getTeacher().getNurseryid());
			model.setUserid(MainApp.appStatus.getTeacher().getTeacherid());
			model.setPwd(MainApp.appStatus.getTeacher().getPwd());
			model.setActid(actid);
			int result = AddRecordBll.getInstance().addRecordDataBase(self, model);
			System.out.println("拍照插入本地:" + result + "----path=" + path);
		}

	}

	/*
	 * 判断相机是否处于调用状态 true:相机处于调用状态 false:相机不在调用状态
	 */
	protected boolean isTopActivity(Activity activity) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE); // 首先取得当前正在运行的Activity类型只能是ActivityManager，
		List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(3); // 将最近打开过的查看（setting）、相机、和本应用

		syso("tasksInfo.get(0).topActivity.getPackageName()=" + tasksInfo.get(0).topActivity.getPackageName());
		boolean result = false;
		// The check passes when the newest task's top activity is in the camera package or its
		// base activity is in this app. Otherwise it also passes when the second-newest task has
		// this app as its base, as with a separate camera task running above this app's task.
		if (tasksInfo.size() > 0 && (tasksInfo.get(0).topActivity.getPackageName().equals(packageCamera) || tasksInfo.get(0).baseActivity.getPackageName().equals(packageName))) {
			result = true;
		} else if (tasksInfo.size() > 1 && (tasksInfo.get(0).topActivity.getPackageName().equals(packageCamera) || tasksInfo.get(1).baseActivity.getPackageName().equals(packageName))) {
			result = true;
		} else {
			syso("未知照片写入数据库-error");
		}

		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips Activity's default key handling for keys
		// pressed here; the on-screen back button goes through exit() instead.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		self.getContentResolver().unregisterContentObserver(PicContentObserver);
		// Clears the temporary record table whether or not the records were submitted; after
		// Confirm it has already been emptied.
		AddRecordBll.getInstance().delRecordDataBase(self, "");
	}

	private void initViews() {
		layout = (LinearLayout) findViewById(R.id.layout);
		layout.setVisibility(View.GONE);
		tvProjectTitle.setText("上传照片");

		tvNoData = (TextView) findViewById(R.id.tvNoData);
		txtTitle = (EditText) findViewById(R.id.txtTitle);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		listView = (MyGridView) findViewById(R.id.gridBaby);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AddRecordModel currentModel = (AddRecordModel) parent.getAdapter().getItem(position);
				Bundle b = new Bundle();
				b.putInt("recordid", currentModel.getId());
				b.putInt("istemp", 1);
				b.putInt("delpic", currentModel.getDelpic());
				b.putInt("position", position);
				// Photos get the whole '|' separated path list together with the tapped position,
				// while videos replace recordurl with their own video path.
				b.putString("recordurl", PicUrl);
				if (currentModel.getRecordtype() == 0) {
					Intent intent = new Intent(self, a_PicPreview.class);
					intent.putExtras(b);
					// R.id.btnConfirm doubles as the request code; onActivityResult matches it to
					// reload the grid when the opened screen returns RESULT_OK.
					startActivityForResult(intent, R.id.btnConfirm);
				} else {
					b.putString("recordurl", currentModel.getVideorecord());
					Intent intent = new Intent(self, b_VideoDetail.class);
					intent.putExtras(b);
					startActivityForResult(intent, R.id.btnConfirm);

				}
			}

		});

	}

	private String PicUrl;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnConfirm:
			// The upload service is started if it is not already running, even when there are no
			// records to submit.
			if (!MyDate.isServiceRunning(self, MainApp.serviceName)) {
				Intent intent = new Intent();
				intent.setClass(self, UpFileService.class);
				startService(intent);
			}
		
			if (listRecord != null && listRecord.size() > 0) {
				syso("完成");
				String title = txtTitle.getText().toString();
				// An empty title falls back to the activity name that was passed in, or to its
				// default.
				if (title.equals("")) {
					title = actname;
				}
				// Order matters: titles are written to the temporary records first, then
				// TeacherBll.addRecordDataBase runs, and only after that is the temporary table
				// emptied.
				AddRecordBll.getInstance().updateRecord(self, title);
				TeacherBll.getInstance().addRecordDataBase(self);
				AddRecordBll.getInstance().delRecordDataBase(self, "");
				finish();
			}
			break;
		case R.id.btnBack:
			exit();
			break;
		default:
			break;
		}

	}

	public void exit() {
		// On confirmation the temporary records are deleted and the screen closes.
		DialogUtil.confirm(this, "您确定要放弃上传吗？", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				AddRecordBll.getInstance().delRecordDataBase(self, "");
				finish();
			}

		}, null);

	}

	/**
	 * Reloads the temporary records and appends each path followed by '|', so a.jpg and b.jpg give
	 * "a.jpg|b.jpg|". It then posts message 1 so the handler rebuilds the grid.
	 */
	public void setList() {
		PicUrl = "";
		listRecord = AddRecordBll.getInstance().getListDataBase(self, "");
		for (int i = 0; i < listRecord.size(); i++) {
			PicUrl += listRecord.get(i).getRecordurl() + "|";
		}
		handler.sendEmptyMessage(1);

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// An empty list closes the screen, for example when the user returns from the
				// camera without any photo having been recorded.
				if (listRecord != null && listRecord.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					adapter = new PaiZhaoTempAdapter(self, listRecord, imgLoader);
					listView.setAdapter(adapter);
				} else {
					finish();
				}
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case R.id.btnConfirm:
			if (resultCode == RESULT_OK) {
				setList();
			}
			break;
		}
	}

}
