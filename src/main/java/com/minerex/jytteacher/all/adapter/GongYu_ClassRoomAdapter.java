/*
 * Lists named entries as rows whose title strip cycles through six background colours by row
 * position. addList appends entries and clearList empties them, each followed by a refresh.
 * getView binds each recycled row's name and colour.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.model.Key_Value;

import java.util.ArrayList;
import java.util.List;

/**
 * 公育课堂列表适配器
 * 
 */
public class GongYu_ClassRoomAdapter extends BaseAdapter {

	private List<Key_Value> list = new ArrayList<Key_Value>();
	private Context context;
	private LayoutInflater inflater;

	public GongYu_ClassRoomAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends rather than replaces; a null list only refreshes.
	 */
	public void addList(List<Key_Value> model) {
		if (model != null) {
			list.addAll(model);
		}
		this.notifyDataSetChanged();
	}

	public void clearList() {
		this.list.clear();
		this.notifyDataSetChanged();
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
		ItemHolder itemHolder = null;
		Key_Value model = list.get(position);
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.gongyu_classroom_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.tvValue = (TextView) convertView.findViewById(R.id.tvValue);
			itemHolder.layoutTitle = (LinearLayout) convertView.findViewById(R.id.layoutTitle);
			convertView.setTag(itemHolder);
		}
		itemHolder.tvValue.setText(model.getName());
		// The colour depends only on position, not on the entry: positions 0 to 5 use _1 to _6 and
		// then the cycle restarts, so position 7 gives 7 % 6 = 1 and colour _2. The background is
		// set on every bind, so a recycled row always gets the colour of its new position.
		switch (position % 6) {
		case 0:
			itemHolder.layoutTitle.setBackgroundResource(R.color._1);
			break;
		case 1:
			itemHolder.layoutTitle.setBackgroundResource(R.color._2);
			break;
		case 2:
			itemHolder.layoutTitle.setBackgroundResource(R.color._3);
			break;
		case 3:
			itemHolder.layoutTitle.setBackgroundResource(R.color._4);
			break;
		case 4:
			itemHolder.layoutTitle.setBackgroundResource(R.color._5);
			break;
		case 5:
			itemHolder.layoutTitle.setBackgroundResource(R.color._6);
			break;
		// Positions from the list are never negative, so the remainder is always 0 to 5 and this
		// branch is not reached.
		default:
			break;
		}
		return convertView;
	}

	class ItemHolder {
		public LinearLayout layoutTitle;
		public TextView tvValue;
	}

}
