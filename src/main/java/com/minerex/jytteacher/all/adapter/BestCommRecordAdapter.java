/*
 * Lists MyComment records as rows showing the poster's name, a formatted creation time and a
 * thumbnail loaded through the shared ImageLoader. The thumbnail URL is the record URL plus a
 * PhotoSize suffix. Records of type 2 also show an audio icon and load the big variant. Tapping
 * the photo opens b_Picture with the big-image URL. addList appends, so callers clear first to
 * replace the rows.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.views.b_Picture;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.MyComment;
import com.minerex.utils.ImageLoader;
import com.minerex.utils.MyDate;

import java.util.ArrayList;
import java.util.List;

public class BestCommRecordAdapter extends BaseAdapter {
	private List<MyComment> list = new ArrayList<MyComment>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Decoded once in the constructor from R.drawable.noimage and reused as the placeholder for
	 * every row.
	 */
	private Bitmap defaultImage = null;
	private ImageLoader imageLoader;

	public BestCommRecordAdapter(Context context, ImageLoader imageLoader) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		defaultImage = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.noimage);
		this.imageLoader = imageLoader;
	}

	/**
	 * Appends to the existing rows rather than replacing them, and clearList empties them.
	 */
	public void addList(List<MyComment> temp) {
		if (temp != null) {
			list.addAll(temp);
		}
		notifyDataSetChanged();
	}

	public void clearList() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyComment getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyComment model = list.get(position);
		ItemHolder itemHolder;
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.mycomment_item, parent,
					false);
			itemHolder = new ItemHolder();
			itemHolder.imgAudio = (ImageView) convertView
					.findViewById(R.id.imgAudio);
			itemHolder.imgPhoto = (ImageView) convertView
					.findViewById(R.id.imgPhoto);
			itemHolder.tvName = (TextView) convertView
					.findViewById(R.id.tvName);
			itemHolder.tvLastTime = (TextView) convertView
					.findViewById(R.id.tvLastTime);

			itemHolder.tvMessage = (TextView) convertView
					.findViewById(R.id.tvMessage);
			convertView.setTag(itemHolder);
		}
		String strTemp = "";
		strTemp += model.getUsername();
		// The name text is the username followed by a fixed suffix.
		itemHolder.tvName.setText(strTemp + "发表的内容上了精彩互动");
		itemHolder.tvLastTime.setText(MyDate.getTime(model.getCreatetime()));
		// The message view is hidden in every row.
		itemHolder.tvMessage.setVisibility(View.GONE);
		// The placeholder is set before loading, so a recycled row does not keep the previous
		// record's picture while the new one loads.
		itemHolder.imgPhoto.setImageBitmap(defaultImage);
		// The tag holds the same key handed to addTask for this view.
		itemHolder.imgPhoto.setTag(model.getRecordurl() + PhotoSize.PicSmall);
		// An empty record URL skips the loader and shows k_a5 instead.
		if (!model.getRecordurl().equals("")) {
			imageLoader.addTask(model.getRecordurl() + PhotoSize.PicSmall,
					itemHolder.imgPhoto);
			imageLoader.doTask();
		} else {
			itemHolder.imgPhoto.setImageResource(R.drawable.k_a5);
		}
		itemHolder.imgPhoto.setOnClickListener(new MyOnClickListener(position));
		// For type 2 the tag and the load switch to the PicBig variant, so a second task is queued
		// for the same view after the small one. Other types hide the audio icon, which a recycled
		// row may have shown.
		if (model.getRecordtype() == 2) {
			itemHolder.imgAudio.setVisibility(View.VISIBLE);
			itemHolder.imgPhoto.setTag(model.getRecordurl() + PhotoSize.PicBig);
			if (!model.getRecordurl().equals("")) {
				imageLoader.addTask(model.getRecordurl() + PhotoSize.PicBig,
						itemHolder.imgPhoto);
				imageLoader.doTask();
			} else {
				itemHolder.imgPhoto.setImageResource(R.drawable.k_a5);
			}
		} else {
			itemHolder.imgAudio.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ItemHolder {
		public ImageView imgPhoto, imgAudio;
		public TextView tvName, tvLastTime, tvMessage;
	}

	public class MyOnClickListener implements View.OnClickListener {
		int position;

		public MyOnClickListener(int p) {
			position = p;
		}

		@Override
		public void onClick(View v) {
			MyComment model = list.get(position);
			switch (v.getId()) {
			case R.id.imgPhoto:
				Bundle b = new Bundle();
				// An empty URL is passed as is rather than with the PicBig suffix.
				if (model.getRecordurl().equals("")){
					b.putString("recordurl", "");
				}else{
					b.putString("recordurl",model.getRecordurl() + PhotoSize.PicBig);
				}
				Intent intent = new Intent(context, b_Picture.class);
				intent.putExtras(b);
				context.startActivity(intent);
				break;
			}
		}
	}

}
