/*
 * Binds Story items to rows of k_story_item that show the uploader name, the title, a formatted
 * creation date and a picture. addList appends and clearList empties, each refreshing the view.
 * getView reuses rows through an ItemHolder tag and hands picture URLs with the PicBig suffix to
 * the shared ImageLoader, showing the noimage bitmap in the meantime.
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
import com.minerex.jytteacher.common.model.Story;
import com.minerex.utils.ImageLoader;
import com.minerex.utils.MyDate;

import java.util.ArrayList;
import java.util.List;

public class k_StoryListAdapter extends BaseAdapter {

	private List<Story> list = new ArrayList<Story>();
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	private Bitmap defaultImage = null;

	public k_StoryListAdapter(Context context, ImageLoader images) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		defaultImage = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.noimage);
		this.imageLoader = images;
	}

	/**
	 * A null argument adds nothing, but the view is still refreshed.
	 */
	public void addList(List<Story> temp) {
		if (temp != null) {
			list.addAll(temp);
		}
		k_StoryListAdapter.this.notifyDataSetChanged();
	}

	public void clearList() {
		list.clear();
		k_StoryListAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Story getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Story model = (Story) list.get(position);

		final ItemHolder itemHolder;
		// A recycled row brings its ItemHolder tag, so view lookups happen only when a row is
		// first inflated.
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater
					.inflate(R.layout.k_story_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.imgChildPic = (ImageView) convertView
					.findViewById(R.id.imgChildPic);
			itemHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			itemHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);
			itemHolder.tvCreateDate = (TextView) convertView
					.findViewById(R.id.tvCreateDate);
			convertView.setTag(itemHolder);
		}
		itemHolder.tvName.setText(model.getUpname());
		itemHolder.tvTitle.setText(model.getTitle());
		itemHolder.tvCreateDate.setText(MyDate.getTime(model.getCreatedate()));
		// The placeholder and an empty tag are set on every bind so a recycled row does not keep
		// the previous story's picture or URL.
		itemHolder.imgChildPic.setImageBitmap(defaultImage);
		itemHolder.imgChildPic.setTag("");

		// With a URL, the tag becomes the same string passed to addTask; without one, the k_a5
		// drawable replaces the placeholder.
		if (!model.getPicurl().equals("")) {
			itemHolder.imgChildPic.setTag(model.getPicurl()+PhotoSize.PicBig);
			imageLoader.addTask(model.getPicurl()+PhotoSize.PicBig, itemHolder.imgChildPic);
			imageLoader.doTask();
		} else {
			itemHolder.imgChildPic.setImageResource(R.drawable.k_a5);
		}
		return convertView;
	}

	class ItemHolder {
		public ImageView imgChildPic;
		public TextView tvName;
		public TextView tvTitle;
		public TextView tvCreateDate;
	}

}
