/*
 * Hosts three notice lists as tabs tagged "One", "Two" and "Three" in the tabhome layout:
 * c_NoticeList_Teacher, c_NoticeList and c_NoticeList_More. It also shows an unread-notice badge.
 * onCreate sets the layout and runs initViews to bind the views, wire the three buttons and add
 * the tabs. Only after that does it call setUnReadNum, which needs the nread view that initViews
 * assigns. Clicks flow through onClick to the setTag methods, each selecting a tab by tag and
 * showing one button down and two up.
 */
package com.minerex.jytteacher.all.tabhome;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.views.c_NoticeList;
import com.minerex.jytteacher.all.views.c_NoticeList_More;
import com.minerex.jytteacher.all.views.c_NoticeList_Teacher;
import com.minerex.jytteacher.app.MainApp;

public class NoticeListTab extends TabActivity implements View.OnClickListener {
	private ImageButton btnOne, btnTwo, btnThree;
	private LinearLayout layoutOne, layoutTwo, layoutThree;
	private TabHost mth;
	/**
	 * Static so the static setUnReadNum can reach it; it points at the badge of the most recently
	 * initialized instance.
	 */
	private static TextView nread;
	/**
	 * Holds the unread count read by the last setUnReadNum call.
	 */
	private static int unReadClassNoticeNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhome);

		initViews();
		setUnReadNum();
	}

	private void initViews() {

		nread = (TextView) findViewById(R.id.nread);
		layoutOne = (LinearLayout) findViewById(R.id.layoutOne);
		layoutTwo = (LinearLayout) findViewById(R.id.layoutTwo);
		layoutThree = (LinearLayout) findViewById(R.id.layoutThree);

		btnOne = (ImageButton) findViewById(R.id.btnOne);
		btnTwo = (ImageButton) findViewById(R.id.btnTwo);
		btnThree = (ImageButton) findViewById(R.id.btnThree);
		
		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnThree.setOnClickListener(this);

		mth = this.getTabHost();
		TabHost.TabSpec spec;
		Intent intent;

		spec = mth.newTabSpec("One").setIndicator("One");
		intent = new Intent(NoticeListTab.this, c_NoticeList_Teacher.class);
		spec.setContent(intent);
		mth.addTab(spec);

		spec = mth.newTabSpec("Two").setIndicator("Two");
		intent = new Intent(NoticeListTab.this, c_NoticeList.class);
		spec.setContent(intent);
		mth.addTab(spec);

		spec = mth.newTabSpec("Three").setIndicator("Three");
		intent = new Intent(NoticeListTab.this, c_NoticeList_More.class);
		spec.setContent(intent);
		mth.addTab(spec);

		setTagOne();
	}

	/**
	 * Public and static so other code can refresh the badge. It reads the count from
	 * MainApp.appStatus on every call and needs initViews to have run first, or nread is null. A
	 * count of 5 shows the badge with text "5", and a count of 0 hides it with GONE. Any non-zero
	 * count, negative ones included, is displayed.
	 */
	public static void setUnReadNum() {
		unReadClassNoticeNum = MainApp.appStatus.getTeacher().getNoticeUnReadNum();
		
		if (unReadClassNoticeNum != 0) {
			nread.setVisibility(View.VISIBLE);
			nread.setText(unReadClassNoticeNum + "");
		} else {
			nread.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnOne:
				setTagOne();
				break;
			case R.id.btnTwo:
				setTagTwo();
				break;
			case R.id.btnThree:
				setTagThree();
				break;
		}
	}

	/**
	 * 教师
	 */
	private void setTagOne() {
		// 切换的tab页号
		mth.setCurrentTabByTag("One");
		// 切换之后改变相应按钮状态
		btnOne.setBackgroundResource(R.drawable.tab_notice_t_down);
		btnTwo.setBackgroundResource(R.drawable.tab_notice_c_up);
		btnThree.setBackgroundResource(R.drawable.tab_notice_p_up);
	}

	/**
	 * 班级
	 */
	private void setTagTwo() {
		// 切换的tab页号
		mth.setCurrentTabByTag("Two");
		// 切换之后改变相应按钮状态
		btnOne.setBackgroundResource(R.drawable.tab_notice_t_up);
		btnTwo.setBackgroundResource(R.drawable.tab_notice_c_down);
		btnThree.setBackgroundResource(R.drawable.tab_notice_p_up);
	}

	/**
	 * 校长
	 */
	private void setTagThree() {
		// 切换的tab页号
		mth.setCurrentTabByTag("Three");
		// 切换之后改变相应按钮状态
		btnOne.setBackgroundResource(R.drawable.tab_notice_t_up);
		btnTwo.setBackgroundResource(R.drawable.tab_notice_c_up);
		btnThree.setBackgroundResource(R.drawable.tab_notice_p_down);
	}
}
