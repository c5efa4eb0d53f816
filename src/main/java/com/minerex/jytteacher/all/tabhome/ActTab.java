/*
 * Hosts two child activities, h_ActList and h_ActMoreList, as tabs tagged "One" and "Two" inside
 * the shared tabhome layout, with two image buttons acting as the tab bar. onCreate sets the
 * layout, then initViews looks up the views, wires the clicks, builds the tabs and selects the
 * first. Each click goes through onClick to a setTag method. That method switches the tab by tag
 * and swaps both button backgrounds between their down and up drawables, so the pressed look
 * follows the current tab.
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
import com.minerex.jytteacher.all.views.h_ActList;
import com.minerex.jytteacher.all.views.h_ActMoreList;

public class ActTab extends TabActivity implements View.OnClickListener{

	private ImageButton btnOne, btnTwo;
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
		
		layoutOne = (LinearLayout) findViewById(R.id.layoutOne);
		layoutTwo = (LinearLayout) findViewById(R.id.layoutTwo);
		layoutThree = (LinearLayout) findViewById(R.id.layoutThree);
		
		
		// The shared layout has a third button slot, and this screen has only two tabs, so that
		// slot is hidden.
		layoutThree.setVisibility(View.GONE);
		
		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		
		mth = this.getTabHost();
		TabHost.TabSpec spec;
		Intent intent;
		
		spec = mth.newTabSpec("One").setIndicator("One");
		intent = new Intent(ActTab.this, h_ActList.class);
		spec.setContent(intent);
		mth.addTab(spec);
		
		spec = mth.newTabSpec("Two").setIndicator("Two");
		intent = new Intent(ActTab.this, h_ActMoreList.class);
		spec.setContent(intent);
		mth.addTab(spec);
		
		// Selects tab "One" and paints its button pressed, so the first screen shown matches the
		// button state.
		setTagOne();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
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
	 * 历史
	 */
	private void setTagTwo() {
		//切换的tab页号
        mth.setCurrentTabByTag("Two");
        //切换之后改变相应按钮状态
        btnOne.setBackgroundResource(R.drawable.h1_up);
        btnTwo.setBackgroundResource(R.drawable.h2_down);
	}

	/**
	 * 即将
	 */
	private void setTagOne() {
		//切换的tab页号
        mth.setCurrentTabByTag("One");
        //切换之后改变相应按钮状态
        btnOne.setBackgroundResource(R.drawable.h1_down);
        btnTwo.setBackgroundResource(R.drawable.h2_up);
	}
}
