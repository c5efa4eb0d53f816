/*
 * Binds a list of ActModel activities to rows that show a picture, a name and a type badge, each
 * with an add button. Callers fill the adapter through addList and clearList, and both notify the
 * list view so it calls getView again. getView reuses rows through an ItemHolder kept in the
 * view's tag, shows a placeholder bitmap, and queues the remote picture on the shared ImageLoader.
 * Each add button gets a MyOnClickListener bound to its row position; on click it checks free SD
 * space and opens the picture, video or story screen for the activity type.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.views.StoryAdd;
import com.minerex.jytteacher.all.views.a_MineRexVideo;
import com.minerex.jytteacher.all.views.a_PicDialog;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.ActModel;
import com.minerex.utils.FileUtils;
import com.minerex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class h_ActListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ActModel> list = new ArrayList<ActModel>();
	private ImageLoader imageLoader;
	/**
	 * Decoded once in the constructor and shared by every row as the placeholder shown before a
	 * picture is loaded.
	 */
	private Bitmap defaultImage = null;
	private Context context;

	public h_ActListAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		defaultImage = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.noimage);
		this.imageLoader = imageLoader;
	}

	/**
	 * A null list adds nothing but still notifies observers; items are appended, so call clearList
	 * first to replace the contents.
	 */
	public void addList(List<ActModel> temp) {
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

	public ActModel getItem(int position) {
		return list.get(position);
	}

	/**
	 * The id is just the row position, so ids shift whenever the list is cleared or refilled.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ActModel model = list.get(position);
		ItemHolder itemHolder;
		// A recycled row already carries its ItemHolder in its tag; only newly inflated rows look
		// up their child views.
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.h_actlist_item,
					parent, false);
			itemHolder = new ItemHolder();
			itemHolder.imgMobilePic = (ImageView) convertView
					.findViewById(R.id.imgMobilePic);
			itemHolder.tvActName = (TextView) convertView
					.findViewById(R.id.tvActName);
			itemHolder.tvType = (TextView) convertView
					.findViewById(R.id.tvType);
			itemHolder.btnAdd = (Button) convertView.findViewById(R.id.btnAdd);
			convertView.setTag(itemHolder);
		}
		itemHolder.tvActName.setText(model.getActname());
		// A new listener is attached on every bind so that a recycled button points at this row's
		// position.
		itemHolder.btnAdd.setOnClickListener(new MyOnClickListener(position));
		// The placeholder and empty tag are set first so a recycled row never keeps the previous
		// row's picture or key; the tag then holds the key passed to addTask, or stays empty when
		// there is no picture.
		itemHolder.imgMobilePic.setImageBitmap(defaultImage);
		itemHolder.imgMobilePic.setTag("");
		if (!model.getMobilepic().equals("")) {
			itemHolder.imgMobilePic.setTag(model.getMobilepic() + PhotoSize.PicBig);
			imageLoader.addTask(model.getMobilepic() + PhotoSize.PicBig,
					itemHolder.imgMobilePic);
			imageLoader.doTask();
		}

		// Visibility is restored before the type check because the last branch may have hidden
		// these views in a recycled row. Any type other than 1, 2 or 3 hides the badge and the
		// button with GONE, so they take no space.
		itemHolder.btnAdd.setVisibility(View.VISIBLE);
		itemHolder.tvType.setVisibility(View.VISIBLE);
		if (model.getActtype() == 1) {
			itemHolder.tvType.setBackgroundResource(R.drawable.type_pic);
		} else if (model.getActtype() == 3) {
			itemHolder.tvType.setBackgroundResource(R.drawable.type_video);
		} else if (model.getActtype() == 2) {
			itemHolder.tvType.setBackgroundResource(R.drawable.type_audio);
		} else {
			itemHolder.btnAdd.setVisibility(View.GONE);
			itemHolder.tvType.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ItemHolder {
		public ImageView imgMobilePic;
		public TextView tvActName, tvType;
		public Button btnAdd;
	}

	public class MyOnClickListener implements View.OnClickListener {
		int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The model is looked up at click time, using the position captured when the row was
			// bound.
			ActModel model=list.get(position);
			if (v.getId() == R.id.btnAdd) {
				// With no free SD space only a long toast is shown. Otherwise each known type
				// opens its screen with actid and actname extras: 1 opens a_PicDialog, 3 opens
				// a_MineRexVideo and 2 opens StoryAdd. Other types do nothing.
				if(!FileUtils.hasFreeSD()){
					Toast.makeText(context, "SD卡空间不足", Toast.LENGTH_LONG).show();
				}else if(model.getActtype()==1){
					Intent intent = new Intent(context, a_PicDialog.class);
					Bundle bundle = new Bundle();
					bundle.putInt("actid", model.getActid());
					bundle.putString("actname", model.getActname());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else if(model.getActtype()==3){
					Intent intent = new Intent(context, a_MineRexVideo.class);
					Bundle bundle = new Bundle();
					bundle.putInt("actid", model.getActid());
					bundle.putString("actname", model.getActname());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else if(model.getActtype()==2){
					Intent intent = new Intent(context, StoryAdd.class);
					Bundle bundle = new Bundle();
					bundle.putInt("actid", model.getActid());
					bundle.putString("actname", model.getActname());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		}
	}
}
