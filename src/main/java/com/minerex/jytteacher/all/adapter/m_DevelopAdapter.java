/*
 * Shows growth records as title and content rows, where each record is a String array. addList
 * appends to whatever is already held, so callers use clearList first when they want a fresh list.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minerex.jytteacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长记录adapter
 */
public class m_DevelopAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Each array needs at least three entries: index 1 is the title and index 2 the content. Index
	 * 0 is not read here.
	 */
	private List<String[]> list = new ArrayList<String[]>();
	@SuppressWarnings("unused")
	private Context context;

	public m_DevelopAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null argument adds nothing but still refreshes.
	 */
	public void addList(List<String[]> temp) {
		if (temp != null) {
			list.addAll(temp);
		}
		this.notifyDataSetChanged();
	}

	public void clearList() {
		list.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String[] getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String[] model = list.get(position);
		ItemHolder itemHolder;
		// Recycled rows come back with their ItemHolder in the tag, so findViewById runs only for
		// newly inflated rows.
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.m_develop_item, parent,
					false);
			itemHolder = new ItemHolder();
			itemHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);
			itemHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tvContent);
			convertView.setTag(itemHolder);
		}
		itemHolder.tvTitle.setText(model[1]);
		itemHolder.tvContent.setText(model[2]);
		return convertView;
	}

	class ItemHolder {
		public TextView tvTitle;
		public TextView tvContent;
	}

}
