/*
 * Shows one row per Birth entry in a list view and lets the user open the present-sending screen
 * for a row. addList swaps in a new list and refreshes. getView reuses recycled rows through an
 * ItemHolder kept in the view tag, then fills in the title, class name, gift count and send
 * button. Each send button gets a listener holding its row position, and that listener starts
 * l_SendPresent for a result, passing the entry's birthid and the position.
 */
package com.minerex.jytteacher.all.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.model.Birth;
import com.minerex.jytteacher.all.views.l_SendPresent;
import com.minerex.utils.MyDate;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级生日
 */
public class l_Birth_ClassAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Birth> list = new ArrayList<Birth>();
	private Context context;

	public l_Birth_ClassAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Replaces the contents rather than appending. A null argument leaves the old entries in place
	 * but still triggers a refresh.
	 */
	public void addList(List<Birth> temp) {
		if (temp != null) {
			list.clear();
			list.addAll(temp);
		}
		this.notifyDataSetChanged();
	}

	public void clearList() {
		list.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Birth getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Birth model = list.get(position);
		ItemHolder itemHolder;
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.l_brith_class_item, parent,
					false);
			itemHolder = new ItemHolder();
			itemHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);
			itemHolder.tvClassName = (TextView) convertView
					.findViewById(R.id.tvClassName);
			itemHolder.tvWishs = (Button) convertView
					.findViewById(R.id.tvWishs);
			itemHolder.btnSendWish = (Button) convertView
					.findViewById(R.id.btnSendWish);
			convertView.setTag(itemHolder);
		}
		// The title is the child name, then the formatted birthday in parentheses, then the age
		// followed by the birthday suffix.
		itemHolder.tvTitle.setText(model.getChildname() + "("
				+ MyDate.getDate(model.getBirthday()) + ")" + model.getAge()
				+ "岁生日");
		itemHolder.tvClassName.setText(model.getClassname());
		// A count of 0 shows the no-gift text. Any other count, for example 3, is shown inside the
		// received-gifts message.
		if (model.getWishnum() == 0) {
			itemHolder.tvWishs.setText("暂未收到生日礼物");
		} else {
			itemHolder.tvWishs.setText("共收到" + model.getWishnum() + "份礼物");
		}
		// The drawable has to be cleared in the else branch, or a recycled row keeps the icon from
		// the type-2 row it last showed.
		if (model.getBirthdaytype() == 2) {
			itemHolder.tvWishs.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.birth1, 0);
		} else {
			itemHolder.tvWishs.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					0);
		}
		// Type 4 hides the send button and every other type shows it. Both branches are needed so
		// a recycled row does not keep a stale visibility.
		if (model.getBirthdaytype() == 4) {
			itemHolder.btnSendWish.setVisibility(View.GONE);
		} else {
			itemHolder.btnSendWish.setVisibility(View.VISIBLE);
		}
		// A new listener is set on every bind, so the captured position matches the row now shown.
		itemHolder.btnSendWish
				.setOnClickListener(new MyOnClickListener(position));
		return convertView;
	}

	public class MyOnClickListener implements View.OnClickListener {
		int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The entry is looked up at click time, so it is whatever sits at that position in the
			// current list.
			Birth model = list.get(position);
			switch (v.getId()) {
			case R.id.btnSendWish:
				// The adapter's context must be an Activity for the cast below. The request code
				// is the row layout id, so the receiving onActivityResult has to compare against
				// that same value.
				Intent intent = new Intent(context, l_SendPresent.class);
				Bundle bundle = new Bundle();
				bundle.putInt("birthid", model.getBirthid());
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				((Activity) context).startActivityForResult(intent,
						R.layout.l_brith_class_item);
				break;

			default:
				break;
			}
		}

	}

	class ItemHolder {
		public TextView tvTitle;
		public TextView tvClassName;
		public Button btnSendWish;
		public Button tvWishs;
	}

}
