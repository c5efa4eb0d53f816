/*
 * Shows one teacher's photo grid with their name, picture and photo count, loaded one page at a
 * time. onCreate reads the teacher id, picture key and nickname from the launching intent, builds
 * the views, then asks for page 1. getList sends every request through AllBll with R.id.gridPhotos
 * as the reply code. The handler parses the JSON reply, fills or appends to PhotoAdapter, and
 * decides whether the more button shows. PageIndex is shared by getList, onClick and the handler:
 * it is advanced before each request and stepped back when a later page fails.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.minerex.utils.MyGridView;

public class b_TeacherProfiles extends BaseActivity implements View.OnClickListener {
	private ImageView imgTeacherPic;
	private TextView tvTeacherName;
	private TextView tvPhotosNum;
	private MyGridView gridPhotos;
	private Button btnMore;
	private PhotoAdapter adapter;
	/**
	 * Teacher whose photos are listed; it is compared with the signed-in teacher's id to decide
	 * whether the picture is refreshed on resume and whether tapping it opens e_GetTeacherInfo.
	 */
	private int tid = 0;
	/**
	 * Last page requested, 1-based once a request is made; 0 means none yet, because getList
	 * increments it before sending.
	 */
	private int PageIndex = 0;
	private int psize = 20;
	/**
	 * Total photo count from the last code-1 reply; it is compared with the adapter's count to
	 * decide whether more pages remain.
	 */
	private int totalnum = 0;
	public int ClassId;
	private b_TeacherProfiles self = this;
	/**
	 * Set true when a request is sent and false when any reply reaches the handler.
	 */
	public boolean isLoader = true;
	private String nickname;
	private String teacherpic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.a_teacherphotoslist);
		super.onCreate(savedInstanceState);

		// Reads the teacher id, picture key and nickname passed by the caller; if reading them
		// throws, finish is called.
		Bundle b = getIntent().getExtras();
		try {
			tid = b.getInt("teacherid");
			teacherpic = b.getString("teacherpic");
			nickname = b.getString("nickname");
		} catch (Exception e) {
			finish();
		}
		initView();
		// The class filter starts as the class held in app status and is then replaced by the
		// classid extra read from the same bundle.
		ClassId = MainApp.appStatus.getClassModel(self).getClassid();
		try {
			ClassId = b.getInt("classid");
		} catch (Exception e) {
		}
		setPic();
		getList();
	}

	private void setPic() {
		tvPhotosNum.setText("0");
		tvTeacherName.setText(nickname);
		// The picture is only loaded when a key was passed; the loader fetches the key with
		// PhotoSize.UserBig appended.
		if (!teacherpic.equals("")) {
			imgTeacherPic.setTag(teacherpic + PhotoSize.UserBig);

			imgLoader.addTask(teacherpic + PhotoSize.UserBig, imgTeacherPic);
			imgLoader.doTask();
		}
	}

	private void initView() {
		this.tvProjectTitle.setText(MainApp.appStatus.getTeacher().getNurseryname());
		this.imgTeacherPic = (ImageView) this.findViewById(R.id.imgTeacherPic);
		this.imgTeacherPic.setOnClickListener(this);
		this.tvTeacherName = (TextView) this.findViewById(R.id.tvTeacherName);
		this.tvPhotosNum = (TextView) this.findViewById(R.id.tvPhotosNum);
		this.gridPhotos = (MyGridView) this.findViewById(R.id.gridPhotos);
		this.btnMore = (Button) this.findViewById(R.id.btnMore);
		// The more button stays hidden until a reply shows that further pages exist.
		this.btnMore.setVisibility(View.GONE);
		this.btnMore.setOnClickListener(this);
		this.btnFresh.setOnClickListener(this);

		adapter = new PhotoAdapter(self, imgLoader);
		this.gridPhotos.setAdapter(adapter);

		this.gridPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle b = new Bundle();
				// Opens b_RecordDetail for the tapped photo's record, passing this teacher's id
				// and isnursery 0.
				b.putInt("recordid", ((Photo) ((Adapter) parent.getAdapter()).getItem(position)).getRecordid());
				b.putInt("teacherid", tid);
				b.putInt("isnursery", 0);
				Intent intent = new Intent(self, b_RecordDetail.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

	}

	@Override
    protected void onResume() {
        super.onResume();
        // On one's own profile, reloads the picture from the signed-in teacher's current data on
        // every resume, so the shown picture follows the app status value rather than the
        // teacherpic extra.
        if(tid==MainApp.appStatus.getTeacher().getTeacherid()&&!MainApp.appStatus.getTeacher().getTeacherpic().equals("")){
            imgTeacherPic.setTag(MainApp.appStatus.getTeacher().getTeacherpic() + PhotoSize.UserBig);

            imgLoader.addTask(MainApp.appStatus.getTeacher().getTeacherpic() + PhotoSize.UserBig, imgTeacherPic);
            imgLoader.doTask();
        }
    }

	public void getList() {
		// Both buttons are hidden while a request is in flight; the handler decides whether the
		// more button returns.
		btnMore.setVisibility(View.GONE);
		btnFresh.setVisibility(View.GONE);
		// Advanced before sending, so the first call asks for page 1 and each later call asks for
		// the next page; the handler steps it back when a later page fails.
		PageIndex++;

		showDialog();
		isLoader = true;
		// R.id.gridPhotos is only the reply code the handler switches on.
		AllBll.getInstance().TeacherPhotosList(self, handler, tid, ClassId, PageIndex, psize, R.id.gridPhotos);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFresh:
			// Falls through to the btnMore case: resetting to 0 lets getList's increment request
			// page 1 again, and the handler then clears the grid because PageIndex is 1.
			PageIndex = 0;
		case R.id.btnMore:
			getList();
			break;
		case R.id.imgTeacherPic:
		    // Only the signed-in teacher's own picture opens e_GetTeacherInfo; on other profiles
		    // the tap does nothing.
		    if(tid!=MainApp.appStatus.getTeacher().getTeacherid()){
		        return;
		    }
		    Intent i=new Intent(self, e_GetTeacherInfo.class);
		    startActivity(i);
		    break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any reply ends the loading state, whatever its code.
			hideDialog();
			isLoader = false;
			switch (msg.what) {
			case R.id.gridPhotos:
			    String result = msg.obj.toString();
                PhotoResult model = JsonParser.getInstance().TeacherPhotosList(result);
                // Code 0 on page 1 empties the grid, and on a later page keeps it. The count shown
                // is the last totalnum received, or 0 if none has arrived.
                if(model.getResultcode()==0) {
                    if (PageIndex == 1) {
                        adapter.clearList();
                    } else {
                        // The page counter is stepped back so that the next request asks for the
                        // same page again.
                        PageIndex--;
                    }
                    tvPhotosNum.setText(totalnum+"");
                }else if(model.getResultcode()==1){
                    // Example with psize 20 and totalnum 45: page 1 leaves 20 items and shows
                    // more, page 2 leaves 40 and shows more, and page 3 leaves 45, equal to
                    // totalnum, so more is hidden.
                    totalnum = model.getTotalnum();
                    if (PageIndex == 1) {
                        // The count label and the clearing happen only on page 1, so later pages
                        // append to the grid.
                        tvPhotosNum.setText(totalnum + "");
                        adapter.clearList();
                    }
                    adapter.addList(model.getPhotolist());
                    syso("adapter.getCount()=" + adapter.getCount() + "--totalnum=" + totalnum);
                    if (adapter.getCount() == totalnum) {
                        btnMore.setVisibility(View.GONE);
                    } else {
                        btnMore.setVisibility(View.VISIBLE);
                    }
                    if (PageIndex == 1) {
                        // Scrolls back to the first photo only after a fresh first page.
                        gridPhotos.setSelection(0);
                    }
                }else{
                    // For any other code, a later page is rolled back and the more button is shown
                    // so the user can retry it; on page 1 the button stays hidden and the grid
                    // keeps its items.
                    if (PageIndex > 1) {
                        PageIndex--;
                        btnMore.setVisibility(View.VISIBLE);
                    } else {
                        btnMore.setVisibility(View.GONE);
                    }
                    if(model.getResultcode()==0){
                    }
                    syso("返回错误 ="+model.getResultcode());
                }
                break;
			default:
				break;
			}
		}
	};

}
