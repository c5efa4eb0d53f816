/*
 * Hides a list header by giving it a negative top padding equal to its height, then reveals it as
 * the user drags down from the top. Touches move it through DONE, PULL, RELEASE and REFRESHING,
 * and setState sets padding, arrow, spinner and label to match. Releasing in RELEASE calls the
 * listener once and keeps the header open until setLastUpdated().
 */
package com.minerex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minerex.jytteacher.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView with a header that is pulled down to refresh. The header is list position 0, so
 * adapter rows start at position 1. The caller ends the refresh with setLastUpdated().
 */
public class PullToRefreshListView extends ListView {

	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private View header;
	private ImageView imgArrow;
	private ProgressBar progress;
	private TextView tvText, tvUpdated;
	private int headerHeight, state = DONE;
	private float startY = -1;
	private OnRefreshListener onRefreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		imgArrow = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		progress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		tvText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		tvUpdated = (TextView) header.findViewById(R.id.pull_to_refresh_updated_at);
		// measure(0, 0) asks for the header's natural size before any layout, so its height is
		// known and can be hidden.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		addHeaderView(header);
		setState(DONE);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/**
	 * 刷新完成：收起头部并显示更新时间
	 */
	public void setLastUpdated() {
		setState(DONE);
		tvUpdated.setText(getContext().getString(R.string.pull_to_refresh_tap_time)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		tvUpdated.setVisibility(View.VISIBLE);
	}

	private void setState(int state) {
		this.state = state;
		// In PULL and RELEASE the padding set by the touch handler is kept, so the header does not
		// jump mid-drag.
		header.setPadding(0, state == REFRESHING ? 0 : state == DONE ? -headerHeight : header.getPaddingTop(), 0, 0);
		progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		imgArrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		imgArrow.setRotation(state == RELEASE ? 180 : 0);
		tvText.setText(state == RELEASE ? R.string.pull_to_refresh_release_label
				: state == REFRESHING ? R.string.pull_to_refresh_refreshing_label : R.string.pull_to_refresh_pull_label);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// A pull is tracked only while the header is the first visible item and no refresh is
			// running.
			if (state == REFRESHING || getFirstVisiblePosition() != 0) {
				break;
			}
			// startY is -1 between gestures, so the first event that reaches here fixes the start
			// point.
			if (startY < 0) {
				startY = ev.getY();
			}
			// 下拉距离减半，拉过头部高度后松手即刷新
			int pull = (int) (ev.getY() - startY) / 2;
			if (pull > 0) {
				// E.g. with a 60 px header, a finger 140 px below startY gives pull 70 and padding
				// 10. Since 70 > 60, the state becomes RELEASE.
				header.setPadding(0, pull - headerHeight, 0, 0);
				if (state != (pull > headerHeight ? RELEASE : PULL)) {
					setState(pull > headerHeight ? RELEASE : PULL);
				}
				// Returning true keeps the list from scrolling while the header is being pulled.
				return true;
			} else if (state == PULL) {
				setState(DONE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (state == RELEASE) {
				setState(REFRESHING);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (state == PULL) {
				setState(DONE);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
