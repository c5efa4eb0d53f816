/*
 * Shows attachments as rows of the j_attach_item layout: items of type 1 appear as a picture, all
 * others as a text line with the attachment name. addList replaces the whole list and refreshes,
 * clearList empties it, and getView reuses rows through an ItemHolder tag. Pictures load through
 * the shared ImageLoader with the PhotoSize.guide suffix, and tapping one opens b_Picture with the
 * file URL.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.views.b_Picture;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.AttachModel;
import com.minerex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class j_AttachAdapter extends BaseAdapter {

	private List<AttachModel> list = new ArrayList();
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imgLoader;
	/**
	 * Screen width in pixels, and a height derived from it at a 440:295 ratio.
	 */
	private int width, height;

	public j_AttachAdapter(Context context, ImageLoader imgLoader) {
		this.context = context;
		this.imgLoader = imgLoader;
		inflater = LayoutInflater.from(context);
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		// Integer arithmetic truncates the result: a 1080 px wide screen gives 1080 * 295 / 440 =
		// 318600 / 440 = 724.
		height = width * 295 / 440;

	}

	/**
	 * Unlike the other adapters here, this clears first, so each call replaces the contents; a
	 * null argument leaves the list empty.
	 */
	public void addList(List<AttachModel> temp) {
		list.clear();
		if (temp != null) {
			list.addAll(temp);
		}
		j_AttachAdapter.this.notifyDataSetChanged();
	}

	public void clearList() {
		list.clear();
		j_AttachAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AttachModel getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AttachModel model = list.get(position);

		final ItemHolder itemHolder;
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.j_attach_item, parent,
					false);
			itemHolder = new ItemHolder();
			itemHolder.tvAttach = (TextView) convertView.findViewById(R.id.tvAttach);
			itemHolder.imgPicture = (ImageView) convertView
					.findViewById(R.id.imgPicture);

			convertView.setTag(itemHolder);
		}
		// Both branches set the visibility of both views, so a recycled row switches between
		// picture form and text form.
		if (model.getType()==1) {
			itemHolder.imgPicture.setImageResource(R.drawable.noimage);
			// The tag is cleared first and set to the URL with the guide suffix only when a file
			// URL exists. With an empty URL the noimage drawable stays.
			itemHolder.imgPicture.setTag("");
			if (!model.getFileurl().equals("")) {
				itemHolder.imgPicture.setTag(model.getFileurl()+PhotoSize.guide);
				imgLoader.addTask(model.getFileurl()+PhotoSize.guide,
						itemHolder.imgPicture);
				imgLoader.doTask();
			}
			itemHolder.imgPicture.setOnClickListener(new MyOnClickListener(
					position));
			itemHolder.tvAttach.setVisibility(LinearLayout.GONE);
			itemHolder.imgPicture.setVisibility(LinearLayout.VISIBLE);
		} else {
			itemHolder.tvAttach.setTag(model.getFileurl());
			// Prefixes the attachment name with a fixed label.
			itemHolder.tvAttach.setText("附件："+model.getAttachname());
			itemHolder.tvAttach.setVisibility(LinearLayout.VISIBLE);
			itemHolder.imgPicture.setVisibility(LinearLayout.GONE);

			itemHolder.tvAttach.setOnClickListener(new MyOnClickListener(
					position));
		}
		return convertView;
	}

	class ItemHolder {
		public TextView tvAttach;
		public ImageView imgPicture;
	}

	public class MyOnClickListener implements OnClickListener {
		int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			AttachModel model = (AttachModel) list.get(position);
			int itemId = v.getId();
			// Only the picture id is handled; the extra carries the bare file URL, without the
			// guide suffix used for the thumbnail.
			switch (itemId) {
			case R.id.imgPicture:
				Bundle data = new Bundle();
				data.putString("recordurl", model.getFileurl());
				Intent in = new Intent(j_AttachAdapter.this.context, b_Picture.class);
				in.putExtras(data);
				j_AttachAdapter.this.context.startActivity(in);
				break;
			}
		}

	}

}
