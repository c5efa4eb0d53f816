/*
 * Sets up the shared Universal Image Loader instance when
 * UniversalImageLoadTool.checkImageLoader() reports it not ready. It uses an MD5-named disk cache
 * in the app's cache directory whose files expire by age.
 */
package com.minerex.localphoto.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class CheckImageLoaderConfiguration {
	/**
	 * Maximum disk cache file age in seconds: 15*24*60*60 = 1,296,000, which is fifteen days.
	 */
	private final static long discCacheLimitTime=15*24*60*60L;
	public static void checkImageLoaderConfiguration(Context context){
		if(!UniversalImageLoadTool.checkImageLoader()){
	         // LIFO runs the most recently queued load first, so images just requested come before
	         // older requests.
	         ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	 	    	.threadPriority(Thread.NORM_PRIORITY)
	 	        .denyCacheImageMultipleSizesInMemory()
	 	        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
	 	        .diskCache(new LimitedAgeDiskCache(StorageUtils.getCacheDirectory(context),null, new Md5FileNameGenerator(), discCacheLimitTime))
	 	        .tasksProcessingOrder(QueueProcessingType.LIFO)
	 	        .build();
	 	    ImageLoader.getInstance().init(config);
		}
	}
}
