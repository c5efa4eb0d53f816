package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.model.FunctionModel;
import com.minerex.jytteacher.all.tabhome.MessageTab;
import com.minerex.jytteacher.all.tabhome.NoticeListTab;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.utils.FileUtils;
import com.minerex.utils.MyDate;
import com.minerex.utils.SPM;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One page of function icons. A tap opens the item's activity in a new task that is kept out of
 * recents.
 */
public class MainAppAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private List<FunctionModel> list = new ArrayList<FunctionModel>();

	public MainAppAdapter(Context context, int page, List<FunctionModel> pics) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Six icons per page. For example, page 1 takes items 6 to 11. The last page may hold
		// fewer, and a page past the end is empty.
		int temp = page * 6, temp2 = temp + 6;
		for (int i = temp; i < pics.size() && i < temp2; i++) {
			list.add(pics.get(i));
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FunctionModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Works on the given list only; the adapter's own items are not changed
	public void setList(List<String> temp) {
		Collection<? extends String> items = temp;
		if (items != null) {
			temp.clear();
			temp.addAll(items);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FunctionModel model = list.get(position);
		ItemHolder itemHolder = null;
		if (convertView != null) {
			// 通过转换的快速View 条目对象 获取存放条目控件对象
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater
					.inflate(R.layout.mainapp_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.imgIcon = (ImageView) convertView
					.findViewById(R.id.imgIcon);
			itemHolder.imgNew = (ImageView) convertView
					.findViewById(R.id.imgNew);
			// 给条目rootView设置一个集合，存放条目中控件对象，getTag
			convertView.setTag(itemHolder);
		}

		// The marker is cleared first so a recycled view does not keep it. Only the notice and
		// message items can show it.
		itemHolder.imgNew.setVisibility(View.GONE);
		if (model.getActname() == NoticeListTab.class) {
			if (MainApp.appStatus.getTeacher().getNoticeUnReadNum() > 0) {
				itemHolder.imgNew.setVisibility(View.VISIBLE);
			} else {
				itemHolder.imgNew.setVisibility(View.GONE);
			}
		}
		if (model.getActname() == MessageTab.class) {
			String time = SPM.getReadMsgTime(context);
			// The message marker shows until the saved read date equals the value of
			// MyDate.createDate.
			if (!time.equals(MyDate.createDate())) {
				itemHolder.imgNew.setVisibility(View.VISIBLE);
			} else {
				itemHolder.imgNew.setVisibility(View.GONE);
			}
		}

		itemHolder.imgIcon.setImageResource(model.getIcon());
		// The tag is the position within this page, which onClick uses to index list.
		itemHolder.imgIcon.setTag(Integer.valueOf(position));
		itemHolder.imgIcon.setOnClickListener(this);

		return convertView;
	}

	// 优化的模板
	class ItemHolder {
		public ImageView imgIcon, imgNew;
	}

	@Override
	public void onClick(View v) {
		int icon_num = (Integer) v.getTag();
		// Position 0 is blocked when FileUtils.hasFreeSD returns false, and nothing opens.
		if (icon_num == 0 && !FileUtils.hasFreeSD()) {
			Toast.makeText(context, "SD卡空间不足", Toast.LENGTH_LONG).show();
		} else {
			switch (icon_num) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				// The offline toast only warns; the activity is still started.
				if (!MainApp.appStatus.isNetworkEnable()) {
					Toast.makeText(context, "您现在没有联网，处于离线状态。",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			FunctionModel model = list.get(icon_num);
			Intent in = new Intent(context, model.getActname());
			if (model.getActname() == MessageTab.class) {
				// Storing the current date clears the message marker, and the refresh redraws the
				// icons.
				SPM.setReadMsgTime(context, MyDate.createDate());
				notifyDataSetChanged();
			}
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			context.startActivity(in);
		}
	}
}
