/*
 * Plays one video through the player library, either a local file or a remote video id taken from
 * the Intent. Player setup is asynchronous: initialize starts it, onInitializationSuccess stores
 * the player and calls goPlay, and onNewIntent rereads the extras and plays again in the same
 * activity. Each creation also reports a play to the server. When isnursery is 1 a delete button
 * appears; after confirmation it sends ClassRoom_Delete, and handler1 finishes with RESULT_OK
 * whatever the reply says.
 */
package com.minerex.jytteacher.all.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.AuthorResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.SPM;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;

public class GongYu_VideoDetail extends YoukuBasePlayerActivity {

	private int videoid,isnursery;
	private String vid,local_vid;
	private YoukuPlayerView mYoukuPlayerView;
	private YoukuPlayer youkuPlayer;
	private boolean isFromLocal = false;
	/**
	 * Stays empty when the extra is missing, which makes onCreate fall back to a fixed default id.
	 */
	private String id = "";

	private Button btnDelete;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.second);

		// Must run before id is tested, since it fills id, videoid and isnursery.
		getIntentData(getIntent());
		// 未传入视频id时使用默认视频
		if(TextUtils.isEmpty(id)){
			vid = "XODQwMTY4NDg0";
		}else{
			vid = id;
		}

		mYoukuPlayerView = (YoukuPlayerView)findViewById(R.id.full_holder);
		mYoukuPlayerView.initialize(this);

		AddPlayCount(videoid);

		iniView();
	}

	public GongYu_VideoDetail self = this;
	private void iniView()
	{

		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(listener);
		// Only isnursery 1 exposes deleting; a missing extra reads as 0 and hides the button.
		if (isnursery == 1){
			btnDelete.setVisibility(View.VISIBLE);
		}else {
			btnDelete.setVisibility(View.GONE);
		}
	}

	public void del()
	{

	}
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.btnDelete:{
					DialogUtil.confirm(
							self,
							"您确定要删除该视频吗？",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int whichButton) {
									AllBll.getInstance()
											.ClassRoom_Delete(self, handler1,
													R.id.btnDelete,videoid);
								}
							}, null);
					break;
				}
				default:
					break;
			}
		}
	};
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getIntentData(intent);
		// TextUtils.isEmpty also treats the null returned for a missing "vid" extra as empty, so
		// the default id is used.
		if(TextUtils.isEmpty(id)){
			vid = "XODQwMTY4NDg0";
		}else{
			vid = id;
		}
		// goPlay relies on youkuPlayer having been set by onInitializationSuccess.
		goPlay();
	}

	private void getIntentData(Intent intent) {
		if(intent!=null){
			// For local playback only video_id is read; id, videoid and isnursery keep their
			// earlier values.
			isFromLocal = intent.getBooleanExtra("isFromLocal", false);
			if(isFromLocal){
				local_vid = intent.getStringExtra("video_id");
			}else{
				id = intent.getStringExtra("vid");
				videoid = intent.getIntExtra("videoid",0);
				isnursery = intent.getIntExtra("isnursery",0);
			}
		}
	}

	@Override
	public void setPadHorizontalLayout() {

	}

	@Override
	public void onInitializationSuccess(YoukuPlayer youkuPlayer) {
		addPlugins();
		this.youkuPlayer = youkuPlayer;
		goPlay();
	}

	private void goPlay(){
		if(isFromLocal){
			youkuPlayer.playLocalVideo(local_vid);
		}else{
			youkuPlayer.playVideo(vid);
		}
	}

	@Override
	public void onFullscreenListener() {
		//点击横竖屏事件
	}

	@Override
	public void onSmallscreenListener() {

	}


	private void AddPlayCount(int videoid)
	{
		// handler1 has no case for R.id.btnAdd, so this reply reaches default and is ignored.
		AllBll.getInstance().ClassRoom_AddPlayNum(self, handler1,
				R.id.btnAdd,videoid);
	}

	private void delYouKu()
	{
		AllBll.getInstance().GongYu_YouKuDelete(self, handler1,
				R.id.btnDelete, MainApp.clientid,id,
				SPM.getToken(self).getAccess_token());
	}


	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json= msg.obj.toString();
			switch (msg.what) {
				case R.id.btnDelete:
					AuthorResult authormodel = JsonParser.getInstance().DeleteYouKuResult(json);
					// Both outcomes set RESULT_OK and finish, so the calling list always reloads
					// after a delete reply.
					if (authormodel.getResultcode() == 1){
						System.out.println("优酷删除成功"+authormodel.getToken_type());
						setResult(RESULT_OK);
						finish();
					}
					else{
						System.out.println("优酷删除失败");
						setResult(RESULT_OK);
						finish();
					}
					break;
				default:
					break;
			}
		}
	};
}
