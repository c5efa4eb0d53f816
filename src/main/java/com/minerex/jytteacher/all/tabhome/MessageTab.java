/*
 * Shows message screens as tabs in the tabhome layout: h_ActMessageList under "One",
 * ClassCommentList under "Two" and MyCommentList under "Three". Which tabs exist depends on the
 * teacher record held in MainApp.appStatus. When getIsSchoolDynamic() returns 0, the first tab and
 * its button slot are added; otherwise the slot is hidden and tab "One" is never created. Clicks
 * go through onClick to the setTag methods, each of which selects a tab by tag and sets one button
 * down and the other two up.
 */
package com.minerex.jytteacher.all.tabhome;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.views.ClassCommentList;
import com.minerex.jytteacher.all.views.MyCommentList;
import com.minerex.jytteacher.all.views.h_ActMessageList;
import com.minerex.jytteacher.app.MainApp;

public class MessageTab extends TabActivity implements View.OnClickListener {

	private ImageButton btnOne, btnTwo, btnThree;
	private LinearLayout layoutOne, layoutTwo, layoutThree;
	private TabHost mth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhome);

		initViews();
	}

	private void initViews() {

		btnOne = (ImageButton) findViewById(R.id.btnOne);
		btnTwo = (ImageButton) findViewById(R.id.btnTwo);
		btnThree = (ImageButton) findViewById(R.id.btnThree);
		
		layoutOne = (LinearLayout) findViewById(R.id.layoutOne);
		layoutTwo = (LinearLayout) findViewById(R.id.layoutTwo);
		layoutThree = (LinearLayout) findViewById(R.id.layoutThree);

		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnThree.setOnClickListener(this);

		mth = this.getTabHost();
		TabHost.TabSpec spec;
		Intent intent;

		// Only 0 shows the activity-message tab; any other value, for example 1, takes the else
		// branch and hides layoutOne. When shown, this tab is added before the others, so it sits
		// at index 0.
		if(MainApp.appStatus.getTeacher().getIsSchoolDynamic() == 0){
			layoutOne.setVisibility(View.VISIBLE);
			
			spec = mth.newTabSpec("One").setIndicator("One");
			intent = new Intent(MessageTab.this, h_ActMessageList.class);
			spec.setContent(intent);
			mth.addTab(spec);
			
			setTagOne();
		}else{
			layoutOne.setVisibility(View.GONE);
			setTagTwo();
		}
		
		// These two tabs are added in both branches. When "One" is skipped they take indices 0 and
		// 1 instead of 1 and 2.
		spec = mth.newTabSpec("Two").setIndicator("Two");
		intent = new Intent(MessageTab.this, ClassCommentList.class);
		spec.setContent(intent);
		mth.addTab(spec);

		spec = mth.newTabSpec("Three").setIndicator("Three");
		intent = new Intent(MessageTab.this, MyCommentList.class);
		spec.setContent(intent);
		mth.addTab(spec);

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
	 * 我的消息
	 */
	private void setTagOne() {
		// 切换的tab页号
		mth.setCurrentTabByTag("One");
		// 切换之后改变相应按钮状态
		btnOne.setBackgroundResource(R.drawable.m5_down);
		btnTwo.setBackgroundResource(R.drawable.msg_class_up);
		btnThree.setBackgroundResource(R.drawable.m1_up);
	}

	/**
	 * 点评
	 */
	private void setTagTwo() {
		// 切换的tab页号
		mth.setCurrentTabByTag("Two");
		// 切换之后改变相应按钮状态
		btnOne.setBackgroundResource(R.drawable.m5_up);
		btnTwo.setBackgroundResource(R.drawable.msg_class_down);
		btnThree.setBackgroundResource(R.drawable.m1_up);
	}

	private void setTagThree() {
		// 切换的tab页号
		mth.setCurrentTabByTag("Three");
		// 切换之后改变相应按钮状态
		btnOne.setBackgroundResource(R.drawable.m5_up);
		btnTwo.setBackgroundResource(R.drawable.msg_class_up);
		btnThree.setBackgroundResource(R.drawable.m1_down);
	}
}
