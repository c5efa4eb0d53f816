/*
 * Lists the people who commended an item, with a nickname and a small avatar on each row, and
 * opens that person's profile screen when the avatar is tapped. addList appends page after page
 * from a CommendListResult, and clearList empties the list before a reload. getView binds each
 * recycled row and hands the avatar address to the adapter's ImageLoader. The row's click listener
 * looks the item up again by position at click time.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.model.CommendListResult;
import com.minerex.jytteacher.all.views.b_ParentProfiles;
import com.minerex.jytteacher.all.views.b_TeacherProfiles;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.Commend;
import com.minerex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommendAdapter extends BaseAdapter {

	private List<Commend> list = new ArrayList<Commend>();
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Bitmap defaultImage = null;

	public CommendAdapter(Context context, Handler handler) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Decoded once here and reused as the placeholder for every row until its avatar is
		// loaded.
		defaultImage = BitmapFactory.decodeResource(context.getResources(),R.drawable.head_small);
		imageLoader = new ImageLoader();
	}

	/**
	 * Appends rather than replaces, so callers clear first when reloading from the first page; a
	 * null commend list leaves the rows unchanged.
	 */
	public void addList(CommendListResult model) {
		ArrayList<Commend> temp = (ArrayList<Commend>) model.getCommendlist();
		if (temp != null) {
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
	public Commend getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder itemHolder = null;
		Commend model = list.get(position);
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.commend_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
			itemHolder.tvNickName = (TextView) convertView.findViewById(R.id.tvNickName);
			convertView.setTag(itemHolder);
		}

		itemHolder.tvNickName.setText(model.getNickname());

		// 处理用户照片
		itemHolder.imgPic.setImageBitmap(defaultImage);
		itemHolder.imgPic.setTag("");
		if (!model.getObserverpic().equals("")) {
			// The tag holds the same key queued with the loader, which is the picture address plus
			// PhotoSize.UserSmall; rows with an empty address get no load task.
			itemHolder.imgPic.setTag(model.getObserverpic() + PhotoSize.UserSmall);
			imageLoader.addTask(model.getObserverpic() + PhotoSize.UserSmall,itemHolder.imgPic);
			imageLoader.doTask();
		}

		itemHolder.imgPic.setOnClickListener(new MyOnClickListener(position));
		return convertView;
	}

	/**
	 * Holds only the position, so a click acts on whatever item sits at that index when tapped;
	 * getView attaches it only to imgPic, though tvNickName is also accepted here.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Commend model = list.get(position);
			int id = v.getId();
			if (id == R.id.imgPic || id == R.id.tvNickName) {
				// 老师
				if (model.getObservertype() == 1) {
					Intent intent = new Intent(context, b_TeacherProfiles.class);
					Bundle bundle = new Bundle();
					bundle.putInt("teacherid", model.getObserverid());
					bundle.putString("teacherpic", model.getObserverpic());
					bundle.putString("nickname", model.getNickname());
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, b_ParentProfiles.class);
					Bundle bundle = new Bundle();
					bundle.putInt("childid", model.getObserverid());
					bundle.putString("childpic", model.getObserverpic());
					bundle.putString("nickname", model.getNickname());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		}

	}

	class ItemHolder {
		public ImageView imgPic;
		public TextView tvNickName;
	}

}
