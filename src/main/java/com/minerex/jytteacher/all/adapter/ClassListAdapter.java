/*
 * Shows classes as one button per row and marks the row whose class id matches the class held by
 * MainApp.appStatus with a tick drawable, and every other row with a cross. Rows come from the
 * list given to setList. Row views are recycled through ItemHolder, so getView resets the text and
 * right-hand drawable on each bind.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.ClassModel;

import java.util.ArrayList;
import java.util.List;

/** 
 * 班级选择列表适配器
 * 
 */
public class ClassListAdapter extends BaseAdapter {

	private List<ClassModel> list = new ArrayList<ClassModel>();
	private Context context;
	private LayoutInflater inflater;

	public ClassListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Page style flag. A value of 2 gives every row's button the form background; any other value
	 * leaves the layout's own. Rows bound before a later setType call keep their look until they
	 * are rebound.
	 */
	private int type = 1;
	public void setType(int pagetype) {
		this.type = pagetype;
	}
	
	/**
	 * A null argument keeps the current rows but still notifies; a non-null one replaces them all.
	 */
	public void setList(List<ClassModel> model) {
		if (model != null) {
			list.clear();
			list.addAll(model);
		}
		this.notifyDataSetChanged();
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
		ItemHolder itemHolder = null;
		ClassModel model = list.get(position);
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.t_setclass_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.btnSetClass = (Button) convertView.findViewById(R.id.btnSetClass);
			convertView.setTag(itemHolder);
		}
		itemHolder.btnSetClass.setText(model.getClassname());
		if (type == 2) {
			itemHolder.btnSetClass.setBackgroundResource(R.drawable.form_button_bg);
		}
		if (model.getClassid() == MainApp.appStatus.getClassModel(context).getClassid()) {
			itemHolder.btnSetClass.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.listitem_ok, 0);
		} else {
			itemHolder.btnSetClass.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.listitem_no, 0);
		}
		return convertView;
	}

	class ItemHolder {
		public Button btnSetClass;
	}

	public void clearList() {
		this.list.clear();
	}

}
