/*
 * Lets the user pick several pictures from the device's media store. getPhotos loads every image
 * path into list, and the inner PhotoAdapter shows them in a GridView with a tick on each picked
 * one. A tap toggles a picture in hasList and updates the count in the title, and OK returns the
 * picks and finishes.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.localphoto.bean.PhotoInfo;
import com.minerex.localphoto.util.CheckImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/***
 * 从相册选择多张图片，完成后以 "model" 返回所选的 PhotoInfo 列表
 */
public class a_ImageSelect extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private GridView gridview;
	private PhotoAdapter adapter;
	private List<PhotoInfo> list = new ArrayList<PhotoInfo>();
	/**
	 * Declared as ArrayList, which is Serializable, so it can go into the Bundle; it keeps the
	 * order of the picks.
	 */
	private ArrayList<PhotoInfo> hasList = new ArrayList<PhotoInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_selectphoto);
		super.onCreate(savedInstanceState);
		// Must run before any cell asks ImageLoader.getInstance to display a picture.
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(self);
		tvProjectTitle.setText("选择图片");
		btnOK.setOnClickListener(this);
		gridview = (GridView) findViewById(R.id.gridview);
		adapter = new PhotoAdapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		getPhotos();
	}

	/**
	 * 读取媒体库中的图片，新的在前
	 */
	private void getPhotos() {
		// Only the file path column is asked for, so it is column 0 below.
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// The query gives null when there is no media provider.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PhotoInfo p = new PhotoInfo();
				p.setPath_absolute(cursor.getString(0));
				list.add(p);
			}
			cursor.close();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap adds the picture, a second tap takes it out again.
		PhotoInfo p = list.get(position);
		// p is the same object held in list, so remove finds it when it was picked and returns
		// false when it wasn't; e.g. three taps on one cell give 1, 0, 1 picked.
		if (!hasList.remove(p)) {
			hasList.add(p);
		}
		tvProjectTitle.setText("已选" + hasList.size() + "张");
		// Redraws the grid so the tick icons match hasList.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			Bundle b = new Bundle();
			// Sent even when empty, so the caller gets an empty list rather than none.
			b.putSerializable("model", hasList);
			Intent intent = new Intent();
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	class PhotoAdapter extends BaseAdapter {
		/**
		 * Uses the outer activity, which exists by the time onCreate creates the adapter.
		 */
		private LayoutInflater inflater = LayoutInflater.from(self);

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public PhotoInfo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused as is; its two ImageViews are looked up again on each
			// call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_selectphoto, parent, false);
			}
			PhotoInfo p = list.get(position);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
			ImageView selectImage = (ImageView) convertView.findViewById(R.id.selectImage);
			ImageLoader.getInstance().displayImage("file://" + p.getPath_absolute(), imageView);
			// contains walks hasList on every draw, so each cell's tick follows the current picks.
			selectImage.setImageResource(hasList.contains(p) ? R.drawable.gou_selected
					: R.drawable.gou_normal);
			return convertView;
		}
	}
}
