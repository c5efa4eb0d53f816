/*
 * Shows one activity's details, passed in as intent extras by the list screen, and below them a
 * paged grid of its participation records fetched through AllBll fifteen at a time. getList shows
 * the progress dialog and hides the add button, and the handler, keyed by
 * R.layout.user_logo_update, closes the dialog, restores the button and merges each page into the
 * adapter. PageIndex is the page last asked for: btnListMore advances it, and a failed later page
 * steps it back so the next tap retries the same page. btnAdd opens an entry screen chosen by
 * acttype.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.h_ActDetailAdapter_New;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.h_Act_RecordListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.FileUtils;
import com.minerex.utils.MyGridView;

public class h_ActDetail extends BaseActivity implements View.OnClickListener {
	private h_ActDetailAdapter_New adapter;
	private int actid;
	private TextView tvDate;
	private TextView tvContent;
	private TextView tvTitle;
	private Button btnListMore;
	private String actcontent;
	private String startdate;
	private String enddate;
	private int acttype;
	private int isparentjoin;
	private String actTitle;
	private Button btnAdd;
	private MyGridView gridList;
	private LinearLayout layout2;
	private TextView tvNoData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.h_actdetail_new);
		super.onCreate(savedInstanceState);
		// Missing extras are skipped silently, leaving the fields at their defaults, such as actid
		// 0 or a null title.
		try {
			Bundle bundle = getIntent().getExtras();
			actid = bundle.getInt("actid");
			isparentjoin = bundle.getInt("isparentjoin");
			actTitle = bundle.getString("actname");
			acttype = bundle.getInt("acttype");
			actcontent = bundle.getString("actcontent");
			startdate = bundle.getString("startdate");
			enddate = bundle.getString("enddate");
		} catch (Exception e) {
		}
		initView();
		try {
			tvTitle.setText(actTitle);
			tvDate.setText(startdate + "到" + enddate);
			tvContent.setText(actcontent);
		} catch (Exception e) {
		}
		getList(PageIndex);
	}

	/**
	 * 根据ID找相应控件
	 */
	private void initView() {
		tvProjectTitle.setText("活动");
		adapter = new h_ActDetailAdapter_New(self, imgLoader, actid,0);

		gridList = (MyGridView) findViewById(R.id.gridList);
		gridList.setAdapter(adapter);

		btnListMore = (Button) findViewById(R.id.btnListMore);
		btnListMore.setOnClickListener(this);
		btnListMore.setVisibility(View.GONE);

		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);

		tvDate = (TextView) findViewById(R.id.tvDate);
		tvContent = (TextView) findViewById(R.id.tvContent);

		btnFresh.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private int PageSize = 15;

	/**
	 * 当前页码
	 */
	public int PageIndex = 1;

	/**
	 * 记录总数
	 */
	private int totalnum = 0;
	
	public boolean isLoader=true;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply, whatever its type, hides the refresh button, shows the add button again
			// and closes the dialog opened by getList.
			btnFresh.setVisibility(View.GONE);
			btnAdd.setVisibility(View.VISIBLE);
			hideDialog();
			switch (msg.what) {
			case R.layout.user_logo_update:
				if (msg.obj != null) {
					isLoader=false;
					h_Act_RecordListResult model = JsonParser.getInstance()
							.Act_RecordList(msg.obj.toString());
					if (model != null) {
						if (model.getResultcode() == 1) {
							layout2.setVisibility(View.GONE);
							// The first page replaces the adapter's contents, and later pages are
							// appended.
							if (PageIndex == 1) {
								adapter.clearList();
							}
							totalnum = model.getTotalnum();
							adapter.addList(model.getActrecordlist());
							syso("adapter.getCount()=" + adapter.getCount());
							syso("totalnum=" + totalnum);
							// The more button stays only while fewer records are shown than
							// totalnum; with totalnum 40, pages of 15 give counts 15 and 30 with
							// the button shown, and the third page reaches 40 and hides it.
							if (adapter.getCount() == totalnum) {
								btnListMore.setVisibility(View.GONE);
							} else {
								btnListMore.setVisibility(View.VISIBLE);
							}
							// After the first page the grid is set to its first item and focus
							// moves to the content text.
							if (PageIndex == 1) {
								gridList.setSelection(0);
								tvContent.setFocusable(true);
								tvContent.setFocusableInTouchMode(true);
								tvContent.requestFocus();
							}
							syso("显示今天总条数=" + adapter.getCount());
						} else {
							layout2.setVisibility(View.VISIBLE);
							// Captured before the decrement below, so a result code 0 on a later
							// page does not clear the records already shown.
							boolean firstPage = PageIndex == 1;
							// A failed later page is undone: PageIndex goes back by one and the
							// more button returns, so tapping it asks for the same page again.
							if (PageIndex > 1) {
								btnListMore.setVisibility(View.VISIBLE);
								PageIndex--;
							} else {
								btnListMore.setVisibility(View.GONE);
							}
							if (model.getResultcode() == 0) {
								if (firstPage) {
									tvNoData.setText("此活动还没有人参与");
									adapter.clearList();
								}

							}

						}
					}
				}
				break;

			}
		}
	};

	/**
	 * 取得活动参与记录
	 */
	public void getList(int pageindex) {
		showDialog();
		btnAdd.setVisibility(View.GONE);
		AllBll.getInstance().Act_RecordList(self, handler,
				R.layout.user_logo_update, actid, pageindex, PageSize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnListMore:
			// Hiding the button first stops a second tap from requesting the next page while this
			// one loads.
			btnListMore.setVisibility(View.GONE);
			PageIndex++;
			getList(PageIndex);
			break;
		case R.id.btnAdd:
			// The add screens open only when FileUtils reports free space on the SD card.
			if (!FileUtils.hasFreeSD()) {
				Toast.makeText(self, "SD卡空间不足", Toast.LENGTH_LONG).show();
				return;
			}
			// acttype 1 opens a_PicDialog, 3 opens a_MineRexVideo and 2 opens StoryAdd. Any other
			// value does nothing.
			if (acttype == 1) {
				Intent intent = new Intent(self, a_PicDialog.class);
				Bundle bundle = new Bundle();
				bundle.putInt("actid", actid);
				bundle.putString("actname", actTitle);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (acttype == 3) {
				Intent intent = new Intent(self, a_MineRexVideo.class);
				Bundle bundle = new Bundle();
				bundle.putInt("actid", actid);
				bundle.putString("actname", actTitle);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (acttype == 2) {
				Intent intent = new Intent(self, StoryAdd.class);
				Bundle bundle = new Bundle();
				bundle.putInt("actid", actid);
				bundle.putString("actname", actTitle);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		}
	}
}
