/*
 * Pages through stories with the same request, reply and footer flow as the other paged lists,
 * using AllBll.StoryList and JsonParser.StoryList. Before "more", the refresh button or
 * pull-to-refresh changes PageIndex, it is copied into backPageIndex. Any reply other than
 * resultcode 1 restores that copy. The add button shows only after a reply. It opens StoryAdd when
 * FileUtils reports free SD space. onActivityResult reloads page 1 when resultCode is 1.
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
import com.minerex.jytteacher.all.adapter.k_StoryListAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.k_StoryListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.model.Story;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.FileUtils;
import com.minerex.utils.PullToRefreshListView;

/**
 * 小小广播站故事列表
 *
 */
public class k_StoryList extends BaseActivity implements View.OnClickListener{
	
	private PullToRefreshListView listLetter;
	private int PageSize = 10;
	public int PageIndex = 1;	
	/**
	 * Initialised from PageIndex at construction, so it starts at 1.
	 */
	public int backPageIndex = PageIndex;
	private int totalnum = 0;
	private Button btnOk;
	public boolean isLoader = true;
	private k_StoryListAdapter adapter;	
	private View footerView;
	private Button btnMore;
	
		Handler handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);				
				hideDialog();
				isLoader = false;		
				// getList hides the add button, so it is available only while no request is
				// pending.
				btnOk.setVisibility(View.VISIBLE);
				switch (msg.what) {
				case R.layout.a_noticelist:
					if(msg.obj != null)
					{					
						k_StoryListResult model = JsonParser.getInstance().StoryList(msg.obj.toString());
						if(model != null)
						{
							if(model.getResultcode() == 1)
							{
								if(PageIndex == 1)
								{
									adapter.clearList();
								}
								totalnum = model.getTotalnum();							
								adapter.addList(model.getStorylist());
								
								syso("adapter.getCount()="+adapter.getCount());
								syso("totalnum="+totalnum);
								
								// An exact match hides "more"; 20 of 25 rows keep it shown.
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
								// After a failed later page "more" stays visible, so the same page
								// can be tried again.
								if(PageIndex>1)
								{
									btnMore.setVisibility(View.VISIBLE);									
								}
								else
								{
									btnMore.setVisibility(View.GONE);
								}
								
								// This reads PageIndex before the restore below, so a failed pull
								// taken from page 3 still counts as page 1 here.
								if(model.getResultcode() == 0)
								{	
									if(PageIndex==1)
									{
										Toast.makeText(self,"没有故事", Toast.LENGTH_LONG).show();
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
		tvProjectTitle.setText("小小广播站");
		btnOk = (Button)findViewById(R.id.btnAdd);
		btnOk.setVisibility(View.GONE);
		btnOk.setOnClickListener(this);
		
		btnFresh.setOnClickListener(this);
		
		listLetter = (PullToRefreshListView) findViewById(R.id.listLetter);  
		footerView = View.inflate(this, R.layout.footerviewbutton, null);
		btnMore = (Button) footerView.findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);
		
		listLetter.addFooterView(footerView, null, false);

		listLetter.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

		@Override
		public void onRefresh() 
		{		
			// Pull-to-refresh saves backPageIndex first, so a failed pull restores the page shown.
			backPageIndex = PageIndex;
			PageIndex = 1;			
			getList(PageIndex);
		}
			
		});		
		
		adapter = new k_StoryListAdapter(self, imgLoader);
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
		
		btnMore.setVisibility(View.GONE);
	}
	
	public void getList(int pageindex){
		showDialog();
		isLoader = true;
		btnOk.setVisibility(View.GONE);
		btnFresh.setVisibility(View.GONE);
		// The two trailing zeros are sent unchanged on every request.
		AllBll.getInstance().StoryList(self, handler, R.layout.a_noticelist, PageSize, pageindex,0,0);		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnMore:
			if(!isLoader) {			
					// On page 2, a tap saves 2 and asks for 3; if the reply's resultcode is not 1,
					// PageIndex returns to 2 and the next tap asks for 3 again.
					backPageIndex = PageIndex;
					PageIndex++;					
					getList(PageIndex);
			}	
			break;
		case R.id.btnAdd:
			// When FileUtils reports too little space, a toast shows and StoryAdd is not opened.
			if(!FileUtils.hasFreeSD()){
				Toast.makeText(self, "SD卡空间不足", Toast.LENGTH_LONG).show();
				break;				
			}
			
			Intent intent = new Intent(self, StoryAdd.class);
			Bundle bundle = new Bundle();
			// StoryAdd receives actid 0 and this screen's title as actname.
			bundle.putInt("actid", 0);
			bundle.putString("actname", "小小广播站");
			intent.putExtras(bundle);
			startActivity(intent);
						
			break;
			
		case R.id.btnFresh:
			backPageIndex = PageIndex;
			PageIndex = 1;			
			getList(PageIndex);
			
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode != RESULT_CANCELED){
			
			try {
				// Only resultCode 1 reloads. backPageIndex is not saved here, so a failed reload
				// restores the value kept from an earlier request.
				if(resultCode == 1){					
					PageIndex = 1;
					getList(PageIndex);
				}
			} catch (Exception e) {
			}		
			
			super.onActivityResult(requestCode, resultCode, data);
		}
	}	
	
}
