/*
 * Lists the "commend" entries of one record. onCreate reads recordid and type from the intent
 * extras, shows the dialog and asks AllBll for the list. The reply comes back tagged with
 * R.layout.commendlist. Result code 1 appends the entries to the adapter, 0 shows a "no data"
 * toast, and any other code is only logged.
 */
package com.minerex.jytteacher.all.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.CommendAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.CommendListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.views.BaseActivity;

/**
 * 点赞列表Activity
 * 
 */
public class b_CommendList  extends BaseActivity { 
	
	// 列表
	private ListView listCommend;
	private CommendAdapter adapter;  
	private int recordid = 0;
	/**
	 * Used only when the activity gets no extras at all. If extras exist but lack "type",
	 * Bundle.getInt sets it to 0.
	 */
	private int type =1;
	Handler handler = new Handler() {
		@Override 
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any reply hides the dialog, including one with a null body.
			hideDialog();
			
			switch (msg.what) { 
			case R.layout.commendlist:
				if (msg.obj != null) {
					//解析JSON串，参数是结果字符串 
					CommendListResult model = JsonParser.getInstance().RecordCommend(msg.obj.toString());
					if(model!=null){	 
						if (model.getResultcode() == 1) {	//返回正常
							adapter.addList(model);
						} else if(model.getResultcode() == 0){
							Toast.makeText(self, 
									self.getResources().getString(R.string.nodata), 
									Toast.LENGTH_SHORT).show(); 
						}else {
							syso("加载失败" +model.getResultcode());
						} 
					}
				}
				break;
			}
		}
	};
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.commendlist);
		super.onCreate(savedInstanceState);
		initViews();
		//id设置
		Bundle b = getIntent().getExtras();
		if (b != null) { 
			recordid = b.getInt("recordid");
			type =  b.getInt("type");
		}
		getList();
	}
	 
	public void initViews() {
		listCommend = (ListView) findViewById(R.id.listCommend);
		// The adapter also receives the handler, so replies it triggers arrive in the same
		// handleMessage.
		adapter = new CommendAdapter(self,  handler); 
		listCommend.setAdapter(adapter);  
	}
	
	//列表加载
	public void getList() {
		showDialog();
		//点赞列表 
		AllBll.getInstance().CommendList(self, recordid, handler, R.layout.commendlist,type);
	}
}
