package com.minerex.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * ImageLoader for pictures shown whole: decoded to fit the view exactly and kept out of the
 * memory cache, so they don't push the list thumbnails out.
 */
public class BigImageLoader extends ImageLoader {

	public BigImageLoader() {
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}
}
