/*
 * Builds the home menu. onCreate fills list with FunctionModel icons in a fixed order, then
 * initView splits it into pages, each a three-column GridView inside a ScrollLayout with one dot
 * per page below. Every page gets a MainAppAdapter over the same full list plus its page index, so
 * only the index differs between pages. The ScrollLayout reports page changes through handler,
 * which relights the dots, and onResume refreshes the headers and every adapter.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.MainAppAdapter;
import com.minerex.jytteacher.all.model.FunctionModel;
import com.minerex.jytteacher.all.tabhome.ActTab;
import com.minerex.jytteacher.all.tabhome.AttendanceTab;
import com.minerex.jytteacher.all.tabhome.GuideTab;
import com.minerex.jytteacher.all.tabhome.MessageTab;
import com.minerex.jytteacher.all.tabhome.NoticeListTab;
import com.minerex.jytteacher.all.tabhome.StoryTab;
import com.minerex.jytteacher.all.tabhome.UpFileTab;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.ClassModel;
import com.minerex.jytteacher.common.views.MappedActivity;
import com.minerex.jytteacher.service.UpContactDataService;
import com.minerex.utils.ScrollLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 主菜单：功能图标分页显示，每页6个
 */
public class MainActivity extends MappedActivity implements View.OnClickListener {
	public MainActivity self = this;
	private ScrollLayout scrlayIcon;
	private LinearLayout linlayIconPage;
	private TextView tvNurseryName, tvClass;
	private Button btnChangeClass;
	private List<FunctionModel> list = new ArrayList<FunctionModel>();
	/**
	 * Kept so onResume can refresh every page, not just the one on screen.
	 */
	private List<MainAppAdapter> adapters = new ArrayList<MainAppAdapter>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mainapp);
		super.onCreate(savedInstanceState);
		// Position 0 is the photo dialog, which MainAppAdapter opens only with free SD space.
		addFunction(R.drawable.icon_xc, a_MainDialog.class);
		addFunction(R.drawable.icon_tzl, NoticeListTab.class);
		addFunction(R.drawable.icon_xx, MessageTab.class);
		addFunction(R.drawable.icon_attendance, AttendanceTab.class);
		addFunction(R.drawable.icon_xyhd, ActTab.class);
		addFunction(R.drawable.icon_kl, StoryTab.class);
		addFunction(R.drawable.icon_gy, GuideTab.class);
		addFunction(R.drawable.icon_jy, Contact_ChildAList.class);
		addFunction(R.drawable.icon_xxg, GongYu_ClassRoom.class);
		addFunction(R.drawable.icon_bjtz, e_More.class);
		addFunction(R.drawable.icon_upfile, UpFileTab.class);
		addFunction(R.drawable.icon_sz, e_TeacherMe.class);
		// Runs after every icon is added, because the page count is taken from the list's size.
		initView();
		// 缓存各班通讯录并上传离线保存的家园联系
		startService(new Intent(self, UpContactDataService.class));
	}

	private void addFunction(int icon, Class<?> actname) {
		list.add(new FunctionModel(icon, actname));
	}

	private void initView() {
		tvNurseryName = (TextView) findViewById(R.id.tvNurseryName);
		tvNurseryName.setText(MainApp.appStatus.getTeacher().getNurseryname());
		tvClass = (TextView) findViewById(R.id.tvClass);
		btnChangeClass = (Button) findViewById(R.id.btnChangeClass);
		btnChangeClass.setOnClickListener(this);

		// Rounds up, e.g. 12 icons give 12/6 = 2 pages with no remainder, while 13 give 2 plus 1
		// for the remainder, so 3 pages.
		int pagecount = list.size() / 6;
		if (list.size() % 6 > 0) {
			pagecount++;
		}
		linlayIconPage = (LinearLayout) findViewById(R.id.linlayIconPage);
		scrlayIcon = (ScrollLayout) findViewById(R.id.scrlayIcon);
		scrlayIcon.setHandler(handler);
		for (int i = 0; i < pagecount; i++) {
			ImageView point = new ImageView(this);
			// Only the first dot starts lit, matching page 0 shown at start.
			point.setImageResource(i == 0 ? R.drawable.icon_pageok : R.drawable.icon_pageno);
			linlayIconPage.addView(point);

			GridView appPage = new GridView(this);
			appPage.setNumColumns(3);
			appPage.setGravity(android.view.Gravity.CENTER);
			appPage.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			// A hint of 0 is transparent, so rows don't show a solid colour while the grid
			// scrolls.
			appPage.setCacheColorHint(0);
			appPage.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.fivedip));
			// Each adapter gets the whole list and its page number i; which icons it shows is
			// decided inside MainAppAdapter.
			MainAppAdapter adapter = new MainAppAdapter(self, i, list);
			adapters.add(adapter);
			appPage.setAdapter(adapter);
			scrlayIcon.addView(appPage);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume so changes made on other screens, such as e_SetClass, show up;
		// when no class model exists, the old class text stays.
		tvNurseryName.setText(MainApp.appStatus.getTeacher().getNurseryname());
		ClassModel classModel = MainApp.appStatus.getClassModel(self);
		if (classModel != null) {
			tvClass.setText(classModel.getClassname());
		}
		// 刷新通知、消息的新标记
		for (MainAppAdapter adapter : adapters) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * ScrollLayout reports the page it moved to as what -1, obj the page index.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				// The object is turned into text and parsed, so either an Integer or a numeric
				// String works; messages with any other what are ignored.
				int showpage = Integer.valueOf(msg.obj.toString());
				// Every child of linlayIconPage is an ImageView added in initView, one per page.
				for (int i = 0; i < linlayIconPage.getChildCount(); i++) {
					((ImageView) linlayIconPage.getChildAt(i))
							.setImageResource(i == showpage ? R.drawable.icon_pageok
									: R.drawable.icon_pageno);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnChangeClass:
			startActivity(new Intent(self, e_SetClass.class));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeats of a held key; other keys return false without
		// calling super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MainApp.application.exitApp();
			return true;
		} else {
			return false;
		}
	}
}
