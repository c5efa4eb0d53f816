/*
 * Shows a list of classes with a name and a tick per row, reusing the child item layout with its
 * picture hidden. addList replaces the data, getList returns the list object the rows are drawn
 * from, and the tick follows each ClassModel's isSelect flag.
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
import com.minerex.jytteacher.common.model.ClassModel;
import com.minerex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdd_ClassAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ClassModel> list = new ArrayList<ClassModel>();
	public NoticeAdd_ClassAdapter(Context context,ImageLoader imageLoader) {
		this.inflater= LayoutInflater.from(context);
	}

	/**
	 * Clears first, so a null result leaves an empty list.
	 */
	public void addList(List<ClassModel> result) {
		this.list.clear();
		if(result!=null){
			this.list.addAll(result);
		}
		notifyDataSetChanged();
	}
	public List<ClassModel> getList() {
		return this.list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ClassModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassModel model = list.get(position);
		ItemHolder itemHolder = null;
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.a_noticeadd_child_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.imgPic = ((ImageView) convertView.findViewById(R.id.imgPic));
			// Hiding the picture once at inflation is enough because nothing here makes it visible
			// again, so recycled rows stay hidden.
			itemHolder.imgPic.setVisibility(View.GONE);
			itemHolder.tvName = ((TextView) convertView.findViewById(R.id.tvName));
			itemHolder.btnOK = (TextView) convertView.findViewById(R.id.btnOK);
			convertView.setTag(itemHolder);
		}
		itemHolder.tvName.setText(model.getClassname());
		// Only an isSelect of 1 shows the ticked background; every bind sets one of the two, so a
		// recycled row always shows its current state.
		if (model.getIsSelect() == 1) {
			itemHolder.btnOK.setBackgroundResource(R.drawable.touser_ok);
		} else {
			itemHolder.btnOK.setBackgroundResource(R.drawable.touser_no);
		}
		return convertView;
	}

	class ItemHolder {
		public ImageView imgPic;
		public TextView tvName;
		public TextView btnOK;
	}
}
