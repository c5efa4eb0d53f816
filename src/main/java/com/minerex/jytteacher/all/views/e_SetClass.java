/*
 * Lists the classes of the current teacher held in MainApp.appStatus and, when one is tapped,
 * stores it as the current class and closes the screen.
 */
package com.minerex.jytteacher.all.views;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.ClassListAdapter;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.ClassModel;
import com.minerex.jytteacher.common.views.BaseActivity;

import java.util.List;

public class e_SetClass extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listClass;
	private ClassListAdapter adapter;
	private e_SetClass self = this;
	private List<ClassModel> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.t_setclass);
		super.onCreate(savedInstanceState);
		initView();
		// The same list object is kept in the field and given to the adapter, so the tapped
		// position indexes the entry that was shown.
		list = MainApp.appStatus.getTeacher().getClasslist();
		adapter.setList(list);
	}

	private void initView() {
		tvProjectTitle.setText(MainApp.appStatus.getTeacher().getNurseryname());
		listClass = (ListView) findViewById(R.id.listClass);
		adapter = new ClassListAdapter(self);
		listClass.setAdapter(adapter);
		listClass.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// setClassModel receives the activity as well as the chosen class; finish returns to the
		// previous screen without setting a result.
		MainApp.appStatus.setClassModel(self, list.get(position));
		finish();
	}
}
