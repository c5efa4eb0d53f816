/*
 * Lets the user pick several children or several classes and returns the picks to the caller. The
 * signed-in teacher's ismanager flag picks the list. With 1, the teacher's own class list is shown
 * at once with a select-all control; otherwise children are fetched through AllBll and delivered
 * to the handler. A tap toggles one row's isSelect flag, select-all flips every row together, and
 * OK packs the selected rows into the child extra as id|name| pairs before finishing with
 * RESULT_OK.
 */
package com.minerex.jytteacher.all.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.NoticeAdd_ChildAdapter;
import com.minerex.jytteacher.all.adapter.NoticeAdd_ClassAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.GetParentListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.Child;
import com.minerex.jytteacher.common.model.ClassModel;
import com.minerex.jytteacher.common.views.BaseActivity;

import java.util.List;

public class c_NoticeAdd_ChildList extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listChild;
	private NoticeAdd_ChildAdapter adapter_child;
	private NoticeAdd_ClassAdapter adapter_class;
	private TextView tvSeleceAll;
	/**
	 * 1 selects class mode and 0 child mode; it is read once when the views are built and is
	 * checked by the click handlers.
	 */
	private int isManager=0;
	/**
	 * State of the last select-all press, not of the rows: after a select-all, the next press
	 * clears every row even if some were toggled by hand.
	 */
	private int isAll=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.a_noticeadd_child);
		super.onCreate(savedInstanceState);

		initView();

	}

	private void initView() {
		isManager=MainApp.appStatus.getTeacher().getIsmanager();
		if(isManager==1){
			tvProjectTitle.setText("选择班级(多选)");
		}else{
			tvProjectTitle.setText("选择孩子(多选)");
		}
		btnBack.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		btnOK.setVisibility(View.VISIBLE);
		tvSeleceAll = (TextView) findViewById(R.id.tvSeleceAll);
		listChild = (ListView) findViewById(R.id.listChild);
		
		if(isManager==1){
			tvSeleceAll.setVisibility(View.VISIBLE);
		}
		else{
			tvSeleceAll.setVisibility(View.GONE);
		}

		tvSeleceAll.setOnClickListener(this);
		listChild.setOnItemClickListener(this);

		// Child mode waits for the server; class mode fills straight from the teacher's class
		// list, so no dialog is shown.
		if(isManager==0){
			adapter_child = new NoticeAdd_ChildAdapter(self, imgLoader);
			listChild.setAdapter(adapter_child);
			getList();
		}else{
			adapter_class = new NoticeAdd_ClassAdapter(self, imgLoader);
			listChild.setAdapter(adapter_class);
			adapter_class.addList(MainApp.appStatus.getTeacher().getClasslist());
		}
	}

	public void getList() {
		showDialog();
		// OK is hidden until the reply arrives.
		btnOK.setVisibility(View.GONE);
		// R.id.listChild serves only as the reply code the handler switches on.
		AllBll.getInstance().GetParentList(self, handler, R.id.listChild,"");
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.listChild:
				hideDialog();
				btnOK.setVisibility(View.VISIBLE);
				String result3 = msg.obj.toString();
				// The parsed result is kept in the model field declared below the handler.
				model = JsonParser.getInstance().GetParentList(result3);
				if (model.getResultcode() == 1) {
					adapter_child.addList(model.getParentlist());
				} else {
					// Any code other than 1 closes the screen without setting a result, so the
					// caller sees RESULT_CANCELED.
					finish();
				}
				break;
			default:
				break;
			}
		}

	};
	private GetParentListResult model;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSeleceAll:
			if(isManager==0){
				List<Child> CList = adapter_child.getList();
				// Flips 0 to 1 or 1 to 0 and writes that value to every row.
				isAll=isAll!=0?0:1;
				for (Child one : CList) {
					one.setIsSelect(isAll);
				}
				adapter_child.notifyDataSetChanged();
			}else{
				List<ClassModel> CList = adapter_class.getList();
				isAll=isAll!=0?0:1;
				for (ClassModel one : CList) {
					one.setIsSelect(isAll);
				}
				adapter_class.notifyDataSetChanged();
			}
			
			break;
		case R.id.btnOK:
			// 返回
			StringBuffer childs=new StringBuffer();
			if(isManager==0){
				List<Child> list = adapter_child.getList();
				for (Child one : list) {
					if(one.getIsSelect()==1){
						childs.append(one.getChildid()+"|"+one.getChildname()+"|");
					}
				}
			}else{
				List<ClassModel> list = adapter_class.getList();
				for (ClassModel one : list) {
					if(one.getIsSelect()==1){
						childs.append(one.getClassid()+"|"+one.getClassname()+"|");
					}
				}
			}
			Intent intent = new Intent();
			// The extra key here is child, while the group picker uses childs.
			intent.putExtra("child", childs.toString());
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.btnBack:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(isManager==0){
			Child mChild = (Child) parent.getItemAtPosition(position);
			int isSelect = mChild.getIsSelect();
			// Toggles only the tapped row; isAll is left unchanged.
			mChild.setIsSelect(isSelect == 1 ? 0 : 1);
			adapter_child.notifyDataSetChanged();
		}else{
			ClassModel mChild = (ClassModel) parent.getItemAtPosition(position);
			int isSelect = mChild.getIsSelect();
			mChild.setIsSelect(isSelect == 1 ? 0 : 1);
			adapter_class.notifyDataSetChanged();
		}
	}

}
