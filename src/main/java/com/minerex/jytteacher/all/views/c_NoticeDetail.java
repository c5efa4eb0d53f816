/*
 * Shows one notice, fetched by the id passed in the intent, with its title, date, text, an
 * optional picture and an optional voice clip. All server replies come back to the main handler,
 * sorted by message code: R.id.tvTitle for the detail, -1 for a delete. When the notice has a
 * voice URL, a VideoLoader downloads the clip and reports to audiohandler, which hands the path to
 * startAudio to prepare the MediaPlayer. btnStart then toggles play and pause and starts or stops
 * a 200 ms PROGRESS_CHANGED loop on the handler. back() stops the loop and releases the player; it
 * runs on the back key and again in onDestroy.
 */
package com.minerex.jytteacher.all.views;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.NoticeDetailResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.MyDate;
import com.minerex.utils.VideoLoader;

public class c_NoticeDetail extends BaseActivity implements View.OnClickListener,View.OnLongClickListener
{
	private TextView tvNoticeTitle,tvNoticeDate,tvNoticeContent;
	private Button btnDel;
	private ImageView imgNoticePic;
	private int noticeid=0;
	/**
	 * Read from the extras only when a notice id was given; otherwise it keeps 1.
	 */
	private int isread=1;
	private c_NoticeDetail self=this;
	
