/*
 * Sizes itself to the largest box with the set width-to-height ratio that fits the offered space,
 * and measures its children at exactly that size.
 */
package com.minerex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 摄像预览框：在给定的空间里保持视频画面的宽高比
 */
public class PreviewFrameLayout extends FrameLayout {
	private double ratio = 4.0 / 3.0;

	public PreviewFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// ratio = 宽 / 高
	public void setAspectRatio(double ratio) {
		this.ratio = ratio;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int w = MeasureSpec.getSize(widthSpec);
		int h = MeasureSpec.getSize(heightSpec);
		// E.g. ratio 4/3 in 1080 by 1920: 1920 * 4/3 = 2560 is not narrower than 1080, so the
		// width stays and the height becomes 1080 / (4/3) = 810.
		int fitW = (int) Math.round(h * ratio);
		if (fitW < w) {
			w = fitW;
		} else {
			h = (int) Math.round(w / ratio);
		}
		super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	}
}
