/*
 * Lists voice-footprint stories for one user in a pull-to-refresh list with a more button in its
 * footer. The user comes from the "userid", "username" and "usertype" extras, or, when userid is
 * 0, the current teacher with usertype 0. getList sends a StoryList request through AllBll tagged
 * R.layout.a_noticelist, and the handler parses the reply, clears the list on page 1, appends, and
 * hides the footer button once the adapter holds totalnum stories. backPageIndex keeps the page in
 * use before each request so a failed load can restore PageIndex. Tapping a story opens
 * k_StoryDetail.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.k_StoryListAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.k_StoryListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.Story;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.PullToRefreshListView;

/**
 * 语音足迹列表
 */
public class b_MyProfilesAudio extends BaseActivity implements View.OnClickListener {

	private k_StoryListAdapter adapter;
	private Button btnMore,btnOk;
	private PullToRefreshListView listLetter;
	private View footerView;

	private int PageSize = 10;
	public int PageIndex = 1;
	/**
	 * Starts at 1, copied from PageIndex; more, refresh and pull each save the current page here
	 * before loading.
	 */
	public int backPageIndex = PageIndex;
	
	
	private int totalnum = 0;
	public boolean isLoader = true;
	private int userid = 0;
	private String username = "";
	/**
	 * Stays -1 until the extras set it; getList forces 0 when it falls back to the teacher.
	 */
	private int usertype = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.k_storylist);

		super.onCreate(savedInstanceState);
		
		Bundle b = getIntent().getExtras();
		if(b!= null)
		{
			try {
				userid = b.getInt("userid");
				username = b.getString("username");
				// getInt gives 0 for a missing key, so without "userid" getList falls back to the
				// current teacher.
				usertype = b.getInt("usertype");
				tvProjectTitle.setText(username);
			} catch (Exception e) {
				finish();
			}
		}
		
		initView();
		getList(PageIndex);
	}

	private void initView() {
		// Only an empty username gets the default title; a missing "username" extra gives null,
		// which leaves the title as it is.
		if(username != null && username.equals(""))
		{
			tvProjectTitle.setText("语音足迹");
		}
		
		btnOk = (Button)findViewById(R.id.btnAdd);
		btnOk.setVisibility(View.GONE);
		
		// btnFresh is inherited from BaseActivity, while the more button lives in the inflated
		// footer.
		btnFresh.setOnClickListener(this);
		listLetter = (PullToRefreshListView) findViewById(R.id.listLetter);
		
		footerView = View.inflate(this, R.layout.footerviewbutton, null);
		btnMore = (Button)footerView.findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);
		// Added as non-selectable so the list does not treat the footer as an item; the button
		// inside handles its own clicks.
		listLetter.addFooterView(footerView, null, false);
		listLetter.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	// Pull-to-refresh reloads page 1, saving backPageIndex, unless a load is running.
            	if(isLoader)
            	{
            		// While a load runs, the pull only resets the refresh header and is otherwise
            		// dropped.
            		listLetter.setLastUpdated();
            		return;
            	}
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
				// Uses parent.getAdapter() because the list wraps adapter with its header and
				// footer rows, and position counts those rows.
				Story model = (Story) ((Adapter)parent.getAdapter()).getItem(position);
				b.putInt("storyid", model.getStoryid());
				b.putString("upname", model.getUpname());
				Intent intent = new Intent(self,k_StoryDetail.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		
		btnMore.setVisibility(View.GONE);
	}

	public void getList(int pageindex) {
		showDialog();
		isLoader = true;
		btnFresh.setVisibility(View.GONE);
		if(userid == 0)
		{
			// A userid of 0 means none was passed; the teacher's id is stored, so later pages
			// reuse it.
			userid = MainApp.appStatus.getTeacher().getTeacherid();
			usertype = 0;
		}
		// Page size goes before page index here; the reply reaches handler with what set to
		// R.layout.a_noticelist.
		AllBll.getInstance().StoryList(self, handler,R.layout.a_noticelist,PageSize,pageindex,userid,usertype);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btnMore:
			if(!isLoader)
			{
				//保存上一次页面   加载失败返回
				backPageIndex = PageIndex;
				PageIndex++;
				getList(PageIndex);
			}
			break;
		// Refresh runs without the isLoader check that btnMore uses.
		case R.id.btnFresh:
			//保存上一次页面     加载失败返回
			backPageIndex = PageIndex;
			PageIndex = 1;
			getList(PageIndex);
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			hideDialog();
			isLoader = false;
			btnFresh.setVisibility(View.VISIBLE);
			switch (msg.what) {
			case R.layout.a_noticelist:
				// A null reply or null parse result leaves the list untouched, though the dialog
				// and isLoader were already reset above.
				if(msg.obj!=null)
				{
					String result = msg.obj.toString();
					k_StoryListResult model = JsonParser.getInstance().StoryList(result);
					if(model != null)
					{
						if (model.getResultcode() == 1) {
							if(PageIndex==1)
							{
								adapter.clearList();
							}
							
							totalnum = model.getTotalnum();
							adapter.addList(model.getStorylist());
							syso("adapter.getCount()="+adapter.getCount());
							syso("totalnum="+totalnum);
							// With PageSize 10 and totalnum 25 the footer button shows after 10
							// and 20 stories and hides at 25.
							if(adapter.getCount()==totalnum)
							{
								btnMore.setVisibility(View.GONE);
							}else
							{
								btnMore.setVisibility(View.VISIBLE);
							}
							
							if(PageIndex==1)
							{
								// Only page-1 loads, the kind a pull starts, end the
								// pull-to-refresh state.
								listLetter.setLastUpdated();
							}
						}else
						{
							if(PageIndex>1)
							{
								btnMore.setVisibility(View.VISIBLE);
							}else
							{
								btnMore.setVisibility(View.GONE);
							}
							// Result code 0 on page 1 means the user has no stories: a toast is
							// shown and the list emptied.
							if (model.getResultcode() == 0) {
								if(PageIndex == 1)
								{
									Toast.makeText(self, "没有故事", Toast.LENGTH_LONG).show();
									adapter.clearList();
									listLetter.setLastUpdated();
								}
							} 
							// Restores the page saved before the request, so a failed refresh from
							// page 3 sets PageIndex back to 3, and a failed more load returns to
							// the last loaded page.
							PageIndex = backPageIndex;
						}
					}
				}
				break;
			}
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A zero result code skips both the reload and super; only 1 reloads page 1, while any
		// other non-zero code just reaches super.
		if (resultCode != 0) {
			// 刷新列表
			try {
				if (resultCode == 1) {
					PageIndex = 1;
					getList(PageIndex);
				}
			} catch (Exception e) {
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
