/*
 * Shows the nursery-wide photo album in a paged grid with a fixed title, 28 photos per page,
 * requested through AllBll.NureryPhoto with no child id. The request and reply steps match the
 * per-child album. getList shows a dialog and sets isLoader, and handler parses the reply, clears
 * the adapter on page 1 or appends later pages, and toggles the more button. Tapping a photo opens
 * b_RecordDetail with isnursery set to 1.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.PhotoAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.PhotoResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.model.Photo;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.MyGridView;

/*
 * 幼儿园照片列表
 */
public class b_Photo_Nursery extends BaseActivity implements
		View.OnClickListener {

	private PhotoAdapter adapter;
	private MyGridView gridList;
	private Button btnListMore;
	private LinearLayout layoutList;

	/**
	 * True until the first reply arrives, so button taps that come before it start no request.
	 */
	public boolean isLoader = true;
	/**
	 * One-based page last requested; onClick raises or resets it before calling getList.
	 */
	public int PageIndex = 1;
	public int PageSize = 28; // 每页数量
	public int totalnum = 0;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.p_otherbaby);
		super.onCreate(savedInstanceState);
		initViews();
		getList(PageIndex);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideDialog();
			btnFresh.setVisibility(View.VISIBLE);
			// Cleared on every reply, success or failure, so the more and refresh buttons can
			// start a new request.
			isLoader = false;
			switch (msg.what) {
			case R.id.gridList: {
				String result = msg.obj.toString();
				PhotoResult model = JsonParser.getInstance().BabyPhoto(result);
				if (model.getResultcode() == 1) {
					// A fresh load from page 1 replaces the grid; later pages append to it.
					if (PageIndex == 1) {
						adapter.clearList();
					}
					totalnum = model.getTotalnum();
					adapter.addList(model.getPhotolist());
					// With totalnum 30, page 1 leaves 28 items and the more button shows, and page
					// 2 adds 2 to reach 30 and hides it.
					if (adapter.getCount() == totalnum) {
						btnListMore.setVisibility(View.GONE);
					} else {
						btnListMore.setVisibility(View.VISIBLE);
					}
					if (PageIndex == 1) {
						gridList.setSelection(0);
					}
				} else {
					// On a failed page after the first, PageIndex returns to the last page that
					// loaded, so "more" retries the failed one.
					if (PageIndex > 1) {
						--PageIndex;
						btnListMore.setVisibility(View.VISIBLE);
					} else {
						btnListMore.setVisibility(View.GONE);
					}
					if (model.getResultcode() == 0) {
					}
					syso("返回错误 =" + model.getResultcode());
				}
				break;
			}
			}
		}
	};

	public void initViews() {
		tvProjectTitle.setText("幼儿园相册");
		btnFresh.setOnClickListener(this);
		btnFresh.setVisibility(View.VISIBLE);

		layoutList = (LinearLayout) findViewById(R.id.layoutList);
		// The list container is made visible here, since this screen shares the p_otherbaby
		// layout.
		layoutList.setVisibility(View.VISIBLE);
		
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
				Photo model= (Photo) ((Adapter) parent.getAdapter()).getItem(position);
				b.putInt("recordid",model.getRecordid());
				// No child id is sent; isnursery 1 marks the record as coming from the nursery
				// album.
				b.putInt("isnursery", 1);
				Intent intent = new Intent(self, b_RecordDetail.class);
				intent.putExtras(b);
				startActivityForResult(intent, R.id.gridList);
			}
		});
	}

	public void getList(int pageindex) {
		// Refresh is hidden and the dialog shown until handler replies; R.id.gridList is passed
		// along and comes back as msg.what.
		btnFresh.setVisibility(View.GONE);
		showDialog();
		isLoader = true;
		AllBll.getInstance().NureryPhoto(self, handler,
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
			break;
		case R.id.btnFresh:
			// Refresh goes back to page 1, which makes handler clear the adapter before adding the
			// new page.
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
