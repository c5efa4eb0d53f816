/*
 * Lists photos grouped by creation date. Each CreateDate row shows year and month, day of month,
 * weekday and photo count, and embeds a MyGridView backed by a new PhotoAdapter over that day's
 * photo list. Rows build up page by page through addList and are emptied by clearList. Tapping a
 * grid photo opens b_RecordDetail with the photo's record id and the day. The more button, and the
 * count when there are more than eight photos, go through onClick to b_MorePhotoByDay with the
 * day. Row positions reach onClick through view tags set in getView.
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
import com.minerex.jytteacher.all.model.CreateDate;
import com.minerex.jytteacher.all.model.PhotoByDayResult;
import com.minerex.jytteacher.all.views.b_MorePhotoByDay;
import com.minerex.jytteacher.all.views.b_RecordDetail;
import com.minerex.jytteacher.common.model.Photo;
import com.minerex.utils.ImageLoader;
import com.minerex.utils.MyDate;
import com.minerex.utils.MyGridView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 按日期分组显示照片的适配器
 */
public class PhotoByDayAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Public, so other code can change rows directly; the view updates only after
     * notifyDataSetChanged.
     */
    public List<CreateDate> list = new ArrayList<CreateDate>();

    private ImageLoader imageLoader;

    public static final int RESULT_START_REDLETTERLIST = 4;

    public PhotoByDayAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    /**
     * result must be non-null. Its list is cast to ArrayList, so any other List type throws
     * ClassCastException. A null list only refreshes the view.
     */
    public void addList(PhotoByDayResult result) {

        ArrayList<CreateDate> temp = (ArrayList<CreateDate>) result.getCreatedatelist();

        if (temp != null) {
            list.addAll(temp);
        }
        notifyDataSetChanged();
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final CreateDate model = list.get(position);

        ItemHolder itemHolder;
        PhotoAdapter galleryAdapter;

        // Both branches build a new PhotoAdapter over the current day's photos; it is never stored
        // in the holder, so a recycled grid always gets the rebound row's photos.
        if (convertView == null) {
            itemHolder = new ItemHolder();
            System.out.println("getview -----------" + position);
            convertView = inflater.inflate(R.layout.t_browse_dayitem, parent,
                    false);

            itemHolder.tvName = (TextView) convertView
                    .findViewById(R.id.tvName);
            itemHolder.tvPhotoNum = (TextView) convertView
                    .findViewById(R.id.tvPhotoNum);
            itemHolder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            itemHolder.tvWeek = (TextView) convertView
                    .findViewById(R.id.tvWeek);

            itemHolder.btnMore = (Button) convertView
                    .findViewById(R.id.btnMore);
            itemHolder.gridPhoto = (MyGridView) convertView
                    .findViewById(R.id.gridPhoto);

            galleryAdapter = new PhotoAdapter(context, model.getPhotolist(),
                    imageLoader);

            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
            galleryAdapter = new PhotoAdapter(context, model.getPhotolist(),
                    imageLoader);
        }
        // java.sql.Date.valueOf needs the yyyy-mm-dd form and throws IllegalArgumentException for
        // anything else.
        Date temp = Date.valueOf(model.getCreatedate());
        itemHolder.tvWeek.setText(MyDate.getWeekStr(model.getCreatedate()));

        // Formats the year, then 年, then the month without a leading zero, then 月.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月");
        itemHolder.tvName.setText(sdf.format(temp));
        // getDate gives the day of month, 1 to 31, turned into text by concatenating it with "".
        itemHolder.tvDay.setText(temp.getDate() + "");
        itemHolder.tvPhotoNum.setText(model.getPhotonum() + "张");
        // The row position goes into the tag so onClick can look up this row's date.
        itemHolder.tvPhotoNum.setTag(position);

        itemHolder.gridPhoto.setAdapter(galleryAdapter);

        // More than eight photos shows the more button and makes the count clickable. Eight or
        // fewer hides the button and clears the count's listener, which a recycled view may still
        // carry.
        if (model.getPhotonum() > 8) {
            itemHolder.btnMore.setVisibility(View.VISIBLE);
            itemHolder.tvPhotoNum.setOnClickListener(this);
        } else {
            itemHolder.btnMore.setVisibility(View.GONE);
            itemHolder.tvPhotoNum.setOnClickListener(null);
        }
        // btnMore always gets its tag and listener, even while hidden.
        itemHolder.btnMore.setTag(position);
        itemHolder.btnMore.setOnClickListener(this);

        // A new listener on each bind captures this call's model, so grid clicks open this row's
        // day even in a recycled view. The inner position is the index inside the grid.
        itemHolder.gridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // -1 is AdapterView.INVALID_POSITION.
                if (position != -1) {
                    Photo photoModel = model.getPhotolist().get(position);
                    Bundle b = new Bundle();
                    b.putInt("recordid", photoModel.getRecordid());
                    b.putString("createdate", model.getCreatedate());
                    b.putInt("isnursery", 0);
                    Intent intent = new Intent(context, b_RecordDetail.class);
                    intent.putExtras(b);
                    context.startActivity(intent);
                }

            }
        });
        return convertView;
    }

    class ItemHolder {
        public MyGridView gridPhoto;
        public TextView tvName;
        public TextView tvPhotoNum;
        public TextView tvDay;
        public TextView tvWeek;
        public Button btnMore;
    }

    @Override
    public void onClick(View v) {
        // Both clickable views get Integer tags in getView, and both ids share one path that opens
        // the day's full photo list.
        int position = (Integer) v.getTag();
        Intent intent;
        Bundle b;
        int vid = v.getId();
        switch (vid) {
            case R.id.btnMore:
            case R.id.tvPhotoNum:
                intent = new Intent(context, b_MorePhotoByDay.class);
                b = new Bundle();
                b.putString("createdate", list.get(position).getCreatedate());
                intent.putExtras(b);
                context.startActivity(intent);
                break;
            default:
                break;
        }

    }

}
