/*
 * Shows one day's class-album photos in a paged grid: onCreate reads the "createdate" extra, fills
 * the date header and requests page 1 through AllBll, which replies to the handler with what set
 * to R.id.gridBaby. The handler parses the JSON into a PhotoResult, replaces the grid on page 1 or
 * appends on later pages, and shows the more button until the adapter holds totalnum photos.
 * isLoader is set before each request and cleared in the handler, so button taps are ignored while
 * a load is in flight. Tapping a photo opens b_RecordDetail with its record id and the same date.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.PhotoAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.PhotoResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.model.Photo;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.MyDate;
import com.minerex.utils.MyGridView;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 按日期显示更多班级相册图片
 */
public class b_MorePhotoByDay extends BaseActivity implements
		View.OnClickListener {

	private TextView tvName,tvDay,tvWeek;
	private MyGridView gridBaby;
	private Button btnGridMore,btnFresh;
	private PhotoAdapter adapter;
	/**
	 * Date string in the yyyy-[m]m-[d]d form that Date.valueOf accepts; it is sent with each page
	 * request and passed on to the detail screen.
	 */
	private String CreateDate = "";
	public int PageIndex = 1;
	/**
	 * Photos asked for per page; with totalnum 60, pages 1 and 2 give 28 each and page 3 the last
	 * 4.
	 */
	public int PageSize = 28;
	public int totalnum = 0;
	public boolean isLoader = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.t_morephotobyday);
		super.onCreate(savedInstanceState);
		
		initViews();
		Bundle b = getIntent().getExtras();
		if(b != null)
		{
			try {
				CreateDate = b.getString("createdate");
				// Date.valueOf throws on a string not in yyyy-[m]m-[d]d form; the empty catch then
				// leaves the header texts unset, but the list is still requested below.
				Date temp = Date.valueOf(CreateDate);
				tvWeek.setText(MyDate.getWeekStr(CreateDate));
				// Pattern M has no padding, so months one to nine show as one digit; tvDay gets
				// the day of month from the deprecated Date.getDate.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月");
				tvName.setText(sdf.format(temp));
				tvDay.setText(temp.getDate()+"");
			} catch (Exception e) {}
		}
		// Runs even when no extras were passed.
		getList(PageIndex);
	}

	public void initViews() {
		tvProjectTitle.setText("班级相册");
		tvName = (TextView) findViewById(R.id.tvName);
		tvDay = (TextView) findViewById(R.id.tvDay);
		tvWeek = (TextView) findViewById(R.id.tvWeek);
		btnGridMore = (Button) findViewById(R.id.btnGridMore);
		btnGridMore.setOnClickListener(this);
		btnGridMore.setVisibility(View.GONE);
		btnFresh = (Button)findViewById(R.id.btnFresh);
		btnFresh.setOnClickListener(this);
		btnFresh.setVisibility(View.VISIBLE);
		gridBaby = (MyGridView) findViewById(R.id.gridBaby);
		adapter = new PhotoAdapter(self, imgLoader);
		gridBaby.setAdapter(adapter);

		gridBaby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b = new Bundle();
				Photo model = (Photo) ((Adapter)parent.getAdapter()).getItem(position);
				b.putInt("recordid", model.getRecordid());
				b.putString("createdate", CreateDate);
				b.putInt("isnursery", 0);
				Intent intent = new Intent(self,b_RecordDetail.class);
				intent.putExtras(b);
				startActivityForResult(intent, R.id.gridBaby);
			}
		});
	}

	public void getList(int pageindex)
	{
		// Refresh is hidden and the dialog shown here; the handler reverses both and clears
		// isLoader when the reply arrives.
		btnFresh.setVisibility(View.GONE);
		showDialog();
		isLoader = true;
		AllBll.getInstance().MorePhotoByDay(self, handler, pageindex, PageSize, CreateDate, R.id.gridBaby);
	}
	@Override
	public void onClick(View v) {
		// Taps during a running request are dropped, so PageIndex cannot advance twice for one
		// reply.
		if(!isLoader)
		{
			switch (v.getId()) {
			case R.id.btnGridMore:
				btnGridMore.setVisibility(View.GONE);
				// PageIndex moves before the request; if the reply fails, the handler steps it
				// back.
				PageIndex++;
				getList(PageIndex);
				break;
			case R.id.btnFresh:
				PageIndex = 1;
				getList(PageIndex);
				break;
			}
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			hideDialog();
			btnFresh.setVisibility(View.VISIBLE);
			isLoader = false;
			switch (msg.what) {
			case R.id.gridBaby:
				String result = msg.obj.toString();
				PhotoResult model = JsonParser.getInstance().MorePhotoByDay(result);
				if(model.getResultcode()==1)
				{
					// Page 1 means a first load or refresh, so old photos are cleared and focus is
					// requested on tvName.
					if(PageIndex==1)
					{
						adapter.clearList();
						tvName.setFocusable(true);
						tvName.setFocusableInTouchMode(true);
						tvName.requestFocus();
					}
					totalnum = model.getTotalnum();
					adapter.addList(model.getPhotolist());
					syso("adapter.getCount()="+adapter.getCount()+"--totalnum="+totalnum);
					// Counts must match exactly: with totalnum 60 and PageSize 28 the button shows
					// after 28 and 56 photos and hides at 60.
					if(adapter.getCount()==totalnum)
					{
						btnGridMore.setVisibility(View.GONE);
					}else
					{
						btnGridMore.setVisibility(View.VISIBLE);
					}
					if(PageIndex==1)
					{
						gridBaby.setSelection(0);
					}
				}else
				{
					// A failed later page is rolled back so the next tap asks for the same page
					// again, and the more button returns for that retry.
					if (PageIndex > 1) {
						PageIndex--;
						btnGridMore.setVisibility(View.VISIBLE);
					}else
					{
						btnGridMore.setVisibility(View.GONE);
					}
					if (model.getResultcode() == 0) {
					}
					syso("返回错误 =" + model.getResultcode());
				}
				break;
			}
		}
	};

}
