package com.minerex.utils;

/**
 * 图片被点击的监听器。
 * 
 */
public interface OnImageTouchedListener {

	/**
	 * 图片被点击
	 */
	void onImageTouched();
}
