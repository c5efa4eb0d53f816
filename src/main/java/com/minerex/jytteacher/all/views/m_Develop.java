/*
 * Menu of five image tiles, each opening m_Develop_Second for one developmental area. A tap is
 * mapped in onClick to a number from 1 to 5 and a display name, and StartType passes both on in a
 * Bundle.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.common.views.BaseActivity;

public class m_Develop extends BaseActivity implements View.OnClickListener{
	
	private m_Develop self=this;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	private ImageView img5;
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.m_develop);
		super.onCreate(savedInstanceState);
		initView();
	}
	
	/**
	 * 初始化部件
	 */
	private void initView()
	{
		tvProjectTitle.setText(R.string.develop);
		img1=(ImageView) findViewById(R.id.img1);
		img1.setOnClickListener(this);
		img2=(ImageView) findViewById(R.id.img2);
		img2.setOnClickListener(this);
		img3=(ImageView) findViewById(R.id.img3);
		img3.setOnClickListener(this);
		img4=(ImageView) findViewById(R.id.img4);
		img4.setOnClickListener(this);
		img5=(ImageView) findViewById(R.id.img5);
		img5.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// img1 to img5 map in order to types 1 to 5.
		case R.id.img1:
			//健康领域
			StartType(1,"健康领域");
			break;
		case R.id.img2:
			//语言
			StartType(2,"语言");
			break;
		case R.id.img3:
			//社会
			StartType(3,"社会");
			break;
		case R.id.img4:
			//科学
			StartType(4,"科学");
			break;
		case R.id.img5:
			//艺术
			StartType(5,"艺术");
			break;

		default:
			break;
		}	
	}
	
	/**
	 * Puts the type under "type" and the label under "name", then starts a new m_Develop_Second on
	 * every tap without waiting for a result.
	 */
	public void StartType(int type,String name)
	{
		Bundle b=new Bundle();
		b.putInt("type",type);
	    b.putString("name",name);
	    Intent intent=new Intent(self,m_Develop_Second.class);
	    intent.putExtras(b);
	    startActivity(intent);
	}
	
}
