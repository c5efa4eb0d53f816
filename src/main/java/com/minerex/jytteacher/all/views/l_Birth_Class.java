/*
 * Shows a list of children with recent birthdays and opens a detail screen for the one tapped.
 * getList hides the refresh button, shows a progress dialog and asks AllBll for data, tagging the
 * request with R.layout.l_birth_class. The handler below receives the reply under that same tag,
 * parses it with JsonParser and hands the birth list to the adapter or shows a toast. When a
 * result comes back under the item request code, the stored wish count of that row is raised by
 * one in place.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.l_Birth_ClassAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.Birth;
import com.minerex.jytteacher.all.model.l_Birth_ClassResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.views.BaseActivity;

public class l_Birth_Class extends BaseActivity implements View.OnClickListener {

	private l_Birth_Class self = this;
	private l_Birth_ClassAdapter adapter;
	private ListView listLetter;
	private LinearLayout layout1;
	private RelativeLayout layoutMyBirthday;
	private ImageView imgChildPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.l_birth_class);
		super.onCreate(savedInstanceState);
		initView();
		getList();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		tvProjectTitle.setText("快乐生日屋");
		btnFresh.setOnClickListener(this);

		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		layoutMyBirthday = (RelativeLayout) findViewById(R.id.layoutMyBirthday);
		// The birthday banner starts hidden and a successful reply hides it again.
		layoutMyBirthday.setVisibility(View.GONE);
		imgChildPic = (ImageView) findViewById(R.id.imgChildPic);
		imgChildPic.setOnClickListener(this);
		
		listLetter = (ListView) findViewById(R.id.listBirth);
		
		
		adapter = new l_Birth_ClassAdapter(self);
		listLetter.setAdapter(adapter);
		listLetter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle b = new Bundle();
				// The Birth is read from the list's own adapter at the tapped position, and only
				// its birthid goes to the detail screen, which reads it back under the key
				// "birthid".
				b.putInt("birthid", ((Birth) ((Adapter) parent.getAdapter()).getItem(position)).getBirthid());
				Intent intent = new Intent(self, l_Birth_ClassDetail.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}

	/**
	 * 得到数据
	 */
	public void getList() {
		// The refresh button stays hidden until the handler receives a reply, so a second request
		// cannot be started while one is pending.
		btnFresh.setVisibility(View.GONE);
		// 显示对话框
		showDialog();
		// 请求数据接口
		AllBll.getInstance().Birth_Class(self, handler, R.layout.l_birth_class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout1: {
			// The bundle is empty, so the detail screen finds no "birthid" key and keeps its
			// default of 0.
			Bundle b = new Bundle();
			Intent intent = new Intent(self, l_Birth_ClassDetail.class);
			intent.putExtras(b);
			startActivity(intent);
			break;
		}
		case R.id.btnFresh: {
			getList();
			break;
		}
		default:
			break;
		}

	}

	/**
	 * 这是自己发信息的Handler
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, whatever its what value, closes the dialog and restores the refresh
			// button.
			hideDialog();
			btnFresh.setVisibility(View.VISIBLE);
			switch (msg.what) {
			case R.layout.l_birth_class:
				// A null reply ends here with no toast.
				if(msg.obj==null){
					return;
				}
				l_Birth_ClassResult model = JsonParser.getInstance().Birth_Class(msg.obj.toString());
				if(model!=null){
					// Result code 1 shows the list, 0 means no birthdays, and any other code is
					// reported as a network failure.
					if(model.getResultcode()==1){ //成功
						layoutMyBirthday.setVisibility(View.GONE);
						adapter.addList(model.getBirthlist());
					}else if(model.getResultcode()==0){
						Toast.makeText(self, "最近没有过生日的小朋友", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(self, getResources().getString(R.string.NetFailure), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result is ignored without calling super.
		if(resultCode==RESULT_CANCELED){
			return;
		}
		switch (requestCode) {
		case R.layout.l_brith_class_item: {
			if (resultCode == RESULT_OK) {
				if(data!=null){
					int position = data.getExtras().getInt("position");
					// The result carries the row position, and the count is raised locally without
					// refetching, e.g. a row with wishnum 3 becomes 4 and the list is redrawn.
					int wishnum=adapter.getItem(position).getWishnum();
					wishnum=wishnum+1;
					adapter.getItem(position).setWishnum(wishnum);
					adapter.notifyDataSetChanged();
				}
				
			}
			break;
		}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
