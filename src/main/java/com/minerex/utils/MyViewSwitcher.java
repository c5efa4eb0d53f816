package com.minerex.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

/**
 * A ViewSwitcher of two ImageViews that gives both of them a picture before it switches, so the
 * leaving view keeps the old picture while it animates out.
 */
public class MyViewSwitcher extends ViewSwitcher {

	public MyViewSwitcher(Context context) {
		super(context);
	}

	public MyViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 下一个控件放新图；moveFrist时当前控件留旧图滑出，否则当前控件也换成新图
	public void setAllView(boolean moveFrist, int previous, int resid) {
		((ImageView) getCurrentView()).setImageResource(moveFrist ? previous : resid);
		((ImageView) getNextView()).setImageResource(resid);
	}

	public void setAllView(boolean moveFrist, Uri previous, Uri uri) {
		((ImageView) getCurrentView()).setImageURI(moveFrist ? previous : uri);
		((ImageView) getNextView()).setImageURI(uri);
	}

	public void setAllView(boolean moveFrist, Drawable previous, Drawable drawable) {
		((ImageView) getCurrentView()).setImageDrawable(moveFrist ? previous : drawable);
		((ImageView) getNextView()).setImageDrawable(drawable);
	}
}
