/*
 * Shows one guide entry fetched by the guideid passed in the intent extras, and lets the user like
 * it or, when it belongs to the teacher's own nursery, delete it. Each request posts its reply to
 * handler with its own what: R.layout.a_noticelist for the detail, R.id.tvLike for a like and
 * R.id.btnDel for a delete. A successful delete returns RESULT_OK with the list position the
 * screen was opened from.
 */
package com.minerex.jytteacher.all.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.j_AttachAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.j_GuideDetailResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.AttachModel;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.GuideModel;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.MyListView;

import java.util.ArrayList;
import java.util.List;

public class j_GuideDetail extends BaseActivity implements View.OnClickListener{

	private TextView tvNoticeTime;//时间
	private TextView tvTitle;//标题
	private TextView tvContent;//内容
	private TextView tvLike;
	private TextView tvType;
	private MyListView listAttach;//照片列表
	private j_AttachAdapter adapter;
	private int position = 0; //从列表传过来的标识，用于删除列表中的数据时使用
	/**
	 * True when the entry's nursery equals the teacher's; after every reply it decides whether the
	 * delete button or the refresh button is shown.
	 */
	private boolean isDel = false;

	private int guideid;
	private int nurseryid;
	/**
	 * Kept locally and incremented on a successful like instead of reloading the detail.
	 */
	private int commendnum;
	private Button btnDel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.j_guidedetail);
		super.onCreate(savedInstanceState);
		initView();
		tvProjectTitle.setText(R.string.guide);
		// Without extras the exception is swallowed, so the ids stay 0, isDel stays false and the
		// detail request still goes out.
		try{
			Bundle bundle = getIntent().getExtras();
			guideid = bundle.getInt("guideid");
			nurseryid = bundle.getInt("nurseryid");
			position = bundle.getInt("position");
			if(nurseryid == MainApp.appStatus.getTeacher().getNurseryid()){
				isDel = true;
			}
		}catch(Exception e){
		}	
		getList();
	}
	private void initView(){

		tvNoticeTime = (TextView)findViewById(R.id.tvNoticeTime);
		tvLike = (TextView)findViewById(R.id.tvLike);
		tvType = (TextView)findViewById(R.id.tvType); 
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvContent = (TextView)findViewById(R.id.tvContent);
		
		btnFresh.setOnClickListener(this);
		listAttach = (MyListView)findViewById(R.id.listAttach);
		adapter = new j_AttachAdapter(self,imgLoader);
		listAttach.setAdapter(adapter);
		tvLike.setOnClickListener(this);
		
		tvNoticeTime.setFocusable(true);
		tvNoticeTime.setFocusableInTouchMode(true);
		tvNoticeTime.requestFocus();//获取焦点
		// Hidden until a detail loads, so a like cannot be sent before the count is shown.
		tvLike.setVisibility(View.GONE);
		
		btnDel = (Button)findViewById(R.id.btnDel);
		btnDel.setOnClickListener(this);
	}
	/**
	 * 获取家教指导详情
	 */

	public void getList(){
		showDialog();
		// Shown again by handler when the reply arrives.
		btnFresh.setVisibility(View.GONE);
		AllBll.getInstance().GuideDetail(self, handler, R.layout.a_noticelist,guideid);
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every reply before the switch, so the delete button comes back after a
			// failed delete.
			if(isDel){
				btnDel.setVisibility(View.VISIBLE);
			}else{
				btnFresh.setVisibility(View.VISIBLE);
			}
			hideDialog();
			switch (msg.what) {
			case R.layout.a_noticelist:
				if(msg.obj!=null){
					j_GuideDetailResult model = JsonParser.getInstance().GuideDetail(msg.obj.toString());
					GuideModel notice;
					if(model!=null){
						if(model.getResultcode()==1){
							//如果返回结果为成功，显示详情内容
							notice = model.getGuide();
							tvNoticeTime.setText(notice.getNoticetime());
							tvTitle.setText(notice.getTitle());
							tvContent.setText(notice.getContent());
							tvLike.setVisibility(View.VISIBLE);
							tvLike.setText("称赞("+notice.getCommendnum()+")");
							commendnum = notice.getCommendnum();
							tvType.setText(notice.getType());
							// A fresh adapter on each load keeps a refresh from appending the
							// attachments twice.
							adapter = new j_AttachAdapter(self,imgLoader);
							listAttach.setAdapter(adapter);
							if(!notice.getPiclist().equals("")){
								// Example: "a.jpg|b.jpg" gives two attachments of type 1; the bar
								// is escaped because split takes a regex, and an empty piclist
								// adds none.
								String[] array = notice.getPiclist().split("\\|");
								List<AttachModel> attachlist = new ArrayList<AttachModel>();
								AttachModel attach = new AttachModel();
								for(int i=0;i<array.length;i++){
									attach = new AttachModel();
									attach.setFileurl(array[i]);
									attach.setType(1);
									attachlist.add(attach);
								}
								adapter.addList(attachlist);
							}	
						} else{
							// Shown only when a parsed result has a resultcode other than 1; a
							// null obj or null model shows nothing.
							Toast.makeText(self, "网络异常", Toast.LENGTH_SHORT).show();
						}
						
					}
					
				}
				break;
			case R.id.btnDel:
				if(msg.obj!=null){
					BaseResult bresult= JsonParser.getInstance().parseBaseResult(msg.obj.toString());
					if(bresult!=null){
						if(bresult.getResultcode()==1){
							Intent intent=new Intent();  
							// The caller gets back the position it passed in.
							intent.putExtra("position", position);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				}
				break;
			case R.id.tvLike:
				if(msg.obj!=null){
					BaseResult bresult = JsonParser.getInstance().parseBaseResult(msg.obj.toString());
					if(bresult!=null){
						if(bresult.getResultcode()==1){
							//称赞成功
							++commendnum;
							tvLike.setText("称赞("+commendnum+")");
							// Disabled so the like cannot be sent again from this screen.
							tvLike.setEnabled(false);
						}
					}
				}
				break;
			default:
				break;

			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {					
		case R.id.btnDel:
			DialogUtil.confirm(self, "确认删除吗？", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Hidden during the request; handler shows it again when the reply arrives.
					btnDel.setVisibility(View.GONE);
					showDialog();
					AllBll.getInstance()
					.DelGuide_Info(self, handler, R.id.btnDel,guideid);
				}
			}, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			break;
		case R.id.tvLike:
			AllBll.getInstance().
			CommentGuide(self, handler, R.id.tvLike, guideid);
			break;
		case R.id.btnFresh:
			getList();
			break;
		default:
			break;
		}
		
	}

}
