/*
 * Collects photos for one activity, holds them as pending rows in the AddRecordBll store and
 * publishes them to chosen classes. onCreate opens a_ImageSelect at once. Each picker result
 * inserts rows, then setList reloads them, joins their paths into PicUrl and posts message 1,
 * whose handler rebuilds the grid or closes the screen. Tapping a tile opens a_PicPreview with
 * PicUrl; on its return the list is reloaded and hasList pruned. Confirm inserts hasList once per
 * checked class, restarts UpFileService when needed, passes the rows to TeacherBll and finishes.
 */
package com.minerex.jytteacher.all.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.PaiZhaoTempAdapter;
import com.minerex.jytteacher.all.bll.AddRecordBll;
import com.minerex.jytteacher.all.bll.TeacherBll;
import com.minerex.jytteacher.all.model.AddRecordModel;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.ClassModel;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.jytteacher.common.views.MultiSpinner;
import com.minerex.jytteacher.common.views.SimpleSpinnerOption;
import com.minerex.jytteacher.service.UpFileService;
import com.minerex.localphoto.bean.PhotoInfo;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.FileUtils;
import com.minerex.utils.MyDate;
import com.minerex.utils.MyGridView;

import java.io.IOException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

/***
 * 选择图片并发布到班级
 */
public class a_SelectOnePicture extends BaseActivity implements View.OnClickListener {
	private List<ClassModel> list;
	private Button btnConfirm;
	private Button btnClear;
	private Button btnAdd;
	private EditText txtTitle;
	/**
	 * Photos picked through a_ImageSelect in this session; confirm builds its per-class rows from
	 * this list, not from listRecord.
	 */
	private ArrayList<PhotoInfo> hasList;
	public PaiZhaoTempAdapter adapter;

	private int actid;
	private String actname;
	/**
	 * Paths of listRecord joined with "|" and a trailing "|", the form that a_PicPreview's
	 * getPictureUrl strips and splits.
	 */
	private String PicUrl;

	private MultiSpinner sp_class;
	private MyGridView listView;
	public List<AddRecordModel> listRecord;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 comes only from setList. An empty pending list ends the activity, e.g.
			// after the preview deleted the last picture.
			switch (msg.what) {
			case 1:
				if (listRecord != null && listRecord.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					adapter = new PaiZhaoTempAdapter(self, listRecord,imgLoader);
					listView.setAdapter(adapter);
					btnAdd.setText("已选择" + adapter.getCount() + "张");
				} else {
					finish();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.t_selectonepicture);
		super.onCreate(savedInstanceState);

		init();
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			try {
				actid = b.getInt("actid");
				actname = b.getString("actname");
				tvProjectTitle.setText(actname);

			} catch (Exception e) {

			}
		}

