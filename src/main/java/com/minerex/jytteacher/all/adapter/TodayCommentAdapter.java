/*
 * Feeds a ListView from the public list of Comment rows. Each row view is inflated from
 * today_comment_item once and keeps its two TextViews in an ItemHolder tag, so a recycled view
 * skips findViewById. Filling the two views is passed on to AllBll.setTodayCommentItem together
 * with the context. addList appends and refreshes; code that changes list directly must call
 * notifyDataSetChanged itself.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.common.model.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * The newest comments shown under a record. list is public because the detail screens append the
 * comments returned by the comment screen and trim it themselves.
 */
public class TodayCommentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	public List<Comment> list = new ArrayList<Comment>();

	public TodayCommentAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void addList(List<Comment> temp) {
		// A null list adds nothing, but the adapter is still refreshed.
		if (temp != null) {
			list.addAll(temp);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Comment getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so it changes when rows are trimmed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder itemHolder = null;
		if (convertView != null) {
			// A recycled view carries the holder set on it when it was first inflated.
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.today_comment_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.tvContentname = (TextView) convertView.findViewById(R.id.tvContentname);
			itemHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			convertView.setTag(itemHolder);
		}
		// 昵称（可点开资料）和评论内容
		AllBll.getInstance().setTodayCommentItem(context, itemHolder.tvContentname,
				itemHolder.tvContent, list.get(position));
		return convertView;
	}

	class ItemHolder {
		public TextView tvContentname, tvContent;
	}
}
