/*
 * Shows personal notices as a paged pull-to-refresh list, fetched with NoticeList_More for the
 * current class and parsed with Personal_NoticeList. Every reload path resets or advances
 * pageindex and calls getList; handler hides the dialog, fills Personal_NoticeListAdapter and
 * decides whether the More footer stays. A tapped row opens c_NoticeDetail_More and is marked read
 * locally, and a return with result code 1 from any started screen reloads page 1.
 */
package com.minerex.jytteacher.all.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.Personal_NoticeListAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.NoticeListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.PullToRefreshListView;

/**
 * 个人通知列表
 * 
 * 
 */
public class c_NoticeList_More extends BaseActivity implements View.OnClickListener {

	private c_NoticeList_More self = this;
	private PullToRefreshListView listNotice;
	private Personal_NoticeListAdapter adapter;
	private Button btnNoticeAdd_Txt;
	private View footerView;
	private Button btnMore;

	public int pageindex = 1;
	public int pagesize = 20;

	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.a_noticelist);
		super.onCreate(arg0);

		initView();
		// The first load happens here, after the views and listeners exist, so handler can fill
		// the adapter and footer.
		getList();
	}

	private void initView() {

		// 初始化标题
		tvProjectTitle.setText("个人通知");
		// 刷新按钮
		btnFresh.setVisibility(View.VISIBLE);
		btnFresh.setOnClickListener(this);

		// 发送通知按钮
		btnNoticeAdd_Txt = (Button) findViewById(R.id.btnNoticeAdd_Voice);
		btnNoticeAdd_Txt.setOnClickListener(this);
		btnNoticeAdd_Txt.setVisibility(View.VISIBLE);

		listNotice = (PullToRefreshListView) findViewById(R.id.listNotice);

		// 底部加载更多按钮
		footerView = View.inflate(this, R.layout.footerviewbutton, null);
		btnMore = (Button) footerView.findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);
		// The More button lives in a non-selectable footer row below the notices.
		listNotice.addFooterView(footerView, null, false);

		adapter = new Personal_NoticeListAdapter(self, imgLoader);
		listNotice.setAdapter(adapter);

		listNotice
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						pageindex = 1;
						getList();
					}

				});

		listNotice
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent i = new Intent(self, c_NoticeDetail_More.class);
						i.putExtra("noticeid", adapter.getItem(position - 1)
								.getId());
						// The pre-tap read flag is passed on, and only then is the row set to read
						// and redrawn, with no server reload.
						i.putExtra("isread", adapter.getItem(position - 1)
								.getIsread());
						startActivityForResult(i, 2);
						adapter.getItem(position - 1).setIsread(1);
						adapter.notifyDataSetChanged();

					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The add screen is started for a result so that a return code of 1 triggers a reload
			// in onActivityResult.
			case R.id.btnNoticeAdd_Voice :
				// 跳到通知添加的页面
				Intent i = new Intent(self, c_NoticeAdd.class);
				startActivityForResult(i, 1);
				break;
			case R.id.btnMore :
				pageindex++;
				getList();
				break;
			case R.id.btnFresh :
				pageindex = 1;
				getList();
				break;
		}
	}

	/**
	 * Replies are matched by the R.id.listNotice value that getList hands to AllBll as the message
	 * tag.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.obj.toString();
			switch (msg.what) {
				case R.id.listNotice :
					hideDialog();
					btnFresh.setVisibility(View.VISIBLE);
					NoticeListResult model = JsonParser.getInstance()
							.Personal_NoticeList(result);
					if (model.getResultcode() == 0) {
						if (pageindex == 1) {
							listNotice.setLastUpdated();
							adapter.clearList();
						} else {
							// An empty later page is undone so the page counter still names the
							// last page shown.
							pageindex--;
						}
						Toast.makeText(self, "暂无信息", Toast.LENGTH_SHORT).show();
					} else if (model.getResultcode() == 1) {
						if (pageindex == 1) {
							adapter.clearList();
						}
						// For example, totalnum 20 with pagesize 20 hides More after page 1, since
						// 20 <= 1 * 20.
						if ((model.getTotalnum() <= (pageindex) * pagesize)) {
							btnMore.setVisibility(View.GONE);
						} else {
							btnMore.setVisibility(View.VISIBLE);
						}
						adapter.setList(model.getNoticelist());
						if (pageindex == 1)
							listNotice.setLastUpdated();

					} else {
						// Unrecognised result codes change no rows; on a later page the counter is
						// stepped back.
						if (pageindex == 1)
							listNotice.setLastUpdated();
						else {
							pageindex--;
						}
					}
					break;
			}

		}
	};

	private void getList() {
		showDialog();
		btnFresh.setVisibility(View.GONE);
		AllBll.getInstance().NoticeList_More(self, handler,
				MainApp.appStatus.getClassModel(self).getClassid(),
				R.id.listNotice, pageindex, pagesize);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		} else if (resultCode == 1) {
			try {
				pageindex = 1;
				getList();
			} catch (Exception e) {}
		}
		// Only result codes other than 1 and RESULT_CANCELED reach here without a reload.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
