/*
 * Shows one child's photos in a paged grid, 28 per page, requested through AllBll and appended to
 * a PhotoAdapter. onCreate reads the child id and name from the launching intent and asks for page
 * 1. The reply comes back to handler as a message whose what is R.id.gridList; handler parses it
 * and updates the grid, the more button and the refresh button. PageIndex and isLoader are shared
 * by the click path and handler, and isLoader stops a new request until the last reply has
 * arrived.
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

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.PhotoAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.PhotoResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.model.Photo;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.MyGridView;

/*
 * 某班宝宝相册照片列表
 */
public class b_Photo_ChildPic extends BaseActivity implements
		View.OnClickListener {

	private Activity self = this;
	
	private PhotoAdapter adapter;
	private MyGridView gridList;
	private Button btnListMore;

	/**
	 * Starts true, so taps made before the first reply arrives are ignored; getList sets it and
	 * handler clears it.
	 */
	public boolean isLoader = true;
	/**
	 * One-based index of the page last requested; it is raised before a "more" request and stepped
	 * back by handler if that page fails.
	 */
	public int PageIndex = 1;
	public int PageSize = 28; // 每页数量
	public int totalnum = 0;

	/**
	 * Bundle.getInt gives 0 when the "childid" extra is absent, so the request then runs with id
	 * 0.
	 */
	private int CurrentChildID = 0;
	private String childname;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.t_childpic);
		super.onCreate(savedInstanceState);
		initViews();
		Bundle b = getIntent().getExtras();
		if (b!=null){
			// Any exception here is swallowed, so the list still loads with whatever values were
			// read before the failure.
			try{
			CurrentChildID=b.getInt("childid");
			childname=b.getString("childname");
			tvProjectTitle.setText(childname);
			}catch(Exception er){}
		}
		getList(PageIndex);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideDialog();
			btnFresh.setVisibility(View.VISIBLE);
			// Cleared before the result code is checked, so a reply of any kind lets the buttons
			// start a new request.
			isLoader = false;
			switch (msg.what) {
			case R.id.gridList: {
				String result = msg.obj.toString();
				PhotoResult model = JsonParser.getInstance().BabyPhoto(result);
				if (model.getResultcode() == 1) {
					// Page 1 replaces the grid contents, and later pages append to them.
					if (PageIndex == 1) {
						adapter.clearList();
					}
					totalnum = model.getTotalnum();
					adapter.addList(model.getPhotolist());
					// The more button hides once the adapter holds the server's total; e.g. with
					// totalnum 60, two pages hold 56 and it stays visible, and page 3 adds 4 to
					// reach 60 and hides it.
					if (adapter.getCount() == totalnum) {
						btnListMore.setVisibility(View.GONE);
					} else {
						btnListMore.setVisibility(View.VISIBLE);
					}
					if (PageIndex == 1) {
						gridList.setSelection(0);
					}
				} else {
					boolean firstPage = PageIndex == 1;
					// A failed later page rolls PageIndex back, so the next "more" tap asks for
					// the same page again.
					if (PageIndex > 1) {
						--PageIndex;
						btnListMore.setVisibility(View.VISIBLE);
					} else {
						btnListMore.setVisibility(View.GONE);
					}
					if (model.getResultcode() == 0) {
						// A result code of 0 on page 1 empties the grid, so photos from an earlier
						// load are not left on screen.
						if (firstPage) {
							adapter.clearList();
						}
					}
					syso("返回错误 =" + model.getResultcode());
				}
				break;
			}
			}
		}
	};

	public void initViews() {

		btnFresh.setOnClickListener(this);
		btnFresh.setVisibility(View.VISIBLE);

		btnListMore = (Button) findViewById(R.id.btnListMore);
		btnListMore.setOnClickListener(this);
		btnListMore.setVisibility(View.GONE);

		gridList = (MyGridView) findViewById(R.id.gridList);
		adapter = new PhotoAdapter(self, imgLoader);
		gridList.setAdapter(adapter);
		gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b = new Bundle();
				// The detail screen gets this photo's record id, the current child id and
				// isnursery 0; the nursery album sends 1 instead.
				Photo model= (Photo) ((Adapter) parent.getAdapter()).getItem(position);
				b.putInt("recordid",model.getRecordid());
				b.putInt("childid", CurrentChildID);
				b.putInt("isnursery", 0);
				Intent intent = new Intent(self, b_RecordDetail.class);
				intent.putExtras(b);
				startActivityForResult(intent, R.id.gridList);
			}
		});
	}

	public void getList(int pageindex) {
		// Refresh stays hidden and isLoader stays set until handler runs; R.id.gridList is passed
		// as the message what that handler switches on.
		btnFresh.setVisibility(View.GONE);
		showDialog();
		isLoader = true;
		AllBll.getInstance().BabyPhoto(self, handler, CurrentChildID,
				pageindex, PageSize, R.id.gridList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnListMore:
			if (!isLoader) {
				PageIndex = PageIndex + 1;
				getList(PageIndex);
			}
		case R.id.btnFresh:
			if (!isLoader) {
				PageIndex = 1;
				getList(PageIndex);
			}
			break;
		default:
			break;
		}
	}
}
