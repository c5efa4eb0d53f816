/*
 * Shows a paged list of class messages fetched through AllBll, with pull-to-refresh, a refresh
 * button and a "more" footer button. getList starts a request whose reply comes back to the
 * handler tagged R.layout.commendlist. The handler parses it, replaces the list on page 1 or
 * appends otherwise, and shows "more" while the adapter holds fewer items than totalnum. PageIndex
 * and isLoader are shared between the click listeners and the handler, and a failed page beyond
 * the first rolls PageIndex back. Tapping a row opens a detail screen chosen by the message's
 * record type.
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
import com.minerex.jytteacher.all.adapter.MyMsgListAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.MyMsgListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.model.MyMsg;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.PullToRefreshListView;

/**
 * 班级消息列表
 * 
 */
public class ClassCommentList extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private MyMsgListAdapter listAdapter;
	private PullToRefreshListView listLetter;

	private Button btnMore,btnNew;
	private View footerView;

	/**
	 * Items asked for per request; PageIndex is 1-based and totalnum is the server's total count
	 * of messages.
	 */
	private int PageSize = 10;
	public int PageIndex = 1;
	private int totalnum = 0;

	/**
	 * True from getList until the reply is handled, so "more" cannot start a second request
	 * meanwhile.
	 */
	public boolean isLoader = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView( R.layout.a_personalletter);
		super.onCreate(savedInstanceState);
		// initView and the title use btnFresh and tvProjectTitle, which are not assigned in this
		// class, so they rely on super.onCreate having run first.
		initView();
		tvProjectTitle.setText("班级消息");
		getList(PageIndex);
	}

	private void initView() {
		btnNew=(Button) findViewById(R.id.btnNew);
		btnNew.setVisibility(View.GONE);
		listLetter = (PullToRefreshListView) findViewById(R.id.listLetter);
		footerView = View.inflate(this, R.layout.footerviewbutton, null);
		btnFresh.setOnClickListener(this);
		btnMore = (Button) footerView.findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);
		// The footer is added as not selectable, so tapping it does not reach onItemClick.
		listLetter.addFooterView(footerView, null, false);

		listLetter.setOnItemClickListener(this);
		listLetter.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the handler clear the adapter before adding the fresh
				// results.
				PageIndex = 1;
				getList(PageIndex);
			}
		});
		listAdapter = new MyMsgListAdapter(self, imgLoader);
		listLetter.setAdapter(listAdapter);

		btnMore.setVisibility(View.GONE);
	}

	public void getList(int pageindex) {
		showDialog();
		isLoader = true;
		btnFresh.setVisibility(View.GONE);
		btnNew.setVisibility(View.GONE);
		// The layout id serves as the request tag and comes back as msg.what.
		AllBll.getInstance().ClassMsgList(self, handler, R.layout.commendlist, pageindex,
				PageSize);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply, whatever its content, ends the loading state first.
			btnFresh.setVisibility(View.VISIBLE);
			isLoader = false;
			hideDialog();
			switch (msg.what) {

			case R.layout.commendlist:
				if (msg.obj != null) {
					MyMsgListResult model = JsonParser.getInstance()
							.ClassMsgList(msg.obj.toString());
					if (model != null) {
						if (model.getResultcode() == 1) {
							if (PageIndex == 1) {
								listAdapter.clearList();
							}
							totalnum = model.getTotalnum();
							listAdapter.addList(model.getMyMsglist());
							syso("adapter.getCount()=" + listAdapter.getCount());
							syso("totalnum=" + totalnum);
							// For example, with totalnum 23, pages 1 and 2 leave 20 items and
							// "more" stays visible; page 3 adds 3, reaching 23, and hides it.
							if (listAdapter.getCount() == totalnum) {
								btnMore.setVisibility(View.GONE);
							} else {
								btnMore.setVisibility(View.VISIBLE);
							}

							if (PageIndex == 1) {
								listLetter.setLastUpdated();
							}
						} else {
							// Taken before PageIndex is decremented below.
							boolean firstPage = PageIndex == 1;
							if (PageIndex > 1) {
								btnMore.setVisibility(View.VISIBLE);
								// Steps back so the next "more" asks for the same page again: a
								// failed page 3 leaves PageIndex at 2.
								PageIndex--;
							} else {
								btnMore.setVisibility(View.GONE);
							}
							// A result code of 0 on page 1 means no messages, so the list is
							// emptied.
							if (model.getResultcode() == 0 && firstPage) {
								Toast.makeText(self, "没有消息", 1).show();
								listAdapter.clearList();
								listLetter.setLastUpdated();
							}
						}
					}
				}
				break;

			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMore:
			if (!isLoader) {
				PageIndex = PageIndex + 1;
				getList(PageIndex);
			}
			break;
		case R.id.btnFresh:
			PageIndex = 1;
			getList(PageIndex);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MyMsg model = (MyMsg) parent.getAdapter().getItem(position);
		// Type 1 opens an activity record with actid -1, type 2 a story, type 3 a record for a
		// result; other types do nothing.
		switch (model.getRecordtype()) {
		case 1:
			Bundle b = new Bundle();
			b.putInt("actid", -1);
			b.putInt("actrecordid", model.getRecordid());
			Intent intent = new Intent(self, h_ActRecordDetail.class);
			intent.putExtras(b);
			startActivity(intent);
			break;
		case 2:
			b = new Bundle();
			b.putInt("storyid", model.getRecordid());
			b.putString("upname", model.getReceivename());
			intent = new Intent(self, k_StoryDetail.class);
			intent.putExtras(b);
			startActivity(intent);
			break;
		case 3:
			b = new Bundle();
			b.putInt("recordid", model.getRecordid());
			b.putInt("isnursery", 0);
			intent = new Intent(self, b_RecordDetail.class);
			intent.putExtras(b);
			startActivityForResult(intent, R.id.gridList);
			break;
		}
	}

}
