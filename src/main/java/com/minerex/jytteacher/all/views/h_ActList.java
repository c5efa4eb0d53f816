/*
 * Lists the activities a teacher can take part in, fetched through AllBll on creation and on each
 * refresh tap, with replies tagged R.layout.a_noticelist. A successful reply is shown and also
 * saved to the file named in saveactlist, so when a later reply has a result code other than 1 or
 * 0 the last saved list is shown instead. Tapping an activity passes its fields as extras to
 * h_ActDetail.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.h_ActListAdapter_new;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.h_ActListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.model.ActModel;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.MyDate;

public class h_ActList extends BaseActivity implements View.OnClickListener {
	private h_ActListAdapter_new adapter;
	private ListView listLetter;
	/**
	 * File name of the cached copy of the last successful list, written by MyDate.saveData and
	 * read back by MyDate.getData.
	 */
	private String saveactlist = "TeacherActList.obj";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.h_actlist);
		super.onCreate(savedInstanceState);
		initView();
		getList();
	}

	private void initView() {
		tvProjectTitle.setText("活动");
		btnFresh.setOnClickListener(this);
		listLetter = (ListView) findViewById(R.id.listLetter);
		adapter = new h_ActListAdapter_new(self,imgLoader);
		listLetter.setAdapter(adapter);
		listLetter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				ActModel model = (ActModel) ((Adapter) parent.getAdapter())
						.getItem(position);
				bundle.putInt("actid", model.getActid());
				bundle.putInt("acttype", model.getActtype());
				bundle.putString("actname", model.getActname());
				bundle.putString("actcontent", model.getActcontent());
				bundle.putString("startdate", model.getStartdate());
				bundle.putString("enddate", model.getEnddate());
				bundle.putInt("isparentjoin", model.getIsParentJoin());
				syso("model.getActtype="+model.getActtype());
				// Activities with acttype 4 open no detail screen, so the tap does nothing.
				if (model.getActtype()!=4) {
					Intent intent = new Intent(self, h_ActDetail.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideDialog();
			// The refresh button hidden by getList comes back with every reply, including one with
			// a null body.
			btnFresh.setVisibility(View.VISIBLE);
			switch (msg.what) {
			case R.layout.a_noticelist:
				if (msg.obj != null) {
					h_ActListResult model = JsonParser.getInstance().ActList(
							msg.obj.toString());
					if (model != null) {
						if (model.getResultcode()==1) {
							MyDate.saveData(model, saveactlist);
							adapter.clearList();
							adapter.addList(model.getActlist());
						} else  if (model.getResultcode()==0){
							// Result code 0 means no activities: the list is emptied and a long
							// toast is shown, since duration 1 is LENGTH_LONG.
							Toast.makeText(self, "没有可参与的活动", 1).show();
							adapter.clearList();
						} else {
							// Any other code falls back to the cached list, and if nothing was
							// saved the current contents are left as they are.
							h_ActListResult m=(h_ActListResult) MyDate.getData(saveactlist);
							if(m!=null){
								adapter.clearList();
								adapter.addList(m.getActlist());
							}
						}
					}
				}
				break;
			}
		}
	};

	/**
	 * 取得活动列表
	 */
	public void getList() {
		showDialog();
		btnFresh.setVisibility(View.GONE);
		AllBll.getInstance().ActList(self, handler, R.layout.a_noticelist);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFresh:
			getList();
			break;

		}
	}
}
