/*
 * Lists media records not yet uploaded, read from the local database by TeacherBll, and lets the
 * user preview images or delete entries. On creation it restarts UpFileService in any of three
 * cases: the service is not running, no service handler is registered in appStatus, or more than
 * MainApp.UpFileTime minutes have passed since the last run time stored in appStatus. onResume
 * reloads the records each time and posts message 1, so handler rebuilds the adapter and sets the
 * list height. A long press stores the row index in position. The context menu's delete action
 * then uses that index to remove the file, the database row and the list entry.
 */
package com.minerex.jytteacher.all.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.UpRecordFileAdapter;
import com.minerex.jytteacher.all.bll.TeacherBll;
import com.minerex.jytteacher.all.model.AddRecordModel;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.jytteacher.service.UpFileService;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.MyDate;

import java.sql.Time;
import java.util.List;

public class e_UpAddRecordFileActivity extends BaseActivity {
	private e_UpAddRecordFileActivity self = this;

	private ListView listView;
	public List<AddRecordModel> listRecord;
	public UpRecordFileAdapter adapter;

	public TextView tvNoData;

	private boolean record = true;

	private String PicUrl;
	/**
	 * Row index from the latest long press. The delete action reads it, so it must be set before
	 * the context menu opens.
	 */
	public int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.t_add_record_upfile);
		super.onCreate(savedInstanceState);
		initViews();
		// 当前时间
		Time curDate = new Time(System.currentTimeMillis());
		// 程序最后运行时间
		Time LastDate = MainApp.appStatus.getcurDate();
		System.out.println("上传列表页面  系统当前时间=" + curDate);
		// 两者的时间差（分钟）
		long m = (curDate.getTime() - LastDate.getTime()) / 60000;
		System.out.println("当前时间=" + curDate + "-----------程序最后运行时间" + LastDate
				+ "时间差=" + m);

		System.out.println("服务里的handler=" + MainApp.appStatus.getupFileServicehandler());
		if (!MyDate.isServiceRunning(self,
				MainApp.serviceName)
				|| MainApp.appStatus.getupFileServicehandler() == null
				|| m > MainApp.UpFileTime) {
			// 重新启动上传服务
			Intent intent = new Intent();
			intent.setClass(self, UpFileService.class);
			// Stopping before starting puts the service through a fresh start even when it is
			// already running.
			stopService(intent);
			startService(intent);

		}

	}

	private void initViews() {
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Returning false leaves the long press unconsumed, so the list goes on to show
				// the menu built in onCreateContextMenu.
				listView.setOnCreateContextMenuListener(self);
				self.position = position;
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AddRecordModel currentModel = ((AddRecordModel) parent
						.getAdapter().getItem(position));
				Intent intent;
				Bundle b = new Bundle();
				b.putInt("recordid", currentModel.getId());
				b.putString("recordurl", currentModel.getRecordurl());
				b.putInt("istemp", 0);
				b.putInt("delpic", currentModel.getDelpic());
				// This second put under "recordurl" replaces the single URL above. The preview
				// therefore receives the pipe-joined URLs of all records, together with this row's
				// position.
				b.putString("recordurl",PicUrl);
				b.putInt("position", position);

				// Only records of type 0 open the preview; a tap on any other type does nothing.
				if (currentModel.getRecordtype() == 0) {// 预览图片
					intent = new Intent(self, a_PicPreview.class);
					intent.putExtras(b);
					startActivityForResult(intent, R.id.btnConfirm);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		setList();
	}

	public void setList() {
		// The string is rebuilt from empty on every reload. Two records with URLs a and b give
		// "a|b|", including the trailing separator.
		PicUrl = "";
		listRecord = TeacherBll.getInstance().getListDataBase(self, "");
		for (int i = 0; i < listRecord.size(); i++) {
			PicUrl += listRecord.get(i).getRecordurl() + "|";
		}
		handler.sendEmptyMessage(1);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (listRecord != null && listRecord.size() > 0) {// 有未上传的宝贝记录
					listView.setVisibility(View.VISIBLE);
					record = true;
					tvNoData.setVisibility(View.GONE);
					adapter = new UpRecordFileAdapter(self, listRecord, imgLoader);
					listView.setAdapter(adapter);
					LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) listView
							.getLayoutParams(); // 取控件当前的布局参数

					// The height grows with the row count. For example, 3 records with a 60px item
					// height give 180px.
					linearParams.height = listRecord
							.size()
							* self.getResources().getDimensionPixelSize(
									R.dimen.upfile_item_height);
					// 这里交由父控件设置子控件的宽高 ， 父控件的类型我们这里确定是LinearLayout

				} else {// 未上传的宝贝记录为空
					syso("没有宝贝记录");
					listView.setVisibility(View.GONE);
					record = false;
				}
				if (!record) {// 没有数据显示
					tvNoData.setVisibility(View.VISIBLE);
					tvNoData.setText("目前没有未上传记录");
				}


				break;

			default:
				break;
			}
		}
	};

	// 长按菜单删除
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			DialogUtil.confirm(self, "确实要删除嘛?",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// The media file is removed only when the record's delpic flag is 1;
							// the database row is removed in either case.
							if (listRecord.get(position).getDelpic() == 1) {
								// 删除媒体文件
								MyDate.delFile(listRecord.get(position)
										.getRecordurl());
							}
							int result = TeacherBll
									.getInstance()
									.delRecordDataBase(
											self,
											"ID="
													+ listRecord.get(position)
															.getId());
							// The list and adapter change only when at least one row was deleted,
							// which keeps them in step with the database.
							if (result > 0) {
								Toast.makeText(self, "删除成功", Toast.LENGTH_SHORT)
										.show();			
								listRecord.remove(position);
								adapter.notifyDataSetChanged();
							}
						}
					}, null);
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("选择操作");
		// Item id 1 is the id that onContextItemSelected matches for deletion.
		menu.add(0, 1, 0, "删除");
	}
}
