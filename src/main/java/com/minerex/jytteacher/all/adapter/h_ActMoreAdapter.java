/*
 * Binds ActModel activities to rows that show the activity name, a photo count and a grid of
 * record thumbnails, plus a more button for larger sets. addList takes an h_ActListResult and
 * appends its activity list. On every bind, getView gives the row's grid a fresh
 * h_ActRecordShortAdapter and installs an item listener that opens h_ActRecordDetail. The adapter
 * itself handles clicks on the more button and the photo count. It reads the row position from the
 * clicked view's tag and opens h_MoreRecordByAct.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.model.h_ActListResult;
import com.minerex.jytteacher.all.views.h_ActRecordDetail;
import com.minerex.jytteacher.all.views.h_MoreRecordByAct;
import com.minerex.jytteacher.common.model.ActModel;
import com.minerex.jytteacher.common.model.ActRecordShort;
import com.minerex.utils.ImageLoader;
import com.minerex.utils.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class h_ActMoreAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	public List<ActModel> list = new ArrayList<ActModel>();
	private ImageLoader imageLoader;
	private Context context;
	public static final int RESULT_START_REDLETTERLIST = 4;

	public h_ActMoreAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
	}

	public void addList(h_ActListResult result) {
		// When the result's activity list is null, nothing is added, but observers are still
		// notified.
		ArrayList<ActModel> temp = (ArrayList<ActModel>) result.getActlist();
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

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder itemHolder;
		final ActModel model = list.get(position);
		h_ActRecordShortAdapter galleryAdapter;
		if (convertView == null) {
			itemHolder = new ItemHolder();
			convertView = inflater.inflate(R.layout.h_actmorelist_item,
					parent, false);
			// 获取控件对象
			itemHolder.tvName = (TextView) convertView
					.findViewById(R.id.tvName);
			itemHolder.tvPhotoNum = (TextView) convertView
					.findViewById(R.id.tvPhotoNum);
			itemHolder.btnMore = (Button) convertView.findViewById(R.id.btnMore);
			itemHolder.gridPhoto = (com.minerex.utils.MyGridView) convertView.findViewById(R.id.gridPhoto);
			// Both branches give the grid a new adapter over this row's record list, so a recycled
			// grid never shows the previous activity's thumbnails.
			galleryAdapter = new h_ActRecordShortAdapter(context, model.getActrecordlist(), imageLoader);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
			galleryAdapter = new h_ActRecordShortAdapter(context, model.getActrecordlist(),
					imageLoader);
		}
		itemHolder.tvName.setText(model.getActname());
		itemHolder.tvPhotoNum.setText(model.getPhotonum() + "张");
		// The position is stored in the tags of the count text and the more button because the
		// shared onClick reads it from there.
		itemHolder.tvPhotoNum.setTag(position);
		itemHolder.gridPhoto.setAdapter(galleryAdapter);
		// A count above eight shows the more button and makes the count clickable. With 9 photos
		// both apply; with 8 the button is hidden and the count's listener is cleared, so a
		// recycled row stops responding.
		if (model.getPhotonum() > 8) {
			itemHolder.btnMore.setVisibility(View.VISIBLE);
			itemHolder.tvPhotoNum.setOnClickListener(this);
		} else {
			itemHolder.btnMore.setVisibility(View.GONE);
			itemHolder.tvPhotoNum.setOnClickListener(null);
		}
		itemHolder.btnMore.setTag(position);
		itemHolder.btnMore.setOnClickListener(this);
		
		// The listener is reinstalled on each bind and captures this row's final model. Its own
		// position parameter is the index within the grid; it picks the record whose actrecordid
		// is sent with the activity's actid.
		itemHolder.gridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if(position!=AdapterView.INVALID_POSITION){
					ActRecordShort photoModel = model.getActrecordlist().get(position);
					Bundle b = new Bundle();
					b.putInt("actrecordid",photoModel.getActrecordid());
					b.putInt("actid", model.getActid());
					Intent intent = new Intent(context,
							h_ActRecordDetail.class);
					intent.putExtras(b);
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	class ItemHolder {
		public TextView tvName, tvPhotoNum;
		public Button btnMore;
		public MyGridView gridPhoto;
	}

	@Override
	public void onClick(View v) {
		// The tag must be the Integer set in getView. The more button and the count text both open
		// the same screen with actid and actname.
		int position = (Integer) v.getTag();
		int vid = v.getId();
		if (vid == R.id.btnMore || vid==R.id.tvPhotoNum) {
			Intent intent = new Intent(context,
					h_MoreRecordByAct.class);
			Bundle b = new Bundle();
			b.putInt("actid", list.get(position).getActid());
			b.putString("actname", list.get(position).getActname());
			intent.putExtras(b);
			context.startActivity(intent);
		}
	}
}