		Intent i = new Intent(self, a_ImageSelect.class);
		// Request codes reuse view ids: btnAdd for this picker, btnConfirm for the preview,
		// btnAddPic for the system picker.
		startActivityForResult(i, R.id.btnAdd);
	}

	private void init() {
		list = MainApp.appStatus.getTeacher().getClasslist();

		tvProjectTitle.setVisibility(View.GONE);
		btnBack.setVisibility(View.GONE);
		txtTitle = (EditText) findViewById(R.id.txtTitle);

		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);

		btnClear = (Button) findViewById(R.id.btnClear);
		btnClear.setOnClickListener(this);

		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);

		sp_class = (MultiSpinner) findViewById(R.id.sp_class_list);
		sp_class.setTitle("班级选择");
		String names = null;
		// Joins class names with commas as the spinner's initial text, e.g. classes A and B give
		// "A,B"; with no classes it stays null.
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				names = list.get(0).getClassname();
			} else {
				names = names + "," + list.get(i).getClassname();
			}
		}
		sp_class.setText(names);

		ArrayList<SimpleSpinnerOption> multiSpinnerList = new ArrayList<SimpleSpinnerOption>();
		for (int i = 0; i < list.size(); i++) {
			SimpleSpinnerOption option = new SimpleSpinnerOption();
			option.setName(list.get(i).getClassname());
			// Values are 1-based positions in list, and confirm subtracts 1 to get the index back,
			// so the second class has value 2 and index 1.
			option.setValue((i + 1));
			multiSpinnerList.add(option);
		}
		sp_class.setDataList(multiSpinnerList);

		listView = (MyGridView) findViewById(R.id.gridBaby);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AddRecordModel currentModel = (AddRecordModel) parent
						.getAdapter().getItem(position);
				Bundle b1 = new Bundle();
				b1.putInt("recordid", currentModel.getId());
				b1.putInt("istemp", 1);// 1为本地
				b1.putInt("delpic", currentModel.getDelpic());
				b1.putInt("position", position);
				// The preview gets the whole joined list plus the tapped position, so it can page
				// through and delete any picture.
				b1.putString("recordurl", PicUrl);
				if (currentModel.getRecordtype() == 0) {
					Intent i = new Intent(self, a_PicPreview.class);
					i.putExtras(b1);
					startActivityForResult(i, R.id.btnConfirm);
				} else {
					Intent i = new Intent(self, b_VideoDetail.class);
					b1.putString("recordurl", currentModel.getVideorecord());
					i.putExtras(b1);
					startActivityForResult(i, R.id.btnConfirm);
				}
			}
		});
	}

	/**
	 * 响应各个按钮动作
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm:// 确认发布
			if (!(sp_class.getText().toString() == null || sp_class.getText()
					.toString().length() <= 0)) {
				List<AddRecordModel> model = new ArrayList<AddRecordModel>();

				AddRecordBll.getInstance().delRecordDataBase(self, "");
				// 插入本地
				for (int j = 0; hasList != null && j < sp_class.getCheckedOptions().size(); j++) {

					int classposition = Integer.parseInt(((SimpleSpinnerOption) sp_class
							.getCheckedOptions().get(j)).getValue().toString())-1;

					for (PhotoInfo p : hasList) {
						AddRecordModel temp = new AddRecordModel();
						temp.setAngle(getExifOrientation(p.getPath_absolute()));
						temp.setClassid(list.get(classposition).getClassid());
						temp.setNurseryid(MainApp.appStatus.getTeacher()
								.getNurseryid());
						temp.setUserid(MainApp.appStatus.getTeacher()
								.getTeacherid());
						temp.setPwd(MainApp.appStatus.getTeacher().getPwd());
						temp.setVideolength("");
						temp.setRecordtype(0);
						temp.setActid(actid);
						temp.setRecordurl(p.getPath_absolute());
						temp.setUsertype(MainApp.UserType);
						temp.setTitle("");
						temp.setDelpic(0);

						int id = AddRecordBll.getInstance().addRecordDataBase(
								self, temp);

						System.out.println("拍照插入本地:" + id);
					}
				}
				Time curDate = new Time(System.currentTimeMillis());// 获取当前时间
				Time LastDate = MainApp.appStatus.getcurDate();// 程序最后运行时间
				// Minutes since the app last ran, e.g. a 600000 ms gap gives 10, compared below
				// with MainApp.UpFileTime.
				long time = (curDate.getTime() - LastDate.getTime()) / (60 * 1000);
				System.out.println("当前时间=" + curDate + "-----------程序最后运行时间"
						+ LastDate + "时间差=" + time);
				
				// A stopped service is started, while a running one is stopped and started again
				// only if it has no handler or the gap exceeds UpFileTime.
				if (MyDate.isServiceRunning(self, MainApp.serviceName) == false) {

					Intent intent = new Intent();
					intent.setClass(self, UpFileService.class);
					stopService(intent);// 如果存在服务,重新启动
					sp_class.getText().toString();
					startService(intent);
				}else{
					// 服务在运行，但没有处理器或已超时，也重新启动
					if(MainApp.appStatus.getupFileServicehandler()==null || time>MainApp.UpFileTime){
						Intent intent = new Intent();
						intent.setClass(self, UpFileService.class);
						stopService(intent);// 如果存在服务,重新启动
						sp_class.getText().toString();
						startService(intent);
					}
				}

				// listRecord is the state from the last setList, i.e. the rows the grid shows; an
				// empty title falls back to actname before updateRecord.
				if (listRecord != null && listRecord.size() > 0) {

					String int_title = txtTitle.getText().toString();
					if (int_title.equals(""))
						int_title = actname;
					AddRecordBll.getInstance().updateRecord(self, int_title);
					TeacherBll.getInstance().addRecordDataBase(self);
					AddRecordBll.getInstance().delRecordDataBase(self, "");

					finish();
				} else {
					Toast.makeText(self, "请选择图片", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(self, "请选择班级", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnAdd:// 添加相片
			Intent i = new Intent(self, a_ImageSelect.class);
			startActivityForResult(i, R.id.btnAdd);
			break;
		case R.id.btnClear:
			exit();
			break;
		default:
			break;
		}
	}

	/***
	 * 浏览图片
	 */
	private void browsepicture() {
		// Opens the system content picker for openable images; its single Uri comes back under
		// btnAddPic.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, R.id.btnAddPic);
	}

	/**
	 * 图片数据绑定
	 */
	public void setList() {
		PicUrl = "";
		listRecord = AddRecordBll.getInstance().getListDataBase(self, "");
		for (int i = 0; i < listRecord.size(); i++) {
			PicUrl = PicUrl + listRecord.get(i).getRecordurl() + "|";
		}
		handler.sendEmptyMessage(1);
	}

	/***
	 * 获取相片路径
	 * 
	 * @param uri
	 * @return
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		// No file path to read (no row, or no DATA value): the picture is copied instead.
		if (!FileUtils.hasPath(cursor))
			return FileUtils.copyPicture(this, uri);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// Only the first row of the cursor is read.
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case R.id.btnConfirm:// 预览返回
			if (resultCode == RESULT_OK) {
				setList();
				// Keep only the picks that still have a pending row after the preview.
				if (hasList != null) {
					// Walks backwards so removals don't shift unvisited indices. Paths are wrapped
					// in "|" so one path can't match inside another: with PicUrl "a|b|" the text
					// searched is "|a|b|", and a pick "c" (sought as "|c|") is removed.
					for (int k = hasList.size() - 1; k >= 0; k--) {
						if (!("|" + PicUrl).contains("|" + hasList.get(k).getPath_absolute() + "|")) {
							hasList.remove(k);
						}
					}
				}
			}
			break;
		case R.id.btnAddPic:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri thisUri = data.getData();
					// The single picked picture becomes a pending row for the current class from
					// MainApp.appStatus and is not added to hasList.
					String thePath = getAbsoluteImagePath(thisUri);
					syso("thePath" + thePath);

					AddRecordModel temp = new AddRecordModel();
					temp.setAngle(getExifOrientation(thePath));
					temp.setClassid(MainApp.appStatus.getClassModel(self)
							.getClassid());
					temp.setNurseryid(MainApp.appStatus.getTeacher()
							.getNurseryid());
					temp.setUserid(MainApp.appStatus.getTeacher()
							.getTeacherid());
					temp.setPwd(MainApp.appStatus.getTeacher().getPwd());
					temp.setActid(actid);
					temp.setVideolength("");
					temp.setRecordtype(0);
					temp.setRecordurl(thePath);
					temp.setUsertype(MainApp.UserType);
					temp.setTitle("");
					int id = AddRecordBll.getInstance().addRecordDataBase(self,
							temp);
					System.out.println("拍照插入本地:" + id);
					setList();
				}
			}
			break;

		case R.id.btnAdd:// 浏览相册
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					// The picker returns its selection under "model". It is added to hasList
					// because confirm inserts every pick again once per checked class.
					ArrayList<PhotoInfo> picked = (ArrayList<PhotoInfo>) bundle.getSerializable("model");
					if (hasList == null) hasList = new ArrayList<PhotoInfo>();
					hasList.addAll(picked);
					for (PhotoInfo p : picked) {
						AddRecordModel temp = new AddRecordModel();
						temp.setAngle(getExifOrientation(p.getPath_absolute()));
						temp.setClassid(MainApp.appStatus.getClassModel(self)
								.getClassid());
						temp.setNurseryid(MainApp.appStatus.getTeacher()
								.getNurseryid());
						temp.setUserid(MainApp.appStatus.getTeacher()
								.getTeacherid());
						temp.setPwd(MainApp.appStatus.getTeacher().getPwd());
						temp.setVideolength("");
						temp.setRecordtype(0);
						temp.setActid(actid);
						temp.setRecordurl(p.getPath_absolute());
						temp.setUsertype(MainApp.UserType);
						temp.setTitle("");
						temp.setDelpic(0);
						int id = AddRecordBll.getInstance().addRecordDataBase(
								self, temp);
						System.out.println("拍照插入本地:" + id);
					}
				}
				// Runs whenever the picker returns OK, even without data, so the grid, or closing
				// the screen, follows the current pending rows.
				setList();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the EXIF orientation tag and returns its rotation in degrees, 90, 180 or 270. An
	 * unreadable file, a missing tag or any other value, such as a mirrored one, gives 0.
	 */
	public static int getExifOrientation(String filepath) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {
		}
		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					-1);
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;

				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;

				default:
					break;
				}
			}
		}
		return degree;
	}

	/**
	 * 重写onKeyDown
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕捉返回键
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// Back goes through exit, so pending rows bring up a confirm first.
			exit();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Asks before leaving only when listRecord holds rows. Confirming calls delRecordDataBase and
	 * finishes, and the null negative listener just lets the dialog close.
	 */
	public void exit() {
		if (listRecord != null && listRecord.size() > 0) {
			// 新增记录，提示是否放弃上传
			DialogUtil.confirm(this, "您确定要放弃上传吗？",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							AddRecordBll.getInstance().delRecordDataBase(self,
									"");
							finish();
						}
					}, null);
		} else {
			finish();
		}
	}

}
