/*
 * Lets a user compose and upload one guide entry made of a category chosen from a spinner, an
 * optional title, required content text and at most one picture. On creation it asks for the
 * category list, and the shared handler receives both that reply (what = R.id.btnAdd) and the
 * upload reply (what = R.id.btnOK). The picture comes from the camera (request 1) or the gallery
 * (request 2), or is cleared by the picture detail screen. onActivityResult keeps PicFile,
 * PicFileURL, strImg and isDel in step for the upload and for the file cleanup after a successful
 * upload.
 */
package com.minerex.jytteacher.all.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.CityListAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.Key_Value;
import com.minerex.jytteacher.all.model.Key_ValueResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.FileUtils;
import com.minerex.utils.MyDate;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class j_GuideAdd extends BaseActivity implements View.OnClickListener {

    private Button btnOK;
    
	private EditText txtTitle;
	private EditText txtContent;
	private ImageView imgNoticePic;
	private Button btnAddPic;

	/**
	 * Folder where camera pictures are written, and where the temp_ copy is deleted after a
	 * successful upload.
	 */
	private final String directory = MainApp.MiBaby_FileUploading;
	
	private ShareDialog shareDialog;
	private File PicFile;
	
	/**
	 * An empty value means no picture is attached, and that decides whether the replace prompt and
	 * the exit prompt appear.
	 */
	private String strImg = ""; //保存采集图片
	/**
	 * savePic overwrites this before the camera starts, so a cancelled capture must restore it
	 * from strImg.
	 */
	private String PicFileURL = "";
	/**
	 * Set to 1 only for camera pictures, which this screen created and deletes after upload;
	 * gallery picks set 0 so the chosen file is kept.
	 */
	private int isDel = 0;    //从图库获取或选择图片时使用的删除标识
	/**
	 * Read from EXIF just before upload; stays 0 when no picture is attached.
	 */
	private int angle = 0;    //用于保存扭转照片时的数据
	private Spinner mSpinner;
	private CityListAdapter adapter;
	/**
	 * Empty until a spinner item is selected, and btnOK refuses to upload while it is empty.
	 */
	private String crtypeid = "";
	private Key_ValueResult crTypeResult;
	/**
	 * Holds the selected category's name unless the title box has text at submit time.
	 */
	private String title;
	private String channellist = "ChannelList.obj";//用于保存列表数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.j_guideadd);
		super.onCreate(savedInstanceState);
		tvProjectTitle.setText("上传家教指导");
		initView();
		getList();
		setView();
	}
	private void initView(){
		btnBack.setOnClickListener(this);
		btnOK = (Button)findViewById(R.id.btnOK);
		btnOK.setVisibility(View.VISIBLE);
		btnOK.setOnClickListener(this);
		
		txtTitle = (EditText)findViewById(R.id.txtTitle);
		txtContent = (EditText)findViewById(R.id.txtContent);
		txtContent.requestFocus();
	    txtContent.requestFocusFromTouch();
		
		imgNoticePic = (ImageView)findViewById(R.id.imgNoticePic);
		imgNoticePic.setOnClickListener(this);
		btnAddPic = (Button)findViewById(R.id.btnAddPic);
		btnAddPic.setOnClickListener(this);
		
		//初始化下拉框控件
		mSpinner =(Spinner)findViewById(R.id.spinner1);
		adapter = new CityListAdapter(self);
		mSpinner.setAdapter(adapter);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes crTypeResult's list, which is the same list handed to the
				// adapter, so spinner rows and items line up.
				Key_Value item= (Key_Value)crTypeResult.getList().get(position);				
                crtypeid = item.getId();
                title = item.getName();
			}
           public void onNothingSelected(AdapterView<?> arg0) {
			}
        });
	}
	
	private void getList(){
		// The reply comes back to handler with what = R.id.btnAdd.
		AllBll.getInstance().ClassRoom_GetCRTypeList(self, handler, R.id.btnAdd);
	}
	/**
	 * 设置参数信息
	 */
	
	private void setView(){
		//创建自定义对话框的对象和布局
		shareDialog = new ShareDialog(self);
	}
	
	public void onClick(View v) {
		Bundle b = null;
		Intent i = null;
		switch (v.getId()) {
		case R.id.imgNoticePic:
			  // 传值
            b = new Bundle();
            b.putString("recordurl", strImg); //图片路径
            b.putInt("delpic", isDel);
            i = new Intent(self, Contact_PictureDetail.class);
            i.putExtras(b);
            // A RESULT_OK from the detail screen on this request code is treated in
            // onActivityResult as removal of the picture.
            startActivityForResult(i, R.id.imgPicture);
			break;
		case R.id.btnAddPic:
			if(!FileUtils.hasFreeSD()){
				Toast.makeText(self, "SD卡空间不足", Toast.LENGTH_SHORT).show();
				return;
			}
			shareDialog.show();
			break;
		case R.id.btnOK:
  		  //将上传内容
			String content = "";
            // Example: with category "A" selected and an empty title box, the title sent is "A";
            // typing "B" sends "B".
            if (!txtTitle.getText().toString().equals("")) {
            	title = txtTitle.getText().toString();
            }
            
            if(crtypeid.equals("")){
            	showToast("请选择栏目");
            	return;
            }

            content = txtContent.getText().toString();
            if (content.equals("")) {
                showToast("请输入家教指导内容");
                return;
            }
            if(PicFile!=null){
            	//读取图片的旋转角度
        	   angle = MyDate.getExifOrientation(PicFile.getAbsolutePath());
			}
       // 上传家教指导，参数：栏目id，角度，标题，内容，图片
            btnOK.setVisibility(View.GONE);
            // btnOK is now hidden, which blocks a second submit; the button and the progress
            // dialog come back in handler's R.id.btnOK case.
            showDialog();
            // PicFile is null when no picture is attached.
            AllBll.getInstance().AddGuide_Info(self, handler, R.id.btnOK, crtypeid, angle, title, content, PicFile);
			break;
		case R.id.btnBack:
			exit();
			break;
		default:
			break;
		}
	}
	
	private String createName(){
		Date date=new Date(System.currentTimeMillis());
		// The quoted MIC is literal, so names read MIC_ followed by yyyyMMdd_HHmmss; two captures
		// within the same second get the same name.
		SimpleDateFormat dateFormat=new SimpleDateFormat("'MIC'_yyyyMMdd_HHmmss");
		return dateFormat.format(date);
	}
	/**
	 * 保存从相机选择的图片名
	 */
	public String savePic(){
		// Sets both fields as a side effect, and cameraMethod relies on PicFile right after this
		// call.
		PicFileURL = directory + "/" + createName() + ".jpg";				
		PicFile = new File(PicFileURL);	
		return PicFileURL;
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		if(requestCode==1){
			//调用摄像机
			if(resultCode==RESULT_OK){
				isDel = 1;
				setPic();
			}else{
				// savePic already pointed both fields at the new, unused file, so on cancel they
				// go back to the picture still shown, or PicFile becomes null if there is none.
				PicFileURL = strImg;
				PicFile = strImg.equals("") ? null : new File(strImg);
			}
		}else if(requestCode==2){
			//从图库取图片
			if(resultCode==RESULT_OK){
        		// isDel stays 0 here, as browsepicture set it.
        		PicFileURL = getAbsoluteImagePath(data.getData());	
        		PicFile = new File(PicFileURL);	
        		setPic();
			}
		}else if(requestCode==R.id.imgPicture){
        // 图片详情页删除了图片
			if(resultCode==RESULT_OK){
    			// Clears all picture state, so the upload sends no picture and exit prompts only
    			// if content remains.
    			PicFileURL = "";
    			strImg = PicFileURL;
    			PicFile = null;
    			imgNoticePic.setVisibility(View.GONE);
    			isDel = 0;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void setPic(){
		//将图片生成缩率图
		imgNoticePic.setVisibility(View.VISIBLE);
		imgNoticePic.setTag(PicFileURL);
		// strImg follows the shown picture, which marks a picture as attached.
		strImg = PicFileURL;
		imgLoader.addTask(PicFileURL, imgNoticePic);
		imgLoader.doTask();		
	}
	/**  
     * 根据图库图片uri获取图片的绝对路径  
     *   
     * @param uri  
     */
    @SuppressWarnings("deprecation")
	protected String getAbsoluteImagePath(Uri uri){
    	String[] proj={MediaStore.Images.Media.DATA};
    	// managedQuery ties the cursor to this activity's lifecycle.
    	Cursor cursor=managedQuery(uri, proj, null, null, null);
    	// No file path to read (no row, or no DATA value): the picture is copied instead.
    	if (!FileUtils.hasPath(cursor))
    		return FileUtils.copyPicture(this, uri);
    	int column_index=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    	// Only the first row's path is used.
    	cursor.moveToFirst();
    	return cursor.getString(column_index);
    }
	/**
	 * 摄像机调用方法
	 */
	public void cameraMethod(){
		Intent ta = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// PicFile gets its path here because it is passed to the camera as the output file.
		savePic();
		Uri uri = Uri.fromFile(PicFile);
		ta.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		ta.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		// The result is handled in onActivityResult under requestCode 1.
		startActivityForResult(ta, 1);
	}
	/**
	 * 本地图片调用方法
	 */
	private void browsepicture(){
		// Gallery picks are never deleted after upload.
		isDel = 0;
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// The result is handled in onActivityResult under requestCode 2.
		startActivityForResult(intent, 2);
	}
	
	/**
     * 插入图片的弹出对话框
     */
    private final class ShareDialog extends Dialog {

        private ShareDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(
                    android.R.color.transparent));
            // This call replaces the background set just above; ColorDrawable(0) is fully
            // transparent.
            window.setBackgroundDrawable(new ColorDrawable(0));
            // 对话框显示在底部
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.mystyle); // 添加动画
            setContentView(R.layout.quick_check_photo);
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Example: a display 1080 px wide gives 1058.4, cast down to 1058.
            lp.width = (int) (display.getWidth() * 0.98); // 设置宽度
            window.setAttributes(lp);
            setCancelable(true);

            // 调用摄像机
            final TextView gotocamera = (TextView) findViewById(R.id.btnPhoto_c);
            gotocamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a picture is already attached, the camera starts only after the confirm
                    // dialog's positive button; the negative listener is null.
                    shareDialog.dismiss();
                    if(!strImg.equals("")){
                    	DialogUtil.confirm(self, "您已插入了图片，确定要替换吗？", new DialogInterface.OnClickListener() {							
							public void onClick(DialogInterface dialog, int whichButton) {
								cameraMethod();
								}}, null);
                    }else{
                    	cameraMethod();
                    }
                    
                }
            });
            // 选择本地图片
            final TextView openPicture = (TextView) findViewById(R.id.btnPhoto_p);
            openPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same replace-confirmation rule as the camera option.
                    shareDialog.dismiss();
                    if(!strImg.equals("")){
                    	DialogUtil.confirm(self, "您已插入了图片，确定要替换吗？", new DialogInterface.OnClickListener() {							
							public void onClick(DialogInterface dialog, int whichButton) {
								browsepicture();
								}}, null);
                    }else{
                    	browsepicture();
                    }
                   
                }
            });
            //取消
            TextView btnCancle = (TextView) findViewById(R.id.btnCancle);
            btnCancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                }
            });
        }
    }
    
    /**
     * Created during activity construction, so it runs on the main thread and may update views.
     */
    Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.btnOK:
				// Runs on both success and failure, so the user can submit again after a failure.
				hideDialog();
				btnOK.setVisibility(View.VISIBLE);
				String json = msg.obj.toString();
				BaseResult model = JsonParser.getInstance().parseBaseResult(json);
				if(model.getResultcode()==1){
					//上传成功
					txtContent.setText("");
					txtTitle.setText("");
					// Only camera pictures are deleted; gallery files are left alone.
					if(isDel==1){
						MyDate.delFile(PicFileURL);
					}	
					if(PicFile!=null){
						//删除临时文件
	        			File tempPic = new File(MainApp.MiBaby_FileUploading,"temp_"+PicFile.getName());
	        			MyDate.delFile(tempPic.getAbsolutePath());
	        		}	
					DialogUtil.alert(self, "上传成功", new DialogInterface.OnClickListener() {						
						public void onClick(DialogInterface dialog, int whichButton) {
							// Result code 1 with no data tells the caller an entry was added.
							j_GuideAdd.this.setResult(1);
							j_GuideAdd.this.finish();			
						}
					});	
				}else{
					Toast.makeText(self, "上传失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btnAdd:
				//获取栏目列表
				crTypeResult = JsonParser.getInstance().ClassRoom_GetCRTypeList(msg.obj.toString());
				if(crTypeResult.getResultcode()==1){
					adapter.addList(crTypeResult.getList());
					//保存已有的
					MyDate.saveData(crTypeResult, channellist);
				}else{
					Toast.makeText(self, "获取栏目列表失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 0:
				//下拉列表改变选项
				crtypeid = adapter.getItem(msg.arg1).getId();
			default:
				break;

			}
		}
		
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled; every other key returns false without calling
		// super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			exit();	
			return true;
		}
		return false;
	}
	public void exit(){
		// Prompts only when a picture or content is present; a typed title alone does not.
		if(!strImg.equals("") || !txtContent.getText().toString().equals("")){		
			DialogUtil.confirm(this, "您已输入家教指导内容，确定要放弃发送吗？",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						finish();
					}
				}, null);
		}else{
			finish();
		}
	}
}
