/*
 * Queues one URL per MyImageSwitcher. doTask() asks the shared universal-image-loader for each
 * bitmap, using memory and disk caching, and then empties the queue. Adding the same switcher
 * again before doTask() replaces its earlier URL.
 */
package com.minerex.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads pictures for a MyImageSwitcher, which switches to each picture when it arrives if the
 * switcher's tag still names it.
 */
public class ImageSwitcherLoader {

	private Map<MyImageSwitcher, String> tasks = new LinkedHashMap<MyImageSwitcher, String>();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	public void addTask(String url, MyImageSwitcher switcher) {
		tasks.put(switcher, url);
	}

	public void doTask() {
		for (Map.Entry<MyImageSwitcher, String> e : tasks.entrySet()) {
			final MyImageSwitcher switcher = e.getKey();
			ImageLoader.getLoader(switcher.getContext()).loadImage(e.getValue(), options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String url, View view, Bitmap bitmap) {
							// The picture is set only if the switcher's tag still equals the
							// loaded URL, so a switcher retagged while loading keeps its newer
							// request.
							if (url.equals(switcher.getTag())) {
								switcher.setImageDrawable(new BitmapDrawable(switcher.getResources(), bitmap));
							}
						}
					});
		}
		tasks.clear();
	}
}
