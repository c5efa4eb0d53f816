/*
 * Presents three attendance screens as tabs tagged "One", "Two" and "Three" in the tabhome layout:
 * Attendance_ChildList, Attendance_Count and Attendance_CountTable. onCreate sets the layout and
 * then calls initViews once. initViews binds the three image buttons that act as the visible tab
 * bar, registers this activity as their click listener and adds the tabs in order. onClick maps
 * each button id to the matching setTag method. That method selects the tab by tag and sets one
 * button to its down drawable and the other two to up.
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
import com.minerex.jytteacher.all.views.Attendance_ChildList;
import com.minerex.jytteacher.all.views.Attendance_Count;
import com.minerex.jytteacher.all.views.Attendance_CountTable;

public class AttendanceTab extends TabActivity implements View.OnClickListener {

	private ImageButton btnOne, btnTwo, btnThree;
	private LinearLayout layoutOne, layoutTwo, layoutThree;
	/**
	 * mth refers to the TabHost of this AttendanceTab.
	 */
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

		// The tag strings given to newTabSpec are the same ones the setTag methods look up.
		// Renaming one side without the other breaks tab switching.
		mth = this.getTabHost();
		TabHost.TabSpec spec;
		Intent intent;

		spec = mth.newTabSpec("One").setIndicator("One");
		intent = new Intent(AttendanceTab.this, Attendance_ChildList.class);
		spec.setContent(intent);
		mth.addTab(spec);

		spec = mth.newTabSpec("Two").setIndicator("Two");
		intent = new Intent(AttendanceTab.this, Attendance_Count.class);
		spec.setContent(intent);
		mth.addTab(spec);

		spec = mth.newTabSpec("Three").setIndicator("Three");
		intent = new Intent(AttendanceTab.this, Attendance_CountTable.class);
		spec.setContent(intent);
		mth.addTab(spec);

		// The screen starts on the child list, with button one shown pressed.
		setTagOne();
	}

	@Override
	public void onClick(View v) {
		// Clicks from any view other than the three buttons match no case and have no effect.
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
	 * 三
	 */
	private void setTagThree() {
		// 切换的tab页号
		mth.setCurrentTabByTag("Three");
		// 切换之后改变相应按钮状态
		btnOne.setBackgroundResource(R.drawable.attend1_up);
		btnTwo.setBackgroundResource(R.drawable.attend2_up);
		btnThree.setBackgroundResource(R.drawable.attend3_down);
	}

	/**
	 * 二
	 */
	private void setTagTwo() {
		// 切换的tab页号
		mth.setCurrentTabByTag("Two");
		// 切换之后改变相应按钮状态
		btnOne.setBackgroundResource(R.drawable.attend1_up);
		btnTwo.setBackgroundResource(R.drawable.attend2_down);
		btnThree.setBackgroundResource(R.drawable.attend3_up);
	}

	/**
	 * 一
	 */
	private void setTagOne() {
		// 切换的tab页号
		mth.setCurrentTabByTag("One");
		// 切换之后改变相应按钮状态
		btnOne.setBackgroundResource(R.drawable.attend1_down);
		btnTwo.setBackgroundResource(R.drawable.attend2_up);
		btnThree.setBackgroundResource(R.drawable.attend3_up);
	}
}
