/*
 * Lets the user pick several entries from grouped lists and returns the choice to the calling
 * activity. The groups come from a list cached in MainApp.appStatus. When that cache is null, the
 * activity fetches the groups through AllBll, stores them back in the cache and calls setView
 * again, so later visits reuse them. Pressing OK packs every selected entry into one string extra
 * and finishes with RESULT_OK.
 */
package com.minerex.jytteacher.all.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.NoticeAddChildGroupAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.ChildGroupListResult;
import com.minerex.jytteacher.all.model.ChildGroupModel;
import com.minerex.jytteacher.all.model.ChildModel;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.views.BaseActivity;

import java.util.List;

/**群发时，选择多个孩子
 */
public class c_NoticeAddChildGroup extends BaseActivity implements View.OnClickListener{

	private ExpandableListView listChild;
	private NoticeAddChildGroupAdapter adapter;
	private List<ChildGroupModel> groupList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.noticeaddchildgroup);
		super.onCreate(savedInstanceState);
		initView();
		setView();
	}
	
	private void initView() {
		tvProjectTitle.setText("选择教师(多选)");
		btnBack.setVisibility(View.VISIBLE);
		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		listChild = (ExpandableListView) findViewById(R.id.listChild);
		adapter = new NoticeAddChildGroupAdapter(self);
		listChild.setAdapter(adapter);
	}
	
	private void setView() {
		// The cache is app-wide, so it is read both on first display and again after a successful
		// fetch has stored the groups.
		groupList=MainApp.appStatus.getNoticeChildGroup();
		if(groupList!=null){
			adapter.setList(groupList);
			btnOK.setVisibility(View.VISIBLE);
		}else {
			getChildList();
		}
	}
	
	private void getChildList() {
		// OK is hidden while the groups load, so no result can be returned from an empty list.
		btnOK.setVisibility(View.GONE);
		showDialog();
		AllBll.getInstance().NoticeAddTeacherList2(self, handler, R.id.listChild);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog ends and OK reappears for any reply; on failure the adapter keeps
			// whatever it held before.
			hideDialog();
			btnOK.setVisibility(View.VISIBLE);
			String result = msg.obj.toString();
			switch (msg.what) {
			case R.id.listChild:
				ChildGroupListResult model=JsonParser.getInstance().NoticeAddTeacherList2(result);
				if(model.getResultcode()==1){
					MainApp.appStatus.setNoticeChildGroup(model.getGroupList());
					// Re-entering setView fills the adapter from the groups just stored.
					setView();
				}else{
					hideDialog();
					showToast("请检查网络");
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
		case R.id.btnOK:
			// Each selected entry adds id|name|, so ids 5 and 7 named A and B give 5|A|7|B|; with
			// nothing selected the extra is an empty string.
			StringBuffer childs=new StringBuffer();
			for(ChildModel model:adapter.getList()){
				if(model.getSelected()==1){
					childs.append(model.getChildID()+"|"+model.getChildName()+"|");
				}
			}
			Intent intent = new Intent();
			intent.putExtra("childs", childs.toString());
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.btnBack:
			// Finishing without setResult leaves the default RESULT_CANCELED for the caller.
			finish();
			break;

		default:
			break;
		}
	}

}
