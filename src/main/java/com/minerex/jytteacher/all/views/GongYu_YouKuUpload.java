/*
 * Lets a teacher pick a video from the device gallery, preview it as a small cached thumbnail and
 * submit it as a classroom video record. A pick's result comes back through onActivityResult,
 * which fills filepath, filepath_256 and VideoLength; the upload button then either calls Upload
 * directly or first opens GongYu_Author to get a code. That code is exchanged through AllBll,
 * whose reply reaches the handler, which stores the token and only then calls Upload. Request
 * codes reuse view ids, so the same id routes both clicks and results.
 */
package com.minerex.jytteacher.all.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AddVideoBll;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.AuthorResult;
import com.minerex.jytteacher.all.model.AddRecordModel;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.CropImage;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.MyDate;
import com.minerex.utils.SPM;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

public class GongYu_YouKuUpload extends BaseActivity implements View.OnClickListener {
	private RelativeLayout framPhoto;
	private ImageView imgPhoto, imgDel, imgVideo;
	private TextView tvSelect,tvTip;
	/**
	 * Absolute path of the chosen video; an empty string means nothing is selected, and exit,
	 * btnOK and Upload's reset all test or restore that state.
	 */
	private String filepath = "";
	private EditText txtTitle;
	/**
	 * Path of the cached thumbnail from getBitmap, sent as the record URL.
	 */
	private String filepath_256 = "";
	private String VideoLength;
	/**
	 * Default title; Upload overwrites it with any typed title, so a later upload with an empty
	 * title box reuses the previous typed text.
	 */
	private String classroomtitle = "精彩课堂";
	private String crtypeid = "1";
	/**
	 * Receives the token exchange reply without checking msg.what; on resultcode 1 it saves the
	 * token through SPM before calling Upload, so later clicks skip authorization.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			btnOK.setVisibility(View.VISIBLE);
			hideDialog();
			AuthorResult token = JsonParser.getInstance().AuthorResult(msg.obj.toString());
			if (token.getResultcode() == 1) {
				SPM.setToken(self, token);
				Upload();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.gongyu_youkuupload);
		super.onCreate(savedInstanceState);
		initView();

	}

	public void initView() {
		tvTip = (TextView) findViewById(R.id.tvTip);
		tvSelect = (TextView) findViewById(R.id.tvSelect);
		tvSelect.setOnClickListener(this);
		tvProjectTitle.setText("精彩课堂");
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		btnOK.setBackgroundResource(R.drawable.upload);
		btnOK.setVisibility(View.VISIBLE);
		framPhoto = (RelativeLayout) findViewById(R.id.framPhoto);
		imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
		imgVideo = (ImageView) findViewById(R.id.imgVideo);
		imgPhoto.setOnClickListener(this);
		imgVideo.setOnClickListener(this);
		imgDel = (ImageView) findViewById(R.id.imgDel);
		imgDel.setOnClickListener(this);
		txtTitle = (EditText) findViewById(R.id.txtTitle);
	}

	/**
	 * Builds the record from the logged-in teacher, the selected files and the title, and stores
	 * it through AddVideoBll; only a positive result clears the selection and restores the
	 * empty-state views and tip.
	 */
	public void Upload() {
		AddRecordModel model = new AddRecordModel();
		model.setUserid(MainApp.appStatus.getTeacher().getTeacherid());
		model.setPwd(MainApp.appStatus.getTeacher().getPwd());
		model.setUsertype(MainApp.UserType);
		// crtypeid is the constant "1", so parseInt yields activity id 1.
		model.setActid(Integer.parseInt(crtypeid));
		model.setVideorecord(filepath);
		model.setRecordurl(filepath_256);
		model.setVideolength(VideoLength);
		if (!txtTitle.getText().toString().trim().equals("")) {
			classroomtitle = txtTitle.getText().toString().trim();
		}
		model.setTitle(classroomtitle);

		int result = AddVideoBll.getInstance().addRecordDataBase(self, model);
		if (result > 0) {
			Toast.makeText(self, "视频已提交", Toast.LENGTH_SHORT).show();
			filepath = "";
			filepath_256 = "";
			framPhoto.setVisibility(View.GONE);
			tvSelect.setVisibility(View.VISIBLE);
			txtTitle.setText("");
			tvTip.setText("选择视频后，请点击右上角上传按钮");
		}
	}

