/*
 * Gallery that fires an item click on a single tap and does not fling.
 */
package com.minerex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class ExtGallery extends Gallery {

    	public ExtGallery(Context context) {
    		super(context);
    	}

    	public ExtGallery(Context context, AttributeSet attrs) {
    		super(context, attrs);
    	}

    	public ExtGallery(Context context, AttributeSet attrs, int defStyle) {
    		super(context, attrs, defStyle);
    	}   

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// The clicked item is the one under the tap's own coordinates. Its child view index is
			// its adapter position minus the first visible position.
			int mDownTouchPosition = pointToPosition((int) e.getX(), (int) e.getY());
			if (mDownTouchPosition == INVALID_POSITION) return false;
			performItemClick(getChildAt(mDownTouchPosition - getFirstVisiblePosition()), mDownTouchPosition, getAdapter().getItemId(mDownTouchPosition));
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Returning false without calling super skips Gallery's fling scrolling, while drags
			// still move the items.
			return false;
		}
    	
    }
