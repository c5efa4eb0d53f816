/*
 * Pages through journals using AllBll.GetJournalsList and JsonParser.GetJournalsList. On
 * resultcode 1 the handler replaces the rows on page 1, appends them otherwise and toggles the
 * "more" footer. Other codes restore PageIndex from backPageIndex. isLoader blocks "more" while a
 * request is pending. Tapping a journal opens k_MineRexStoryList with its id and name.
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
import com.minerex.jytteacher.all.adapter.k_StoryQiKanAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.Key_Value;
import com.minerex.jytteacher.all.model.Key_ValueResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.PullToRefreshListView;

/**
 * 米宝广播站期刊列表
 *
 */
public class k_StoryQiKanList extends BaseActivity implements View.OnClickListener{
	
	private PullToRefreshListView listLetter;
	private int PageSize = 10;
	public int PageIndex = 1;
	/**
	 * Page to fall back to when a request fails. It is saved before "more", the refresh button
	 * and pull-to-refresh.
	 */
	public int backPageIndex = PageIndex;
	private int totalnum = 0;
	private Button btnOk;
	/**
	 * Set by getList and cleared by the handler; it gates the "more" button.
	 */
	public boolean isLoader = true;
	private k_StoryQiKanAdapter adapter;	
	private View footerView;
	private Button btnMore;
	
		Handler handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				hideDialog();
				isLoader = false;	
				// getList hid the refresh button, so every reply shows it again.
				btnFresh.setVisibility(View.VISIBLE);
				switch (msg.what) {
				case R.layout.a_noticelist:				
					if(msg.obj != null)
					{					
						Key_ValueResult model = JsonParser.getInstance().GetJournalsList(msg.obj.toString());
						if(model != null)
						{
							if(model.getResultcode() == 1)
							{
								if(PageIndex == 1)
								{
									adapter.clearList();
								}
								totalnum = model.getTotalnum();							
								adapter.addList(model.getList());
								
								syso("adapter.getCount()="+adapter.getCount());
								syso("totalnum="+totalnum);
								
								// An exact match hides "more"; 20 rows out of totalnum 25 keep it
								// shown.
								if(adapter.getCount() == totalnum )
								{
									btnMore.setVisibility(View.GONE);
								}
								else
								{
									btnMore.setVisibility(View.VISIBLE);
								}
								
								if(PageIndex == 1)
									listLetter.setLastUpdated();
							}
							else
							{
								// After a failed later page "more" stays visible, so that page can
								// be asked for again.
								if(PageIndex>1)
								{
									btnMore.setVisibility(View.VISIBLE);									
								}
								else
								{
									btnMore.setVisibility(View.GONE);
								}
								
								if(model.getResultcode() == 0)
								{	
									// This check comes before the restore. For a failed pull from
									// page 3 with resultcode 0, PageIndex is 1 here, so the toast
									// shows and the rows are cleared. PageIndex then goes back to
									// 3.
									if(PageIndex==1)
									{
										Toast.makeText(self,"没有米宝广播期刊", Toast.LENGTH_LONG).show();
										adapter.clearList();		
										listLetter.setLastUpdated();
									}
								}
								// restore the page index saved before the failed request
								PageIndex = backPageIndex;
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
		initView();		
		getList(PageIndex);
	}

	private void initView() {
		tvProjectTitle.setText("米宝广播站");
		btnOk = (Button)findViewById(R.id.btnAdd);
		// Bound to R.id.btnAdd and hidden; nothing in this class shows it.
		btnOk.setVisibility(View.GONE);
		btnOk.setOnClickListener(this);
		
		btnFresh.setOnClickListener(this);
		
		listLetter = (PullToRefreshListView) findViewById(R.id.listLetter);  
		footerView = View.inflate(this, R.layout.footerviewbutton, null);
		btnMore = (Button) footerView.findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);
		
		// The footer is not selectable and is added before setAdapter.
		listLetter.addFooterView(footerView, null, false);

		listLetter.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

		@Override
		public void onRefresh() 
		{		
			backPageIndex = PageIndex;
			PageIndex = 1;
			getList(PageIndex);
		}
			
		});		
		
		adapter = new k_StoryQiKanAdapter(self, imgLoader);
		listLetter.setAdapter(adapter);
		
		listLetter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b = new Bundle();			
				// k_MineRexStoryList reads the same "qikanID" and "qikanName" keys as strings.
				Key_Value model = (Key_Value) parent.getAdapter().getItem(position);				
				b.putString("qikanID", model.getId());	
				b.putString("qikanName", model.getName());				
				
				Intent intent = new Intent(self, k_MineRexStoryList.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		});	
		
		// Hidden until a reply shows that rows remain.
		btnMore.setVisibility(View.GONE);
	}
	
	public void getList(int pageindex){
		showDialog();
		isLoader = true;
		btnFresh.setVisibility(View.GONE);
		AllBll.getInstance().GetJournalsList(self, handler, R.layout.a_noticelist, PageSize, pageindex);		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnMore:
			// Saving before the increment lets a failed page fall back to the one shown.
			if(!isLoader) {			
					backPageIndex = PageIndex;
					PageIndex++;					
					getList(PageIndex);
			}	
			break;		
			
		case R.id.btnFresh:
			backPageIndex = PageIndex;
			PageIndex = 1;			
			getList(PageIndex);
			
		}
	}
	
}
