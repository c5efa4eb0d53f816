/*
 * Shows guidance items one page at a time and reloads them after the add or detail screens return.
 * getList shows a dialog, raises isLoader, hides the refresh button and asks AllBll for page
 * pageindex, tagging the request with R.layout.a_noticelist. The handler parses the reply with
 * JsonParser.GuideList. On resultcode 1 it replaces the rows when PageIndex is 1 and appends them
 * otherwise, then toggles the "more" footer. PageIndex is shared state: callers set it before
 * getList, and the handler reads it to choose between replacing and appending.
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
import com.minerex.jytteacher.all.adapter.j_GuideAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.j_GuideListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.model.GuideModel;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.PullToRefreshListView;

/**
 * 家园指导列表
 */
public class j_GuideList extends BaseActivity implements View.OnClickListener{
	private PullToRefreshListView listLetter;
	/**
	 * Rows asked for per request; with totalnum 25, pages 1 to 3 bring 10, 10 and 5 rows.
	 */
	private int PageSize = 10;
	public int PageIndex = 1;
	private int totalnum = 0;
	/**
	 * True from getList until the handler runs; the "more" button does nothing while it is true.
	 */
	public boolean isLoader = true;
	private j_GuideAdapter adapter;	
	private View footerView;
	private Button btnMore;
	
		Handler handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every reply shows the refresh button again, since getList hid it.
				btnFresh.setVisibility(View.VISIBLE);
				hideDialog();
				isLoader = false;
				switch (msg.what) {
				// This matches the tag getList passes to AllBll; any other what only gets the
				// common steps above.
				case R.layout.a_noticelist:
					if(msg.obj != null)
					{
						j_GuideListResult model = JsonParser.getInstance().GuideList(msg.obj.toString());
						if(model != null)
						{
							if(model.getResultcode() == 1)
							{
								if(PageIndex == 1)
								{
									adapter.clearList();
								}
								totalnum = model.getTotalnum();	
								adapter.addList(model.getGuidelist());
								
								syso("adapter.getCount()="+adapter.getCount());
								syso("totalnum="+totalnum);
								
								// An exact match hides "more": with totalnum 25, 20 rows after
								// page 2 keep it visible, and 25 rows after page 3 hide it.
								if(adapter.getCount() == totalnum )
								{
									btnMore.setVisibility(View.GONE);
								}
								else
								{
									btnMore.setVisibility(View.VISIBLE);
								}
								
								// Only a first-page load updates the pull-to-refresh timestamp.
								if(PageIndex == 1)
									listLetter.setLastUpdated();
							}
							else
							{
								// a failed "more" request steps back to the previous page
								boolean firstPage = PageIndex == 1;
								if(PageIndex>1)
								{
									btnMore.setVisibility(View.VISIBLE);
									PageIndex--;
								}
								else
								{
									btnMore.setVisibility(View.GONE);
								}
								
								// firstPage is read before the step-back above, so an empty later
								// page keeps the rows already shown.
								if(model.getResultcode() == 0)
								{	
									if(firstPage)
									{
										Toast.makeText(self,"没有家教指导", Toast.LENGTH_LONG).show();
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
		// The layout is set before super.onCreate, so BaseActivity's onCreate already runs with
		// this content view.
		setContentView(R.layout.j_guidelist);	
		super.onCreate(savedInstanceState);
		initView();	
		tvProjectTitle.setText(R.string.guide);	
		getList(PageIndex);
	}

	private void initView(){		
		btnFresh.setOnClickListener(this);
		findViewById(R.id.btnAdd).setOnClickListener(this);
		listLetter = (PullToRefreshListView) findViewById(R.id.listLetter);  
		footerView = View.inflate(this, R.layout.footerviewbutton, null);
		btnMore = (Button) footerView.findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);
		
		// The footer is not selectable and is added before setAdapter, which older ListView
		// versions require.
		listLetter.addFooterView(footerView, null, false);

		listLetter.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

		@Override
		public void onRefresh() 
		{		
			// Resetting to page 1 makes the handler clear the list instead of appending.
			PageIndex = 1;
			getList(PageIndex);
		}
			
		});
		
		adapter = new j_GuideAdapter(self);
		listLetter.setAdapter(adapter);
		
		listLetter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b = new Bundle();			
				GuideModel notice = (GuideModel) parent.getAdapter().getItem(position);				
				b.putInt("guideid", notice.getGuideid());	
				b.putInt("nurseryid", notice.getNurseryid());	
				// One less than the tapped position goes to the detail screen, which returns it
				// under "position" for removeitem in onActivityResult.
				b.putInt("position", position-1);			
				Intent intent = new Intent(self,j_GuideDetail.class);
				intent.putExtras(b);
				// R.id.btnDel is only a request code that marks a return from the detail screen.
				startActivityForResult(intent, R.id.btnDel);	
			}
		});	
		
		// "More" stays hidden until a reply shows that rows remain.
		btnMore.setVisibility(View.GONE);
	}
	
	public void getList(int pageindex){
		showDialog();
		isLoader = true;
		btnFresh.setVisibility(View.GONE);
		AllBll.getInstance().GuideList(self, handler, R.layout.a_noticelist, PageSize, pageindex);		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnMore:
			// Without this guard, two taps before a reply would request pages 2 and 3 while page 2
			// never displays.
			if(!isLoader) {			
					PageIndex++;
					getList(PageIndex);
			}	
			break;
		case R.id.btnAdd:
			Intent i = new Intent(self,j_GuideAdd.class);	
			startActivityForResult(i, R.id.btnAdd);
			break;
			
		case R.id.btnFresh:
			PageIndex = 1;
			getList(PageIndex);
			
		}
	}
	
	/**
	 * A cancelled result skips both branches and the super call. Adding reloads from page 1;
	 * deleting removes one row and then reloads from page 1.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//R.id.btnAdd 做标记
		if(resultCode != RESULT_CANCELED){
			
			// Each request code has its own try, so an exception in one branch still lets the
			// other branch and the super call run.
			try {
				if(requestCode == R.id.btnAdd){					
					PageIndex = 1;
					getList(PageIndex);
				}
			} catch (Exception e) {
			}	
			
			try {
				if(requestCode == R.id.btnDel){				
					// If data or its extras are missing, the exception is caught and neither the
					// removal nor the reload happens.
					int position = data.getExtras().getInt("position");					
					adapter.removeitem(position);
					PageIndex = 1;
					getList(PageIndex);
				}
			} catch (Exception e) {
			}		
						
			super.onActivityResult(requestCode, resultCode, data);
		}
	}	
	
}
