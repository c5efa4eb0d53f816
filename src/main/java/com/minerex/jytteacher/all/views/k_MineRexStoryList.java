/*
 * Lists the stories of one journal, chosen by the "qikanID" and "qikanName" extras. getList hides
 * the buttons, shows a dialog and asks AllBll.GetJournalsDetail for that id. The handler parses
 * the reply with JsonParser.GetJournalsDetail. The refresh button and pull-to-refresh both call
 * getList again. Tapping a row opens k_StoryDetail with the story's id and upname.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.k_StoryListAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.k_StoryListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.model.Story;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.PullToRefreshListView;

/**
 * 米宝期刊故事列表
 *
 */
public class k_MineRexStoryList extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Stays null if the extras are absent or reading them throws; getList sends it either way.
	 */
	private String qikanID;
	private String qikanName;
	/**
	 * Bound to R.id.btnAdd and hidden in initView and getList; nothing in this class makes it
	 * visible.
	 */
	private Button btnOk;
	private PullToRefreshListView listLetter;	
	private k_StoryListAdapter adapter;	
	
	/**
	 * No paging here. Only resultcode 1 touches the list, and it replaces the previous list.
	 */
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideDialog();
			btnFresh.setVisibility(View.VISIBLE);
			// The timestamp updates on every reply, including failed ones.
			listLetter.setLastUpdated();
			switch (msg.what) {
			case R.layout.a_noticelist:				
				if(msg.obj != null)
				{
					k_StoryListResult model = JsonParser.getInstance().GetJournalsDetail(msg.obj.toString());
					if(model != null)
					{
						if(model.getResultcode() == 1)
						{
							// A fresh adapter per success drops the earlier rows without
							// clearList.
							adapter = new k_StoryListAdapter(self,imgLoader);
							listLetter.setAdapter(adapter);
							
							adapter.addList(model.getStorylist());							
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
		setContentView(R.layout.k_storylist);
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			try {
				qikanID = b.getString("qikanID");
				qikanName = b.getString("qikanName");
				// Inside the try, so a failed read leaves the title unchanged.
				tvProjectTitle.setText(qikanName);
			} catch (Exception ex) {

			}
		}
		// Extras are read first because getList sends qikanID.
		initView();
		getList();
	}

	private void initView() {	
		btnOk = (Button)findViewById(R.id.btnAdd);
		btnOk.setVisibility(View.GONE);
		// onClick handles only btnFresh, so tapping this button does nothing.
		btnOk.setOnClickListener(this);
		
		btnFresh.setOnClickListener(this);
		
		listLetter = (PullToRefreshListView) findViewById(R.id.listLetter);
				
		listLetter.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

		@Override
		public void onRefresh() 
		{		
			getList();
		}
			
		});		
		
		// An empty adapter is in place before the first reply arrives.
		adapter = new k_StoryListAdapter(self,imgLoader);
		listLetter.setAdapter(adapter);
		
		listLetter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b = new Bundle();			
				Story model = (Story) parent.getAdapter().getItem(position);						
				b.putInt("storyid", model.getStoryid());	
				b.putString("upname", model.getUpname());
				
				Intent intent = new Intent(self, k_StoryDetail.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		});	
		
		
	}
	
	public void getList(){
		showDialog();
		btnOk.setVisibility(View.GONE);
		btnFresh.setVisibility(View.GONE);
		AllBll.getInstance().GetJournalsDetail(self, handler, R.layout.a_noticelist, qikanID);		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){				
		case R.id.btnFresh:
			getList();				
			
		}
	}
}
