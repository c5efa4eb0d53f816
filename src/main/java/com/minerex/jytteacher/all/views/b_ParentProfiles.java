/*
 * Shows one child's photos to a teacher: a header with the child's picture, nickname and photo
 * count, and a paged grid below. onCreate reads "childid", "childpic" and "nickname", builds the
 * views, queues the picture with imgLoader and loads the first page. getList increments PageIndex
 * before each BabyPhoto request through AllBll, so PageIndex holds the page last asked for, and
 * the handler, keyed on R.id.gridPhotos, steps it back when a later page fails. Tapping a photo
 * opens b_RecordDetail with the record and child ids.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.PhotoAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.PhotoResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.Photo;
import com.minerex.jytteacher.common.views.BaseActivity;

/**
 * 老师查看宝宝照片
 */
public class b_ParentProfiles extends BaseActivity implements
		View.OnClickListener {

	private GridView gridPhotos;
	private Button btnMore;
	private TextView tvParentName,tvPhotosNum;
	private ImageView imgParentPic;
	
	private PhotoAdapter adapter;
	/**
	 * Starts at 0 because getList increments before requesting, so the first request asks for page
	 * 1.
	 */
	private int PageIndex = 0;
	private int psize = 20;
	private int totalnum = 0;
	public boolean isLoader = true;
	
	private int childid;
	private String childpic;
	private String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.a_getchildphotos);
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		try {
			// With no extras, bundle is null and the catch calls finish; the rest of onCreate
			// still runs before the activity closes.
			childid = bundle.getInt("childid");
			childpic = bundle.getString("childpic");
			nickname = bundle.getString("nickname");
		} catch (Exception e) {
			finish();
		}
		initView();
		setPic();
		getList();
	}

	private void setPic() {
		tvParentName.setText(nickname);
		tvPhotosNum.setText("0");
		// The image key is the picture path plus PhotoSize.UserBig, used both as the view's tag
		// and as the imgLoader task.
		imgParentPic.setTag(childpic+PhotoSize.UserBig);
		imgLoader.addTask(childpic+PhotoSize.UserBig, imgParentPic);
		imgLoader.doTask();
	}

	private void initView() {
		tvProjectTitle.setText(MainApp.appStatus.getTeacher().getNurseryname());
		imgParentPic = (ImageView) findViewById(R.id.imgParentPic);
		tvParentName = (TextView) findViewById(R.id.tvParentName);
		tvPhotosNum = (TextView) findViewById(R.id.tvPhotosNum);
		
		gridPhotos = (GridView) findViewById(R.id.gridPhotos);
		adapter = new PhotoAdapter(self, imgLoader);
		gridPhotos.setAdapter(adapter);
		gridPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b = new Bundle();
				Photo model = (Photo) ((Adapter)parent.getAdapter()).getItem(position);
				b.putInt("recordid", model.getRecordid());
				b.putInt("childid", childid);
				b.putInt("isnursery", 0);
				Intent intent = new Intent(self,b_RecordDetail.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

		btnMore = (Button) findViewById(R.id.btnMore);
		btnMore.setVisibility(View.GONE);
		btnMore.setOnClickListener(this);
		btnFresh.setOnClickListener(this);
	}

	public void getList() {
		showDialog();
		btnFresh.setVisibility(View.GONE);
		btnMore.setVisibility(View.GONE);
		// A refresh sets PageIndex to 0 so this yields 1, while more moves from page n to n+1.
		PageIndex++;
		isLoader = true;
		AllBll.getInstance().BabyPhoto(self, handler, childid, PageIndex, psize,R.id.gridPhotos);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFresh:
			// No break: falls through to the more case, so refresh resets to 0 and then loads page
			// 1.
			PageIndex = 0;
		case R.id.btnMore:
			getList();
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			hideDialog();
			btnFresh.setVisibility(View.VISIBLE);
			isLoader = false;
			switch (msg.what) {
			case R.id.gridPhotos:
				String result = msg.obj.toString();
				PhotoResult model = JsonParser.getInstance().BabyPhoto(result);
				// On page 1, result code 0 empties the grid but shows whatever totalnum the last
				// success stored, or 0 if there was none. On a later page it keeps the grid.
				if(model.getResultcode()==0)
				{
					if(PageIndex==1)
					{
						adapter.clearList();
					}else
					{
						// Steps back so the next more tap asks for the same page again.
						PageIndex--;
					}
					tvPhotosNum.setText(totalnum+"");
				}else
				if(model.getResultcode()==1)
				{
					totalnum = model.getTotalnum();
					tvPhotosNum.setText(totalnum+"");
					if(PageIndex==1)
					{
						adapter.clearList();
					}
					adapter.addList(model.getPhotolist());
					syso("adapter.getCount()="+adapter.getCount()+"--totalnum="+totalnum);
					// With psize 20 and totalnum 45 the button shows after 20 and 40 photos and
					// hides at 45.
					if(adapter.getCount()==totalnum)
					{
						btnMore.setVisibility(View.GONE);
					}else
					{
						btnMore.setVisibility(View.VISIBLE);
					}
					if(PageIndex==1)
					{
						gridPhotos.setSelection(0);
					}
				}else
				{
					// For result codes other than 0 and 1, a later page is rolled back and the
					// more button restored for a retry; on page 1 it stays hidden.
					if (PageIndex > 1) {
						PageIndex--;
						btnMore.setVisibility(View.VISIBLE);
					}else
					{
						btnMore.setVisibility(View.GONE);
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
