/*
 * Hosts k_StoryList and k_StoryQiKanList as tabs tagged "One" and "Two" in the tabhome layout,
 * with image buttons acting as the tab bar. onCreate sets the layout and calls initViews, which
 * hides the third slot, registers the clicks, adds both tabs and selects the first. onClick
 * handles only btnOne and btnTwo, each calling the matching setTag method to switch the tab by tag
 * and swap the two story drawables. The buttons, the TabHost and the setTag methods are public and
 * mth is static, so other classes can switch tabs on the most recently initialized instance.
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
import com.minerex.jytteacher.all.views.k_StoryList;
import com.minerex.jytteacher.all.views.k_StoryQiKanList;

public class StoryTab extends TabActivity implements View.OnClickListener
{
	public ImageButton btnOne, btnTwo, btnThree;
	private LinearLayout layoutOne, layoutTwo, layoutThree;
	public static TabHost mth;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhome);

		initViews();
	}

	private void initViews()
	{
		btnOne = (ImageButton) findViewById(R.id.btnOne);
		btnTwo = (ImageButton) findViewById(R.id.btnTwo);
		btnThree = (ImageButton) findViewById(R.id.btnThree);

		layoutOne = (LinearLayout) findViewById(R.id.layoutOne);
		layoutTwo = (LinearLayout) findViewById(R.id.layoutTwo);
		layoutThree = (LinearLayout) findViewById(R.id.layoutThree);

		// With only two tabs the third slot is hidden, though btnThree still gets this activity as
		// its click listener below.
		layoutThree.setVisibility(View.GONE);

		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnThree.setOnClickListener(this);

		mth = this.getTabHost();
		TabHost.TabSpec spec;
		Intent intent;

		spec = mth.newTabSpec("One").setIndicator("One");
		intent = new Intent(StoryTab.this, k_StoryList.class);
		spec.setContent(intent);
		mth.addTab(spec);

		spec = mth.newTabSpec("Two").setIndicator("Two");
		intent = new Intent(StoryTab.this, k_StoryQiKanList.class);
		spec.setContent(intent);
		mth.addTab(spec);

		setTagOne();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnOne:
				setTagOne();
				break;
			case R.id.btnTwo:
				setTagTwo();
				break;
		}
	}

	/**
	 * Puts both story buttons in their up state; btnThree's background is left unchanged.
	 */
	public void setTagThree()
	{

		// 切换的tab页号
		mth.setCurrentTabByTag("Three");
		// 切换之后改变相应按钮状态
		btnOne.setBackgroundResource(R.drawable.story1_up);
		btnTwo.setBackgroundResource(R.drawable.story2_up);

	}

	public void setTagTwo()
	{

		// 切换的tab页号
		mth.setCurrentTabByTag("Two");
		// 切换之后改变相应按钮状态
		btnOne.setBackgroundResource(R.drawable.story1_up);
		btnTwo.setBackgroundResource(R.drawable.story2_down);

	}

	public void setTagOne()
	{

		// 切换的tab页号
		mth.setCurrentTabByTag("One");
		// 切换之后改变相应按钮状态
		btnOne.setBackgroundResource(R.drawable.story1_down);
		btnTwo.setBackgroundResource(R.drawable.story2_up);

	}
}
