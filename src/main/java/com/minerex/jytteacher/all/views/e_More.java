/*
 * Serves as a menu screen whose buttons each open another screen: class photos, nursery photos,
 * stories, class birthdays, notices and messages. initView wires each button to this activity as
 * listener, and onClick maps the clicked view id to its target activity class.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.common.views.BaseActivity;

public class e_More extends BaseActivity implements View.OnClickListener {
	private Button btnAudio, btnBirthday, btnClassPhoto, btnNurseryPhoto,
			btnNotice,btnh_Message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.e_more);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		btnAudio = (Button) findViewById(R.id.btnAudio);
		btnAudio.setOnClickListener(this);
		btnBirthday = (Button) findViewById(R.id.btnBirthday);
		btnBirthday.setOnClickListener(this);
		btnClassPhoto = (Button) findViewById(R.id.btnClassPhoto);
		btnClassPhoto.setOnClickListener(this);
		btnNurseryPhoto = (Button) findViewById(R.id.btnNurseryPhoto);
		btnNurseryPhoto.setOnClickListener(this);
		btnNotice = (Button) findViewById(R.id.btnNotice);
		btnNotice.setOnClickListener(this);
		btnh_Message = (Button) findViewById(R.id.btnh_Message);
		btnh_Message.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		// Each target starts with a bare intent carrying no extras, and this screen is not
		// finished, so pressing back returns here. Ids not listed fall through without action.
		switch (v.getId()) {
		case R.id.btnClassPhoto:
			i = new Intent(self, b_Browse.class);
			startActivity(i);
			break;
		case R.id.btnNurseryPhoto:
			i = new Intent(self, b_Photo_Nursery.class);
			startActivity(i);
			break;
		case R.id.btnAudio:
			i = new Intent(self, k_StoryList.class);
			startActivity(i);
			break;
		case R.id.btnBirthday:
			i = new Intent(self, l_Birth_Class.class);
			startActivity(i);
			break;
		case R.id.btnNotice:
			i = new Intent(self, c_NoticeList.class);
			startActivity(i);
			break;
		case R.id.btnh_Message:
			i = new Intent(self, h_ActMessageList.class);
			startActivity(i);
			break;
		}
	}
}
