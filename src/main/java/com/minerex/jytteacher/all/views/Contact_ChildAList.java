/*
 * Lists the children of the current class for home-school contact, loaded on create and again on
 * refresh through AllBll, with the reply handled under R.layout.contact_childlist. On success the
 * raw reply is saved to a file named from saveContactList and the class id, then the children are
 * added to the adapter. Tapping a child with messages opens Contact_MessageList. A result under
 * request code R.id.btnSend raises the message count of the child at the returned position.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.Contact_ChildAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.ChildListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.Child;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.MyDate;

/**
 * 班级宝宝通讯录
 * 
 */
public class Contact_ChildAList extends BaseActivity implements
		View.OnClickListener {
	private ListView listLetter;
	private Contact_ChildAdapter adapter;
	/**
	 * Prefix of the saved file name; class id 7 gives "ContactList_7.obj".
	 */
	public static final String saveContactList = "ContactList";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView( R.layout.contact_childlist);
		super.onCreate(savedInstanceState);
		initView();
		getList();
	}

	private void initView() {
		btnFresh.setOnClickListener(this);
		tvProjectTitle.setText("家园联系");
		listLetter = (ListView) findViewById(R.id.listBirth);
		adapter = new Contact_ChildAdapter(self, imgLoader);
		listLetter.setAdapter(adapter);

		listLetter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b = new Bundle();
				Child model = (Child) parent.getAdapter().getItem(position);
				// Children with a message count of 0 ignore the tap.
				if(model.getMessagenum() != 0){
				b.putInt("childid", model.getChildid());
				b.putString("childname", model.getChildname());
				Intent intent = new Intent(self, Contact_MessageList.class);
				intent.putExtras(b);
				startActivity(intent);
				}
			}
		});
	}

	public void getList() {
		btnFresh.setVisibility(View.GONE);
		showDialog();
		AllBll.getInstance().Contact_ChildList(self, handler, R.layout.contact_childlist);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any reply hides the dialog and restores the refresh button, whatever its content.
			hideDialog();
			btnFresh.setVisibility(View.VISIBLE);
			switch (msg.what) {

			case R.layout.contact_childlist:
				if (msg.obj != null) {
					ChildListResult model = JsonParser.getInstance()
							.Contact_ChildList(msg.obj.toString());
					if (model != null) {
						if (model.getResultcode() == 1) {
							// The raw reply string is saved, not the parsed model.
							MyDate.saveData(
									msg.obj.toString(),
									saveContactList
											+ "_"
											+ MainApp.appStatus
													.getClassModel(self)
													.getClassid() + ".obj");// 保存数据
							
							adapter.addList(model.getChildlist());
						}
						else if(model.getResultcode() == 0)
						{
							Toast.makeText(self, "班级没有小朋友", Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(self,
									getResources().getString(R.string.NetFailure),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFresh:
			getList();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A resultCode of 0 is RESULT_CANCELED, which skips the whole block, including the call to
		// super.
		if (resultCode != 0) {
			switch (requestCode) {
			case R.id.btnSend:
				if (resultCode == RESULT_OK && data != null) {
					// The returned position indexes this adapter directly; a child at position 2
					// with 4 messages goes to 5.
					int position = data.getExtras().getInt("position");
					int messageNum = adapter.getItem(position).getMessagenum();
					messageNum ++;
					adapter.getItem(position).setMessagenum(messageNum);
					adapter.notifyDataSetChanged();
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
