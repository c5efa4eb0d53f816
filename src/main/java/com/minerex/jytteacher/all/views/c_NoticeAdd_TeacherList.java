/*
 * Lets the user pick several teachers and returns their ids and names to the calling activity. On
 * start it fills the list from the teacher list held in MainApp.appStatus, then requests a fresh
 * list through AllBll; the reply comes back to the handler under message code R.id.listChild. Taps
 * on rows and on the select-all label flip each item's isSelect flag (0 or 1) on the adapter's
 * ClassModel objects. The OK button reads those flags to build the result string.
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
import com.minerex.jytteacher.all.adapter.NoticeAdd_ClassAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.TeacherListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.ClassModel;
import com.minerex.jytteacher.common.views.BaseActivity;

import java.util.List;

public class c_NoticeAdd_TeacherList extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener 
{
	private ListView listChild;
	private TextView tvSeleceAll;
	private int isAll = 0;
	private NoticeAdd_ClassAdapter adapter_class;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.a_noticeadd_child);
		// The layout is set before the base onCreate runs; initView then uses the inherited title,
		// back and OK fields.
		super.onCreate(savedInstanceState);	
		
		initView();
		getList();
	}

	private void initView() {
		tvProjectTitle.setText("选择教师(多选)");
		btnBack.setOnClickListener(this);
		btnOK.setOnClickListener(this);	
		btnOK.setVisibility(View.VISIBLE);
		tvSeleceAll=(TextView)findViewById(R.id.tvSeleceAll);
		tvSeleceAll.setOnClickListener(this);
		
		listChild=(ListView)findViewById(R.id.listChild);
		listChild.setOnItemClickListener(this);
		adapter_class=new NoticeAdd_ClassAdapter(self,imgLoader);
		listChild.setAdapter(adapter_class);
		// Fills the list right away with the teacher list cached in app status, before the network
		// reply arrives.
		adapter_class.addList(MainApp.appStatus.getTeacherlist()); 
	}
	private void getList()
	{	
		showDialog();
		// OK stays hidden while the request is pending, so nothing can be returned before the list
		// loads; the handler shows it again on reply.
		btnOK.setVisibility(View.GONE);
		AllBll.getInstance().AddNotice_GetTeacher(self,handler, R.id.listChild);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSeleceAll:
			List<ClassModel> CList=adapter_class.getList();
			// isAll is a page-wide toggle, separate from the row flags: the first tap selects
			// every row, the next clears every row, whatever rows were tapped on their own in
			// between.
			isAll=isAll==0?1:0;	
			for (ClassModel one : CList) 
			{
				one.setIsSelect(isAll);
			}
			adapter_class.notifyDataSetChanged();
			break;
		case R.id.btnOK:
			StringBuffer childs=new StringBuffer();
			List<ClassModel> list=adapter_class.getList();
			// Builds "id|name|" for each selected row in list order, e.g. rows (3, A) and (7, B)
			// selected give "3|A|7|B|". With nothing selected the extra is an empty string, still
			// sent with RESULT_OK.
			for (ClassModel one : list) {
				if(one.getIsSelect()==1)
				{
					childs.append(one.getClassid()+"|"+one.getClassname()+"|");
				}
			}	
			Intent intent = new Intent();  
			intent.putExtra("child", childs.toString());  
			this.setResult(Activity.RESULT_OK, intent); 
			this.finish();
			break;
		case R.id.btnBack:
			// Result code 0 tells the caller the choice was cancelled.
			this.setResult(0);
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		ClassModel mChild = (ClassModel) parent.getItemAtPosition(position);
		int isSelect=mChild.getIsSelect();
		// Flips this row only: 1 becomes 0, anything else becomes 1.
		isSelect=isSelect==1?0:1;
		mChild.setIsSelect(isSelect);
		adapter_class.notifyDataSetChanged();
	}


	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.listChild:
				hideDialog();
				btnOK.setVisibility(View.VISIBLE);
				TeacherListResult model = JsonParser.getInstance().AddNotice_GetTeacher(msg.obj.toString());
				// On success the new list replaces the cached one in app status. On failure the
				// page closes with result 0, the same as Back.
				if (model.getResultcode()==1) 
				{
					MainApp.appStatus.setTeacherlist(model.getTeacherList());
					adapter_class.addList(MainApp.appStatus.getTeacherlist());
				}
				else
				{
					
					c_NoticeAdd_TeacherList.this.setResult(0);
					c_NoticeAdd_TeacherList.this.finish();
				}
				break;
			default:
				break;
			}
		}
	};
}
