/*
 * Shows the records of one activity in a grid, 28 per request, with a more button that appends
 * further pages; tapping a cell opens that record's detail. The activity id and name arrive as
 * intent extras, and getList sends the id and page through AllBll, tagged with R.id.gridBaby. The
 * handler parses the reply and fills the adapter. When the result code is not 1, it shows layout2
 * with an empty or failure message. PageIndex and isLoader are shared between the button handler
 * and the reply handler.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.h_ActRecordShortAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.h_Act_RecordListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.model.ActRecordShort;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.MyGridView;

public class h_MoreRecordByAct extends BaseActivity implements View.OnClickListener{
 

	/**
	 * This btnFresh is declared here and bound in initViews, so inside this class it hides any
	 * field of the same name in BaseActivity.
	 */
	private Button btnFresh,btnGridMore;
	 private MyGridView gridBaby;
	   private h_ActRecordShortAdapter adapter;
	   private LinearLayout layout2;
	   private TextView tvNoData; 
	   private int actid=0;
	   private String actname="";
	   public int PageIndex=1;
	   public int PageSize=28;
	   public int totalnum=0;
	   public boolean isLoader=true;
	   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.h_morerecordbyact);
		super.onCreate(savedInstanceState);
		initViews();
		Bundle b = getIntent().getExtras();
		if(b!=null){
			// If reading the extras fails, the exception is swallowed and the request still goes
			// out with whatever actid holds, 0 by default.
			try {
				actname=b.getString("actname");
				actid=b.getInt("actid");
				tvProjectTitle.setText(actname);
			} catch (Exception e) {
			}
		}
		getList(PageIndex);
	}
	public void initViews() {
		btnGridMore=(Button) findViewById(R.id.btnGridMore);
		btnGridMore.setOnClickListener(this);
		btnGridMore.setVisibility(View.GONE);
		btnFresh=(Button) findViewById(R.id.btnFresh);
		btnFresh.setOnClickListener(this);
		btnFresh.setVisibility(View.VISIBLE);
	    gridBaby=(MyGridView) findViewById(R.id.gridBaby);
	    layout2=(LinearLayout) findViewById(R.id.layout2);
	    tvNoData=(TextView) findViewById(R.id.tvNoData);
	    adapter=new h_ActRecordShortAdapter(self,imgLoader);
	    gridBaby.setAdapter(adapter);
	    
	    gridBaby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b=new Bundle();
				ActRecordShort mod=(ActRecordShort) ((Adapter)parent.getAdapter()).getItem(position);
				b.putInt("actrecordid", mod.getActrecordid());
				// actid is read when the cell is tapped, so it carries the value set from the
				// extras after this listener was registered.
				b.putInt("actid", actid);
				Intent intent = new Intent(self, h_ActRecordDetail.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		}); 
	}
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideDialog();
			btnFresh.setVisibility(View.VISIBLE);
			isLoader=false;
			switch (msg.what) {

			case R.id.gridBaby:
				 String result=msg.obj.toString();
				 h_Act_RecordListResult model=JsonParser.getInstance().Act_RecordList(result);
				 if(model.getResultcode()==1){
					 layout2.setVisibility(View.GONE);
					 totalnum=model.getTotalnum();
					 if(PageIndex==1)
						 adapter.clearList();
					 adapter.addList(model.getActrecordlist());
					 syso("adapter.getCount()="+adapter.getCount()+"--totalnum="+totalnum);
					 // With totalnum 30, page 1 gives 28 rows and shows more; page 2 adds 2,
					 // reaching 30, and hides it.
					 if(adapter.getCount()==totalnum){
						 btnGridMore.setVisibility(View.GONE);
					 }else{
						 btnGridMore.setVisibility(View.VISIBLE);
					 }
					 if(PageIndex==1)
						 gridBaby.setSelection(0); 
				 }else{
					 // layout2 is shown on any failing page, but the grid is not hidden, so rows
					 // from earlier pages stay in place.
					 layout2.setVisibility(View.VISIBLE);
					 boolean firstPage = PageIndex == 1;
					 if (PageIndex > 1){
		 				 // Stepping PageIndex back makes the next more tap request the failed page
		 				 // again.
		 				 PageIndex--;
		 				 btnGridMore.setVisibility(View.VISIBLE);
		 			 }else{
		 				 btnGridMore.setVisibility(View.GONE);
		 			 } 
					 if(firstPage){
						 if(model.getResultcode()==0){
							 tvNoData.setText("此活动没有参与内容");
						 }else{
							 tvNoData.setText(R.string.NetFailure); 
						 }
					 }
					 syso("返回错误 ="+model.getResultcode());
				 }
				 
				break; 
			}
		};
	};
	
	public void getList(int pageindex){
		btnFresh.setVisibility(View.GONE); 
		showDialog();
		isLoader=true;
		AllBll.getInstance().Act_RecordList(self, handler, R.id.gridBaby, actid,pageindex,PageSize);
	}
	@Override
	public void onClick(View v) {
		// Both buttons are ignored while a request is in flight; isLoader is cleared only when the
		// handler gets a reply.
		if(!isLoader){
			switch (v.getId()) {
			case R.id.btnGridMore:
				btnGridMore.setVisibility(View.GONE);
				PageIndex++;
				getList(PageIndex);
				break; 
			case R.id.btnFresh:
				PageIndex=1;
				getList(PageIndex); 
				break;
			}
		}
	
	}
	   
}
