/*
 * Lists Present items with their picture and name, and marks the one whose id equals currentID.
 * setList replaces the contents and setCurrentID chooses which id is marked. getView binds each
 * row, queues its picture on the shared ImageLoader and starts the loader straight away.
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
import com.minerex.jytteacher.common.model.Present;
import com.minerex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class l_Present_Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Present> list = new ArrayList<Present>();
	private ImageLoader imgLoader;
	/**
	 * Starts at 0, so until setCurrentID is called any present with id 0 is the one marked.
	 */
	private int currentID;

	public l_Present_Adapter(Context context, ImageLoader imgLoader) {
		this.imgLoader = imgLoader;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<Present> result) {
		if (result != null) {
			list.clear();
			list.addAll(result);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Does not refresh the list by itself. Rows pick up the new id when they are next bound, for
	 * example after setList.
	 */
	public void setCurrentID(int currentID) {
		this.currentID = currentID;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Present getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Present model = list.get(position);
		ItemHolder itemHolder;
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.l_send_present_item, parent,
					false);
			itemHolder = new ItemHolder();
			itemHolder.imgPic = (ImageView) convertView
					.findViewById(R.id.imgPic);
			itemHolder.tvName = (TextView) convertView
					.findViewById(R.id.tvName);
			itemHolder.tvCurrent = (TextView) convertView
					.findViewById(R.id.tvCurrent);
			convertView.setTag(itemHolder);
		}
		// Both branches set the visibility so a recycled row does not keep the marker from another
		// present.
		if(model.getPresentid()==currentID){
			itemHolder.tvCurrent.setVisibility(View.VISIBLE);
		}else{
			itemHolder.tvCurrent.setVisibility(View.GONE);
		}
		itemHolder.tvName.setText(model.getName());
		// The view's tag is set to the picture this row should show before the load is queued, so
		// a recycled view carries the address of its current row.
		itemHolder.imgPic.setTag(model.getPic());
		imgLoader.addTask(model.getPic(), itemHolder.imgPic);
		imgLoader.doTask();
		return convertView;
	}

	class ItemHolder {
		public ImageView imgPic;
		public TextView tvName;
		public TextView tvCurrent;
	}

}