	//---语音相关
	public RelativeLayout layoutPlay;
	private ProgressBar progressbar;
	private TextView tvloaderAudio;
	private Button btnStart;
	/**
	 * Message code for the playback tick loop; it shares the main handler with the server-reply
	 * codes.
	 */
	private final static int PROGRESS_CHANGED = 5;
	private String audiourl;
	private MediaPlayer mediaPlayer = null;
	/**
	 * True while the clip is playing; onResume, onPause and the completion listener read it.
	 */
	private boolean isPlay = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.a_noticedetail);
		super.onCreate(savedInstanceState);	
		try
		{
			Bundle bundle = this.getIntent().getExtras();
			noticeid=bundle.getInt("noticeid");
			// If the extras or the id are missing, the exception sets noticeid to 0, and the
			// detail request still goes out with that 0.
			if(noticeid!=0)
			{
				isread=bundle.getInt("isread");
			}
		}
		catch(Exception ex)
		{
			noticeid=0;
		}
		
		initView();
		showDialog();
		// The delete button stays hidden until the detail reply shows that the notice has a
		// nonzero classid.
		AllBll.getInstance().NoticeDetail(self,handler, noticeid, R.id.tvTitle);
	}
	
	
	private void initView()
	{
		tvProjectTitle.setText("通知详细");
		
		btnDel=(Button)findViewById(R.id.btnDel);
		btnDel.setOnClickListener(this);
		btnDel.setVisibility(View.GONE);
		
		tvNoticeTitle=(TextView)findViewById(R.id.tvNoticeTitle);
		tvNoticeTitle.setFocusable(true);
		tvNoticeTitle.setFocusableInTouchMode(true);
		
		tvNoticeDate=(TextView)findViewById(R.id.tvNoticeDate);
		imgNoticePic=(ImageView)findViewById(R.id.imgNoticePic);
		imgNoticePic.setOnClickListener(self);
		tvNoticeContent=(TextView)findViewById(R.id.tvNoticeContent);
		tvNoticeContent.setOnLongClickListener(this);
		
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		layoutPlay = (RelativeLayout) findViewById(R.id.layoutPlay);
		tvloaderAudio=(TextView)findViewById(R.id.tvloaderAudio);
		hideAudio();
		
		btnStart=(Button)findViewById(R.id.btnStart);
		btnStart.setOnClickListener(this);
		btnStart.setBackgroundResource(R.drawable.k_pause);
		
		btnFresh.setOnClickListener(this);
	}
	
	
	public void hideAudio()
	{
		tvloaderAudio.setVisibility(View.GONE);
		layoutPlay.setVisibility(View.GONE); 
		progressbar.setVisibility(View.GONE);
		
	}
	public void showAudio()
	{
		tvloaderAudio.setVisibility(View.GONE);
		layoutPlay.setVisibility(View.VISIBLE);
		
	}
	public void initAudio()
	{
		// A new player is made each time a notice with a voice URL is shown; startAudio only works
		// once this has run.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
		{
			@Override
			public void onCompletion(MediaPlayer mp) 
			{
				// After playback finishes, the state is reset so the next tap on btnStart calls
				// start() again, which replays the clip from the beginning.
				mediaPlayer.pause();
				isPlay = false;
				btnStart.setBackgroundResource(R.drawable.audio_startbg);
				progressbar.setVisibility(View.GONE);
				handler.removeMessages(PROGRESS_CHANGED);
			}
		});
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
		{
			@Override
			public void onPrepared(MediaPlayer mp) 
			{    
				int duration = mediaPlayer.getDuration();
				Log.d("onCompletion", duration + "");
			}
		});
	}

	/**
	 * Runs once the clip download reports back. prepare() is synchronous and blocks this thread
	 * until the source is ready. Errors are printed and disable the play button; the play layout stays visible.
	 */
	public void startAudio(String recordUrl) 
	{
		try 
		{   
			if (mediaPlayer != null) 
			{
				showAudio();
				btnStart.setEnabled(true);
				// reset() returns the player to its idle state, so setDataSource works even when
				// this method runs again on the same player.
				mediaPlayer.reset();   
				mediaPlayer.setDataSource(self, Uri.parse(recordUrl));  
				mediaPlayer.prepare();
				btnStart.setBackgroundResource(R.drawable.audio_startbg);
				progressbar.setVisibility(View.GONE);
			} 
		} 
		catch (Exception e) 
		{   
			e.printStackTrace();
			btnStart.setEnabled(false);
		}

	}

	Thread thread;

	
	@Override
	protected void onResume() {
		// isPlay is not cleared on pause, so a clip playing when the activity left the screen
		// resumes when it returns.
		if (isPlay && mediaPlayer != null) mediaPlayer.start();
		super.onResume();
	}


	@Override
	protected void onPause() {
		if (isPlay && mediaPlayer != null) mediaPlayer.pause();
		super.onPause();
	}	
	
	
	Handler audiohandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.obj!=null)
			{
				String path=msg.obj.toString();
				// Only a download whose file name matches the current audiourl is played; a result
				// that arrives after back() or for another URL is ignored.
				if (path!= null&&MyDate.UrlToFileName(path).equals(MyDate.UrlToFileName(audiourl))) 
				{
					startAudio(path);
				}
			}
			super.handleMessage(msg);
		}
	};
	
	
	private void setView(String title,String content,String picURL,String time,String voiceurl,String length)
	{
		tvNoticeTitle.setText(title);
		tvNoticeDate.setText(time);

		// An empty picture URL only hides the image view; the tag and the load task are still set
		// up with the suffixed URL.
		if(picURL==null||picURL.equals(""))
		{
			imgNoticePic.setVisibility(View.GONE);
		}

		imgNoticePic.setTag(picURL+PhotoSize.PicBig);

		imgLoader.addTask(picURL+PhotoSize.PicBig, imgNoticePic);
		imgLoader.doTask();
		
		tvNoticeContent.setText(content);
		// With no voice clip the label reads "00''"; otherwise it shows the given length, e.g.
		// "12" becomes "12''".
		if (length.equals("")||voiceurl==null||voiceurl.equals("")) 
		{
			tvloaderAudio.setVisibility(View.GONE);
			length="00";
		}
		else
		{
			initAudio();
			tvloaderAudio.setVisibility(View.VISIBLE);
			// -----初始化音频
			audioLoader = new VideoLoader();
			audiourl=voiceurl;
			audioLoader.addTask(audiourl,audiohandler);
			audioLoader.doTask();
		}
		
		btnStart.setText(length+"''");
		
	}

	private VideoLoader audioLoader;
	
	
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.imgNoticePic:
			Intent intent = new Intent(self,b_Picture.class);
			intent.putExtra("recordurl", imgNoticePic.getTag().toString());
			startActivity(intent);	
			break;
			case R.id.btnDel:
				DialogUtil.confirm(self, "确认删除这条通知？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The button is hidden while the delete request runs and is shown again by
						// the handler if the delete fails.
						btnDel.setVisibility(View.GONE);
						showDialog();
						AllBll.getInstance().DelNotice(self, handler, -1, noticeid);
					}
				}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				break;
			case R.id.btnStart:
				syso("isplay------"+isPlay);
				// Play and pause share one button, and isPlay decides which one a tap means.
				// Starting also starts the tick loop, and pausing removes any pending tick.
				if (isPlay == false) 
				{
					mediaPlayer.start();
					isPlay = true;					
					progressbar.setVisibility(View.VISIBLE);
					btnStart.setBackgroundResource(R.drawable.audio_stopbg);
					handler.sendEmptyMessage(PROGRESS_CHANGED);
				} 
				else 
				{ 
					mediaPlayer.pause();
					isPlay = false;
					btnStart.setBackgroundResource(R.drawable.audio_startbg);
					progressbar.setVisibility(View.GONE);
					handler.removeMessages(PROGRESS_CHANGED);
				}
				break;

		default:
			break;
		}
	}
	
	@Override
	@SuppressLint("NewApi")
	public boolean onLongClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.tvNoticeContent:
			// The API level is checked because the ClipboardManager in android.content and its
			// setText are used here.
			if (Build.VERSION.SDK_INT >= 11) {
				String copycontent = tvNoticeContent.getText().toString();
				ClipboardManager cm = (ClipboardManager) self.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(copycontent);
				Toast.makeText(self, "通知内容已复制到剪贴板", Toast.LENGTH_SHORT).show();
			}
			break;
			
		default:
			break;
		}
		// Returning false leaves the long click unconsumed, so other long-click handling still
		// runs.
		return false;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Only the first back-key event (repeat count 0) is handled: it releases audio and
		// finishes. Every other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.back();
			finish();
		} else {
			ret = false;
		}
		return ret;
	}
	
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// back() may already have run from onKeyDown; its null checks make the second call skip
		// the player.
		this.back();
	}
	
	public void back() {
		audiourl="";
		handler.removeMessages(PROGRESS_CHANGED);
		handler.removeMessages(R.id.seekbar);
		if (thread != null) {
			thread.stop();
			thread.interrupt();
			thread = null;
		}
		// The player is paused if playing, then stopped and released; it is set to null so later
		// calls and the tick loop see that it is gone.
		if (mediaPlayer != null) {
			if (isPlay) {
				mediaPlayer.pause();
			}
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	
	Handler handler=new Handler()
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 0:
	{
		// The reply is parsed, but neither the success branch nor the failure branch changes the
		// screen.
		String result5 = msg.obj.toString();
		BaseResult model5 = JsonParser.getInstance().parseBaseResult(result5);
		if (model5.getResultcode() == 1) // 成功数据加载
		{
			
		}
		else
		{
			model5.getResultcode();
			
		}
		
	}
				break;
			case R.id.seekbar:
				startAudio(audiourl);
				break;
			case -1:
				String json = msg.obj.toString();
				hideDialog();
				BaseResult bmodel = JsonParser.getInstance().parseBaseResult(json);
				// A successful delete ends the page with result 1 so the caller can tell that the
				// notice was removed.
				if (bmodel.getResultcode() == 1)
				{
					setResult(1);
					finish();
				}
				else
				{
					Toast.makeText(self, "删除失败", Toast.LENGTH_SHORT).show();
					btnDel.setVisibility(View.VISIBLE);
				}
				break;
		
			case PROGRESS_CHANGED:
				// The loop keeps rescheduling itself while a player exists. It is stopped by
				// removeMessages on pause, on completion and in back().
				if (mediaPlayer != null) 
				{
					// 每次延迟200毫秒再次检查
					handler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 200);  
  
				}
				break;
			case R.id.tvTitle:
				String json11 = msg.obj.toString();
				hideDialog();
				NoticeDetailResult mode = JsonParser.getInstance().NoticeDetail(json11);
				if (mode.getResultcode() == 1)
				{
					setView(mode.getNotice().getTitle(), mode.getNotice().getContent(), mode.getNotice().getPicurl(),mode.getNotice().getNoticedate(),mode.getNotice().getVoiceurl(),mode.getNotice().getSoundlength()); 
					// Only a notice with a nonzero classid shows the delete button.
					if(mode.getNotice().getClassid()!=0)
					{
						btnDel.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
