/*
 * Hosts two embedded activities as tabs, the record-file upload screen under tag "One" and the
 * video-file upload screen under tag "Two", and switches between them from the bottom image
 * buttons instead of the tab indicators. Each switch selects the tab by tag and swaps the two
 * button backgrounds so that only the chosen button shows its "down" image. The first tab is
 * selected when the views are built.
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
import com.minerex.jytteacher.all.views.e_UpAddRecordFileActivity;
import com.minerex.jytteacher.all.views.e_UpAddVideoFileActivity;

/**
 * 上传文件：图片、视频两个标签页
 */
public class UpFileTab extends TabActivity implements View.OnClickListener{
	/**
	 * Tab container from TabActivity.getTabHost(); it is only valid after setContentView, so
	 * initViews must run after the layout is set.
	 */
	private TabHost mth;
	private ImageButton btnOne,btnTwo,btnThree;//下部按钮
	private LinearLayout layoutOne,layoutTwo,layoutThree;//设置布局
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhome);
		initViews();
	}
	
	private void initViews() {
		btnOne = (ImageButton)findViewById(R.id.btnOne);
		btnTwo = (ImageButton)findViewById(R.id.btnTwo);
		btnThree = (ImageButton)findViewById(R.id.btnThree);
		layoutOne = (LinearLayout)findViewById(R.id.layoutOne);
		layoutTwo = (LinearLayout)findViewById(R.id.layoutTwo);
		layoutThree = (LinearLayout)findViewById(R.id.layoutThree);
		layoutThree.setVisibility(View.GONE);
		
		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnThree.setOnClickListener(this);
		
		mth = getTabHost();
		// The tags "One" and "Two" must match the strings passed to setCurrentTabByTag in
		// setTagOne and setTagTwo, or the buttons will not switch tabs.
		TabHost.TabSpec tabOne = mth.newTabSpec("One").setIndicator("One");
		tabOne.setContent(new Intent(this,e_UpAddRecordFileActivity.class));	
		mth.addTab(tabOne);
		TabHost.TabSpec tabTwo = mth.newTabSpec("Two").setIndicator("Two");
		tabTwo.setContent(new Intent(this,e_UpAddVideoFileActivity.class));		
		mth.addTab(tabTwo);
		// Selects the first tab and sets the matching button images, so the bottom bar agrees with
		// the visible tab from the start.
		setTagOne();
	}
	@Override
	public void onClick(View v) {
		// Only btnOne and btnTwo have cases, so clicks from btnThree do nothing here.
		switch(v.getId()){
		case R.id.btnOne:
			setTagOne();
			break;
		case R.id.btnTwo:
			setTagTwo();
			break;
		}		
	}
	private void setTagOne(){		
		mth.setCurrentTabByTag("One");
		btnOne.setBackgroundResource(R.drawable.setting_pic_down);
		btnTwo.setBackgroundResource(R.drawable.setting_video_up);
	}
	private void setTagTwo(){
		mth.setCurrentTabByTag("Two");
		btnOne.setBackgroundResource(R.drawable.setting_pic_up);
		btnTwo.setBackgroundResource(R.drawable.setting_video_down);
	}
}