	private void UploadTakeMove() {
		Intent intents = new Intent("android.media.action.VIDEO_CAPTURE");
		intents.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		startActivityForResult(intents, R.id.btnPhoto_c);
	}

	// 调用系统视频
	private void UploadSelect() {
		// Picks from the external images URI with a video MIME type; the result is handled under
		// R.id.btnSelectPic.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"video/*");
		startActivityForResult(intent, R.id.btnSelectPic);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			// Result of GongYu_Author: its "code" extra is exchanged for a token, with the reply
			// posted to handler under R.id.btnAdd.
			if (requestCode == R.id.imgPhoto) {
				String code = data.getExtras().getString("code");
				AllBll.getInstance().GongYu_Author(self, handler, R.id.btnAdd,
						MainApp.clientid, MainApp.client_secret, code);
			} else if (requestCode == R.id.btnPhoto_c) {// 调用相机拍摄
				// Resolves the returned content URI to a file path through the DATA column; a
				// missing cursor, row or column leaves filepath empty and nothing changes on
				// screen.
				Uri selectedviedo = data.getData();
				String[] viedoPathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedviedo,
						viedoPathColumn, null, null, null);
				String videoPath = null;
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(viedoPathColumn[0]);
						if (columnIndex >= 0) {
							videoPath = cursor.getString(columnIndex);
						}
					}
					cursor.close();
				}
				filepath = videoPath == null ? "" : videoPath;
				if (filepath.equals("")) {
				} else {
					File fileNew = new File(filepath);
					if (fileNew.exists()) {
						filepath_256 = getBitmap(filepath); // 生成预览截图
						imgPhoto.setTag(filepath_256);
						imgLoader.addTask(filepath_256, imgPhoto);
						imgLoader.doTask();
						framPhoto.setVisibility(View.VISIBLE);
						tvSelect.setVisibility(View.GONE);
					} else {
						framPhoto.setVisibility(View.INVISIBLE);
					}
				}
			} else if (requestCode == R.id.btnSelectPic) {
				Uri origUri = data.getData();
				origUri = data.getData();
				String[] viedoPathColumn = { MediaStore.Images.Media.DATA,
						MediaStore.Video.VideoColumns.DURATION };
				Cursor cursor = getContentResolver().query(origUri,
						viedoPathColumn, null, null, null);
				// Reads the path from the first row; duration's index is looked up but not read.
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(viedoPathColumn[0]);
				int durationIndex = cursor.getColumnIndex(viedoPathColumn[1]);
				String videoPath = cursor.getString(columnIndex);
				cursor.close();
				filepath = videoPath == null ? "" : videoPath;
				if (filepath.equals("")) {
				} else {
					File fileNew = new File(filepath);
					if (fileNew.exists()) {
						// Size in MB with two decimals: length()/1024 is integer division to whole
						// KB, then /1024.00 gives MB, e.g. 5,242,880 bytes gives 5120 then 5.00,
						// so VideoLength becomes "5.00M".
						BigDecimal vo = (new BigDecimal(
								fileNew.length() / 1024 / 1024.00)).setScale(2,
								BigDecimal.ROUND_HALF_UP);
						BigDecimal currSize = new BigDecimal(
								1000);
						// Files over 1000 MB only show a toast; filepath stays set, so the upload
						// button will still proceed.
						if (vo.compareTo(currSize) > 0) {
							Toast.makeText(self, "您选择的视频太大，不能上传",
									Toast.LENGTH_SHORT).show();
						} else {
							VideoLength = vo + "M";
							String Tip = "您选择的视频文件总大小为" + VideoLength;
							Tip = Tip +"\n确定上传请点击右上角上传按钮";
							tvTip.setText(Tip);
							filepath_256 = getBitmap(filepath); // 生成预览截图
							imgPhoto.setTag(filepath_256);
							imgLoader.addTask(filepath_256, imgPhoto);
							imgLoader.doTask();
							framPhoto.setVisibility(View.VISIBLE);
							tvSelect.setVisibility(View.GONE);
						}
					} else {
						framPhoto.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Asks for confirmation before leaving only when a video is selected; the dialog's negative
	 * action is null, so cancelling just keeps the screen.
	 */
	public void exit() {
		if (!filepath.equals("")) {
			DialogUtil.confirm(this, "您已选择精彩课堂视频，确定要放弃上传吗？",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							finish();
						}
					}, null);
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is routed to exit; held-key repeats fall through to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Path of the last thumbnail written by getBitmap; the delete button removes this file.
	 */
	private String picPath = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			// 先判断令牌是否已经存在，若不存在。则获取该令牌
			if (filepath.equals("")) {
				showToast("请先添加视频");
			} else {
				// 判断是否已授权
				if (SPM.getToken(self).getAccess_token().equals("")) {
					Intent i = new Intent(self, GongYu_Author.class);
					startActivityForResult(i, R.id.imgPhoto);
				} else {
					Upload();
				}
			}
			break;
		case R.id.imgPhoto:
		case R.id.imgVideo:
			// Opens the selected video in any external player; with no selection the URI points at
			// an empty path.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.fromFile(new File(filepath)), "video/*");
			startActivity(i);
			break;
		case R.id.tvSelect:
			UploadSelect();
			break;
		case R.id.imgDel:
			// Removes the cached thumbnail and clears filepath; filepath_256 and VideoLength keep
			// their old values until the next pick.
			MyDate.delFile(picPath);
			filepath = "";
			framPhoto.setVisibility(View.GONE);
			tvSelect.setVisibility(View.VISIBLE);
			tvTip.setText("选择视频后，请点击右上角上传按钮");
			break;
		case R.id.btnBack:
			exit();
			break;
		default:
			break;
		}
	}

	/**
	 * Writes a video thumbnail to the upload cache directory and returns its path; the file name
	 * comes from the last segment of the filepath field, not from imgPath, with ".jpg.cach"
	 * appended.
	 */
	public String getBitmap(String imgPath) {
		if (getAndroidSDKVersion() >= 8) {

			// 获取视频的缩略图
			Bitmap bp = ThumbnailUtils.createVideoThumbnail(imgPath, 1);
			int tag = filepath.lastIndexOf("/");
			String name = filepath.substring(tag + 1, filepath.length());
			this.picPath = MainApp.MiBaby_FileUploading + "/" + name + ".jpg"
					+ ".cach";
			File pic = new File(this.picPath);
			if (!pic.exists()) {
				try {
					// The empty file is created before a bitmap exists, so a null thumbnail still
					// returns a path to an empty file.
					pic.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			int size = 150;
			Bitmap b = null;
			if (bp == null) {
				return this.picPath;
			}
			// Scales so the longer side becomes 150 px, e.g. 640x480 gives height 480*150/640 =
			// 150x112; square or already small frames keep their size.
			if (bp.getWidth() > bp.getHeight() && bp.getWidth() > size) {
				int tempHiget = (bp.getHeight() * size) / bp.getWidth();
				b = ThumbnailUtils.extractThumbnail(bp, size, tempHiget);
			} else if (bp.getHeight() > bp.getWidth() && bp.getHeight() > size) {
				int tempWidth = (bp.getWidth() * size) / bp.getHeight();
				b = ThumbnailUtils.extractThumbnail(bp, tempWidth, size);
			}
			if (b != null) {
				// Frees the full-size frame only when a distinct scaled copy was made, then saves
				// the one kept.
				if (bp != b) {
					bp.recycle();// 将bitmap所占内存释放
					bp = b;
				}
			}
			CropImage.saveOutput(self, bp, Uri.fromFile(pic));
			return this.picPath;
		} else {
			// Below SDK 8, or when the version can't be read, no thumbnail is made and the
			// previous picPath is returned.
			return this.picPath;
		}
	}

	public int getAndroidSDKVersion() {
		int version = 0;
		try {
			// Build.VERSION.SDK is a string; an unparsable value yields -1, which getBitmap treats
			// as too old.
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			System.out.println(e.toString());
			version = -1;
		}
		return version;
	}

}
