/*
 * Shows a paged list of contact messages for one child, ten per page. getList marks a load as
 * running, shows the dialog and sends a request with R.layout.commendlist as the reply code. The
 * handler clears that flag, then replaces the list on page 1 or appends on later pages. It shows
 * the "more" footer until the adapter holds totalnum items. Tapping a row opens the detail screen
 * for a result, and a returned position removes that row.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.Contact_MessageAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.Contact_MessageListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.model.ContactMessage;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.PullToRefreshListView;

public class Contact_MessageList extends BaseActivity implements View.OnClickListener{
	private Contact_MessageAdapter adapter;
	private int childid;
	private String childname;
	private PullToRefreshListView listLetter;
	private View footerView;
	private Button btnMore,btnNew;
	/**
	 * Rows requested per page. PageIndex is 1-based.
	 */
	private int PageSize = 10;
	public int PageIndex = 1;
	private int totalnum = 0;
	/**
	 * True while a request is pending. It blocks extra "more" taps until the handler clears it.
	 */
	public boolean isLoader = true;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			btnFresh.setVisibility(View.VISIBLE);
			isLoader = false;
			hideDialog();
			switch (msg.what) {
			case R.layout.commendlist:
				if(msg.obj != null){
					Contact_MessageListResult model = JsonParser.getInstance().Contact_MessageList(msg.obj.toString());
					if(model != null){
						if(model.getResultcode() == 1){ 
							// Page 1 replaces the list, so a pull-to-refresh drops stale rows.
							if(PageIndex == 1){
								adapter.clearList();
							}
							totalnum = model.getTotalnum();
							adapter.addList(model.getMessagelist());
							syso("adapter.getCount()="+adapter.getCount());
							syso("totalnum="+totalnum);
							// Example: with totalnum 23, two pages give a count of 20 and "more"
							// stays visible. The third page brings the count to 23 and hides it.
							if(adapter.getCount() == totalnum){
								btnMore.setVisibility(View.GONE);
							}else{
								btnMore.setVisibility(View.VISIBLE);
							}
							if(PageIndex == 1){
								listLetter.setLastUpdated();
							}
						}else{
							// Read before the decrement below. A failed later page steps PageIndex
							// back, so failing on page 3 leaves 2 and the next "more" asks for 3
							// again.
							boolean firstPage = PageIndex == 1;
							if(PageIndex > 1){
								btnMore.setVisibility(View.VISIBLE);
								PageIndex--;
							}else{
								btnMore.setVisibility(View.GONE);
							}
							// Resultcode 0 on the first page means no messages: the list is
							// emptied and a notice is shown.
							if(model.getResultcode() == 0){
								if(firstPage){
									Toast.makeText(self, "没有家园联系", Toast.LENGTH_LONG).show();
									adapter.clearList();
									listLetter.setLastUpdated();
								}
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
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.a_personalletter);
		super.onCreate(savedInstanceState);
		
		initView();
		try {
			Bundle b = this.getIntent().getExtras();
			childid = b.getInt("childid");	
			childname = b.getString("childname");	
			tvProjectTitle.setText(childname);
		} catch (Exception e) {
		}
		getList(PageIndex);
	}
	
	private void initView(){
		btnNew = (Button) findViewById(R.id.btnNew);
		btnNew.setVisibility(View.GONE);
		listLetter = (PullToRefreshListView) findViewById(R.id.listLetter);
		footerView = View.inflate(this, R.layout.footerviewbutton, null);
		btnFresh.setOnClickListener(this);
		btnMore = (Button) footerView.findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);
		listLetter.addFooterView(footerView,null,false); 
		listLetter.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh always restarts from page 1.
				PageIndex = 1;
				getList(PageIndex);
			}
		});
		adapter = new Contact_MessageAdapter(self); 
		listLetter.setAdapter(adapter);
		
		btnMore.setVisibility(View.GONE);
		listLetter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	Bundle b = new Bundle();
            	ContactMessage model = (ContactMessage) parent.getAdapter().getItem(position);
            	b.putInt("contactid", model.getContactid());
            	b.putInt("isread", model.getIsread());
            	// The adapter index is taken as position minus one. The detail screen returns this
            	// same value, and onActivityResult removes that row.
            	b.putInt("position", position-1);
            	Intent intent = new Intent(self, Contact_MessageDetail.class);
	            intent.putExtras(b);
	            // This request code is the one onActivityResult checks before removing a row.
	            startActivityForResult(intent,R.id.btnDel);
            	// The row is marked read locally right away, because the detail screen sends the
            	// mark-read request for unread messages.
            	if(model.getIsread() == 0){
            		adapter.getItem(position-1).setIsread(1);
            		adapter.notifyDataSetChanged();
            	}
            }     
        }); 
	}
	
	//获取家园联系
	public void getList(int pageindex){
		showDialog();
		isLoader = true;
		btnFresh.setVisibility(View.GONE);
		btnNew.setVisibility(View.GONE);
		AllBll.getInstance().Contact_MessageList(self, handler, R.layout.commendlist, pageindex, PageSize, childid);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMore:
			if(!isLoader){
				PageIndex++;
				getList(PageIndex);
			}
			
			break;
		case R.id.btnFresh:
			PageIndex = 1;
			getList(PageIndex);
			break;
		}

	}

	//详情页删除后返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail screen sets RESULT_OK only after a successful delete. Leaving it any other
		// way returns cancelled, and the list stays as it is.
		if(resultCode == RESULT_CANCELED ){return;}//未删除
		if(requestCode == R.id.btnDel){
			try {
				// The adapter index passed out earlier. A missing extra is caught and nothing is
				// removed.
				int pos = data.getExtras().getInt("position");//被删除项的位置
				adapter.removeitem(pos);
			} catch (Exception e) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
