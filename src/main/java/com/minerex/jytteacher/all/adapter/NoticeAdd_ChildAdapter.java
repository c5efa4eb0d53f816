/*
 * Shows a flat list of children, each with a head picture, a name and a tick drawn from the
 * child's isSelect flag. addList replaces the data. getList returns the same list object the rows
 * are drawn from, not a copy.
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
import com.minerex.jytteacher.common.model.Child;
import com.minerex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdd_ChildAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private List<Child> list = new ArrayList<Child>();
	public NoticeAdd_ChildAdapter(Context context,ImageLoader imageLoader) {
		this.imageLoader=imageLoader;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Clears first, so a null result leaves the list empty.
	 */
	public void addList(List<Child> result) {
		this.list.clear();
		if(result!=null){
			this.list.addAll(result);
		}
		notifyDataSetChanged();
	}
	public List<Child> getList() {
		return this.list;
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Child getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Child model = list.get(position);
		ItemHolder itemHolder = null;
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.a_noticeadd_child_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.imgPic = ((ImageView) convertView.findViewById(R.id.imgPic));
			itemHolder.tvName = ((TextView) convertView.findViewById(R.id.tvName));
			itemHolder.btnOK = (TextView) convertView.findViewById(R.id.btnOK);
			convertView.setTag(itemHolder);
		}
		
		// Each bind resets the placeholder and an empty tag before any load, so a recycled row
		// keeps neither the previous child's picture nor its address; childpic must be non-null.
		itemHolder.imgPic.setImageResource(R.drawable.head_small);
		itemHolder.imgPic.setTag("");
		if(!model.getChildpic().equals("")){
			// The tag and the loader task use the same string, the picture address plus the small
			// user size suffix.
			itemHolder.imgPic.setTag(model.getChildpic()+PhotoSize.UserSmall);
			imageLoader.addTask(model.getChildpic()+PhotoSize.UserSmall,itemHolder.imgPic);
			imageLoader.doTask();
		}

		itemHolder.tvName.setText(model.getChildname());
		// Only 1 shows the ticked background; any other value shows the unticked one.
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
