/*
 * Lists notices for teachers as a paged pull-to-refresh list, using the same paging and reply
 * handling as the class notice list but fetched with Teacher_NoticeList. The teacher's ismanager
 * flag drives both whether the add button shows and the value sent with each request, so managers
 * and other teachers can get different lists. Rows open c_NoticeDetail_Teacher and are marked read
 * locally; adding goes to c_NoticeAdd_ToTeacher, and returning with result code 1 reloads page 1.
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
 * 教师通知列表
 */

public class c_NoticeList_Teacher extends BaseActivity implements View.OnClickListener {

	private c_NoticeList_Teacher self = this;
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
		super.onCreate(arg0);

		initView();
		// 班级ID
		childORclazzID = MainApp.appStatus.getClassModel(self).getClassid();
		getList();
	}

	private void initView() {

		// 初始化标题
		tvProjectTitle.setText("教师通知");

		// 刷新按钮
		btnFresh.setVisibility(View.VISIBLE);
		btnFresh.setOnClickListener(this);

		// 发送通知按钮
		btnNoticeAdd_Txt = (Button) findViewById(R.id.btnNoticeAdd_Voice);
		btnNoticeAdd_Txt.setOnClickListener(this);
		// Only a teacher whose ismanager value is 1 sees the add button; any other value hides it.
		btnNoticeAdd_Txt.setVisibility(MainApp.appStatus.getTeacher().getIsmanager() == 1 ? View.VISIBLE : View.GONE);
		listNotice = (PullToRefreshListView) findViewById(R.id.listNotice);

		// 底部加载更多按钮
		footerView = View.inflate(this, R.layout.footerviewbutton, null);
		btnMore = (Button) footerView.findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);
		listNotice.addFooterView(footerView, null, false);

		adapter = new NoticeListAdapter(self, imgLoader);
		// The adapter is switched to teacher-notice mode before it is attached to the list.
		adapter.setisTeacherNotice();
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
						Intent i = new Intent(self, c_NoticeDetail_Teacher.class);
						i.putExtra("noticeid", adapter.getItem(position - 1).getId());
						// The detail screen receives the read flag from before the tap; the row is
						// then set to read and redrawn without fetching again.
						i.putExtra("isread", adapter.getItem(position - 1).getIsread());
						startActivityForResult(i, 2);
						adapter.getItem(position - 1).setIsread(1);
						adapter.notifyDataSetChanged();

					}
				});

	}

	private void getList() {
		showDialog();
		btnFresh.setVisibility(View.GONE);
		// Unlike the class list, no class id is sent; the request carries the teacher's ismanager
		// flag instead.
		AllBll.getInstance().Teacher_NoticeList(self, handler,
				R.id.listNotice, MainApp.appStatus.getTeacher().getIsmanager(), pageindex, pagesize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnMore :
				// The page counter moves ahead before the request, and handler moves it back if
				// that page yields nothing.
				pageindex++;
				getList();
				break;
			case R.id.btnNoticeAdd_Voice :
				// 跳到通知添加的页面
				Intent i = new Intent(self, c_NoticeAdd_ToTeacher.class);
				startActivityForResult(i, 1);
				break;
			case R.id.btnFresh :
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
							.Teacher_NoticeList(result);
					// Result code 0 is an empty result: page 1 clears the list, a later page
					// restores the previous pageindex, and a toast tells the user there is
					// nothing.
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
						// More stays only while totalnum exceeds pageindex * pagesize; with 25
						// notices, page 1 covers 20 and keeps it, page 2 covers 40 and hides it.
						if ((model.getTotalnum() <= (pageindex) * pagesize)) {
							btnMore.setVisibility(View.GONE);
						} else {
							btnMore.setVisibility(View.VISIBLE);
						}
						adapter.setList(model.getNoticelist());
						if (pageindex == 1)
							listNotice.setLastUpdated();

					} else {
						// Other result codes keep the shown rows and only undo a page advance.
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

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		} else if (resultCode == 1) {
			// Result code 1 reloads from page one. RESULT_CANCELED returns before
			// super.onActivityResult.
			try {
				pageindex = 1;
				getList();
			} catch (Exception e) {}
		}
		// Result codes other than 1 and RESULT_CANCELED are passed to the superclass without
		// reloading.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
