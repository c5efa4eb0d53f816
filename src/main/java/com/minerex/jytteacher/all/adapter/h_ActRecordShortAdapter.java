/*
 * Binds ActRecordShort items to compact a_photo_item cells that show only a thumbnail and, for
 * audio or video items, a length badge. addList appends and clearList empties. getView reuses
 * cells through an ItemHolder tag and sends thumbnail URLs with the PicSmall suffix to the shared
 * ImageLoader. The class has no click handling of its own.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.ActRecordShort;
import com.minerex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class h_ActRecordShortAdapter extends BaseAdapter {

	private List<ActRecordShort> list = new ArrayList<ActRecordShort>();
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	private Bitmap defaultImage = null;

	public h_ActRecordShortAdapter(Context context,ImageLoader images) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		defaultImage = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.noimage);
		this.imageLoader = images;
	}
	
	/**
	 * Takes the caller's list object as the backing list, so addList and clearList change it in
	 * place.
	 */
	public h_ActRecordShortAdapter(Context context,List<ActRecordShort> temp, ImageLoader images) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = temp;

		defaultImage = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.noimage);
		this.imageLoader = images;
	}

	public void addList(List<ActRecordShort> temp) {
		if (temp != null) {
			list.addAll(temp);
		}
		h_ActRecordShortAdapter.this.notifyDataSetChanged();
	}

	public void clearList() {
		list.clear();
		h_ActRecordShortAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ActRecordShort getItem(int i) {
		return list.get(i);
	}
	
	public void removeItem(int i){
		list.remove(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ActRecordShort model = (ActRecordShort) list.get(position);

		final ItemHolder itemHolder;
		// Reused cells already carry their ItemHolder as a tag, set in the else branch when the
		// cell is first inflated.
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.a_photo_item, parent,
					false);
			itemHolder = new ItemHolder();
			itemHolder.imgPhoto = (ImageView) convertView
					.findViewById(R.id.imgPhoto);
			itemHolder.tvVideoLength = (TextView) convertView
					.findViewById(R.id.tvVideoLength);
			convertView.setTag(itemHolder);
		}
		// Reset to the placeholder on every bind so a recycled cell never shows the previous
		// item's picture.
		itemHolder.imgPhoto.setImageBitmap(defaultImage);
		// An acttype of 2 shows the audio background, 3 shows the video background, and any other
		// value hides the badge. Visibility is set in every branch because cells are recycled.
		if (model.getActtype()==2) {
			itemHolder.tvVideoLength.setVisibility(LinearLayout.VISIBLE);
			itemHolder.tvVideoLength.setBackgroundResource(R.drawable.a_audio);
			itemHolder.tvVideoLength.setText(model.getVideolength());
		} else if(model.getActtype()==3){
			itemHolder.tvVideoLength.setVisibility(LinearLayout.VISIBLE);
			itemHolder.tvVideoLength.setBackgroundResource(R.drawable.a_video);
			itemHolder.tvVideoLength.setText(model.getVideolength());
		}
		else {
			itemHolder.tvVideoLength.setVisibility(LinearLayout.GONE);
		}
		// An empty URL clears the tag and shows the k_a5 drawable without loading anything.
		// Otherwise the tag is set to the same string given to addTask.
		if (model.getPicurl().equals("")) {
			itemHolder.imgPhoto.setTag("");
			itemHolder.imgPhoto.setImageResource(R.drawable.k_a5);
		} else {
			itemHolder.imgPhoto.setTag(model.picurl+PhotoSize.PicSmall);
			imageLoader.addTask(model.picurl+PhotoSize.PicSmall, itemHolder.imgPhoto);
			imageLoader.doTask();
		}
		return convertView;
	}

	class ItemHolder {
		public ImageView imgPhoto;
		public TextView tvVideoLength;
	}

}
