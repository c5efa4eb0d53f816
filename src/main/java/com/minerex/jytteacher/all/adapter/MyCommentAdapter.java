/*
 * Lists comments and praises left on the user's photos. addList appends to, and clearList empties,
 * the adapter's own list. getView builds each row's headline from the username and comment type,
 * formats the creation time with MyDate, and renders the message with emoji support. It loads a
 * small photo through an ImageLoader passed in by the caller, so the loader may be shared with
 * other code. Tapping the photo opens b_Picture with the big-size URL of that row's record.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.views.b_Picture;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.MyComment;
import com.minerex.utils.ImageLoader;
import com.minerex.utils.MyDate;
import com.ppi.emoji.emojiParser;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private List<MyComment> list = new ArrayList<MyComment>();
	/**
	 * Decoded once in the constructor from R.drawable.noimage and shown while a photo loads or
	 * when there is none.
	 */
	private Bitmap defaultImage = null;

	public MyCommentAdapter(Context context, ImageLoader imageLoader) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.defaultImage = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.noimage);
		this.imageLoader = imageLoader;
	}

	/**
	 * Appends only, so callers that reload must call clearList first; null input still refreshes.
	 */
	public void addList(List<MyComment> temp) {
		if (temp != null) {
			list.addAll(temp);
		}
		notifyDataSetChanged();
	}
	
	public void clearList() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyComment getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyComment model = list.get(position);
		ItemHolder itemHolder = null;
		if (convertView != null) {
			// 通过转换的快速View 条目对象 获取存放条目控件对象
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater
					.inflate(R.layout.mycomment_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.imgPhoto = (ImageView) convertView
					.findViewById(R.id.imgPhoto);
			itemHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			itemHolder.tvLastTime = (TextView) convertView
					.findViewById(R.id.tvLastTime);
			itemHolder.tvMessage = (TextView) convertView
					.findViewById(R.id.tvMessage);
			convertView.setTag(itemHolder);
		}

		String strTemp = "";
		// Commenttype 1 gives the "commented on your photo" headline; any other value is treated
		// as a praise.
		if (model.getCommenttype() == 1) {
			strTemp = model.getUsername() + "评论了你的照片";
		} else {
			strTemp = model.getUsername() + "称赞了你的照片";
		}
		itemHolder.tvName.setText(strTemp);
		itemHolder.tvLastTime.setText(MyDate.getTime(model.getCreatetime()));

		// The text is always set, even when empty; visibility is decided afterwards from the raw
		// message, which therefore must not be null.
		itemHolder.tvMessage.setText(EmojiconHandler.setEmoticon(context,
				emojiParser.demojizedText(model.getMessage())));
		if (model.getMessage().equals("")) {
			itemHolder.tvMessage.setVisibility(View.GONE);
		} else {
			itemHolder.tvMessage.setVisibility(View.VISIBLE);
		}

		// The placeholder is set before any load, so a recycled row never keeps the previous
		// item's photo.
		itemHolder.imgPhoto.setImageBitmap(defaultImage);
		if (!model.getRecordurl().equals("")) {
			// The same suffixed URL is used as the tag and as the loader key; rows without a URL
			// get an empty tag so a recycled row drops its old URL.
			itemHolder.imgPhoto.setTag(model.getRecordurl() + PhotoSize.PicSmall);
			imageLoader.addTask(model.getRecordurl() + PhotoSize.PicSmall,
					itemHolder.imgPhoto);
			imageLoader.doTask();
		} else {
			itemHolder.imgPhoto.setTag("");
		}

		// The listener keeps only the position and reads the item from the list at click time.
		itemHolder.imgPhoto.setOnClickListener(new MyOnClickListener(position));

		return convertView;
	}

	// 优化的模板
	class ItemHolder {
		public ImageView imgPhoto;
		public TextView tvName, tvLastTime, tvMessage;
	}

	public class MyOnClickListener implements View.OnClickListener {

		int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			MyComment model = list.get(position);
			// The id check ties the listener to the photo view; on any other view it does nothing.
			if (v.getId() == R.id.imgPhoto) {
				Bundle b = new Bundle();
				// The full view uses the big-size suffix while the row uses the small one, and the
				// URL is passed under the key "recordurl".
				b.putString("recordurl", model.getRecordurl() + PhotoSize.PicBig);
				Intent intent = new Intent(context, b_Picture.class);
				intent.putExtras(b);
				context.startActivity(intent);
			}
		}
	}
}
