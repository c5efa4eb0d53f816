/*
 * Tells whether the shared Universal Image Loader instance has been initialised yet.
 */
package com.minerex.localphoto.util;

import com.nostra13.universalimageloader.core.ImageLoader;

public class UniversalImageLoadTool {
	// 图片加载器是否已初始化
	public static boolean checkImageLoader() {
		return ImageLoader.getInstance().isInited();
	}
}
