/*
 * Lists children in the contact book with name, birthday, message and reply counts and a round
 * avatar. Tapping a child's send button, or the area around it, starts the message-writing screen
 * for that child. addList replaces the rows, and getView binds recycled rows and queues round
 * avatars on the caller's ImageLoader. The listener starts Contact_Add for a result and passes the
 * child's id, name and row position.
 */
package com.minerex.jytteacher.all.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.views.Contact_Add;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.Child;
import com.minerex.utils.ImageLoader;
import com.minerex.utils.MyDate;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录适配器-儿童列表
 * 
 */
public class Contact_ChildAdapter extends BaseAdapter {

	private List<Child> list = new ArrayList<Child>();
	private Context context;
	private LayoutInflater inflater;
	private Bitmap defaultImage = null;
	private ImageLoader imageLoader;

	public Contact_ChildAdapter(Context context, ImageLoader imageLoader) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		defaultImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.head_small);
		this.imageLoader = imageLoader;
	}

	/**
	 * A null list keeps the current rows; any other list, even an empty one, replaces them.
	 */
	public void addList(List<Child> temp) {
		if (temp != null) {
			list.clear();
			list.addAll(temp);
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
	public Child getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder itemHolder = null;
		Child model = list.get(position);
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.contact_child_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			itemHolder.tvCreateDate = (TextView) convertView.findViewById(R.id.tvCreateDate);
			itemHolder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);

			itemHolder.btnSend = (Button) convertView.findViewById(R.id.btnSend);
			itemHolder.layoutbtnSend = (LinearLayout) convertView.findViewById(R.id.layoutbtnSend);
			itemHolder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
			
			convertView.setTag(itemHolder);
		}
		itemHolder.tvTitle.setText(model.getChildname());
		// Builds a line such as " 留言：3  回复：1" from the message and reply counts.
		itemHolder.tvMessage.setText(" 留言："+model.getMessagenum()+"  回复："+model.getReplynum());
		itemHolder.tvCreateDate.setText(MyDate.getDate1(model.getBirthday()));
		// Both the button and its surrounding layout get a listener for this row, so either one
		// starts the send screen.
		itemHolder.btnSend.setOnClickListener(new MyOnClickListener(position));
		itemHolder.layoutbtnSend.setOnClickListener(new MyOnClickListener(position));
		
		// The placeholder and an empty tag are set on every bind, so a recycled view drops the
		// previous child's photo. A non-empty picture address then replaces the tag with the
		// address plus PhotoSize.UserSmall and queues a round load.
		itemHolder.imgPhoto.setImageBitmap(defaultImage);
		itemHolder.imgPhoto.setTag("");
		if (model.getChildpic().equals("") == false) {
			itemHolder.imgPhoto.setTag(model.getChildpic() + PhotoSize.UserSmall);
			imageLoader.addTaskRound(model.getChildpic() + PhotoSize.UserSmall,itemHolder.imgPhoto);
			imageLoader.doTaskRound();
		}
		
		return convertView;
	}

	class ItemHolder {
		public TextView tvTitle;
		public TextView tvCreateDate;
		public TextView tvMessage;
		public ImageView imgPhoto;
		public Button btnSend;
		public LinearLayout layoutbtnSend;
	}
	
	public class MyOnClickListener implements View.OnClickListener {
		int position;
		public MyOnClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			Child model = list.get(position);
			int id = v.getId();
			// The context must be an Activity, since it is cast to start Contact_Add for a result
			// with request code R.id.btnSend; the row position travels as an extra next to the
			// child id and name.
			if (id == R.id.btnSend || id == R.id.layoutbtnSend) {
				Intent intent = new Intent(context, Contact_Add.class);
				Bundle bundle = new Bundle();
				bundle.putInt("childid", model.getChildid());
				bundle.putString("childname", model.getChildname());
			    bundle.putInt("position", position);
			    intent.putExtras(bundle);
			    ((Activity) context).startActivityForResult(intent, R.id.btnSend);   
			}
		}
	}
	
}
