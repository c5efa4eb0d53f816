/*
 * Shows one activity record with its picture, optional audio or video link, likes and latest
 * comments, and lets the user swipe through the record IDs of the same activity. onCreate reads
 * actrecordid and actid from the intent, then sends two requests through AllBll. Both replies come
 * back to the shared handler, keyed by the resource ID passed as the tag: the detail reply fills
 * the views, and the ID-list reply sets currentPosition and the arrows. A swipe changes
 * currentPosition and actrecordid and asks for the detail again. Audio is downloaded by
 * VideoLoader, handed to audiohandler and played by one MediaPlayer, which back() releases when
 * the screen closes.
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
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import com.minerex.jytteacher.all.model.PictureIDSResult;
import com.minerex.jytteacher.all.model.h_Act_RecordDetailResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.ActRecord;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Commend;
import com.minerex.jytteacher.common.model.Comment;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.MyDate;
import com.minerex.utils.MyListView;
import com.minerex.utils.VideoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as click and long-click listener for its own views; swipes reach gestureDetector
 * through dispatchTouchEvent.
 */
public class h_ActRecordDetail extends BaseActivity implements View.OnClickListener,View.OnTouchListener,View.OnLongClickListener{

	/**
	 * Kept as the Context handed to AllBll, dialogs and intents from inside the anonymous handlers
	 * and listeners.
	 */
	private Activity self = this;
	/**
	 * The record shown now; it stays 0 when the extra is missing, and a swipe replaces it with an
	 * ID from array before getInfo runs.
	 */
	public int actrecordid = 0;
	/**
	 * Selects which list of record IDs getPictureIDS asks for.
	 */
	public int actid = 0;
	public RelativeLayout layoutCommend,layoutComment,layoutPlay;
	public Button  btnCommend,btnComment,btnDelete;
	public TextView tvVideo;
	private Button btnLeft,btnRight;
	public TextView tvTitle,tvActName,tvCreateDate,tvCommend,tvCommendDesc,tvContent,tvCommendList,btnShowAllComment;
	public ImageView imgRecordUrl,imgCommend,tvShareTime,imgComment;
	
	public MyListView listComment;
	TodayCommentAdapter todayCommentAdapter = null;
	
	private h_Act_RecordDetailResult model;
	private ActRecord recordModel;
	
	private SeekBar skb_audio = null;
	private TextView tvloaderAudio;
	private Button btnStart;
	private TextView tvDuration,tvPlayed,tvCurrent;
	
