/*
 * Shows a paged list of participation records for the activity selected in MainApp.appStatus, with
 * a title, a "more" footer and a refresh button. onCreate reads the activity's id, name and type,
 * builds the views, then asks for page 1. getList hands the request to AllBll with this activity's
 * handler. The handler parses the JSON reply and fills or extends the adapter. PageIndex is shared
 * between onClick, which advances or resets it before each request, and the handler, which uses it
 * to choose between replacing and appending and rolls it back when a later page fails.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.h_ActRecordAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.h_Act_RecordListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.MyListView;

public class m_ActDetail extends BaseActivity implements View.OnClickListener{
	
	private int actid;
	private MyListView listAttach;
	private h_ActRecordAdapter adapter;
	private Button btnAdd;
	private TextView tvDate; 
	private TextView tvContent; 
	private TextView tvTitle;
	private Button btnMore;
	private View footerView;
	private LinearLayout layout2;
	private TextView tvNoData;
	private String actTitle;
	private int acttype;
	/**
	 * Records requested per page; the handler compares the adapter count with totalnum to decide
	 * whether another page exists.
	 */
	private int PageSize=10;//显示10条
	/**
	 * One-based page number; 1 means the list is rebuilt rather than extended.
	 */
	public int PageIndex=1;
	private int totalnum=0;//总条数
	public boolean isLoader = true;
	
	//功能类型
	private int functiontype =1;
	
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.h_actdetail);
		super.onCreate(savedInstanceState);
		actid=MainApp.appStatus.getCurrentActid();
		actTitle=MainApp.appStatus.getCurrentActName();
		acttype=MainApp.appStatus.getCurrentActType();
		tvProjectTitle.setText(MainApp.appStatus.getCurrentActTitle());
		initView();
		tvTitle.setText(actTitle);
		tvDate.setVisibility(View.GONE);
		tvContent.setVisibility(View.GONE);
		getList(PageIndex);
	}
	
	/**
	 * 初始化部件
	 */
	private void initView()
	{
		//添加
		btnAdd=(Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);
		// The button is hidden right after wiring, so the btnAdd branch in onClick only runs if it
		// is shown again.
		btnAdd.setVisibility(View.GONE);
		tvDate=(TextView) findViewById(R.id.tvDate);
		tvContent=(TextView) findViewById(R.id.tvContent);
		
		//刷新
		btnFresh.setOnClickListener(this);
		
		//标题
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		
		//更多
		footerView=View.inflate(this, R.layout.footerviewbutton, null);
		btnMore=(Button) footerView.findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);
		
		listAttach=(MyListView) findViewById(R.id.listAttach);
		adapter=new h_ActRecordAdapter(this,imgLoader,actid,functiontype);
		// The footer is added before setAdapter because older ListView versions reject
		// addFooterView after an adapter is set; passing false keeps the footer row itself
		// unselectable.
		listAttach.addFooterView(footerView,null,false);
		listAttach.setAdapter(adapter);
		btnMore.setVisibility(View.GONE);
		layout2=(LinearLayout) findViewById(R.id.layout2);
		tvNoData=(TextView) findViewById(R.id.tvNoData);
		
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	public void getList(int pageindex) {	
		showDialog();
		btnFresh.setVisibility(View.GONE);
		// R.layout.user_logo_update is only used as the message code, which the handler's switch
		// matches on.
		AllBll.getInstance().Act_RecordList(self, handler,R.layout.user_logo_update, actid,pageindex,PageSize,functiontype);
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, so the refresh button and dialog are restored even when the
			// reply is empty or fails to parse.
			btnFresh.setVisibility(View.VISIBLE);
			hideDialog();
			switch (msg.what) {
			case R.layout.user_logo_update:
				if (msg.obj != null) {					
					isLoader = false;
					tvContent.setFocusable(true);
					tvContent.setFocusableInTouchMode(true);
					tvContent.requestFocus();
					h_Act_RecordListResult result = JsonParser.getInstance().Act_RecordList(msg.obj.toString());
					if (result != null) {
						if(result.getResultcode()==1)
						{
							layout2.setVisibility(View.GONE);
							// Page 1 replaces the current rows; later pages are appended after
							// them.
							if(PageIndex==1)//重新初始化
							{
								adapter.clearList();
							}
							totalnum=result.getTotalnum();
							adapter.addList(result.getActrecordlist());
							syso("adapter.getCount()="+ adapter.getCount());
							syso("totalnum="+totalnum);
							// Example: with totalnum 23, pages of 10 give counts 10, 20, then 23,
							// so "more" is hidden only after the third page.
							if(adapter.getCount()==totalnum)
								btnMore.setVisibility(View.GONE);
							else
								btnMore.setVisibility(View.VISIBLE);
							if(PageIndex==1)
							  listAttach.setSelection(0);
							syso("显示今天总条数="+adapter.getCount());
						}else{
							layout2.setVisibility(View.VISIBLE);
							syso("返回码----="+result.getResultcode());
							// Captured before the decrement below, since a failed page 2 drops
							// PageIndex to 1 and would otherwise look like a first-page failure.
							boolean firstPage = PageIndex == 1;
							if(PageIndex>1)
							{
							  btnMore.setVisibility(View.VISIBLE);
							  // Undoes the increment made by the "more" click, so the next tap
							  // asks for the same page again.
							  PageIndex--;
							}
							else
							{
								btnMore.setVisibility(View.GONE);
							}
							
							//说明没有数据
							if(result.getResultcode()==0&&firstPage)
							{
								tvNoData.setText("此活动还没有人参与");
								adapter.clearList();
							}
							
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
		case R.id.btnMore:
			//加载更多
			btnMore.setVisibility(View.GONE);
			// The page is advanced before the request; the handler steps it back if that page
			// comes back with a non-1 code.
			PageIndex++;
			getList(PageIndex);
			break;
		case R.id.btnAdd:
			// Only types 0 and 2 have an add screen; both pass actid, actname and functiontype,
			// and any other type does nothing.
			if(acttype==0){
				Intent intent=new Intent(self,a_PicDialog.class);
				Bundle b = new Bundle();
				b.putInt("actid",actid);
				b.putString("actname",actTitle);
				b.putInt("functiontype",functiontype);
				intent.putExtras(b);
				startActivity(intent);	
			}else if(acttype==2){
				Intent intent=new Intent(self,StoryAdd.class);			
				Bundle b = new Bundle();
				b.putInt("actid",actid);
				b.putString("actname",actTitle);
				b.putInt("functiontype",functiontype);
				intent.putExtras(b);
				startActivity(intent);	
			}
			break;
		case R.id.btnFresh:
			// Resetting to 1 makes the handler clear the adapter instead of appending duplicates.
			PageIndex=1;
			getList(PageIndex);
			break;
		default:
			break;
		}	
	}
}
