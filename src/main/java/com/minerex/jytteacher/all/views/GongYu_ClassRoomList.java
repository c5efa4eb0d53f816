/*
 * Pages through the videos of one classroom category, ten per request. getList restarts at page 1
 * and getListMore asks for the next page; both go through AllBll with message code R.id.listPhoto,
 * and the handler puts the first page in place of the rows and appends later ones. A failed or
 * empty reply rolls pageIndex back to the page shown before the request. The "more" footer is
 * shown only while loaded pages cover fewer than totalNum items. Tapping a video opens
 * GongYu_VideoDetail for a result, and RESULT_OK from it reloads from page 1.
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
import com.minerex.jytteacher.all.adapter.GongYu_ClassRoomListAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.model.GongYu_VideoListResult;
import com.minerex.jytteacher.common.model.GongYu_VideoModel;
import com.minerex.jytteacher.common.views.BaseActivity;

public class GongYu_ClassRoomList extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
	private ListView listPhoto;
	private GongYu_ClassRoomListAdapter adapter;
	private TextView tvTitle;
	private Button btnRefresh;


	private Button btnMore;// //加载更多
    private View footerView;

    //分页控制信息
	private int  pageSize = 10;
	/**
	 * pageIndexBack holds the page number from before the request in flight, so a failed request
	 * can restore it.
	 */
	public int pageIndex = 0,pageIndexBack = 0;
	/**
	 * Total item count from the last successful reply; while it is 0 the footer stays hidden.
	 */
	private int totalNum = 0;
	private int classroomid;
	private String classroomtitle;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.gongyu_classroomlist);
		super.onCreate(savedInstanceState);

		//接收extras
		classroomid = this.getIntent().getIntExtra("classroomid", 1);
		initView();
		getList();

	}

	private void initView() {
		btnRefresh = (Button) findViewById(R.id.btnFresh);
		tvTitle = (TextView) findViewById(R.id.tvProjectTitle);
		tvTitle.setVisibility(View.VISIBLE);
        btnRefresh.setVisibility(View.VISIBLE);

        tvTitle.setText("精彩课堂");
		btnRefresh.setOnClickListener(this);

		//加载更多按钮
		footerView = View.inflate(this, R.layout.footerviewbutton, null);
        btnMore = (Button) footerView.findViewById(R.id.btnMore);
        btnMore.setOnClickListener(this);

		listPhoto = (ListView) findViewById(R.id.listPhoto);
		adapter = new GongYu_ClassRoomListAdapter(self);
		listPhoto.setOnItemClickListener(this);
		listPhoto.setAdapter(adapter);

		listPhoto.addFooterView(footerView);

	}

	private void getList()
	{
	   btnRefresh.setVisibility(View.GONE);
	   showDialog();
       // Example: viewing page 3, a refresh saves 3 here and requests page 1; if that fails
       // pageIndex returns to 3.
       pageIndexBack = pageIndex;
       pageIndex = 0;
       pageIndex++;
		AllBll.getInstance().GongYu_ClassRoomList(self, handler,
				R.id.listPhoto,classroomid,
				pageSize,
				pageIndex);

	}

	private void getListMore()
	{
		showDialog();
		btnRefresh.setVisibility(View.GONE);
        // Blocks refresh while the next page loads; the handler makes it clickable again on any
        // reply.
        btnRefresh.setClickable(false);
        pageIndexBack = pageIndex;
		pageIndex++;
		AllBll.getInstance().GongYu_ClassRoomList(self, handler,
				R.id.listPhoto,classroomid,
				pageSize,
				pageIndex);

	}


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideDialog();
            btnRefresh.setVisibility(View.VISIBLE);
            btnRefresh.setClickable(true);
            // The reply object is read before the switch, so every message sent here must carry a
            // non-null obj.
            String result = msg.obj.toString();
            switch (msg.what) {
                case R.id.listPhoto://获取视频列表

                    GongYu_VideoListResult model = JsonParser.getInstance().GongYu_ClassRoomList(result);
                    if (model.getResultcode() == 1)
                    {
                        // The first page replaces the adapter contents and later pages append.
                        if (pageIndex == 1)
                         adapter.setList(model.getPhotoList());
                        else
                         adapter.addList(model.getPhotoList());

                        // Success makes the fetched page the new rollback point.
                        pageIndexBack = pageIndex;
                        totalNum = model.getTotalNum();
                    }
                    else if (model.getResultcode() == 0 )
                    {
                        //此时已加载完毕，已无数据
                        pageIndex = pageIndexBack;
                        Toast.makeText(GongYu_ClassRoomList.this.self, "没有数据", Toast.LENGTH_SHORT).show();

                    }
                    else
                    {
                        pageIndex = pageIndexBack;
                        Toast.makeText(GongYu_ClassRoomList.this.self, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                    // With pageSize 10 and totalNum 25, page 2 shows the footer (20 < 25) and page
                    // 3 hides it (30 ≥ 25).
                    if (pageIndex >0 && pageSize * pageIndex < totalNum)
                    {
                        btnMore.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        btnMore.setVisibility(View.GONE);
                    }

                    break;

                default:
                    break;
            }
        }
    };


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        GongYu_VideoModel model = adapter.getItem(position);
		Intent intent = new Intent(self, GongYu_VideoDetail.class);
		intent.putExtra("videoid", model.getVideoID());
		intent.putExtra("vid", model.getVideoUrl());
		intent.putExtra("isnursery", model.getIsNursery());
		// R.id.btn1 is only the request code that onActivityResult matches.
		startActivityForResult(intent, R.id.btn1);

		// Bumps the shown play count locally so the row updates without a reload; the detail
		// screen reports the play to the server.
		model.setVideoPlayCount(model.getVideoPlayCount()+1);

		adapter.notifyDataSetChanged();

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnMore:
                getListMore();
				break;
			case	R.id.btnFresh:
				getList();
				break;
			default:
				break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case R.id.btn1:
				if (resultCode == RESULT_OK)
				{
					// The detail screen returns RESULT_OK after a delete reply, so the list
					// restarts from page 1.
					getList();
				}
				break;
			default:
				break;
		}
	}


}
