package com.minerex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads pictures by URL or local path into ImageViews through universal-image-loader. Pictures
 * from the net are kept in its memory and disk caches; local files are read as they are.
 */
public class ImageLoader {

	private Context context;
	// One pending URL per view, so a reused row gets only its latest picture
	private Map<ImageView, String> tasks = new LinkedHashMap<ImageView, String>();
	private Map<ImageView, String> roundTasks = new LinkedHashMap<ImageView, String>();

	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();
	private DisplayImageOptions round = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.displayer(new CircleBitmapDisplayer()).build();

	public void setContext(Context context) {
		this.context = context;
	}

	public void addTask(String url, ImageView img) {
		tasks.put(img, url);
	}

	public void doTask() {
		doTask(tasks, options);
	}

	// 圆形头像
	public void addTaskRound(String url, ImageView img) {
		roundTasks.put(img, url);
	}

	public void doTaskRound() {
		doTask(roundTasks, round);
	}

	// 换头像后清掉旧图
	public void removeBitmapToCache(String url) {
		com.nostra13.universalimageloader.core.ImageLoader loader = getLoader(context);
		MemoryCacheUtils.removeFromCache(url, loader.getMemoryCache());
		DiskCacheUtils.removeFromCache(url, loader.getDiskCache());
	}

	private void doTask(Map<ImageView, String> map, DisplayImageOptions opts) {
		for (Map.Entry<ImageView, String> e : map.entrySet()) {
			String url = e.getValue();
			ImageView img = e.getKey();
			if (url.startsWith("/")) {
				getLoader(img.getContext()).displayImage("file://" + url, new TaggedView(img), new DisplayImageOptions.Builder()
						.cloneFrom(opts).cacheInMemory(false).cacheOnDisk(false).build());
			} else {
				getLoader(img.getContext()).displayImage(url, new TaggedView(img), opts);
			}
		}
		map.clear();
	}

	// Callers tag a view with the picture it asks for. A picture that arrives after the view was
	// given another tag, as a reused row with another picture or none, is not shown.
	private static class TaggedView extends ImageViewAware {
		private final Object tag;

		TaggedView(ImageView img) {
			super(img);
			tag = img.getTag();
		}

		private boolean asked(View view) {
			return tag == null || tag.equals(view.getTag());
		}

		@Override
		protected void setImageDrawableInto(Drawable drawable, View view) {
			if (asked(view)) {
				super.setImageDrawableInto(drawable, view);
			}
		}

		@Override
		protected void setImageBitmapInto(Bitmap bitmap, View view) {
			if (asked(view)) {
				super.setImageBitmapInto(bitmap, view);
			}
		}
	}

	// The library is set up on first use
	static com.nostra13.universalimageloader.core.ImageLoader getLoader(Context context) {
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}
}
