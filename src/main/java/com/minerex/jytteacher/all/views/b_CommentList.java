/*
 * Shows the comments on one record and lets the teacher post new ones, with an emoji picker, or
 * delete them, then reports the changes to the caller. All requests share one handler, and
 * msg.what tells the replies apart: R.layout.commentlist for the list, R.id.btnComment for a post,
 * and R.id.btnDelete for a deletion, which the adapter sends since it holds the handler. Posted
 * comments collect in returnList and deleted ones in deleteCommentID. exit() hands both back with
 * the caller's position as result -1, or returns result 0 when nothing changed. The loading footer
 * shows upload progress.
 */
package com.minerex.jytteacher.all.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.CommentAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.CommentListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Comment;
import com.minerex.utils.ImageLoader;
import com.minerex.utils.LoadingFooterView;
import com.minerex.utils.MyDate;
import com.ppi.emoji.emojiParser;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表Activity
 * 
 */
public class b_CommentList extends FragmentActivity implements EmojiconGridFragment.OnEmojiconClickedListener,
EmojiconsFragment.OnEmojiconBackspaceClickedListener,View.OnClickListener{
	private Activity self = this; 		
	private Comment commentModel;
	private ListView listComment;
	private CommentAdapter adapter; 
 
	private Button btnComment,btnBack ,btnFace;
	private TextView tvProjectTitle;
	private int recordid = 0;
	private int position = 0;
	private String content = "";
	/**
	 * -1 means no deletion is pending. After a delete it holds the removed row, so the reloaded
	 * list scrolls there instead of to the end.
	 */
	public int deletePosition = -1;
	private int type = 1;
	public ImageLoader imgLoader;
	public LoadingFooterView loadingView;
	int fivedip;
	private CommentListResult model;
	/**
	 * returnList is created in onCreate, while deleteCommentID is created only on the first
	 * successful delete.
	 */
	private List<Comment> returnList,deleteCommentID;
	EditText mEditEmojicon;

	Handler handler = new Handler() {
		@Override 
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply stops the footer animation, whatever its kind.
			loadingView.stopAnim();
			loadingView.setText("");
			switch (msg.what) {
			case R.id.btnDelete:
				if (msg.obj != null) {
					//解析JSON串，参数是结果字符串
					BaseResult baseResult = JsonParser.getInstance().parseBaseResult(msg.obj.toString());
					if (baseResult != null && baseResult.getResultcode() ==1) {
						// arg1 carries the adapter position of the deleted row. The Comment is
						// read before removeItem so the removed entry can be recorded for the
						// caller.
						int position = msg.arg1;
						if (deleteCommentID ==null) {
							deleteCommentID = new ArrayList<Comment>();
						}
						commentModel	= adapter.getItem(position);
						deleteCommentID.add(commentModel);
						adapter.removeItem(position);
						deletePosition = position;
						// The list is reloaded from the server after a delete, and the list reply
						// then scrolls to deletePosition.
						getList();  
					}
				}
				break;
			case R.layout.commentlist:
				if (msg.obj != null) {
					//解析JSON串，参数是结果字符串 
					model = JsonParser.getInstance().CommentList(msg.obj.toString());
					if(model!=null){	 
						if (model.getResultcode() == 1) {
							//返回正常
							adapter.addList(model);
							loadingView.setText(""); 
							if(deletePosition !=-1){
								// The list scrolls back only if it has rows. Otherwise
								// deletePosition stays set until a later reload.
								if(adapter.getCount()>=1){
									listComment.setSelection(deletePosition);
									deletePosition = -1;
								}
							}else{
								refreshScrollToLast();
							}
							
						} else if(model.getResultcode() == 0){
							Toast.makeText(self, 
									self.getResources().getString(R.string.comment_desc), 
									Toast.LENGTH_SHORT).show();
						}else {
							System.out.println("--------"+ model.getResultcode());
						} 
					}
				}
				break;
			case R.id.btnComment:
				// The post button is re-enabled on any post reply, so the user can try again after
				// a failure.
				btnComment.setEnabled(true);
				if (msg.obj != null) {
					//解析JSON串，参数是结果字符串
					BaseResult  result = JsonParser.getInstance().parseBaseResult(msg.obj.toString());
					// upload(0) clears the "uploading" footer text before the result is examined.
					upload(0);
					if (result != null) {
						if (result.getResultcode() == 1) {
							// On success the new comment is built locally from the teacher profile
							// and the saved content, with browse time "刚刚", instead of reloading
							// the list.
							commentModel = new Comment();
							commentModel.setContent(content);
							commentModel.setObservertype(MainApp.UserType);
							commentModel.setObserverid(MainApp.appStatus.getTeacher().getTeacherid());
							commentModel.setNickname(MyDate.getName(MainApp.appStatus.getTeacher().getTeachername(),MainApp.UserType,""));
							commentModel.setObserverpic(MainApp.appStatus.getTeacher().getTeacherpic());
							commentModel.setBrowsetime("刚刚");
							// model is still null if no list reply has been parsed yet, so an
							// empty result is created to carry the list.
							if(model ==null){
								model = new CommentListResult();
							}
							List<Comment> list = model.getCommentlist();
							if (list == null) {
								list = new ArrayList<Comment>();
							}
							//提交成功
							list.add(commentModel);
							// The comment also goes into returnList so exit() reports it to the
							// caller.
							returnList.add(commentModel);
							model.setCommentlist(list);
							adapter.addList(model);
							refreshScrollToLast();
							mEditEmojicon.setText(" ");
													
						} else if (result.getResultcode() == 0) { // 返回父窗口
							// Result 0 finishes directly without going through exit(), so
							// returnList and deleteCommentID are not passed back.
							finish();
						} else {
							System.out.println("评论失败=" + result.getResultcode());
						}
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentlist);
		//imgLoader 设置
		imgLoader = new ImageLoader();
		imgLoader.setContext(self);
		initViews();
		// Created before getList so the handler can add posted comments to it.
		returnList = new ArrayList<Comment>();
		//id设置
		Bundle b = getIntent().getExtras();
		if (b != null) { 
			recordid = b.getInt("recordid");
			// The caller's index for this record. It is only echoed back in exit().
			position = b.getInt("position");
			type = b.getInt("type");
		}
		getList();  
	}
	 
	
	public void initViews() {
		mEditEmojicon = (EditText)this.findViewById(R.id.editEmojicon);
		// Touching the input hides the emoji panel. Returning false lets the EditText still handle
		// the touch for focus and the keyboard.
		mEditEmojicon.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (findViewById(R.id.faceiamges).getVisibility()==View.VISIBLE) {
					findViewById(R.id.faceiamges).setVisibility(View.GONE);
				}
				return false;
			}
		});
		loadingView = new LoadingFooterView(this);
		listComment = (ListView) findViewById(R.id.listComment);
		adapter = new CommentAdapter(self, imgLoader,handler); 
		 
		// The footer is added before setAdapter and is not selectable. It serves only as a
		// progress line.
		listComment.addFooterView(loadingView, null, false);
		loadingView.setText("");
		listComment.setAdapter(adapter);
			
		
		btnComment = (Button) findViewById(R.id.btnComment); 
		btnComment.setOnClickListener(this);
		
		btnFace  = (Button) findViewById(R.id.btnFace);
		btnFace.setOnClickListener(this);
		  
		//返回按钮
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		//标题
		tvProjectTitle = (TextView) findViewById(R.id.tvProjectTitle);
		tvProjectTitle.setVisibility(View.VISIBLE);
		listComment.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent arg1) {
				// Touching the list hides both the keyboard and the emoji panel. Returning false
				// keeps scrolling working.
				InputMethodManager imm =(InputMethodManager) getSystemService("input_method");
				imm.hideSoftInputFromWindow(  view.getWindowToken(), 0); 
				findViewById(R.id.faceiamges).setVisibility(View.GONE);
				return false;
			}
		});
		
		tvProjectTitle.setText("评论列表");
	}
	
	//列表加载
	public void getList() {
		//评论列表 
		AllBll.getInstance().CommentList(self, recordid, handler, R.layout.commentlist,type);
	}
	
	
	//按钮事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnComment:
			if (findViewById(R.id.faceiamges).getVisibility()==View.VISIBLE) {
				findViewById(R.id.faceiamges).setVisibility(View.GONE);
			}
			// Input that is empty or only whitespace is rejected with a toast.
			if (mEditEmojicon.getText().toString().trim().equals("")) {
				Toast.makeText(self, "请输入评论内容", Toast.LENGTH_SHORT).show();
			}else {
				// The text passes through EmojiconHandler.getemojis and then
				// emojiParser.emojiText. It is written back into the field so upFile sends the
				// converted text.
				String texts = EmojiconHandler.getemojis(mEditEmojicon.getText().toString());
				  texts =  emojiParser.emojiText(texts);
				  mEditEmojicon.setText(texts);
				// The button stays disabled until the post reply arrives, which blocks duplicate
				// submissions.
				btnComment.setEnabled(false);
				hideInputManager(self);
				upFile();	//提交评论
			}
			break;
		case R.id.btnFace:
			// This toggles the emoji panel. Opening it also hides the soft keyboard so the two
			// don't overlap.
			if (findViewById(R.id.faceiamges).getVisibility()==View.GONE) {
				findViewById(R.id.faceiamges).setVisibility(View.VISIBLE);
				hideInputManager(self);
			}else {
				findViewById(R.id.faceiamges).setVisibility(View.GONE);
			}
			break;
		case R.id.btnBack:			 
			exit();
			break;
		}
	}
	//隐藏输入法
	public void hideInputManager(Context ct){
 
		// If no view has focus, getCurrentFocus returns null. The exception is caught and the
		// keyboard is left alone.
		try {
			InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		    in.hideSoftInputFromWindow(
		    		        (((Activity) ct).getCurrentFocus()).getWindowToken(),
		    		        InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		} 
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean  flag = false;
		// Only the first back press is handled. Repeats return false and fall through to default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ) {
			exit(); 
			flag = true;
		}
		return flag;
	}
	//退出
	public void exit(){ 
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Result 0 means nothing changed. Otherwise result -1 carries "position", "model" (posted
		// comments) and "delete" (removed comments).
		if((returnList ==null || returnList.size()==0) && (deleteCommentID ==null || deleteCommentID.size() ==0)){
			setResult(0, intent);  
		}else{
			bundle.putInt("position", position);
			bundle.putSerializable("model", (Serializable)returnList); 
			bundle.putSerializable("delete", (Serializable)deleteCommentID); 
			intent.putExtras(bundle);
			setResult(-1, intent);
		}
		finish(); 
	}
	//提交评论
	public void upFile() {
		AllBll.getInstance().Comment(self, recordid, 1, mEditEmojicon.getText().toString(),
							handler, R.id.btnComment,0,type);
		// The text is saved after the request is sent, because the success branch builds the local
		// comment from it once the field is cleared.
		content = mEditEmojicon.getText().toString();
		mEditEmojicon.setText("");
		upload(1);
	}
	
	public void upload(int mode) {
		if (mode ==1) {
			loadingView.startAnim();
			loadingView.setText("正在上传评论");
		}else {
			loadingView.setText("");
		}
		
	}
	private void refreshScrollToLast() {
		// getCount is one past the last comment, which is the footer's index, so this scrolls to
		// the bottom of the list.
		listComment.setSelection( adapter.getCount());
	}


	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(mEditEmojicon);
	}


	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(mEditEmojicon, emojicon);
	}
}
