package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.common.model.Notice;
import com.minerex.utils.ImageLoader;
import com.minerex.utils.MyDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Notices sent to children, with an unread marker on each row.
 */
public class Personal_NoticeListAdapter extends BaseAdapter {
    private List<Notice> list = new ArrayList<Notice>();
    private LayoutInflater inflater;

    /**
     * imageLoader is accepted but not kept, and rows show no images.
     */
    public Personal_NoticeListAdapter(Context context, ImageLoader imageLoader) {
        inflater = LayoutInflater.from(context);

    }

    /**
     * Appends to the current rows instead of replacing them, so paged loads accumulate. Call
     * clearList before a fresh load. A null argument only triggers a redraw.
     */
    public void setList(List<Notice> model) {
        List<Notice> temp = model;
        if (temp != null) {
            list.addAll(temp);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Notice getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Notice model = list.get(position);
        ItemHolder itemHolder;
        if (convertView != null) {
            itemHolder = (ItemHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.a_noticelist_item,
                    parent, false);
            itemHolder = new ItemHolder();
            itemHolder.tvUnReadNum = (TextView) convertView
                    .findViewById(R.id.tvUnReadNum);
            itemHolder.tvMessage = (TextView) convertView
                    .findViewById(R.id.tvMessage);
            itemHolder.tvName = (TextView) convertView
                    .findViewById(R.id.tvName);
            itemHolder.tvLastTime = (TextView) convertView
                    .findViewById(R.id.tvLastTime);

            convertView.setTag(itemHolder);
        }

        itemHolder.tvLastTime.setText(MyDate.getDate2(model.getNoticedate()));
        itemHolder.tvMessage.setText(model.getTitle());
        itemHolder.tvUnReadNum.setVisibility(View.VISIBLE);
        String name = model.getTeachername();
        // With no teacher name, tvName is not set, so a recycled row keeps the previous notice's
        // sender text.
        if (name != null) {
            itemHolder.tvName.setText(name + ":发送给" + model.getChildname());
        }
        // isread 0 shows the unread marker. Any other value hides it with INVISIBLE, not GONE, so
        // the row layout keeps its width.
        if (model.getIsread() == 0) {
            itemHolder.tvUnReadNum.setVisibility(View.VISIBLE);
        } else {
            itemHolder.tvUnReadNum.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ItemHolder {
        public TextView tvUnReadNum;// 显示未读数目
        public TextView tvMessage;// 内容
        public TextView tvName;// 联系人名字
        public TextView tvLastTime;
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }
}
