/*
 * Backs a list of classroom videos. setList replaces, and addList appends to, the adapter's own
 * copy of the rows. getView turns each GongYu_VideoModel into a recycled row showing a thumbnail,
 * duration, title, play count, source, origin and date. Thumbnails start as a placeholder decoded
 * once in the constructor and are then queued by URL on this adapter's own ImageLoader. Row views
 * are cached in an ItemHolder stored as the row's tag, so any convertView passed back must be one
 * this adapter inflated.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.GongYu_VideoModel;
import com.minerex.utils.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GongYu_ClassRoomListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ImageLoader loaderPicToView;
	private List<GongYu_VideoModel> list = new ArrayList<GongYu_VideoModel>();
	/**
	 * Placeholder bitmap shared by every row while a thumbnail loads or when a row has no picture;
	 * it stays null if decoding failed.
	 */
	private Bitmap defaultImage = null;

	public GongYu_ClassRoomListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.loaderPicToView = new ImageLoader();
		this.loaderPicToView.setContext(context);
		try {
			// The raw stream is decoded once here so rows share one bitmap instead of decoding per
			// bind; an IOException is only printed, and decoding has already run by the time close
			// is reached.
			InputStream is = context.getResources().openRawResource(R.drawable.noimage);
			defaultImage = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null list leaves the current rows untouched but still notifies, so the view refreshes
	 * either way.
	 */
	public void setList(List<GongYu_VideoModel> model) {
		if (model != null) {
			list.clear();
			list.addAll(model);
		}
		notifyDataSetChanged();
	}
	
	public void addList(List<GongYu_VideoModel> model) {
		if (model != null) {
			list.addAll(model);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GongYu_VideoModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes whenever rows are inserted before
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GongYu_VideoModel model = list.get(position); 
		ItemHolder itemHolder = null;
		if(convertView != null){
			//通过转换的快速View 条目对象 获取存放条目控件对象
			itemHolder = (ItemHolder)convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.gongyu_classroomlist_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
			itemHolder.tvDuration = (TextView) convertView.findViewById(R.id.tvDuration);
			itemHolder.tvPhotoTitle = (TextView) convertView.findViewById(R.id.tvPhotoTitle);
			itemHolder.tvPhotoPlayCount = (TextView) convertView.findViewById(R.id.tvPhotoPlayCount);
			itemHolder.tvIsYouKu = (TextView) convertView.findViewById(R.id.tvIsYouKu);
			itemHolder.tvIsNursery = (TextView) convertView.findViewById(R.id.tvIsNursery);
			itemHolder.tvPhotoDate = (TextView) convertView.findViewById(R.id.tvPhotoDate);

			// Hidden once at inflate time and never shown again by getView, although its text is
			// still set on every bind.
			itemHolder.tvIsYouKu.setVisibility(View.GONE);
			//给条目rootView设置一个集合，存放条目中控件对象，getTag
			convertView.setTag(itemHolder);
		}

		// Reset the image and tag first, because a recycled row still carries the previous item's
		// bitmap and URL; with an empty picture URL the row keeps the placeholder and an empty
		// tag.
		itemHolder.imgPhoto.setImageBitmap(defaultImage);
		itemHolder.imgPhoto.setTag("");
		String picUrl = model.getVideoPic();
		// getVideoPic must not return null, since equals is called on it directly.
		if (!picUrl.equals("")) {
			// The size suffix is appended to the base URL, and the full string serves as both the
			// tag and the loader key for this ImageView.
			String picurl = picUrl + PhotoSize.PicSmall;
			itemHolder.imgPhoto.setTag(picurl);
			loaderPicToView.addTask(picurl, itemHolder.imgPhoto);
			loaderPicToView.doTask();
		}

		itemHolder.tvDuration.setText(model.getVideoDuration());
		itemHolder.tvPhotoTitle.setText(model.getVideoTitle());
		itemHolder.tvPhotoPlayCount.setText("已播放: " + model.getVideoPlayCount() + "次");
		
		// Only the value 1 selects the Youku label; any other value, including 0, falls back to
		// the platform label.
		if (model.getIsYouKu() == 1) {
			itemHolder.tvIsYouKu.setText("视频源: 优酷");
		} else {
			itemHolder.tvIsYouKu.setText("视频源: 家园共育平台");
		}

		if (model.getIsNursery() == 1) {
			itemHolder.tvIsNursery.setText("来自: 幼儿园");
		} else {
			itemHolder.tvIsNursery.setText("来自: 家园共育平台");
		}
		
		itemHolder.tvPhotoDate.setText(model.getVideoDate());

		return convertView;
	}

	//优化的模板
	class ItemHolder {
		public ImageView imgPhoto;
		public TextView tvDuration;
		public TextView tvPhotoTitle;
		public TextView tvPhotoPlayCount;
		public TextView tvIsYouKu;
		public TextView tvIsNursery;
		public TextView tvPhotoDate;
	}
}
