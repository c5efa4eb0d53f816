/*
 * Lists past activities in a pull-to-refresh list, five per request, and appends a page each time
 * the footer's more button is tapped. getList_Day sends the request through AllBll, tagged with
 * R.id.btnGrid. The handler parses the reply, fills the adapter and switches between the list and
 * the layout2 panel that holds the empty or error text. PageIndex_day and isLoader are shared by
 * the click handlers, the refresh listener and the handler, which rolls PageIndex_day back when a
 * later page fails.
 */
package com.minerex.jytteacher.all.views;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.h_ActMoreAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.h_ActListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.PullToRefreshListView;

public class h_ActMoreList extends BaseActivity implements
		View.OnClickListener {

	private Activity self = this;
	private PullToRefreshListView listDay;
	private h_ActMoreAdapter photoByDayAdapter;
	private View footerView_day;
	private Button btnMore_day;
	private LinearLayout layout2;
	private TextView tvNoData;

	public int PageIndex_day = 1;
	public int PageSize_day = 5;
	public int totalnum_day = 0;
	public boolean isLoader = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.h_actmorelist);
		super.onCreate(savedInstanceState);
		initViews();
		getList_Day(PageIndex_day);
	}

	public void initViews() {
		tvProjectTitle.setText("以往活动");
		btnFresh.setOnClickListener(this);
		btnFresh.setVisibility(View.VISIBLE);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		listDay = (PullToRefreshListView) this.findViewById(R.id.listDay);
		footerView_day = View.inflate(this, R.layout.footerviewbutton_day, null);
		btnMore_day = (Button) footerView_day.findViewById(R.id.btnMore_day);
		btnMore_day.setOnClickListener(this);
		listDay.addFooterView(footerView_day, null, false);

		listDay.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh is ignored while a request is in flight, because isLoader is cleared
				// only when the handler gets a reply.
				if (!isLoader) {
					PageIndex_day = 1;
					getList_Day(PageIndex_day);
				}
			}
		});
		photoByDayAdapter = new h_ActMoreAdapter(self, imgLoader);
		listDay.setAdapter(photoByDayAdapter);
	}

	public void getList_Day(int pageindex) {
		btnFresh.setVisibility(View.GONE);
		showDialog();
		isLoader = true;
		// R.id.btnGrid is the what code that the handler's switch matches to this reply.
		AllBll.getInstance().ActRecordByAct(self, handler, R.id.btnGrid,
				pageindex, PageSize_day);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideDialog();
			btnFresh.setVisibility(View.VISIBLE);
			isLoader = false;
			switch (msg.what) {
			case R.id.btnGrid:
				String result = msg.obj.toString();
				h_ActListResult model = JsonParser.getInstance().ActRecordByAct(
						result);
				if (model.getResultcode() == 1) {
					layout2.setVisibility(View.GONE);
					listDay.setVisibility(View.VISIBLE);
					if (PageIndex_day == 1) {
						photoByDayAdapter.clearList();
					}
					totalnum_day = model.getTotalnum();
					// The adapter is given the whole parsed result, not a list taken from it.
					photoByDayAdapter.addList(model);
					// With totalnum 12 and page size 5, pages 1 and 2 give 10 rows and keep more
					// visible; page 3 reaches 12 and hides it.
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
					// A result other than 1 on the first page hides the list and shows layout2 in
					// its place; a later page keeps the rows already shown.
					boolean firstPage = PageIndex_day == 1;
					if (firstPage) {
						layout2.setVisibility(View.VISIBLE);
						listDay.setVisibility(View.GONE);
					}
					syso("返回错误 =" + model.getResultcode());
					listDay.setLastUpdated();
					// A failed later page steps PageIndex_day back, so the next more tap requests
					// that page again, and shows the button for that retry.
					if (PageIndex_day > 1) {
						PageIndex_day--;
						btnMore_day.setVisibility(View.VISIBLE);
					} else {
						btnMore_day.setVisibility(View.GONE);
					}
					if (firstPage) {
						// Code 0 means there are no past activities; any other failing code shows
						// the network failure text.
						if (model.getResultcode() == 0) {
							tvNoData.setText("没有以往活动");
						} else {
							tvNoData.setText(R.string.NetFailure);
						}
					}
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMore_day:
			// The more button hides itself before loading instead of checking isLoader, so it
			// can't be tapped twice for one page; the handler shows it again when rows remain or
			// the page failed.
			btnMore_day.setVisibility(View.GONE);
			PageIndex_day++;
			getList_Day(PageIndex_day);
			break;
		case R.id.btnFresh:
			if (!isLoader) {
				PageIndex_day = 1;
				getList_Day(PageIndex_day);
			}
			break;
		}
	}
}
