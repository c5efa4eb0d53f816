/*
 * Shows the list of classroom categories and opens the video list for the one tapped. getList asks
 * AllBll for the categories with message code R.id.btnGrid; the handler parses the reply, saves
 * the parsed result under channellist, and refills the list with a fresh adapter. A failed result
 * code only shows a toast. Tapping a row starts GongYu_ClassRoomList with the category id and
 * name.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.GongYu_ClassRoomAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.Key_ValueResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.MyDate;

public class GongYu_ClassRoom extends BaseActivity implements View.OnClickListener {
	private ListView listPhoto;
	private GongYu_ClassRoomAdapter adapter;
	private TextView tvTitle;
	private Button btnRefresh;
	/**
	 * File name the parsed category list is saved under after each successful load.
	 */
	private String channellist="ChannelList.obj";
	private Key_ValueResult model2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.gongyu_classroom);
		super.onCreate(savedInstanceState);
		initView();
		getList();

	}

	private void initView() {
		btnRefresh = (Button) findViewById(R.id.btnFresh);
		btnRefresh.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvProjectTitle);
        tvTitle.setText("精彩课堂");

		 listPhoto = (ListView) findViewById(R.id.listPhoto);
		 adapter = new GongYu_ClassRoomAdapter(self);
		 listPhoto.setAdapter(adapter);

		 listPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		 @Override
		public void onItemClick(AdapterView<?> parent,
		View view, int position, long id) {

				Intent intent = new Intent(self,GongYu_ClassRoomList.class);
				// The category id arrives as a string and is parsed here; a non-numeric id throws
				// NumberFormatException.
				intent.putExtra("classroomid", Integer.parseInt(adapter.getItem(position).getId()));
				intent.putExtra("classroomtitle", adapter.getItem(position).getName());
				startActivity(intent);
			}

		});

	}
	 
    private void getList()
    {
		// R.id.btnGrid only serves as the message code that handleMessage switches on.
		AllBll.getInstance().ClassRoom_GetCRTypeList(self, handler, R.id.btnGrid);
    }



	/**
	 * Created as a field of the activity, so it is bound to the main thread's looper and may
	 * update views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideDialog();
			// Refresh is re-enabled for every reply, including failures, so the user can retry.
			btnRefresh.setClickable(true);
            btnRefresh.setVisibility(View.VISIBLE);
			switch (msg.what) {

				case R.id.btnGrid://获取栏目列表
					model2 = JsonParser.getInstance().ClassRoom_GetCRTypeList(msg.obj.toString());
					if (model2.getResultcode() == 1)
					{
							MyDate.saveData(model2, channellist);
							// A new adapter per success makes a refresh replace the rows instead
							// of appending duplicates.
							adapter = new GongYu_ClassRoomAdapter(self);
							listPhoto.setAdapter(adapter);
							adapter.addList(model2.getList());

					}
					else
					{
						Toast.makeText(GongYu_ClassRoom.this.self, "获取栏目列表失败！", Toast.LENGTH_SHORT).show();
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
			case	R.id.btnFresh:
				getList();
				break;
			default:
				break;
		}

	}


}
