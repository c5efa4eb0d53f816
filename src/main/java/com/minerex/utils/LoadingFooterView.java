/*
 * Footer view that inflates a layout holding a progress bar, an image and a text line, and
 * switches their visibility to show loading or a message.
 */
package com.minerex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minerex.jytteacher.R;

public class LoadingFooterView extends LinearLayout {

	private ProgressBar progressBar;

	private ImageView imgAnim;

	private TextView tvInfo;

	public LoadingFooterView(Context context) {
		super(context);
		init(context);
	}

	public LoadingFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Both constructors call this. The layout is inflated into this view itself, so findViewById
	 * resolves its children.
	 */
	private void init(Context context) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.footerview, this);
		progressBar = (ProgressBar) findViewById(R.id.pro);
		imgAnim = (ImageView) findViewById(R.id.imgPic);
		tvInfo = (TextView) findViewById(R.id.tvFootView);
	}

	public void setText(String str) {
		tvInfo.setText(str);
	}

	public void showText() {
		tvInfo.setVisibility(View.VISIBLE);
	}

	public void hideText() {
		tvInfo.setVisibility(View.GONE);
	}

	/**
	 * Shows only the progress bar. Both this and stopAnim hide the image view, so nothing in this
	 * class makes it visible.
	 */
	public void startAnim() {
		imgAnim.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void stopAnim() {
		imgAnim.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

}
