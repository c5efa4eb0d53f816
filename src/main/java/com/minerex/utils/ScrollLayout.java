/*
 * Lays its children side by side, each one view-width wide, and scrolls between them as pages. A
 * horizontal drag past a twentieth of the width takes the touch from the children and moves the
 * pages with the finger. On release, snapToScreen settles on a page. onLayout scrolls back to the
 * saved page, so a relayout keeps that page in view.
 */
package com.minerex.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 横向分页布局：子View并排，每个占一屏，左右滑动翻页。
 * 翻到新的一页时给handler发送what为-1、obj为页码的消息。
 */
public class ScrollLayout extends ViewGroup {
	private Handler handler;
	private int page = 0;
	private float downX, lastX;
	private boolean moving = false;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * w, 0, (i + 1) * w, child.getMeasuredHeight());
		}
		scrollTo(page * w, 0);
	}

	// 翻到第whichScreen页
	private void snapToScreen(int whichScreen) {
		// The target is clamped to the first and last child, so dragging past either end stays
		// there.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		scrollTo(whichScreen * getWidth(), 0);
		if (page != whichScreen) {
			page = whichScreen;
			if (handler != null) {
				handler.obtainMessage(-1, whichScreen).sendToTarget();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			moving = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > getWidth() / 20) {
			moving = true;
		}
		return moving;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (lastX - ev.getX()), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 拖过四分之一屏就翻页，否则回到原页
			float dx = ev.getX() - downX;
			// E.g. a width of 1080 needs a drag of more than 270 px. A drag to the left (dx < 0)
			// moves to the next page.
			if (Math.abs(dx) > getWidth() / 4) {
				snapToScreen(dx < 0 ? page + 1 : page - 1);
			} else {
				snapToScreen(page);
			}
			moving = false;
			break;
		}
		return true;
	}
}
