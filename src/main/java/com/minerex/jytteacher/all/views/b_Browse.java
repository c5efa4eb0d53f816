/*
 * Shows a class's photos in two switchable lists: a paged, pull-to-refresh list grouped by day and
 * a per-child list that opens one child's photos. onCreate starts both requests at once, and each
 * reply reaches the shared handler tagged with the id of the toggle button it belongs to (btnGrid
 * for day pages, btnList for children). A pending-request counter drives isLoader, which keeps the
 * refresh button and pull-to-refresh from starting new loads while any reply is outstanding.
 * PageIndex_day and totalnum_day hold the paging state; the handler reads them to decide whether
 * to clear the day list and whether to show the "more" footer.
 */
package com.minerex.jytteacher.all.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.PhotoByDayAdapter;
import com.minerex.jytteacher.all.adapter.Photo_ChildListAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.GetClassChildListResult;
import com.minerex.jytteacher.all.model.PhotoByDayResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.Child;
import com.minerex.jytteacher.common.model.ClassModel;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.PullToRefreshListView;

/**
 * 图片浏览
 *
 */
public class b_Browse  extends BaseActivity implements View.OnClickListener {
	private Activity self = this; 
	private ClassModel mClassModel;

	private Button btnGrid,btnList;					//切换
	private PhotoByDayAdapter photoByDayAdapter;	//按日
	private Photo_ChildListAdapter childAdapter;	//按主题
	private PullToRefreshListView listDay;
	private ListView  listTheme;
	private View footerView_day;
	private Button btnMore_day;//更多
	/**
	 * One-based page of the day list. The handler treats page 1 as a fresh load that replaces the
	 * list. "More" increments it, and a failed reply for a later page rolls it back.
	 */
	public int PageIndex_day = 1;//页索引
	public int PageSize_day = 5;//页大小
	/**
	 * Total the server last reported for the day list. The "more" footer hides once the adapter's
	 * count equals it.
	 */
	public int totalnum_day = 0;
	/**
	 * Starts true and is recomputed on every reply. While it is true, refresh and pull-to-refresh
	 * do nothing.
	 */
	public boolean isLoader = true;	
	/**
	 * Requests sent but not yet answered. Each getList_ call adds one, and each reply removes one,
	 * never going below zero.
	 */
	private int pendingRequests = 0;//未返回的请求数
	
