/*
 * Shows a class's notices as a paged pull-to-refresh list, fetching pagesize rows per request
 * through AllBll and parsing each reply in handler. Pulling, the refresh button, the More footer
 * and a return with result code 1 all set pageindex and then call getList, which shows the
 * progress dialog and hides the refresh button until handler gets the reply. handler keeps
 * pageindex in step with what is on screen, stepping it back when a later page fails so the next
 * More asks for that page again.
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
import com.minerex.jytteacher.all.adapter.NoticeListAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.NoticeListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.PullToRefreshListView;

/**
 * 班级通知列表
 * 
 *
 */
public class c_NoticeList extends BaseActivity implements View.OnClickListener {

	private c_NoticeList self = this;
	private PullToRefreshListView listNotice;
	private NoticeListAdapter adapter;
	private Button btnNoticeAdd_Txt;
	private View footerView;
	private Button btnMore;

	private int childORclazzID = 0;// 班级id
	public int pageindex = 1;
	public int pagesize = 20;

	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.a_noticelist);
		// initView runs after super.onCreate and uses tvProjectTitle, btnFresh and imgLoader
		// inherited from BaseActivity.
		super.onCreate(arg0);

		initView();
		// 班级ID
		childORclazzID = MainApp.appStatus.getClassModel(self).getClassid();
		getList();
	}

	private void initView() {

		// 初始化标题
		tvProjectTitle.setText("班级通知");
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
		// The footer row is not selectable and holds the More button, whose visibility handler
		// sets from the total count.
		listNotice.addFooterView(footerView, null, false);

		adapter = new NoticeListAdapter(self, imgLoader);
		listNotice.setAdapter(adapter);

		listNotice.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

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
						Intent i = new Intent(self, c_NoticeDetail.class);
						// The detail screen gets the read flag as it was before the tap; the row
						// is then marked read and redrawn here without reloading the list.
						i.putExtra("noticeid", adapter.getItem(position - 1)
								.getId());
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
			case R.id.btnNoticeAdd_Voice:
				// 跳到班级通知添加的页面
				Intent i = new Intent(self, c_NoticeAdd.class);
				startActivityForResult(i, 1);
				break;
			case R.id.btnMore:
				// Advances the page before loading; handler undoes the step if that page comes
				// back empty or failed.
				pageindex++;
				getList();
				break;
			case R.id.btnFresh:
				pageindex = 1;
				getList();
				break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.obj.toString();
			switch (msg.what) {
				case R.id.listNotice :
					hideDialog();
					btnFresh.setVisibility(View.VISIBLE);
					NoticeListResult model = JsonParser.getInstance()
							.NoticeList(result);
					// Result code 0 means no rows: page 1 clears the old list, a later page rolls
					// pageindex back.
					if (model.getResultcode() == 0) {
						if (pageindex == 1) {
							listNotice.setLastUpdated();
							adapter.clearList();
						} else {
							pageindex--;
						}
						Toast.makeText(self, "暂无信息", Toast.LENGTH_SHORT).show();
					} else if (model.getResultcode() == 1) {
						if (pageindex == 1) {
							adapter.clearList();
						}
						// More is hidden once the rows requested so far cover the total; with
						// totalnum 45 and pagesize 20, page 2 (40) keeps it and page 3 (60) hides
						// it.
						if ((model.getTotalnum() <= (pageindex) * pagesize)) {
							btnMore.setVisibility(View.GONE);
						} else {
							btnMore.setVisibility(View.VISIBLE);
						}
						adapter.setList(model.getNoticelist());
						if (pageindex == 1)
							listNotice.setLastUpdated();

					} else {
						// Any other result code leaves the rows as they are and only rolls back a
						// later page.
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
		AllBll.getInstance().NoticeList(self, handler,
				MainApp.appStatus.getClassModel(self).getClassid(),
				R.id.listNotice, pageindex, pagesize);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		} else if (resultCode == 1) {
			// Result code 1 reloads from page 1. RESULT_CANCELED returns
			// without calling super.
			try {
				pageindex = 1;
				getList();
			} catch (Exception e) {}
		}
		// Result codes other than 1 and RESULT_CANCELED reach the superclass without a reload.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
