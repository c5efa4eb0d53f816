/*
 * Binds ActMessage entries to rows that show the sender's name, the time, a generated summary line
 * and a round avatar. The list is filled through addList and clearList, or passed directly to the
 * second constructor, and every change notifies the list view. Rows are reused through an
 * ItemHolder stored in the view tag. Avatars are queued as round-image tasks on the shared
 * ImageLoader after a placeholder is shown.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.ActMessage;
import com.minerex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class h_ActMessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ActMessage> list = new ArrayList<ActMessage>();
	private ImageLoader imageLoader;
	/**
	 * The placeholder avatar is decoded once per adapter and reused for every row until the loaded
	 * picture is set.
	 */
	private Bitmap defaultImage = null;
	private Context context;

	public h_ActMessageAdapter(Context context, ImageLoader imageLoader) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		defaultImage = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.head_small);
		this.imageLoader = imageLoader;
	}

	public h_ActMessageAdapter(Context context, List<ActMessage> list,
			ImageLoader imageLoader) {
		// The caller's list object itself is kept, so addList and clearList change that same list.
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		defaultImage = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.head_small);
		this.imageLoader = imageLoader;
	}

	/**
	 * A null list adds nothing but still notifies observers; entries are appended.
	 */
	public void addList(List<ActMessage> temp) {
		if (temp != null)
			list.addAll(temp);
		this.notifyDataSetChanged();
	}

	public void clearList() {
		list.clear();
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public ActMessage getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ActMessage model = list.get(position);
		ItemHolder itemHolder;
		// Recycled rows take their ItemHolder from the tag; only new rows inflate the layout.
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.a_personalletter_item,
					parent, false);
			itemHolder = new ItemHolder();
			itemHolder.imgPhoto = (ImageView) convertView
					.findViewById(R.id.imgPhoto);
			itemHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			itemHolder.tvLastTime = (TextView) convertView
					.findViewById(R.id.tvLastTime);
			itemHolder.tvMessage=(TextView)convertView.findViewById(R.id.tvMessage);
			itemHolder.tvUnReadNum = (TextView) convertView
					.findViewById(R.id.tvUnReadNum);
			convertView.setTag(itemHolder);
		}
		// The unread counter is hidden on every bind and is never shown by this adapter.
		itemHolder.tvUnReadNum.setVisibility(View.GONE);
		itemHolder.tvName.setText(model.getUsername());
		itemHolder.tvLastTime.setText(model.getCreatetime());
		// Only messagetype 1, 2 and 3 set the summary; other types clear it. Type 3 also inserts the activity name.
		if(model.messagetype==1){
			// For example, type 1 with getNum() of 3 shows 分享了3张照片.
			itemHolder.tvMessage.setText("分享了"+model.getNum()+"张照片");
		}else if(model.messagetype==2){
			itemHolder.tvMessage.setText("参加了小小广播站,上传了"+model.getNum()+"条语音");
		}else if(model.messagetype==3){
			itemHolder.tvMessage.setText("参加了"+model.getActname()+",上传了"+model.getNum()+"条信息");
		}else{
			itemHolder.tvMessage.setText("");
		}
		// The placeholder and empty tag come first so a recycled row drops the previous sender's
		// avatar and key. The tag then holds the key passed to addTaskRound, or stays empty when
		// the user has no picture.
		itemHolder.imgPhoto.setImageBitmap(defaultImage);
		itemHolder.imgPhoto.setTag("");
		if (!model.getUserpic().equals("")) {
			itemHolder.imgPhoto.setTag(model.getUserpic() + PhotoSize.UserSmall);
			imageLoader.addTaskRound(model.getUserpic() + PhotoSize.UserSmall,
					itemHolder.imgPhoto);
			imageLoader.doTaskRound();
		}

		return convertView;
	}

	class ItemHolder {
		public ImageView imgPhoto;
		public TextView tvName, tvLastTime, tvUnReadNum,tvMessage;
	}
}