	private MediaPlayer mediaPlayer = null;
	/**
	 * True while playback was started by code and not paused; onPause/onResume, the seek bar and
	 * the play button all decide by this flag.
	 */
	private boolean isPlay = false;
	Thread thread;
	/**
	 * Sent with like requests and to the like and comment list screens.
	 */
	private int type = 3;
	
	
	private String[] array; //图片ID集合
	private String strList = ""; //图片ID列表
	/**
	 * Stays 0 until the ID list reply finds actrecordid in array.
	 */
	private int currentPosition = 0; //当前显示图片
	/**
	 * Blocks swipes while the ID list request is pending, so array and currentPosition are not
	 * used half-built.
	 */
	private boolean isLoader = false; //是否正在加载图片

	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.h_actrecorddetail);
		super.onCreate(savedInstanceState);
		
		
		
		initViews();
		
		// audioLoader must exist before the detail reply can queue an audio download; initAudio
		// creates the MediaPlayer the handlers use.
		audioLoader = new VideoLoader();
		initAudio();
		
		
		// Bundle.getInt returns 0 for a missing key, so a record opened without extras requests ID
		// 0.
		Bundle b = getIntent().getExtras();
		if(b != null){
			
			try {
				
				this.actrecordid = b.getInt("actrecordid");
				this.actid = b.getInt("actid");
				
			} catch (Exception e) {
				
			}			
			
		}
		
		// Both requests run at once and either reply may arrive first, which is why both handler
		// cases recompute the arrow buttons.
		getInfo();
		
		getPictureIDS();
		
	}
	
	/**
	 * Hides the record parts until the detail reply arrives; showView does not bring back tvVideo
	 * or tvloaderAudio, since those depend on the record type.
	 */
	public void hideView(){
		layoutComment.setVisibility(View.GONE);
		layoutCommend.setVisibility(View.GONE);
		tvShareTime.setVisibility(View.GONE);
		tvContent.setVisibility(View.GONE);
		tvVideo.setVisibility(View.GONE);
		btnCommend.setVisibility(View.GONE);
		btnComment.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);
		tvloaderAudio.setVisibility(View.GONE);
		
	}
	public void showView(){
		layoutComment.setVisibility(View.VISIBLE);
		layoutCommend.setVisibility(View.VISIBLE);
		tvShareTime.setVisibility(View.VISIBLE);
		tvContent.setVisibility(View.VISIBLE);		
		btnCommend.setVisibility(View.VISIBLE);
		btnComment.setVisibility(View.VISIBLE);		
		btnDelete.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Shows the loading text in place of the player controls while the audio file downloads.
	 */
	public void hideAudio(){
		tvloaderAudio.setVisibility(View.VISIBLE);
		layoutPlay.setVisibility(View.GONE);	
		skb_audio.setVisibility(View.GONE);
		
	}
	public void showAudio(){
		tvloaderAudio.setVisibility(View.GONE);
		layoutPlay.setVisibility(View.VISIBLE);	
		skb_audio.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Hides the loading text and the controls alike, used for records that have no audio.
	 */
	public void hideAudioPlay(){
		tvloaderAudio.setVisibility(View.GONE);
		layoutPlay.setVisibility(View.GONE);	
		skb_audio.setVisibility(View.GONE);
		
	}
	
	private GestureDetector gestureDetector;
	
	
	public void initViews(){
		btnLeft = (Button)findViewById(R.id.btnLeft);
		btnRight = (Button)findViewById(R.id.btnRight);
		tvCurrent = (TextView)findViewById(R.id.tvCurrent);
		// Fed from dispatchTouchEvent, so a fling anywhere on the screen is seen even over child
		// views.
		gestureDetector = new GestureDetector(new TouchListener());
		tvVideo = (TextView)findViewById(R.id.tvVideo);
		tvVideo.setOnClickListener(this);
		
		layoutPlay = (RelativeLayout)findViewById(R.id.layoutPlay);
		tvloaderAudio = (TextView)findViewById(R.id.tvloaderAudio);
		skb_audio = (SeekBar)findViewById(R.id.SeekBar01);
	
		skb_audio.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		hideAudio();
		
		
		layoutComment = (RelativeLayout)findViewById(R.id.layoutComment);
		layoutCommend = (RelativeLayout)findViewById(R.id.layoutCommend);
		
		btnStart = (Button)findViewById(R.id.btnStart);
		btnStart.setOnClickListener(this);
		// The pause icon is set ahead of time because startAudio begins playback at once when the
		// file arrives.
		btnStart.setBackgroundResource(R.drawable.k_pause);
		
		tvDuration = (TextView)findViewById(R.id.tvDuration);
		tvPlayed = (TextView)findViewById(R.id.tvPlayed);
		
		btnFresh.setOnClickListener(this);
		imgRecordUrl = (ImageView)findViewById(R.id.imgRecordUrl);
		imgRecordUrl.setOnClickListener(this);
		imgRecordUrl.setOnLongClickListener(this);
		
		btnCommend = (Button)findViewById(R.id.btnCommend);		
		btnCommend.setOnClickListener(this);
		
		btnComment = (Button)findViewById(R.id.btnComment);
		btnComment.setOnClickListener(this);
		
		btnShowAllComment = (TextView)findViewById(R.id.btnShowAllComment);
		btnShowAllComment.setOnClickListener(this);
		
		btnDelete = (Button)findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(this);
		
		listComment = (MyListView)findViewById(R.id.listComment);
		
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvActName = (TextView)findViewById(R.id.tvActName);
		tvCreateDate = (TextView)findViewById(R.id.tvCreateDate);
		tvCommend = (TextView)findViewById(R.id.tvCommend);
		tvCommend.setOnClickListener(this);
		imgCommend = (ImageView)findViewById(R.id.imgCommend);
		imgCommend.setOnClickListener(this);
		tvCommendDesc = (TextView)findViewById(R.id.tvCommendDesc);
		tvCommendDesc.setOnClickListener(this);
		tvShareTime = (ImageView)findViewById(R.id.tvShareTime);
		imgComment = (ImageView)findViewById(R.id.imgComment);
		tvCommendList = (TextView)findViewById(R.id.tvCommendList);
		
		tvContent = (TextView)findViewById(R.id.tvContent);
		hideView();
	}
	
	
	
	
	/**
	 * The tag R.layout.k_storydetail is used only as the msg.what key that routes the reply in
	 * handler.
	 */
	public void getInfo(){
		showDialog();
		btnFresh.setVisibility(View.GONE);
		AllBll.getInstance().Act_RecordDetail(self, handler, R.layout.k_storydetail, this.actrecordid);
	}
	
	/**
	 * isLoader is set before the call, and the reply tagged R.id.btnLeft clears it and enables
	 * swiping.
	 */
	public void getPictureIDS(){
		showDialog();
		btnFresh.setVisibility(View.GONE);
		isLoader = true;
		AllBll.getInstance().ActRecordIDS(self, handler, R.id.btnLeft, this.actid);
	}
	
	/**
	 * The literal 0 used with sendEmptyMessage and removeMessages elsewhere in this class is this
	 * same code.
	 */
	private final static int PROGRESS_CHANGED = 0;   
	
	/**
	 * Plays a downloaded file only when its file name matches the current audiourl, so a download
	 * finishing after a swipe or after back() cleared audiourl does not start the wrong sound.
	 */
	Handler audiohandler = new Handler() {
		public void handleMessage(Message msg) {
			
			if(msg.obj != null){
				String path = msg.obj.toString();
				if(path != null){
					if(MyDate.UrlToFileName(path).equals(MyDate.UrlToFileName(audiourl))){
						startAudio(path);
					}
				 
				}
				
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * One handler takes every reply of this screen: msg.what is the resource ID sent as the tag
	 * with each request, and 0 is the progress tick. Every reply message, but not the 200 ms tick,
	 * hides the loading dialog and shows the refresh button.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what != PROGRESS_CHANGED) {
				hideDialog();
				btnFresh.setVisibility(View.VISIBLE);
			}
			switch (msg.what) {		
			
			// Reply to the delete request; result code 1 closes the screen, anything else is only
			// logged.
			case R.id.btnDel:
				if(msg.obj != null){
					BaseResult model = JsonParser.getInstance().parseBaseResult(msg.obj.toString());
					if(model != null){
						
						if(model.getResultcode() == 1){
							finish();
							syso("删除成功");
						}else{
							syso("删除失败返回码----="+model.getResultcode());
							
						}
					}
					
				}
				break;
			
            
			// Converts milliseconds to mm:ss, e.g. 125400 ms gives 125 s, which is 02:05. Minutes
			// wrap past an hour, so 3725 s also shows 02:05. The message re-posts itself every 200
			// ms until removeMessages(0) or a null player stops it.
			case PROGRESS_CHANGED://更新播放时间显示  
				if(mediaPlayer != null){
					int i = mediaPlayer.getCurrentPosition();  
		            skb_audio.setProgress(i);  
		            i =(int)(i/1000);  
		            int minute = i/60;  
		            int second = i%60;  
		            minute%=60;  
		            tvPlayed.setText(String.format("%02d:%02d", minute,second));
		            sendEmptyMessageDelayed(0, 200);  
				}
				
	            break;
			// Reply to the like request; on success the count and list are updated locally, with
			// the current teacher put first, instead of reloading the record.
			case R.layout.commend_item:
				if(msg.obj != null){
					BaseResult baseResult = JsonParser.getInstance().parseBaseResult(msg.obj.toString());
					if(baseResult != null){
						if(baseResult.getResultcode() == 1){
							
							tvCommend.setText("" + (recordModel.getCommend() + 1) );
							
							List<Commend> commendList = recordModel.getCommendlist();
							if(commendList == null){
								commendList = new ArrayList<Commend>();
							}
							
							Commend commendModel = new Commend();
							commendModel.setObservertype(MainApp.UserType);
							commendModel.setObserverid(MainApp.appStatus.getTeacher().getTeacherid());
							commendModel.setNickname(MyDate.getName(MainApp.appStatus.getTeacher().getTeachername(), MainApp.UserType, ""));
							commendModel.setObserverpic(MainApp.appStatus.getTeacher().getTeacherpic());
							
							commendList.add(0, commendModel);
							
							recordModel.setCommend(recordModel.getCommend() + 1);
							recordModel.setCommendlist(commendList);
							AllBll.getInstance().setCommendList(self, tvCommendList,recordModel.getCommendlist());
							// More than 6 likes shows the count and description, 1 to 6 shows the
							// name list, and 0 hides all four views.
							if(recordModel.getCommend() > 6){
								tvCommendList.setVisibility(View.GONE);
								tvCommendDesc.setVisibility(View.VISIBLE);
								tvCommend.setVisibility(View.VISIBLE);	
								imgCommend.setVisibility(View.VISIBLE);
								
							}else{
								
								if(recordModel.getCommend() == 0){
									tvCommendList.setVisibility(View.GONE);
									tvCommendDesc.setVisibility(View.GONE);
									tvCommend.setVisibility(View.GONE);
									imgCommend.setVisibility(View.GONE);
								}else{
									
									tvCommendDesc.setVisibility(View.GONE);
									tvCommend.setVisibility(View.GONE);
									tvCommendList.setVisibility(View.VISIBLE);
									imgCommend.setVisibility(View.VISIBLE);
								}
								
								
							}
							btnCommend.setBackgroundResource(R.drawable.acommend);
							// Marks the record as liked so onClick will not send a second like.
							model.getActRecord().setMycommendstatus(1);
							
						}else if(baseResult.getResultcode() == 0){
							finish();
							
						}
					}
				}
				
				break;

			// Reply with the pipe-joined record IDs for the activity.
			case R.id.btnLeft:
				isLoader = false;
				if(msg.obj != null){
					PictureIDSResult picids = JsonParser.getInstance().PictureIDS(msg.obj.toString());
					if(picids.getResultcode() == 1){
						strList = picids.getPicids();
						
						// split takes a regex, so the pipe is escaped; "12|15|20" gives three IDs.
						array = strList.split("\\|");
						
						syso("strList=" + strList);
						
						for (int i = 0; i < array.length; i++) {
							
							// IDs are compared as strings; with actrecordid 15 the loop stops at
							// index 1 and the label reads 第2张/共3张 with both arrows shown. If the
							// ID is not found, currentPosition keeps its old value.
							if(array[i].equals(""+ actrecordid)){
								currentPosition = i;
								break;
							}
							
						}
						
						syso("currentPosition=" + currentPosition);
						
						
						if(currentPosition == 0){
							btnLeft.setVisibility(View.GONE);
						}else{
							btnLeft.setVisibility(View.VISIBLE);
						}
						
						if(array != null){
							if(currentPosition < array.length - 1){
								btnRight.setVisibility(View.VISIBLE);
							}else{
								btnRight.setVisibility(View.GONE);
							}
							
						}

						tvCurrent.setText("第" + (currentPosition + 1) + "张/共" + array.length + "张");
	
					}
				}
				
				break;
			// Reply to the detail request, sent both at start and after every swipe or refresh.
			case R.layout.k_storydetail:
				if(msg.obj != null){
					model = JsonParser.getInstance().Act_RecordDetail(msg.obj.toString());
					if(model != null){
						if(model.getResultcode() == 1){
							
							try {
								
								
							// Arrows are recomputed here too, because a swipe moved
							// currentPosition, and the exception from array.length while the ID
							// list has not arrived is caught so the rest of the detail still
							// shows.
							if(currentPosition == 0){
								btnLeft.setVisibility(View.GONE);
							}else{
								btnLeft.setVisibility(View.VISIBLE);
							}
							
							if(array != null){
								if(currentPosition < array.length - 1){
									btnRight.setVisibility(View.VISIBLE);
								}else{
									btnRight.setVisibility(View.GONE);
								}
								
							}

							tvCurrent.setText("第" + (currentPosition + 1) + "张/共" + array.length + "张");
								
							} catch (Exception e) {
							}
							
							recordModel = model.getActRecord();
							
							if(recordModel != null){
								showView();

								tvProjectTitle.setText(recordModel.getUpname());
								tvTitle.setText(recordModel.getTitle());
								tvActName.setText(recordModel.getActname());
								tvCreateDate.setText(recordModel.getCreatedate());
								
								// Type 2 records carry audio: its URL is queued for download and
								// played from audiohandler. Any other type pauses audio left over
								// from the previous record, stops the progress ticks and hides the
								// controls.
								if(recordModel.getActtype() == 2){
									audiourl = recordModel.getAuidourl();
									audioLoader.addTask(audiourl,audiohandler);
									audioLoader.doTask();
								}else{
									audiourl = "";
									if(isPlay && mediaPlayer != null){
										mediaPlayer.pause();
										isPlay = false;
										handler.removeMessages(PROGRESS_CHANGED);
									}
									hideAudioPlay();
								}

								// For type 3 the picture URL field holds the video, which the
								// tvVideo click passes to b_VideoDetail.
								if(recordModel.getActtype() == 3){
									tvVideo.setVisibility(View.VISIBLE);
								}else{
									tvVideo.setVisibility(View.GONE);
								}
								tvCommend.setText("" + recordModel.getCommend());
								
								if(recordModel.getMycommendstatus() == 1){
									btnCommend.setBackgroundResource(R.drawable.acommend);
								}else{
									btnCommend.setBackgroundResource(R.drawable.commend);
								}
								
								
								// An empty picture URL shows the placeholder; otherwise the view
								// is tagged with the same URL as the queued load task.
								if(recordModel.getPicurl().equals("")){
									imgRecordUrl.setImageResource(R.drawable.k_a5);
								}else{
									imgRecordUrl.setTag(recordModel.getPicurl() + PhotoSize.PicBig);
									imgLoader.addTask(recordModel.getPicurl() + PhotoSize.PicBig, imgRecordUrl);
								}
							
								imgLoader.doTask();
								
								
								tvContent.setText(recordModel.getContent());
								
								if(recordModel.getContent().equals("")){
									tvContent.setVisibility(View.GONE);
								}else{
									tvContent.setVisibility(View.VISIBLE);
								}
								
								if(recordModel.getCommend() > 6){
									tvCommendList.setVisibility(View.GONE);
									tvCommendDesc.setVisibility(View.VISIBLE);
									tvCommend.setVisibility(View.VISIBLE);	
									imgCommend.setVisibility(View.VISIBLE);
								}else{
									if(recordModel.getCommend()==0){
										tvCommendList.setVisibility(View.GONE);
										tvCommendDesc.setVisibility(View.GONE);
										tvCommend.setVisibility(View.GONE);
										imgCommend.setVisibility(View.GONE);
									}else{
										
										tvCommendDesc.setVisibility(View.GONE);
										tvCommend.setVisibility(View.GONE);				
										tvCommendList.setVisibility(View.VISIBLE);
										imgCommend.setVisibility(View.VISIBLE);
										
									}
								
									
									
								}
								
								
								// The record's isdelete flag decides whether this user is shown
								// the delete button.
								if (recordModel.isdelete) {
									btnDelete.setVisibility(View.VISIBLE);
								}else{
									btnDelete.setVisibility(View.GONE);
								}
								btnShowAllComment.setText("查看所有" + model.getActRecord().getCommentnum() + "条评论");
								
								// A new adapter for every detail reply, so comments from the
								// previously shown record do not remain after a swipe.
								todayCommentAdapter = new TodayCommentAdapter(self);
								listComment.setAdapter(todayCommentAdapter);
								
								if(recordModel.getCommentlist() == null || recordModel.getCommentlist().size() == 0){									
								}else{ 
									todayCommentAdapter.addList(recordModel.getCommentlist());
								}
								
								
					            AllBll.getInstance().setCommendList(self, tvCommendList,recordModel.getCommendlist());

							}

							//隐藏评论
							if(recordModel.getCommentnum() <= 6 && recordModel.getCommentnum() > 0){
								// Comment rule: 1 to 6 comments shows the comment icon without the
								// see-all link, 0 hides both, more than 6 shows both.
								btnShowAllComment.setVisibility(View.GONE);
								imgComment.setVisibility(View.VISIBLE);
							}else{
								if(recordModel.getCommentnum() == 0){
									imgComment.setVisibility(View.GONE);
									btnShowAllComment.setVisibility(View.GONE);
								}else{
									btnShowAllComment.setVisibility(View.VISIBLE);
									imgComment.setVisibility(View.VISIBLE);
								}
								
							}	
							
						}else if(model.getResultcode() == 0){
							// Result code 0 means the record no longer exists, so the screen
							// closes after the toast.
							Toast.makeText(self, "已被删除", Toast.LENGTH_SHORT).show();
							finish();
						}else{
							Toast.makeText(self, self.getResources().getString(R.string.NetFailure), Toast.LENGTH_SHORT).show();
						}
					
					}
				}
				
				break;
				
			// Restarts the audio straight from the record URL rather than the downloaded path.
			case R.id.seekbar:
				
				startAudio(recordModel.getAuidourl());				
				
				break;
				
			default:
				break;
			}
		}
	};
	
	
    
    private String audiourl;//音频地址
    private VideoLoader audioLoader;
    /**
     * Completion resets the bar, time and button and stops the progress ticks; prepared sets the
     * bar maximum and the total time from getDuration.
     */
    public void initAudio(){
		mediaPlayer = new MediaPlayer();
	    
	    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				isPlay = false;
				skb_audio.setProgress(0);
				tvPlayed.setText("00:00");
				btnStart.setBackgroundResource(R.drawable.k_start);
				handler.removeMessages(0);
			}
		});
	   
	    
	    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
	        public void onPrepared(MediaPlayer mp) {
	        	int i = mediaPlayer.getDuration();
	        	Log.d("onCompletion", i + "");
	            skb_audio.setMax(i);  
	            i =(int)(i/1000);  
	            int minute = i/60;  
	            int second = i%60;  
	            minute%=60;  
	            tvDuration.setText(String.format("%02d:%02d", minute,second));
	        }
	    });
    }
    
    /**
     * Resets the player so it can take a new source, prepares synchronously, starts, then sends
     * the first progress tick. Any exception is only printed, leaving the controls shown but
     * silent.
     */
    public void startAudio(String recordUrl){
    	try {
			if(mediaPlayer != null){
				showAudio();
				btnStart.setEnabled(true);
				mediaPlayer.reset();
				mediaPlayer.setDataSource(self, Uri.parse(recordUrl));
				mediaPlayer.prepare();
				skb_audio.setMax(mediaPlayer.getDuration());
				mediaPlayer.start();
				isPlay = true;
				btnStart.setBackgroundResource(R.drawable.k_pause);
				handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
    
    @Override
    protected void onResume() {
        // Resumes only playback that was running when onPause paused it; a player the user paused
        // stays paused.
        if(isPlay && mediaPlayer != null)
            mediaPlayer.start();    //继续播放
        super.onResume();
    }
    @Override
    protected void onPause() {
        if(isPlay && mediaPlayer != null)
            mediaPlayer.pause();    //暂停播放
        super.onPause();
    }
    
    
	@Override
	public void onClick(View v) {
		
		// Until a detail reply has set model, only the refresh button responds.
		if(model != null && model.getActRecord() != null){
			switch (v.getId()) {
			case R.id.btnStart:
				syso("isplay------" + isPlay);
				// Toggles playback and the button icon, and starts or stops the progress ticks to
				// match.
				if(isPlay){
					mediaPlayer.pause();
					isPlay = false;
					btnStart.setBackgroundResource(R.drawable.k_start);
					handler.removeMessages(0);
				}else{
					 mediaPlayer.start();
				        isPlay = true;
					btnStart.setBackgroundResource(R.drawable.k_pause);
				 	 handler.sendEmptyMessage(0);
				}
				
				break;
			case R.id.btnDelete:
				
				// The delete request runs only after the user confirms, and its reply comes back
				// under R.id.btnDel.
				DialogUtil.confirm(self, "您确定要删除吗？", new DialogInterface.OnClickListener() {										
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						//删除
						AllBll.getInstance().ActRecordDelete(self, handler, recordModel.getActrecordid(), R.id.btnDel , 0);
					}
				},null);
				
				break;
				
			case R.id.tvVideo:
				if(model.getActRecord().getActtype() == 3){
					Bundle b = new Bundle();
					b.putString("recordurl", model.getActRecord().getPicurl());
					Intent intent = new Intent(self, b_VideoDetail.class);
					intent.putExtras(b);
					// The request code R.id.btnConfirm has no case in onActivityResult, so nothing
					// is done when the video screen returns.
					startActivityForResult(intent, R.id.btnConfirm);
				}
				
				break;
				
			case R.id.tvCommendDesc:
			case R.id.tvCommend:
			case R.id.imgCommend:
				Intent intent = new Intent(self, b_CommendList.class);
				Bundle bundle = new Bundle();
				bundle.putInt("recordid", model.getActRecord().getActrecordid());
				bundle.putInt("type", this.type);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
				break;
			case R.id.btnShowAllComment:
			case R.id.btnComment:
				Intent intent2 = new Intent(self, b_CommentList.class);
				Bundle bundle2 = new Bundle();
				bundle2.putInt("recordid", model.getActRecord().getActrecordid());
				bundle2.putInt("type", this.type);
				bundle2.putInt("position", 0);
				intent2.putExtras(bundle2);
				// Only the request code R.id.btnComment is handled on return, where new comments
				// are merged in.
				startActivityForResult(intent2, R.id.btnComment);
				
				break;
			case R.id.btnCommend:
				//点赞
				
				if(model.getActRecord().getMycommendstatus() == 0){ //未点过赞(才可以点赞)
					// Like is sent as comment type 2 with empty text; the reply arrives under
					// R.layout.commend_item.
					AllBll.getInstance().Comment(self,this.actrecordid,2,"",handler,R.layout.commend_item,0,type);
				}
				
				break;
			// back() releases the player before finish so audio stops at once.
			case R.id.btnBack:
				back();
				finish();
				break;
			case R.id.btnFresh:
				getInfo();
				break;
			default:
				break;
			}
		}else{
			switch (v.getId()) {
			case R.id.btnFresh:
				getInfo();
				break;
			default:
				break;
			}
		}

		
	}

	

    /**
     * Only the first back key press, not key repeats, releases audio and closes; every other key
     * returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean rst = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			finish();
			
			rst = true;
		} 
		return rst; 
	}  
    
    @Override
    protected void onDestroy() {
    	// back() may already have run from the back key; it copes because mediaPlayer is null
    	// after the first call.
    	super.onDestroy();
    	back();
    }
    
    /**
     * Clears audiourl so a late download is ignored, cancels the progress and replay messages,
     * then stops and releases the player and sets it to null so the null checks elsewhere skip it.
     */
    public void back(){
    	
		audiourl="";
		handler.removeMessages(0);
		handler.removeMessages(R.id.seekbar);
		if(thread != null){
			thread.stop();
			thread.interrupt();  
	        thread = null;
		}

		if(mediaPlayer != null){
			if(isPlay)
				mediaPlayer.pause();
			
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;	
		}
 	        
    }

	
	/**
	 * Seeks only for user drags, pauses while the thumb is held, and on release resumes only if
	 * isPlay was true.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {  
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
        	if(isPlay){
   			 mediaPlayer.start();
        	}else{
        		mediaPlayer.pause();
        	}
       
        }  
	}
	
	/**
	 * A fling counts only if vertical travel is at most 140 px. A finger moving right by 50 px or
	 * more shows the previous record, and left by 50 px or more shows the next; e.g. from x 300 to
	 * x 200 gives 100, which is the next record.
	 */
	private class TouchListener extends GestureDetector.SimpleOnGestureListener {
		private static final int TOUCH_DISTANCE_X = 50;
		private static final int TOUCH_DISTANCE_Y = 140;
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			syso("yyyyyyyyy=" + Math.abs(e1.getY() - e2.getY()));
			if(Math.abs(e1.getY() - e2.getY()) <= TOUCH_DISTANCE_Y){ //竖直方向上移动过大则忽略
				syso("xxxxxxxx=" + (e1.getX() - e2.getX()));
				if((e1.getX() - e2.getX()) <= -TOUCH_DISTANCE_X){ //上一个
					try {
						// Swipes are ignored while the ID list is loading and at either end of
						// array.
						if(!isLoader){
							if(currentPosition > 0){
								
								currentPosition--;
									
								
								syso("前一个"+currentPosition);
								// actrecordid must be updated before getInfo, since getInfo
								// requests whatever ID that field holds.
								actrecordid= Integer.parseInt(array[currentPosition]);
								getInfo();
								
							}
						}
						
						
					} catch (Exception e) {
					}
					
					
				}else if((e1.getX() - e2.getX()) >= TOUCH_DISTANCE_X){//下一个
					try {
						if(!isLoader){
							if(array != null){
								if(currentPosition < array.length - 1){
									
									currentPosition++;
								
									
									syso("后一个"+currentPosition);
									actrecordid= Integer.parseInt(array[currentPosition]);
									getInfo();
									
								}
							}
						}
						
						
						
					} catch (Exception e) {
					}
					
				}
			
			}
			
			// Returning false leaves the touch sequence to the normal view handling.
			return false;
		}
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
	/**
	 * When the detector reports an event handled, the event is turned into a cancel so child views
	 * drop it; it is still passed on to super in every case.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
	if(gestureDetector.onTouchEvent(ev))
	{
		ev.setAction(MotionEvent.ACTION_CANCEL); 
	}
	return super.dispatchTouchEvent(ev); 
	} 


	/**
	 * Handles comments added on the comment screen: they are appended to the adapter list, which
	 * is trimmed from the front to the newest 6, e.g. 5 shown plus 3 new is 8, so the 2 oldest are
	 * removed. The count is raised by the number of new comments and the see-all rule is applied
	 * again.
	 */
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
	
		switch (requestCode) {
		case R.id.btnComment: //评论成功
			
			if(resultCode == RESULT_OK){
				if(data!= null){
								
					List<Comment> commentModel = (List<Comment>)data.getExtras().getSerializable("model");
					
					if(commentModel != null && todayCommentAdapter != null){
						
						List<Comment> listCommentData = todayCommentAdapter.list;
						
						if(listCommentData == null){
							listCommentData = new ArrayList<Comment>();
						}
						int i = 0;
						for (i = 0; i < commentModel.size(); i++) {
							listCommentData.add(listCommentData.size(), commentModel.get(i));
						}
						
					 //只保留最后6条评论
			         int tempcommentnum = listCommentData.size();
			         
			         if(tempcommentnum > 6){
			        	 for (i = 0; i < tempcommentnum - 6; i++) {
						
			        		 listCommentData.remove(0);  
			
			        	 }
			         }
			        
					 model.getActRecord().setCommentnum(model.getActRecord().getCommentnum() + commentModel.size());
					
					 btnShowAllComment.setText("查看所有" + model.getActRecord().getCommentnum() + "条评论");
					 if(model.getActRecord().getCommentnum() <= 6 && model.getActRecord().getCommentnum() > 0){
							btnShowAllComment.setVisibility(View.GONE);
							imgComment.setVisibility(View.VISIBLE);
					}else{
						if(model.getActRecord().getCommentnum() == 0){
							imgComment.setVisibility(View.GONE);
							btnShowAllComment.setVisibility(View.GONE);
						}else{
							btnShowAllComment.setVisibility(View.VISIBLE);
							imgComment.setVisibility(View.VISIBLE);
						}
						
					}
					 todayCommentAdapter.notifyDataSetChanged();
						
					}else{
						
						// With no comment list returned or no adapter yet, the record is reloaded
						// from the server instead.
						recordModel = null;						
						todayCommentAdapter = null;
						getInfo();
					}
						 
				 }

			}
						
			break;
			

		default:
			break;
		}
	};

	@Override
	public boolean onLongClick(View v) {
		
		switch (v.getId()) {
		case R.id.imgRecordUrl:
			// Long press on a non-video record opens the large picture; it returns false, so the
			// click listener may also run.
			if(model != null && model.getActRecord() != null && model.getActRecord().getActtype() != 3){
				Bundle b = new Bundle();
				b.putString("recordurl", model.getActRecord().getPicurl() + PhotoSize.PicBig);
				
				Intent intent = new Intent(self, b_Picture.class);
				intent.putExtras(b);
				startActivity(intent);
			}
			
			break;
		
		default:
			break;
		}
		return false;
	}

}
