/*
 * Shows Key_Value entries as a list of buttons from k_storymibao_item, each labeled with the
 * entry's name. addList appends and clearList empties, each refreshing the view. getView reuses
 * rows through an ItemHolder tag.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.model.Key_Value;
import com.minerex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class k_StoryQiKanAdapter extends BaseAdapter {

	private List<Key_Value> list = new ArrayList<Key_Value>();
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	private Bitmap defaultImage = null;

	/**
	 * Decodes the noimage bitmap and stores the image loader; getView itself sets only the button
	 * text.
	 */
	public k_StoryQiKanAdapter(Context context,ImageLoader images) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		defaultImage = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.noimage);
		this.imageLoader = images;
	}

	/**
	 * A null argument adds nothing but still refreshes the view.
	 */
	public void addList(List<Key_Value> temp) {
		if (temp != null) {
			list.addAll(temp);
		}
		k_StoryQiKanAdapter.this.notifyDataSetChanged();
	}

	public void clearList() {
		list.clear();
		k_StoryQiKanAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Key_Value getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Key_Value model = (Key_Value) list.get(position);

		final ItemHolder itemHolder;
		// A recycled row already carries its ItemHolder tag, so the button is looked up only when
		// a row is first inflated.
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.k_storymibao_item, parent,
					false);
			itemHolder = new ItemHolder();
			itemHolder.btnSetChild = (Button) convertView
					.findViewById(R.id.btnSetChild);
			convertView.setTag(itemHolder);
		}
		// Text is set on every bind because recycled rows keep the previous entry's label.
		itemHolder.btnSetChild.setText(model.getName());
		return convertView;
	}

	class ItemHolder {
		public Button btnSetChild;
	}

}
