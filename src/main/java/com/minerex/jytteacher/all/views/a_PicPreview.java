/*
 * Shows one picture at a time from a "|"-separated path list passed in the intent, with a 1-based
 * counter, horizontal flings to page and a delete button. The list is held both as the string
 * recordurl and as the array split from it. A delete edits the string, splits it again and moves
 * the index back. istemp picks which store the row is deleted from, and every exit returns
 * RESULT_OK.
 */
package com.minerex.jytteacher.all.views;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AddRecordBll;
import com.minerex.jytteacher.all.bll.TeacherBll;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.BigImageLoader;
import com.minerex.utils.MyDate;

/***
 * 本地图片浏览
 */
public class a_PicPreview extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	private a_PicPreview self = this;
	private String[] array;
	public String recordurl;
	private ImageView imgRecordUrl;
	public BigImageLoader imgLoader;
	private int position;
	private Button btnDelete;
	private Button btnReturn;
	private int istemp = 1;// 1为本地图片

	private TextView tvTitle;

	private int delpic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.a_picpreview);
		super.onCreate(savedInstanceState);

		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			recordurl = b.getString("recordurl");
			position = b.getInt("position");
			istemp = b.getInt("istemp");// 1为本地
			delpic = b.getInt("delpic");// 0不删除；1删除
			syso("recordurl=============" + recordurl);
		}

		// Must run before initViews, whose setView indexes this array at position.
		array = getPictureUrl();

		initViews();
	}

	private void initViews() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		imgLoader = new BigImageLoader();

		tvProjectTitle.setVisibility(View.GONE);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(this);
		btnReturn = (Button) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		imgRecordUrl = (ImageView) findViewById(R.id.imgRecordUrl);

		setView(position);

		gestureDetector = new GestureDetector(new TouchListener());
	}

	/**
	 * 去掉末尾的分隔符，并按“|”拆分图片地址
	 */
	public String[] getPictureUrl() {
		// Drops the last character, expected to be the trailing "|", and changes recordurl itself,
		// so a second call needs a "|" appended first; e.g. "a|b|" becomes "a|b" and splits to [a,
		// b].
		if (recordurl.length() > 1) {
			recordurl = recordurl.substring(0, recordurl.length() - 1);
		}
		return recordurl.split("\\|");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			setResult(RESULT_OK);
			finish();
			break;

		case R.id.btnDelete:
			String url = array[position];
			int dbcount = 0;
			// Single quotes in the path are doubled so it stays inside the quoted RECORDURL
			// literal; istemp 1 deletes through AddRecordBll, any other value through TeacherBll.
			if (istemp == 1) {
				dbcount = AddRecordBll.getInstance().delRecordDataBase(self,
						"RECORDURL='" + url.replace("'", "''") + "'");
			} else {
				dbcount = TeacherBll.getInstance().delRecordDataBase(self,
						"RECORDURL='" + url.replace("'", "''") + "'");
			}
			// 删除本地图片
			if (delpic == 1) {
				MyDate.delFile(url);
			}

			// The list changes only when a row was deleted, while the file removal above runs
			// either way.
			if (dbcount > 0) {
				// The last entry has no "|" after it in the stripped string. Deleting c from
				// "a|b|c" gives "a|b|" plus "|", which getPictureUrl strips and splits to [a, b];
				// deleting b gives "a|c|" and [a, c].
				if (position == array.length - 1) {
					recordurl = recordurl.replace(url, "");
				} else {
					recordurl = recordurl.replace(url + "|", "");
				}

				recordurl = recordurl + "|";
				array = getPictureUrl();
				position = position - 1;
				if (position < 0)
					position = 0;
				if (position > array.length - 1)
					position = array.length - 1 ;
				// Removing the only entry leaves "|", too short to strip, which splits to an empty
				// array, so the screen closes.
				if (array.length > 0) {
					setView(position);
				} else {
					setResult(RESULT_OK);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 滑动
	 */
	private GestureDetector gestureDetector;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);// 点击事件
	}

	private class TouchListener extends GestureDetector.SimpleOnGestureListener {
		private static final int TOUCH_DISTANCE_Y = 140;
		private static final int TOUCH_DISTANCE_X = 50;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// 左右滑动
			syso("yyyyyyyyy=" + Math.abs(e1.getY() - e2.getY()));
			// Vertical drift must be at most 140 px. A finger moving right by 50 px or more (dx ≤
			// -50) shows the previous picture, and moving left shows the next.
			if (Math.abs(e1.getY() - e2.getY()) <= TOUCH_DISTANCE_Y) {

				syso("xxxxxxxx=" + (e1.getX() - e2.getX()));
				if ((e1.getX() - e2.getX()) <= -TOUCH_DISTANCE_X) {
					try {
						if (position > 0) {
							position--;
							setView(position);
						}
					} catch (Exception e) {

					}
				} else if ((e1.getX() - e2.getX()) >= TOUCH_DISTANCE_X) {
					try {
						if (recordurl != null
								&& position < array.length - 1) {
							position++;
							setView(position);
						}
					} catch (Exception e) {

					}
				}
			}
			return false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector.onTouchEvent(ev)) {
			// 手势已处理时取消该事件，子视图不再处理点击
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setView(int pos) {
		int imgpos = pos + 1;
		// Position 0 of 3 reads 第1张/共3张.
		tvTitle.setText("第" + imgpos + "张" + "/" + "共" + array.length + "张");
		imgRecordUrl.setTag(array[pos]);
		imgLoader.addTask(array[pos], imgRecordUrl);
		imgLoader.doTask();
	}

	/**
	 * 重写onKeyDown
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕捉返回键
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// Back returns RESULT_OK like the return button, so a_SelectOnePicture reloads its
			// list either way.
			setResult(RESULT_OK);
			finish();
			return true;
		} else {
			return false;
		}
	}
}
