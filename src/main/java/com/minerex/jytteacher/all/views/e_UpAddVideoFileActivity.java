/*
 * Shows the video records kept in the local database that have not been uploaded, reloading them
 * from AddVideoBll on every resume and updating the list view inside the handler's message 1.
 * Tapping a row opens its video file in an external player, and long-pressing a row stores its
 * index in position so the context menu's delete action knows which record to remove. Deleting
 * removes the database row by ID, sometimes the recorded file first, and then the same entry from
 * listRecord so the adapter stays in step.
 */
package com.minerex.jytteacher.all.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.UpVideoFileAdapter;
import com.minerex.jytteacher.all.bll.AddVideoBll;
import com.minerex.jytteacher.all.model.AddRecordModel;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.MyDate;

import java.io.File;
import java.util.List;

public class e_UpAddVideoFileActivity extends BaseActivity {
	private e_UpAddVideoFileActivity self = this;
	public List<AddRecordModel> listRecord;
	private ListView listView;
	public UpVideoFileAdapter adapter;
	/**
	 * Index of the last long-pressed row; the delete confirmation reads it, so it must be set
	 * before the context menu opens.
	 */
	public int position;
	public TextView tvNoData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.t_add_record_upfile);
		super.onCreate(savedInstanceState);
		initViews();

	}

	private void initViews() {
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int itemPosition, long id) {

				// Registering here and returning false lets the list go on to build the context
				// menu for this long-press.
				listView.setOnCreateContextMenuListener(self);
				e_UpAddVideoFileActivity.this.self.position = itemPosition;

				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
				AddRecordModel currentModel = (AddRecordModel) ((Adapter) parent.getAdapter()).getItem(itemPosition);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri2 = Uri.fromFile((new File(currentModel.getVideorecord())));
				intent.setDataAndType(uri2, "video/*");
				startActivity(intent);
			}
		});
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (listRecord != null && listRecord.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					// The first record carries the current counter from MainApp.appStatus in its
					// delpic field before the adapter is built; fresh() later writes to the same
					// field.
					listRecord.get(0).setDelpic(MainApp.appStatus.getYouKuCounter());
					adapter = new UpVideoFileAdapter(self, listRecord, imgLoader);
					listView.setAdapter(adapter);
				} else {
					listView.setVisibility(View.GONE);
					tvNoData.setVisibility(View.VISIBLE);
					tvNoData.setText("目前没有未上传视频");
				}
				break;

			default:
				break;
			}

		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		setList();
	}

	public void setList() {
		// The list comes back directly with an empty filter; the handler message only moves the
		// view update into handleMessage.
		listRecord = AddVideoBll.getInstance().getListDataBase(self, "");
		handler.sendEmptyMessage(1);
	}

	/**
	 * Expects listRecord to hold at least one entry, writes counter into the first record only and
	 * does not refresh the adapter.
	 */
	public void fresh(int counter) {
		listRecord.get(0).setDelpic(counter);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			DialogUtil.confirm(self, "确实要删除嘛?", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					int delCount = 0;
					// Only records whose delpic is 1 have their recordurl file deleted, while the
					// database delete below is attempted in every case.
					if (listRecord.get(position).getDelpic() == 1) {
						MyDate.delFile(listRecord.get(position).getRecordurl());
					}
					delCount = AddVideoBll.getInstance().delRecordDataBase(self, "ID=" + listRecord.get(position).getId());

					// The in-memory entry is removed only when at least one row was deleted, so a
					// failed delete leaves the list as it was.
					if (delCount > 0) {
						Toast.makeText(self, "删除成功", Toast.LENGTH_SHORT).show();
						listRecord.remove(position);
						adapter.notifyDataSetChanged();
					}

				}
			}, null);
		}
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("选择操作");
		menu.add(0, 1, 0, "删除");
	}
}
