/*
 * Lists one user's activity records in a grid, page by page. onCreate reads the user id, name and
 * type from the intent, sets the title, builds the views and requests page 1 through AllBll, which
 * replies to the handler with R.layout.user_logo_update as the message code. The handler parses
 * the reply and fills or appends to the adapter, then shows either the more button or a no-data
 * panel. onClick moves PageIndex forward for more and back to 1 for refresh.
 */
package com.minerex.jytteacher.all.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.h_ActDetailAdapter_New;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.h_Act_RecordListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.MyGridView;

public class b_UperActList extends BaseActivity implements View.OnClickListener {
	private MyGridView gridList;
	private h_ActDetailAdapter_New adapter;
	private Button btnListMore;
	private Button btnAdd;
	private int upid;
	/**
	 * Number of records requested per page.
	 */
	private int PageSize = 30;
	/**
	 * Page currently shown, 1-based; it is advanced before a more request and stepped back if that
	 * page fails.
	 */
	public int PageIndex = 1;
	/**
	 * Total from the last code-1 reply; it is compared with the adapter count to decide whether
	 * more pages remain.
	 */
	private int totalnum = 0;
	public boolean isLoader = true;
	private String username;

	private LinearLayout layout1;
	private LinearLayout layout2;
	private TextView tvNoData;
	/**
	 * Passed both to the adapter and to every list request; it stays 0 here.
	 */
	private int functiontype = 0;
	private int uptype;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.h_actdetail_new);
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		// Without extras, the user id and type stay 0 and no title is set; if reading them throws,
		// a fixed fallback title is used instead.
		if (b != null) {
			try {
				upid = b.getInt("upid");
				username = b.getString("username");
			    uptype = b.getInt("usertype");
				tvProjectTitle.setText(username);
			} catch (Exception e) {
				tvProjectTitle.setText("活动");
			}
		}

		initView();
		getList(PageIndex);
	}

	private void initView() {
		adapter = new h_ActDetailAdapter_New(self, imgLoader,-1 ,functiontype);
		gridList = (MyGridView) this.findViewById(R.id.gridList);
		gridList.setAdapter(adapter);
		this.btnListMore = (Button) this.findViewById(R.id.btnListMore);
		this.btnListMore.setOnClickListener(this);
		this.btnListMore.setVisibility(View.GONE);

		this.btnAdd = (Button) this.findViewById(R.id.btnAdd);
		this.btnAdd.setOnClickListener(this);
		this.btnAdd.setVisibility(View.GONE);

		this.btnFresh.setOnClickListener(this);
		this.layout1 = (LinearLayout) this.findViewById(R.id.layout1);
		// layout1 stays hidden; layout2 is the no-data panel that the handler shows or hides.
		this.layout1.setVisibility(View.GONE);

		this.layout2 = (LinearLayout) this.findViewById(R.id.layout2);
		this.tvNoData = (TextView) this.findViewById(R.id.tvNoData);

	}

	public void getList(int pageindex) {
		showDialog();
		// Refresh is hidden until a reply arrives; the handler shows it again for every reply.
		btnFresh.setVisibility(View.GONE);

		// The layout id is only a message code for the handler; the call carries the page, page
		// size, user id and type, function type and the app's user type.
		AllBll.getInstance().UserAct_RecordList(self, handler,
		        R.layout.user_logo_update, pageindex,PageSize, upid, uptype,
		        this.functiontype,MainApp.UserType);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			btnFresh.setVisibility(View.VISIBLE);
			hideDialog();
			switch (msg.what) {
			case R.layout.user_logo_update:
				// A null reply body leaves the list and PageIndex unchanged.
				if (msg.obj != null) {
					isLoader = false;
					h_Act_RecordListResult model=JsonParser.getInstance().UserAct_RecordList(msg.obj.toString());
					if (model != null) {
						if(model.getResultcode()==1){
							layout2.setVisibility(View.GONE);
							// Only a fresh first page replaces the list; later pages append to it.
							if (PageIndex == 1) {
								adapter.clearList();
							}
							totalnum = model.getTotalnum();
							adapter.addList(model.getActrecordlist());
							syso("adapter.getCount()=" + adapter.getCount());
							syso("totalnum=" + totalnum);
							// Example with PageSize 30 and totalnum 70: pages 1 and 2 leave 30 and
							// 60 items with more shown, and page 3 leaves 70 and hides it.
							if (adapter.getCount() == totalnum) {
								btnListMore.setVisibility(View.GONE);
							} else {
								btnListMore.setVisibility(View.VISIBLE);
							}
							if (PageIndex == 1) {
								gridList.setSelection(0);
							}
							syso("显示今天总条数=" + adapter.getCount());
						} else {
							layout2.setVisibility(View.VISIBLE);
							tvNoData.setText(username+"还没参加任何活动");
							// Captured before the rollback below: a failed page 2 drops PageIndex
							// to 1, and without this capture the list would then be cleared as if
							// page 1 had failed.
							boolean firstPage = PageIndex == 1;
							// A failed later page is rolled back and the more button is shown so
							// the same page can be retried.
							if (PageIndex > 1) {
								btnListMore.setVisibility(View.VISIBLE);
								PageIndex--;
							} else {
								btnListMore.setVisibility(View.GONE);
							}
							// The list is only emptied when the first page reports code 0; other
							// codes keep what is shown.
							if(model.getResultcode()==0&&firstPage){
								tvNoData.setText(username+"还没参加任何活动");
								adapter.clearList();
							}
						}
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
        case R.id.btnListMore:
            // Hidden until the handler decides whether further pages exist.
            this.btnListMore.setVisibility(View.GONE);
            PageIndex++;
            getList(PageIndex);
            break;
        case R.id.btnFresh:
            PageIndex = 1;
            getList(PageIndex);
            break;
        default:
            break;

		}
	}

}
