/*
 * Hosts GongYu_ClassRoomList, j_GuideList and m_Develop as tabs tagged "One", "Two" and "Three" in
 * the tabhome layout, driven by three image buttons. After onCreate sets the layout, initViews
 * forces the buttons visible, wires their clicks to onClick, builds the tabs and selects the
 * first. The buttons, the TabHost and the setTag methods are public, and mth is static, so other
 * classes can switch this screen's tab directly. The static field holds the host of whichever
 * GuideTab instance last ran initViews.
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
import com.minerex.jytteacher.all.views.GongYu_ClassRoomList;
import com.minerex.jytteacher.all.views.j_GuideList;
import com.minerex.jytteacher.all.views.m_Develop;

public class GuideTab extends TabActivity implements View.OnClickListener {
	public ImageButton btnOne, btnTwo, btnThree, btnFour;
	private LinearLayout layoutOne, layoutTwo, layoutThree;
	public static TabHost mth;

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
		// All three buttons are set visible explicitly, so this screen shows every slot whatever
		// visibility the layout gives them.
		btnOne.setVisibility(View.VISIBLE);
		btnTwo.setVisibility(View.VISIBLE);
		btnThree.setVisibility(View.VISIBLE);

		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnThree.setOnClickListener(this);

		mth = this.getTabHost();
		TabHost.TabSpec spec;
		Intent intent;

		spec = mth.newTabSpec("One").setIndicator("One");
		intent = new Intent(GuideTab.this, GongYu_ClassRoomList.class);
		spec.setContent(intent);
		mth.addTab(spec);

		spec = mth.newTabSpec("Two").setIndicator("Two");
		intent = new Intent(GuideTab.this, j_GuideList.class);
		spec.setContent(intent);
		mth.addTab(spec);

		spec = mth.newTabSpec("Three").setIndicator("Three");
		intent = new Intent(GuideTab.this, m_Develop.class);
		spec.setContent(intent);
		mth.addTab(spec);

		setTagOne();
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
	 * Each setTag method sets all three backgrounds, so whichever one runs last leaves exactly one
	 * button in its down state.
	 */
	public void setTagThree() {

		// 切换的tab页号
		mth.setCurrentTabByTag("Three");
		// 切换之后改变相应按钮状态
		btnOne.setBackgroundResource(R.drawable.gongyutab_share_up);
		btnTwo.setBackgroundResource(R.drawable.m4_up);
		btnThree.setBackgroundResource(R.drawable.g1_down);
	}

	public void setTagTwo() {

		// 切换的tab页号
		mth.setCurrentTabByTag("Two");
		// 切换之后改变相应按钮状态
		btnOne.setBackgroundResource(R.drawable.gongyutab_share_up);
		btnTwo.setBackgroundResource(R.drawable.m4_down);
		btnThree.setBackgroundResource(R.drawable.g1_up);
	}

	public void setTagOne() {

		// 切换的tab页号
		mth.setCurrentTabByTag("One");
		// 切换之后改变相应按钮状态
		btnOne.setBackgroundResource(R.drawable.gongyutab_share_down);
		btnTwo.setBackgroundResource(R.drawable.m4_up);
		btnThree.setBackgroundResource(R.drawable.g1_up);
	}
}
