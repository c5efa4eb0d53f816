/*
 * Shows notices as rows with a date, title, sender name and unread marker. setList appends and
 * clearList empties the list. getView formats the date and chooses the name line and the marker by
 * whether the current teacher is a manager and whether setisTeacherNotice was called.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.Notice;
import com.minerex.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Notice> list = new ArrayList<Notice>();
	private boolean isTeacherNotice = false;

	public NoticeListAdapter(Context context, ImageLoader imageLoader) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends to the current data, so call clearList before loading a fresh set; null only
	 * refreshes.
	 */
	public void setList(List<Notice> model) {
		if (model != null) {
			this.list.addAll(model);
		}
		notifyDataSetChanged();
	}

	/**
	 * Can only switch the mode on, and it affects only the non-manager branch of getView.
	 */
	public void setisTeacherNotice() {
		this.isTeacherNotice = true;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Notice getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Notice model = list.get(position);
		ItemHolder itemHolder = null;
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.a_noticelist_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.tvUnReadNum = (TextView) convertView.findViewById(R.id.tvUnReadNum);
			itemHolder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
			itemHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			itemHolder.tvLastTime = (TextView) convertView.findViewById(R.id.tvLastTime);
			convertView.setTag(itemHolder);
		}

		// java.sql.Date.valueOf needs a year-month-day string joined by hyphens and throws
		// IllegalArgumentException otherwise; the pattern below prints month and day without
		// leading zeros.
		java.sql.Date temp = java.sql.Date.valueOf(model.getNoticedate());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
		itemHolder.tvLastTime.setText(sdf.format(temp));

		itemHolder.tvMessage.setText(model.getTitle());
		// 显示未读
		itemHolder.tvUnReadNum.setVisibility(View.VISIBLE);
		// The marker has just been made visible for every row, so only the teacher-notice branch
		// below can hide it; count holds the value of getClassid.
		int count = model.getClassid();
		String name = model.getTeachername();

		// For managers, a nonzero count is shown as the number of receiving teachers, so 5 gives
		// the name followed by ":发给5名教师"; zero shows the name alone.
		if (MainApp.appStatus.getTeacher().getIsmanager() == 1) {// 管理员显示接收人数

			if (count != 0) {
				itemHolder.tvName.setText(name + ":发给" + count + "名教师");
			} else {
				itemHolder.tvName.setText(name);
			}

		} else {
			if (name != null) {
				itemHolder.tvName.setText(name);
			} else {
				itemHolder.tvName.setText("");
			}
			// An isread of 0 keeps the marker; any other value makes it INVISIBLE, which keeps its
			// space in the layout.
			if (isTeacherNotice) {//显示老师公告
				//已读次数为0,未读为红
				if (model.getIsread() == 0) {
					itemHolder.tvUnReadNum.setVisibility(View.VISIBLE);
				} else {
					itemHolder.tvUnReadNum.setVisibility(View.INVISIBLE);
				}
			}

		}
		
		return convertView;
	}

	class ItemHolder {
		public TextView tvName;
		public TextView tvLastTime;
		public TextView tvMessage;
		public TextView tvUnReadNum;
	}

	public void clearList() {
		this.list.clear();
		notifyDataSetChanged();
	}
}
