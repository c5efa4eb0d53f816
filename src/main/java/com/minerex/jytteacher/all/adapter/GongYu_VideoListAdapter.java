/*
 * Backs a list of video thumbnails with durations. setList replaces, and addList appends to, the
 * adapter's own copy of GongYu_VideoModel rows, and getView binds each one to a recycled row.
 * Thumbnails are queued by URL on this adapter's own ImageLoader, and each row's ItemHolder
 * travels as the view tag.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class GongYu_VideoListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ImageLoader loaderPicToView;
	private List<GongYu_VideoModel> list = new ArrayList<GongYu_VideoModel>();

	public GongYu_VideoListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.loaderPicToView = new ImageLoader();
		this.loaderPicToView.setContext(context);
	}
	
	/**
	 * Null input keeps the existing rows but still triggers a refresh.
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
			convertView = inflater.inflate(R.layout.a_photo_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
			// The duration goes into the layout's tvVideoLength view; only these two views are
			// bound for this layout.
			itemHolder.tvDuration = (TextView) convertView.findViewById(R.id.tvVideoLength);
			
			//给条目rootView设置一个集合，存放条目中控件对象，getTag
			convertView.setTag(itemHolder);
		}

		String picUrl = model.getVideoPic();
		// The tag is cleared first so a recycled row never keeps the previous item's URL. It is
		// then set to the new small-size URL when one exists.
		itemHolder.imgPhoto.setTag("");
		if (!picUrl.equals("")) {
			String picurl = picUrl + PhotoSize.PicSmall;
			itemHolder.imgPhoto.setTag(picurl);
			loaderPicToView.addTask(picurl, itemHolder.imgPhoto);
			loaderPicToView.doTask();
		} else {
			itemHolder.imgPhoto.setImageBitmap(null);
		}

		itemHolder.tvDuration.setText(model.getVideoDuration());

		return convertView;
	}

	//优化的模板
	class ItemHolder {
		public ImageView imgPhoto;
		public TextView tvDuration;
	}
}
