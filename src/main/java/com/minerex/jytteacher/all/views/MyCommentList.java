/*
 * Shows a paged list of the user's comments. getList shows a dialog, marks a load as in progress
 * and asks AllBll for one page, and the JSON reply comes back to handler. Page 1 replaces the list
 * and later pages append; the More footer button shows while the row count differs from totalnum.
 * PageIndex is raised before a request and lowered again when a later page fails, and isLoader
 * stops More from sending a second request while one is pending.
 */
package com.minerex.jytteacher.all.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.MyCommentAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.MyCommentResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.PullToRefreshListView;

/**
 * 我的评论列表（别人对我照片的评论和称赞）
 * 
 */
public class MyCommentList extends BaseActivity implements View.OnClickListener {

	private MyCommentAdapter listAdapter;
	private PullToRefreshListView listLetter;

	private Button btnMore, btnNew;
	private View footerView;

	/**
	 * Ten rows are asked for per request.
	 */
	private int PageSize = 10;
	public int PageIndex = 1;
	private int totalnum = 0;

	public boolean isLoader = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Same layout as ClassCommentList; it must be set before super.onCreate.
		setContentView(R.layout.a_personalletter);
		super.onCreate(savedInstanceState);
		initView();
		tvProjectTitle.setText("我的评论");
		getList(PageIndex);
	}

	private void initView() {
		btnNew = (Button) findViewById(R.id.btnNew);
		btnNew.setVisibility(View.GONE);
		listLetter = (PullToRefreshListView) findViewById(R.id.listLetter);
		footerView = View.inflate(this, R.layout.footerviewbutton, null);
		btnFresh.setOnClickListener(this);
		btnMore = (Button) footerView.findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);
		// The footer is not selectable, so taps reach btnMore only.
		listLetter.addFooterView(footerView, null, false);

		listLetter.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 1 and does not check isLoader.
				PageIndex = 1;
				getList(PageIndex);
			}
		});
		listAdapter = new MyCommentAdapter(self, imgLoader);
		listLetter.setAdapter(listAdapter);

		// Stays hidden until a reply shows that more rows exist.
		btnMore.setVisibility(View.GONE);
	}

	public void getList(int pageindex) {
		showDialog();
		isLoader = true;
		btnFresh.setVisibility(View.GONE);
		AllBll.getInstance().MyCommentList(self, handler, R.layout.commentlist, pageindex,
				PageSize);
	}

	/**
	 * msg.what carries the layout id passed to MyCommentList and is used only as a request tag.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, even one that fails to parse, so the dialog is always hidden
			// and the refresh button comes back.
			btnFresh.setVisibility(View.VISIBLE);
			isLoader = false;
			hideDialog();
			switch (msg.what) {

			case R.layout.commentlist:
				if (msg.obj != null) {
					MyCommentResult model = JsonParser.getInstance()
							.MyCommentList(msg.obj.toString());
					if (model != null) {
						if (model.getResultcode() == 1) {
							if (PageIndex == 1) {
								listAdapter.clearList();
							}
							totalnum = model.getTotalnum();
							listAdapter.addList(model.getMycommentlist());
							// For example, with totalnum 25 the count after page 2 is 20, so More
							// shows, and after page 3 it is 25, so More hides; only an exact match
							// hides it.
							if (listAdapter.getCount() == totalnum) {
								btnMore.setVisibility(View.GONE);
							} else {
								btnMore.setVisibility(View.VISIBLE);
							}

							if (PageIndex == 1) {
								listLetter.setLastUpdated();
							}
						} else {
							// Taken before the decrement below, which would otherwise turn a
							// failed page 2 into page 1.
							boolean firstPage = PageIndex == 1;
							if (PageIndex > 1) {
								btnMore.setVisibility(View.VISIBLE);
								PageIndex--;
							} else {
								btnMore.setVisibility(View.GONE);
							}
							// A result code of 0 on the first page means no comments; other
							// failing codes leave the rows as they are.
							if (model.getResultcode() == 0 && firstPage) {
								Toast.makeText(self, "没有评论", Toast.LENGTH_LONG).show();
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
			// Ignores the tap while a request is pending, so a page can't be skipped.
			if (!isLoader) {
				PageIndex = PageIndex + 1;
				getList(PageIndex);
			}
			break;
		case R.id.btnFresh:
			// Refresh is not guarded by isLoader and always restarts at page 1.
			PageIndex = 1;
			getList(PageIndex);
			break;
		}
	}

}
