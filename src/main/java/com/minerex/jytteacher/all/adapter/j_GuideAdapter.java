/*
 * Lists guide entries under group headers. An item whose content equals one of two fixed header
 * labels is drawn as a listgroupkey header. Every other item is drawn as a j_guidelist_item row
 * with title, content, type, time and a marker for today's entries. addList appends, removeitem
 * and clearList change the list, and each refreshes the view.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.common.model.GuideModel;

import java.util.ArrayList;
import java.util.List;

public class j_GuideAdapter extends BaseAdapter {

	private List<GuideModel> list = new ArrayList<GuideModel>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Header labels that getView matches against each item's content.
	 */
	private List<String> key = new ArrayList<String>();

	public j_GuideAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void addList(List<GuideModel> temp) {
		// The labels are appended on every call, so the list gains duplicates; contains still
		// matches the same way.
		key.add("平台上传");
		key.add("幼儿园上传");
		if (temp != null) {
			list.addAll(temp);
		}
		j_GuideAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Removes the entry at index i and refreshes; i must be within the list.
	 */
	public void removeitem(int i) {
		list.remove(i);
		j_GuideAdapter.this.notifyDataSetChanged();
	}

	public void clearList() {
		list.clear();
		j_GuideAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GuideModel getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GuideModel model = (GuideModel) list.get(position);

		final ItemHolder itemHolder;
		// Each call inflates a fresh view and ignores convertView, so a header view is never
		// rebound as an entry row or the reverse.
		View rowView = convertView;
		if (key.contains(model.getContent())) {
			rowView = inflater.inflate(R.layout.listgroupkey, parent, false);
			TextView texts = (TextView) rowView.findViewById(R.id.groupkey);
			texts.setText(model.getContent());
		} else {
			rowView = inflater.inflate(R.layout.j_guidelist_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.tvTitle = (TextView) rowView.findViewById(R.id.tvTitle);
			itemHolder.tvContent = (TextView) rowView
					.findViewById(R.id.tvContent);
			itemHolder.tvType = (TextView) rowView.findViewById(R.id.tvType);
			itemHolder.tvNoticeTime = (TextView) rowView
					.findViewById(R.id.tvNoticeTime);
			itemHolder.tvNew = (TextView) rowView.findViewById(R.id.tvNew);

			itemHolder.tvTitle.setText(model.getTitle());
			itemHolder.tvContent.setText(model.getContent());
			itemHolder.tvType.setText(model.getType());
			itemHolder.tvNoticeTime.setText(model.getNoticetime());
			// Set in both cases; the marker shows only when isIstoday is true.
			if (model.isIstoday()) {
				itemHolder.tvNew.setVisibility(TextView.VISIBLE);
			} else {
				itemHolder.tvNew.setVisibility(TextView.GONE);
			}
		}

		return rowView;
	}

	class ItemHolder {
		public TextView tvTitle;
		public TextView tvContent;
		public TextView tvType;
		public TextView tvNoticeTime;
		public TextView tvNew;
	}
}