	private int CurrentClassID = 0;//当前登录的班级ID
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.t_browse);
		super.onCreate(savedInstanceState);
		 
		// 初始化视图控件
		initViews();  
		//按日的图片分组列表
		getList_Day(PageIndex_day); 
		//主题班级列表
		getList_Childlist();
		//记录当前班级ID
		mClassModel = MainApp.appStatus.getClassModel(self);
		// With no stored class model, CurrentClassID keeps its default of 0.
		if (mClassModel != null) {
			CurrentClassID = mClassModel.getClassid();
		}
	}
	 
	/**
	 * 初始化视图组件
	 */
	public void initViews() {
		
		tvProjectTitle.setVisibility(View.GONE);
		btnFresh.setOnClickListener(this);
		btnFresh.setVisibility(View.VISIBLE);
		btnGrid = (Button) findViewById(R.id.btnGrid);
		btnGrid.setOnClickListener(this);
		// The day list starts as the selected view: its button uses the "down" drawable and the
		// theme button uses "up".
		btnGrid.setBackgroundResource(R.drawable.t_day_down);
		
		btnList = (Button) findViewById(R.id.btnList);
		btnList.setOnClickListener(this);
		btnList.setBackgroundResource(R.drawable.t_theme_up);

		listDay = (PullToRefreshListView) findViewById(R.id.listDay);
		listTheme = (ListView) findViewById(R.id.listTheme);
		
		//按日--更多
		footerView_day = View.inflate(this, R.layout.footerviewbutton_day,  null);
		btnMore_day = (Button) footerView_day.findViewById(R.id.btnMore_day);
		btnMore_day.setOnClickListener(this); 
		// The footer is added as non-selectable, so taps go only to its "more" button and never to
		// the list's item handling.
		listDay.addFooterView(footerView_day, null, false);
		listDay.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull made while any request is pending is ignored, so it cannot overlap an
				// outstanding page load.
				if (!isLoader) {
					PageIndex_day = 1;
					getList_Day(PageIndex_day);
				}
				
			}
		});
		
		
		//初始化
		photoByDayAdapter	= new PhotoByDayAdapter(self,imgLoader);
		childAdapter		= new Photo_ChildListAdapter(self,imgLoader);
		
		//绑定adapter
		listDay.setAdapter(photoByDayAdapter);
		listTheme.setAdapter(childAdapter);
		
		//主题班级列表点击事件
		listTheme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Child childmodel = (Child)((Adapter)parent.getAdapter()).getItem(position);
				// Only children with at least one picture open the photo screen. It receives the
				// child's id and name as extras, with request code 1.
				if (childmodel.getPicnum()!=0) {
					Bundle b = new Bundle();
					b.putInt("childid", ((Child) ((Adapter) parent.getAdapter()).getItem(position))
									.getChildid());
					b.putString("childname",((Child) ((Adapter) parent.getAdapter()).getItem(position))
									.getChildname());
					Intent intent= new Intent(self,b_Photo_ChildPic.class);
					intent.putExtras(b);
					startActivityForResult(intent, 1);
				}
			}
		});
	}
 
	/**
	 * 获取照片列表（按日）
	 * 
	 * @param pageindex
	 */
	public void getList_Day(int pageindex) {
		// 异步获取按日照片列表
		btnFresh.setVisibility(View.GONE);
		showDialog();
		isLoader = true;
		// The counter rises before the request is sent, so the matching decrement in the handler
		// keeps the two balanced.
		pendingRequests++;
		AllBll.getInstance().PhotoByDay(self, pageindex, PageSize_day, handler,R.id.btnGrid);
	}
	/**
	 * 获取主题班级列表
	 */
	public void getList_Childlist() {
		// 异步获取主题班级列表
		btnFresh.setVisibility(View.GONE);
		showDialog();
		isLoader = true;
		pendingRequests++;
		AllBll.getInstance().ChildPhotos(self, handler,R.id.btnList);
	}
 
	/**
	 * 定义一个Handler对象，用来完成接收消息、处理消息的操作
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any reply, of either kind, hides the dialog; isLoader is cleared once no request is pending.
			hideDialog();
			btnFresh.setVisibility(View.VISIBLE);
			if (pendingRequests > 0) {
				pendingRequests--;
			}
			// Example: onCreate sends two requests, so the counter is 2. The first reply drops it
			// to 1 and isLoader stays true. The second drops it to 0 and clears isLoader.
			isLoader = pendingRequests > 0;
			switch (msg.what) {
			// 按日照片列表
			case R.id.btnGrid:
				String result = msg.obj.toString();
				PhotoByDayResult	mPhotoByDayResult = JsonParser.getInstance().PhotoByDay(result);
				
				if (mPhotoByDayResult.getResultcode() == 1) {
					// Page 1 means a fresh load or a refresh, so old groups are dropped before the
					// new page is appended.
					if (PageIndex_day == 1) {
						// 清空原来的数据
						photoByDayAdapter.clearList();
					}						
					totalnum_day = mPhotoByDayResult.getTotalnum();
					photoByDayAdapter.addList(mPhotoByDayResult);
					// The footer stays visible until the adapter's count matches the server total
					// exactly.
					if (photoByDayAdapter.getCount() == totalnum_day) {
						btnMore_day.setVisibility(View.GONE);
					} else {
						btnMore_day.setVisibility(View.VISIBLE);
					}
					if (PageIndex_day == 1) {
						listDay.setSelection(0);
						listDay.setLastUpdated();
					}
				} else {
					syso("返回错误 =" + mPhotoByDayResult.getResultcode());
					listDay.setLastUpdated();
					// A failed later page is undone so the next "more" tap asks for the same page
					// again. Example: page 3 fails, the index returns to 2, and the next tap
					// requests 3 again.
					if (PageIndex_day > 1) {
						PageIndex_day--;
						btnMore_day.setVisibility(View.VISIBLE);
					} else {
						btnMore_day.setVisibility(View.GONE);
					}
					
					if (mPhotoByDayResult.getResultcode() ==0) {
					}					
				}
				break;
				// 主题列表
			case R.id.btnList:
				GetClassChildListResult	model = JsonParser.getInstance().ChildPhotos(msg.obj.toString());
				if(model!=null){
					if (model.getResultcode() == 1) {
						childAdapter.addList(model.getChildlist());
						listTheme.setSelection(0);	
					} else {
						syso("返回错误 =" + model.getResultcode());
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
		case R.id.btnMore_day:
			// 加载更多
			btnMore_day.setVisibility(View.GONE);
			// The button is hidden first so a second tap cannot skip a page before the reply
			// arrives. The handler shows it again when needed.
			PageIndex_day++;
			getList_Day(PageIndex_day);
			break;
		case R.id.btnGrid:
			// The active view's button is disabled, so only the other view can be selected.
			btnGrid.setEnabled(false);
			btnList.setEnabled(true);
			btnGrid.setBackgroundResource(R.drawable.t_day_down);
			btnList.setBackgroundResource(R.drawable.t_theme_up);
			
			listDay.setVisibility(View.VISIBLE);
			listTheme.setVisibility(View.GONE);
			break;
		case R.id.btnList:
			btnList.setEnabled(false);
			btnGrid.setEnabled(true);
			btnGrid.setBackgroundResource(R.drawable.t_day_up);
			btnList.setBackgroundResource(R.drawable.t_theme_down);
			
			listDay.setVisibility(View.GONE);
			listTheme.setVisibility(View.VISIBLE);
			break;
		case R.id.btnFresh:
			// Refresh reloads both lists from page 1, but only when nothing is pending.
			if (!isLoader) {
				PageIndex_day = 1;
				getList_Day(PageIndex_day);
				//主题班级列表
				getList_Childlist();
			}
			
			break;
		}
	}
}
