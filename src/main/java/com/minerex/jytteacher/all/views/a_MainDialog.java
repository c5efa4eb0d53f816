/*
 * Shows a chooser over a cleared window background. It has six pairs of text buttons, and each
 * pair opens a different capture or upload screen and then closes the chooser. onCreate sets the
 * layout, wires every button to onClick through initView, and reads the activity id and name from
 * the launching intent. Only the first two choices pass those two values on to the screen they
 * open.
 */
package com.minerex.jytteacher.all.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.minerex.jytteacher.R;

public class a_MainDialog extends Activity implements View.OnClickListener {
	private TextView btn1;
	private TextView btn2;
	private TextView btn3;
	private TextView btn4;
	private TextView btn5;
	private TextView btn6;

	private TextView altButton1;
	private TextView altButton2;
	private TextView altButton3;
	private TextView altButton4;
	private TextView altButton5;
	private TextView altButton6;
	public int actid;
	/**
	 * Default activity name, kept when no extras arrive; if extras exist but lack "actname",
	 * Bundle.getString returns null and replaces it.
	 */
	public String actname = "校园风采";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window win = this.getWindow();
		// Clears the window background so that only the maindialog layout is drawn.
		win.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.maindialog);
		initView();
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			try {
				// Bundle.getInt yields 0 when the key is missing, so actid stays 0 in that case.
				actid = b.getInt("actid");
				actname = b.getString("actname");
			} catch (Exception e) {

			}
		}
	}

	private void initView() {
		btn1 = (TextView) this.findViewById(R.id.btn1);
		btn1.setOnClickListener(this);

		btn2 = (TextView) this.findViewById(R.id.btn2);
		btn2.setOnClickListener(this);

		btn3 = (TextView) this.findViewById(R.id.btn3);
		btn3.setOnClickListener(this);

		btn4 = (TextView) this.findViewById(R.id.btn4);
		btn4.setOnClickListener(this);
		
		btn5 = (TextView) this.findViewById(R.id.btn5);
		btn5.setOnClickListener(this);
		
		btn6 = (TextView) this.findViewById(R.id.btn6);
		btn6.setOnClickListener(this);

		altButton1 = (TextView) this.findViewById(R.id.b1);
		altButton1.setOnClickListener(this);

		altButton2 = (TextView) this.findViewById(R.id.b2);
		altButton2.setOnClickListener(this);

		altButton3 = (TextView) this.findViewById(R.id.b3);
		altButton3.setOnClickListener(this);

		altButton4 = (TextView) this.findViewById(R.id.b4);
		altButton4.setOnClickListener(this);
		
		altButton5 = (TextView) this.findViewById(R.id.b5);
		altButton5.setOnClickListener(this);
		
		altButton6 = (TextView) this.findViewById(R.id.b6);
		altButton6.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		// Each case group maps one button pair to its target screen, and for the first two groups
		// also a layout id; any other view id does nothing.
		switch (v.getId()) {
		case R.id.layout1:
		case R.id.b1:
		case R.id.btn1:
			intent = new Intent(this, a_SelectOnePicture.class);
			bundle = new Bundle();
			// Pass the activity id and name on under the same keys this screen read them from.
			bundle.putInt("actid", actid);
			bundle.putString("actname", actname);
			intent.putExtras(bundle);
			startActivity(intent);
			// Finishing here means Back from the opened screen does not return to this chooser.
			finish();
			break;
		case R.id.layout2:
		case R.id.btn2:
		case R.id.b2:
			intent = new Intent(this, a_MineRexCamera.class);
			bundle = new Bundle();
			// a_MineRexCamera reads these two keys back in its own onCreate.
			bundle.putInt("actid", actid);
			bundle.putString("actname", actname);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			
			break;
		case R.id.btn3:
		case R.id.b3:
			// The remaining four choices start their screens without the activity id or name.
			intent = new Intent(this, StoryAdd.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn4:
		case R.id.b4:
			intent = new Intent(this, j_GuideAdd.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn5:
		case R.id.b5:
			intent = new Intent(this, GongYu_YouKuUpload.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn6:
		case R.id.b6:
			intent = new Intent(this, a_MineRexVideo.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}
}
