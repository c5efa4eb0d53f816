/*
 * Draws its picture turned about its centre by the set degree, redrawing when the degree changes.
 */
package com.minerex.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is turned to follow the phone's orientation.
 */
public class RotateImageView extends ImageView {

	private int mDegree = 0;

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDegree(int degree) {
		mDegree = degree;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// The angle is negated, so degree 90 draws the picture turned 90 degrees
		// counter-clockwise. save and restore keep the turn from affecting later drawing.
		canvas.rotate(-mDegree, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
