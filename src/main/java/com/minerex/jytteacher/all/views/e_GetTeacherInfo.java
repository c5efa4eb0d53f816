/*
 * Shows the signed-in teacher's profile and class list and lets them replace their profile
 * picture. On create it requests teacher info from the server; the reply, routed by msg.what,
 * updates the shared Teacher in MainApp.appStatus and fills the views. Tapping either image opens
 * the gallery (request 2), the chosen image goes to a crop activity (request 3), and the returned
 * 128 by 128 bitmap is compressed to JPEG and uploaded. Once the server accepts it, the handler
 * clears cached copies. A loading dialog is shown before each request and hidden in the matching
 * handler branch.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.ClassListAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.GetTeacherInfoResult;
import com.minerex.jytteacher.all.model.SetTeacherPicResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.Teacher;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.FileUtils;

import java.io.ByteArrayOutputStream;

public class e_GetTeacherInfo extends BaseActivity implements View.OnClickListener {
	public e_GetTeacherInfo self = this;
	private TextView tvTeacherName, tvNurseryName, tvLoginName;
	private ImageView imgTeacherPic, imgTu;
	private ListView listClass;
	private ClassListAdapter adapter;
	/**
	 * JPEG bytes of the latest cropped picture, kept after the upload request is sent.
	 */
	private byte[] photoByte;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.t_getteacherinfo);
		super.onCreate(savedInstanceState);
		initView();
		showDialog();
		// R.id.tvTeacherName serves only as the message code that routes the reply to the profile
		// branch of the handler.
		AllBll.getInstance().GetTeacherInfo(self, handler, MainApp.appStatus.getTeacher().getTeacherid(), R.id.tvTeacherName);
	}

	private void initView(){
		tvTeacherName = (TextView) findViewById(R.id.tvTeacherName);
		tvNurseryName = (TextView) findViewById(R.id.tvNurseryName);
		tvLoginName = (TextView) findViewById(R.id.tvLoginName);
		imgTeacherPic = (ImageView) findViewById(R.id.imgTeacherPic);
		imgTu = (ImageView) findViewById(R.id.imgTu);
		
		listClass = (ListView) findViewById(R.id.listClass);
		adapter = new ClassListAdapter(self);
		// Type 2 selects a display mode inside ClassListAdapter; the class list itself is filled
		// later by setView.
		adapter.setType(2);
		listClass.setAdapter(adapter);
		imgTeacherPic.setOnClickListener(this);
		imgTu.setOnClickListener(this);
	}
	private void setView(String teacherName,String loginName,String pic){
		tvNurseryName.setText(MainApp.appStatus.getTeacher().getNurseryname());
		tvTeacherName.setText(teacherName);
		tvLoginName.setText(loginName);
		// An empty picture path leaves the image view as it is; otherwise the big-size suffix is
		// appended and the same string is used as the view tag and the loader key.
		if (!pic.equals("")) {
			pic = pic + PhotoSize.UserBig;
			imgTeacherPic.setTag(pic);	
			imgLoader.addTask(pic, imgTeacherPic);
			imgLoader.doTask();
		}

		// Classes come from the shared Teacher, not from the server reply, so the list shows
		// whatever the app state already holds.
		adapter.setList(MainApp.appStatus.getTeacher().getClasslist());
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		// A cancelled pick or crop skips both branches and the call to super.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == 2) {
				// Request 2 is the gallery pick; its image URI is handed straight to the crop
				// step.
				startPhotoZoom(data.getData());
			}
			if (requestCode == 3) {
				// Request 3 is the crop result; the bitmap arrives inline under the "data" extra
				// because startPhotoZoom asks for return-data.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = (Bitmap) extras.getParcelable("data");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// JPEG at quality 75; the bytes go to photoByte and are sent, while the
					// cropped bitmap is shown right away, before the server answers.
					photo.compress(Bitmap.CompressFormat.JPEG, 75, baos);
					photoByte = baos.toByteArray();
					imgTeacherPic.setImageBitmap(photo);
					showDialog();
					AllBll.getInstance().SetTeacherPic(self, handler, R.id.imgTeacherPic, photoByte);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Requests a square 1:1 crop scaled to 128 by 128 pixels with face detection off, and asks for
	 * the bitmap to be returned in the result extras.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, 3);
	}
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.obj.toString();
			switch (msg.what) {
			case R.id.tvTeacherName:
				hideDialog();
				GetTeacherInfoResult model = JsonParser.getInstance().GetTeacherInfo(result);
				if (model.getResultcode() == 1) {
					// Only id, name, user name and picture are copied into the shared Teacher;
					// other fields such as the class list keep their earlier values.
					Teacher mTeacher = MainApp.appStatus.getTeacher();
					mTeacher.setTeacherid(model.getTeacher().getTeacherid());
					mTeacher.setTeachername(model.getTeacher().getTeachername());
					mTeacher.setUsername(model.getTeacher().getUsername());
					mTeacher.setTeacherpic(model.getTeacher().getTeacherpic());
					setView(mTeacher.getTeachername(),mTeacher.getUsername(),mTeacher.getTeacherpic());
				}else{
					Toast.makeText(self, "失败", 0).show();
				}
				break;
			case R.id.imgTeacherPic:
				hideDialog();
				SetTeacherPicResult picResult = JsonParser.getInstance().SetTeacherPic(result);
				if (picResult.getResultcode() == 1) {
					// All three cached variants of the returned picture path (base, big suffix,
					// small suffix) are dropped, so later loads fetch the new image instead of a
					// cached bitmap.
					imgLoader.removeBitmapToCache(picResult.getTeacherpic());
					imgLoader.removeBitmapToCache(picResult.getTeacherpic()+PhotoSize.UserBig);
					imgLoader.removeBitmapToCache(picResult.getTeacherpic()+PhotoSize.UserSmall);
					MainApp.appStatus.getTeacher().setTeacherpic(picResult.getTeacherpic());
					// Marks the shared Teacher as having a changed picture; this screen never
					// reads the flag back.
					MainApp.appStatus.getTeacher().setChangePic(true);
					Toast.makeText(self, "头像修改成功", 0).show();
				}else {
					Toast.makeText(self, "头像修改失败", 0).show();
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgTeacherPic:
			// Both images start the same gallery pick, and only when FileUtils reports free SD
			// card space.
			if (FileUtils.hasFreeSD()) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 2);
			} else
				Toast.makeText(self, "SD卡空间不足", Toast.LENGTH_LONG).show();
			break;
		case R.id.imgTu:
			if (FileUtils.hasFreeSD()) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 2);
			} else
				Toast.makeText(self, "SD卡空间不足", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
