/*
 * Lists the messages of one contact with the creation date, emoji-rendered content and two
 * markers: one for messages not yet replied to and one for unread messages. addList appends pages,
 * while removeitem and clearList shrink the list, and each change notifies the view.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.common.model.ContactMessage;
import com.minerex.utils.MyDate;
import com.ppi.emoji.emojiParser;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录适配器-留言列表
 * 
 */
public class Contact_MessageAdapter extends BaseAdapter {

	private List<ContactMessage> list = new ArrayList<ContactMessage>();
	private Context context;
	private LayoutInflater inflater;

	public Contact_MessageAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Appends without clearing, so repeated calls extend the list; a null list only triggers a
	 * refresh.
	 */
	public void addList(List<ContactMessage> temp) {
		if (temp != null) {
			list.addAll(temp);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * The position must be a valid index into the current list.
	 */
	public void removeitem(int position) {
		list.remove(position);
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
	public ContactMessage getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder itemHolder = null;
		ContactMessage model = list.get(position);
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.contact_message_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.tvCreateDate = (TextView) convertView.findViewById(R.id.tvCreateDate);
			itemHolder.tvIsReply = (TextView) convertView.findViewById(R.id.tvIsReply);
			itemHolder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
			itemHolder.tvNew = (TextView) convertView.findViewById(R.id.tvNew);

			convertView.setTag(itemHolder);
		}
		itemHolder.tvCreateDate.setText(MyDate.getDate1(model.getCreatedate()));
		// Visibility is set in both branches because rows are recycled. An isreply of 1 hides the
		// unreplied marker, and any other value shows it.
		if (model.getIsreply() == 1) {
			itemHolder.tvIsReply.setVisibility(View.GONE);
		} else {
			itemHolder.tvIsReply.setVisibility(View.VISIBLE);
		}
		// The new marker follows the same rule: isread 1 hides it, and anything else, 0 included,
		// shows it.
		if (model.getIsread() == 1) {
			itemHolder.tvNew.setVisibility(View.GONE);
		} else {
			itemHolder.tvNew.setVisibility(View.VISIBLE);
		}
		// Content is run through emojiParser.demojizedText and then EmojiconHandler.setEmoticon
		// before it is shown.
		itemHolder.tvMessage.setText(EmojiconHandler.setEmoticon(context, emojiParser.demojizedText(model.getContent())));
		return convertView;
	}

	class ItemHolder {
		public TextView tvCreateDate;
		public TextView tvIsReply;
		public TextView tvMessage;
		public TextView tvNew;
	}

}
