/*
 * Shows Key_Value items as a single-column list of names, using the a_register_item row layout
 * with its point image hidden. Items accumulate through addList until clearList empties them.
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
import com.minerex.jytteacher.all.model.Key_Value;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter {
	private List<Key_Value> list = new ArrayList<Key_Value>();
	private LayoutInflater inflater;
	private Context context;
	public CityListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Appends to the current items, so call clearList first to replace them.
	 */
	public void addList(List<Key_Value> model) {
		if (model != null) {
			list.addAll(model);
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
	public Key_Value getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Key_Value model = list.get(position);
		ItemHolder itemHolder;

		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.a_register_item, parent,false);
			itemHolder = new ItemHolder();
			itemHolder.imgPoint = (ImageView) convertView.findViewById(R.id.imgPoint);
			// Hidden once at inflation. Since getView never shows it, recycled rows keep it
			// hidden.
			itemHolder.imgPoint.setVisibility(View.GONE);
			itemHolder.tvValue = (TextView) convertView.findViewById(R.id.tvValue);
			convertView.setTag(itemHolder);
		}
		itemHolder.tvValue.setText(model.getName());
		// The row position is stored on the text view's tag.
		itemHolder.tvValue.setTag(position);
		return convertView;
	}

	class ItemHolder {
		public TextView tvValue;
		public ImageView imgPoint;
	}
}
