/*
 * Binds ActRecordShort items to rows of the h_actrecord_item layout. Each row shows a title, an
 * uploader name, a date, a thumbnail and an audio or video length badge. addList appends items,
 * clearList empties the list, and both refresh the view. getView binds each row and reuses
 * inflated rows through an ItemHolder stored as the view tag, handing thumbnail URLs to the shared
 * ImageLoader. Tapping the thumbnail or the badge opens h_ActRecordDetail with the record id plus
 * the actid and functiontype given at construction.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.views.h_ActRecordDetail;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.ActRecordShort;
import com.minerex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class h_ActRecordAdapter extends BaseAdapter {

	private List<ActRecordShort> list = new ArrayList<ActRecordShort>();
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	private Bitmap defaultImage = null;
	/**
	 * Passed on to the detail screen; stays 0 when the list-taking constructor is used, as does
	 * functiontype.
	 */
	private int actid;
	private int functiontype=0;

	public h_ActRecordAdapter(Context context,ImageLoader images, int actid, int functiontype) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.actid = actid;
		defaultImage = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.noimage);
		this.imageLoader = images;
		this.functiontype = functiontype;
	}
	
	/**
	 * Uses the caller's list object as the backing list, so later addList and clearList calls
	 * change that same list.
	 */
	public h_ActRecordAdapter(Context context,List<ActRecordShort> temp, ImageLoader images) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = temp;

		defaultImage = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.noimage);
		this.imageLoader = images;
	}

	/**
	 * Appends rather than replaces; a null argument adds nothing but still refreshes the view.
	 */
	public void addList(List<ActRecordShort> temp) {
		if (temp != null) {
			list.addAll(temp);
		}
		h_ActRecordAdapter.this.notifyDataSetChanged();
	}

	public void clearList() {
		list.clear();
		h_ActRecordAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ActRecordShort getItem(int i) {
		return list.get(i);
	}
	
	public void removeItem(int i){
		list.remove(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ActRecordShort model = (ActRecordShort) list.get(position);

		final ItemHolder itemHolder;
		// A recycled row already carries the ItemHolder tag set in the else branch, so
		// findViewById runs once per inflated row.
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.h_actrecord_item, parent,
					false);

			itemHolder = new ItemHolder();
			itemHolder.imgRecordUrl = (ImageView) convertView
					.findViewById(R.id.imgRecordUrl);
			itemHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);
			itemHolder.tvThemeName = (TextView) convertView
					.findViewById(R.id.tvThemeName);
			itemHolder.tvCreateDate = (TextView) convertView
					.findViewById(R.id.tvCreateDate);
			itemHolder.tvVideo = (TextView) convertView
					.findViewById(R.id.tvVideo);
			
			convertView.setTag(itemHolder);
		}
		itemHolder.tvTitle.setText(model.getTitle());
		// Visibility is set in both cases because a recycled row may have been hidden for an
		// earlier item with an empty title.
		if(model.getTitle().equals("")){itemHolder.tvTitle.setVisibility(LinearLayout.GONE);}
		else {itemHolder.tvTitle.setVisibility(LinearLayout.VISIBLE);}
		itemHolder.tvThemeName.setText(model.getUpname());
		itemHolder.tvCreateDate.setText(model.getCreatedate());
		// Every bind resets the picture to the placeholder so a recycled row does not keep the
		// previous item's image while the new one loads.
		itemHolder.imgRecordUrl.setImageBitmap(defaultImage);
		// The tag is the same URL-plus-PicSmall string that is passed to addTask below.
		itemHolder.imgRecordUrl.setTag(model.getPicurl()+PhotoSize.PicSmall);
		
		if(model.getPicurl().equals("")){
			itemHolder.imgRecordUrl.setImageResource(R.drawable.k_a5);
		}
		else{
			imageLoader.addTask(model.getPicurl()+PhotoSize.PicSmall, itemHolder.imgRecordUrl);
			imageLoader.doTask();
		}
		itemHolder.imgRecordUrl.setOnClickListener(new MyOnClickListener(position));

		
		// An acttype of 3 shows the badge with the video background, 2 shows it with the audio
		// background, and any other value hides it. The length text gets two trailing spaces.
		if(model.getActtype()==3){
			itemHolder.tvVideo.setVisibility(TextView.VISIBLE);
			itemHolder.tvVideo.setBackgroundResource(R.drawable.a_video);
			itemHolder.tvVideo.setText(model.getVideolength()+"  ");
		}
		else if(model.getActtype()==2){
			itemHolder.tvVideo.setVisibility(TextView.VISIBLE);
			itemHolder.tvVideo.setBackgroundResource(R.drawable.a_audio);
			itemHolder.tvVideo.setText(model.getVideolength()+"  ");
		}
		else{itemHolder.tvVideo.setVisibility(TextView.GONE);}

		itemHolder.tvVideo.setTag(position);
		itemHolder.tvVideo.setOnClickListener(new MyOnClickListener(position));
		return convertView;
	}

	class ItemHolder {
		public ImageView imgRecordUrl;
		public TextView tvTitle;
		public TextView tvThemeName;
		public TextView tvCreateDate;
		public TextView tvVideo;
	}


	/**
	 * Holds only the row position and reads the item from the list at click time, so it acts on
	 * whatever item sits at that position then.
	 */
	public class MyOnClickListener implements OnClickListener {
		int position;
		

		public MyOnClickListener( int position) {
			this.position = position;
		}

		public void onClick(View v) {

			ActRecordShort model = (ActRecordShort) list.get(position);
			int itemId = v.getId();
			// Both ids lead to the same detail launch; a view with any other id does nothing.
			switch (itemId) {
			case R.id.imgRecordUrl:
			case R.id.tvVideo:
				Bundle b = new Bundle();
				b.putInt("actrecordid", model.getActrecordid());
				b.putInt("actid", h_ActRecordAdapter.this.actid);
				b.putInt("functiontype", h_ActRecordAdapter.this.functiontype);
				Intent intent = new Intent(h_ActRecordAdapter.this.context,
						h_ActRecordDetail.class);
				intent.putExtras(b);
				h_ActRecordAdapter.this.context.startActivity(intent);
				break;
			}
		}

	}

}
