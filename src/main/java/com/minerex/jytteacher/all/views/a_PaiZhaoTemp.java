/*
 * Lists the pending photo and video records held by AddRecordBll and lets the user open them,
 * publish them under a title, or throw them away. setList reloads the records and builds a
 * "|"-joined string of their image paths, and a handler message then fills the grid or closes the
 * screen when nothing is pending. Opened records return with request code R.id.btnConfirm, and
 * RESULT_OK reloads the list. Confirm, Clear and the back key all delete the pending records
 * before closing.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.PaiZhaoTempAdapter;
import com.minerex.jytteacher.all.bll.AddRecordBll;
import com.minerex.jytteacher.all.bll.TeacherBll;
import com.minerex.jytteacher.all.model.AddRecordModel;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.MyGridView;

import java.util.List;

/**
 * 拍摄临时表
 */
public class a_PaiZhaoTemp extends BaseActivity implements OnClickListener {
	private a_PaiZhaoTemp self = this;
	private MyGridView listView;
	private Button btnConfirm, btnClear;
	private EditText txtTitle;
	public String actname;
	public List<AddRecordModel> listRecord;

	public PaiZhaoTempAdapter adapter;
	public TextView tvNoData;
	private String PicUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView runs before super.onCreate, and initViews relies on tvProjectTitle,
		// btnBack and imgLoader inherited from BaseActivity.
		setContentView(R.layout.t_paizhaotemp);
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			try {
				actname = b.getString("actname");
			} catch (Exception e) {
			}
		}
		initViews();
	}

	private void initViews() {
		tvProjectTitle.setVisibility(View.GONE);
		btnBack.setVisibility(View.GONE);
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		txtTitle = (EditText) findViewById(R.id.txtTitle);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
		btnClear = (Button) findViewById(R.id.btnClear);
		btnClear.setOnClickListener(this);
		listView = (MyGridView) findViewById(R.id.gridBaby);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AddRecordModel currentModel = (AddRecordModel) parent
						.getAdapter().getItem(position);
				Bundle b = new Bundle();
				b.putInt("recordid", currentModel.getId());
				b.putInt("istemp", 1);
				b.putInt("delpic", currentModel.getDelpic());
				// Photos get the joined path string of every record, together with this item's
				// position.
				b.putString("recordurl", PicUrl);
				b.putInt("position", position);
				if (currentModel.getRecordtype() == 0) {
					Intent intent = new Intent(self, a_PicPreview.class);
					intent.putExtras(b);
					startActivityForResult(intent, R.id.btnConfirm);
				} else {
					// Videos get their own video file path in place of the joined image paths.
					b.putString("recordurl", currentModel.getVideorecord());
					Intent intent = new Intent(self, b_VideoDetail.class);
					intent.putExtras(b);
					startActivityForResult(intent, R.id.btnConfirm);
				}
			}
		});
		setList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm:
			// Confirm does nothing while the list is empty.
			if (listRecord != null && listRecord.size() > 0) {
				syso("完成");
				// A blank title keeps the activity name passed in; otherwise the untrimmed text
				// replaces it.
				if (!txtTitle.getText().toString().trim().equals("")) {
					actname = txtTitle.getText().toString();
				}
				// Records are updated with the title and handed to TeacherBll before the pending
				// copies are deleted; deleting first would leave nothing to hand over.
				AddRecordBll.getInstance().updateRecord(self, actname);
				TeacherBll.getInstance().addRecordDataBase(self);
				AddRecordBll.getInstance().delRecordDataBase(self, "");
				finish();
			}
			break;
		case R.id.btnClear:
			AddRecordBll.getInstance().delRecordDataBase(self, "");
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// replaces the default 'Back' button action
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			AddRecordBll.getInstance().delRecordDataBase(self, "");
			finish();
			return true;
		}
		// Keys other than a single back press are reported as unhandled.
		return false;
	}

	public void setList() {
		PicUrl = "";
		listRecord = AddRecordBll.getInstance().getListDataBase(self, "");
		for (int i = 0; i < listRecord.size(); i++) {//获取图片url
			// Each path is followed by "|", so the paths a and b give "a|b|".
			PicUrl += listRecord.get(i).getRecordurl() + "|";
		}
		handler.sendEmptyMessage(1);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// With no pending records left, for example after the last one was removed in a
				// preview, the screen closes.
				if (listRecord == null || listRecord.size() <= 0) {
					finish();
				} else {
					listView.setVisibility(View.VISIBLE);
					adapter = new PaiZhaoTempAdapter(self, listRecord,
							imgLoader);
					listView.setAdapter(adapter);
				}
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case R.id.btnConfirm:
			if (resultCode == RESULT_OK) {
				setList();
			}
			break;
		}
	}
}
