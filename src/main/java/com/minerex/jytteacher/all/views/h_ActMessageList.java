/*
 * Shows a paged list of activity messages in a pull-to-refresh list, ten rows per request. getList
 * sends the request through AllBll, tagged with R.layout.commendlist. The shared handler parses
 * the reply, fills or extends the adapter and decides whether the footer's more button shows.
 * PageIndex and isLoader are shared by the click handlers, the refresh listener and the handler,
 * which rolls PageIndex back when a later page fails. Tapping a row opens a profile or activity
 * screen chosen by the message's type.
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
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.h_ActMessageAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.h_Act_MessageListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.model.ActMessage;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.PullToRefreshListView;

public class h_ActMessageList extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Activity self = this;
	private Button btnNew;
	private PullToRefreshListView listLetter;
	private h_ActMessageAdapter adapter;
	private View footerView;
	private Button btnMore;

	private int PageSize = 10;

	public int PageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.a_personalletter);
		super.onCreate(savedInstanceState);
		initView();
		getList(PageIndex);
	}

	private void initView() {
		tvProjectTitle.setText("校园动态");
		btnNew = (Button) findViewById(R.id.btnNew);
		btnNew.setVisibility(View.GONE);
		listLetter = (PullToRefreshListView) this
				.findViewById(R.id.listLetter);
		listLetter.setOnItemClickListener(this);

		footerView = View.inflate(this, R.layout.footerviewbutton, null);
		btnFresh.setOnClickListener(this);
		btnMore = (Button) footerView.findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);
		listLetter.addFooterView(footerView, null, false);

		listLetter.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// Pull-to-refresh restarts at page 1, which makes the handler clear the adapter
				// before adding rows.
				PageIndex = 1;
				getList(PageIndex);
			}
		});

		adapter = new h_ActMessageAdapter(self, imgLoader);
		listLetter.setAdapter(adapter);
		btnMore.setVisibility(View.GONE);

	}

	private int totalnum = 0;
	public boolean isLoader = true;

	public void getList(int pageindex) {
		showDialog();
		// isLoader stays true from here until the handler receives a reply; the more button checks
		// it so requests don't stack.
		isLoader = true;
		btnFresh.setVisibility(View.GONE);
		btnNew.setVisibility(View.GONE);
		// The handler matches R.layout.commendlist in msg.what, so the same value is passed here
		// to tag this reply.
		AllBll.getInstance().Act_MessageList(self, handler, R.layout.commendlist,
				pageindex, PageSize);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// These resets run for every message, even one whose body is null or fails to parse,
			// so the loading state ends in those cases too.
			btnFresh.setVisibility(View.VISIBLE);
			isLoader = false;
			hideDialog();
			switch (msg.what) {
			case R.layout.commendlist:
				if (msg.obj != null) {
					h_Act_MessageListResult model = JsonParser.getInstance()
							.Act_MessageList(msg.obj.toString());
					if (model != null) {
						if (model.getResultcode() == 1) {
							if (PageIndex == 1) {
								adapter.clearList();
							}

							totalnum = model.getTotalnum();
							adapter.addList(model.getActmessagelist());

							syso("adapter.getCount()=" + adapter.getCount());
							syso("totalnum=" + totalnum);

							// With totalnum 23, pages 1 and 2 leave 20 rows in the adapter, so
							// more stays visible; page 3 brings the count to 23 and hides it.
							if (adapter.getCount() == totalnum) {
								btnMore.setVisibility(View.GONE);
							} else {
								btnMore.setVisibility(View.VISIBLE);
							}
							if (PageIndex == 1)
								listLetter.setLastUpdated();
						} else {
							boolean firstPage = PageIndex == 1;
							// Stepping PageIndex back after a failed later page makes the next
							// more tap request that page again; a failed page 3 leaves PageIndex
							// at 2.
							if (PageIndex > 1) {
								btnMore.setVisibility(View.VISIBLE);
								PageIndex--;
							} else {
								btnMore.setVisibility(View.GONE);
							}
							// Result code 0 on the first page is shown as an empty list; any other
							// failing code on the first page leaves the current rows in place.
							if (model.getResultcode() == 0 && firstPage) {
								Toast.makeText(self, "没有消息", Toast.LENGTH_LONG)
										.show();
								adapter.clearList();
								listLetter.setLastUpdated();
							}
						}
					}
				}
				break;
			}
		}

		;
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMore:
			if (!isLoader) {
				PageIndex++;
				getList(PageIndex);
			}
			break;
		case R.id.btnFresh:
			PageIndex = 1;
			getList(PageIndex);
			break;
		}
	}

	/**
	 * 列表单项点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read from parent.getAdapter() rather than the adapter field, so position is
		// matched against the same adapter the list reports the click from.
		ActMessage model = (ActMessage) ((Adapter) parent.getAdapter())
				.getItem(position);
		 // Type 1 opens a teacher profile when usertype is 1 and a parent profile otherwise; type
		 // 2 opens the audio profile; any other type opens b_UperActList by upid.
		 if (model.getMessagetype() == 1) {
		 if (model.getUsertype() == 1) {
		 Intent intent = new Intent(this, b_TeacherProfiles.class);
		 Bundle bundle = new Bundle();
		 bundle.putInt("teacherid", model.getRecordid());
		 bundle.putString("teacherpic", model.getUserpic());
		 bundle.putString("nickname", model.getUsername());
		 bundle.putInt("classid", 0);
		 intent.putExtras(bundle);
		 startActivity(intent);
		 } else {
		 Intent intent = new Intent(this,
		 b_ParentProfiles.class);
		 Bundle bundle = new Bundle();
		 bundle.putInt("childid", model.getRecordid());
		 bundle.putString("childpic", model.getUserpic());
		 bundle.putString("nickname", model.getUsername());
		 intent.putExtras(bundle);
		 startActivity(intent);
		 }
		 } else if (model.getMessagetype() == 2) {
		 Intent intent = new Intent(this, b_MyProfilesAudio.class);
		 Bundle bundle = new Bundle();
		 bundle.putInt("userid", model.getRecordid());
		 bundle.putString("username", model.getUsername());
		 bundle.putInt("usertype", model.getUsertype());
		 intent.putExtras(bundle);
		 startActivity(intent);
		 } else {
		 Intent intent = new Intent(this, b_UperActList.class);
		 Bundle bundle = new Bundle();
		 bundle.putInt("upid", model.getUpid());
		 bundle.putInt("usertype", model.getUsertype());
		 bundle.putString("username", model.getUsername());
		 bundle.putInt("functiontype", 0);
		 intent.putExtras(bundle);
		 startActivity(intent);
		 }
	}

}
