/*
 * Image switcher on top of MyViewSwitcher. Each setImage call writes childname into the optional
 * caption TextView, loads the image and advances with showNext. The first call of each kind loads
 * straight into getNextView; later calls hand the previous and the new image, together with
 * moveFrist, to the inherited setAllView. Resource, URI and drawable calls keep separate previous
 * values, and setMoveFrist must be called before the setImage call it should affect.
 */
package com.minerex.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

public class MyImageSwitcher extends MyViewSwitcher {

	private String childname = "";
	private TextView tvChildname;
	private boolean moveFrist = false;
	/**
	 * 0 marks that no resource has been shown yet; Android never assigns 0 as a resource id.
	 */
	private int Previousid = 0;
	private Uri Previousuri = null;
	private Drawable Previousdrawable = null;

	public TextView getTvChildname() {
		return tvChildname;
	}

	public void setTvChildname(TextView tvChildname) {
		this.tvChildname = tvChildname;
	}

	public String getChildname() {
		return childname;
	}

	public void setChildname(String childname) {
		this.childname = childname;
	}

	public boolean getMoveFrist() {
		return moveFrist;
	}

	/**
	 * @param moveFrist
	 *            原控件在view层后面
	 *            手指右划时，理应从原控件处到下一个控件切换，此时左移，控件完全消失后再设值回去，并切换显示下一个控件
	 *            手指左划时，理应从下一个控件处到原控件切换，此时右移，控件完全消失后再设值回去
	 *            当手动调用右移切换方法时，需要将右移切换方法放在设值前面，此项设为true；
	 *            当手动调用左移切换方法时，需要将左移切换方法放在设值后面，此项设为false
	 */
	public void setMoveFrist(boolean moveFrist) {
		this.moveFrist = moveFrist;
	}

	public MyImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageSwitcher(Context context) {
		super(context);
	}

	public void setImageResource(int resid) {
		if (tvChildname != null) {
			tvChildname.setText(childname);
		}
		if (Previousid != 0) {
			setAllView(moveFrist, Previousid, resid);
		} else {
			// Requires the switcher's children to be ImageViews, or the cast throws
			// ClassCastException.
			ImageView image = (ImageView) getNextView();
			image.setImageResource(resid);
		}
		Previousid = resid;
		showNext();
	}

	public void setImageURI(Uri uri) {
		if (tvChildname != null) {
			tvChildname.setText(childname);
		}
		if (Previousuri != null) {
			setAllView(moveFrist, Previousuri, uri);
		} else {
			ImageView image = (ImageView) getNextView();
			image.setImageURI(uri);
		}
		Previousuri = uri;
		showNext();
	}

	public void setImageDrawable(Drawable drawable) {
		if (tvChildname != null) {
			tvChildname.setText(childname);
		}
		if (Previousdrawable != null) {
			setAllView(moveFrist, Previousdrawable, drawable);
		} else {
			ImageView image = (ImageView) getNextView();
			image.setImageDrawable(drawable);
		}
		Previousdrawable = drawable;
		showNext();
	}

}
