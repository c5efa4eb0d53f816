package com.minerex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Keeps the camera preview at the picture's width:height ratio inside the space it is given.
 */
public class PreviewFrameLayout extends FrameLayout {

	private double mAspectRatio = 4.0 / 3.0;

	public PreviewFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAspectRatio(double ratio) {
		if (mAspectRatio != ratio) {
			mAspectRatio = ratio;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = MeasureSpec.getSize(widthSpec);
		int height = MeasureSpec.getSize(heightSpec);
		// 按比例缩小较长的一边
		if (width > height * mAspectRatio) {
			width = (int) (height * mAspectRatio + .5);
		} else {
			height = (int) (width / mAspectRatio + .5);
		}
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
