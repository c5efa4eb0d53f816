/*
 * Shows Photo records as grid thumbnails and marks video records with a length label. A default
 * bitmap is decoded once in each constructor from the noimage resource and used as every row's
 * placeholder. getView then queues the record URL with PhotoSize.PicSmall appended on the shared
 * ImageLoader, and tags the ImageView with that same string. The first constructor owns an empty
 * list. The second uses the caller's list directly, as PhotoByDayAdapter does for each day's
 * photos.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.Photo;
import com.minerex.utils.ImageLoader;
import com.minerex.utils.MyDate;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
    private List<Photo> list = new ArrayList<Photo>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared placeholder for all rows; it stays null if decoding fails with an IOException.
     */
    private Bitmap defaultImage = null;
    private ImageLoader imageLoader;

    public PhotoAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        try {
            // The stream is closed only when decoding returns normally, and the loader is stored
            // whether or not this block throws.
            InputStream is = context.getResources().openRawResource(
                    R.drawable.noimage);
            defaultImage = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.imageLoader = imageLoader;
    }

    /**
     * Takes the caller's list by reference, so addList and clearList also change that list.
     */
    public PhotoAdapter(Context context, List<Photo> list, ImageLoader imageLoader) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        try {
            InputStream is = context.getResources().openRawResource(
                    R.drawable.noimage);
            defaultImage = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.imageLoader = imageLoader;
    }

    /**
     * Appends rather than replaces; a null argument only refreshes the view.
     */
    public void addList(List<Photo> temp) {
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
    public Photo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Photo model = list.get(position);
        ItemHolder itemHolder;
        if (convertView != null) {
            itemHolder = (ItemHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.a_photo_item, parent, false);
            itemHolder = new ItemHolder();

            itemHolder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
            itemHolder.tvVideoLength = (TextView) convertView.findViewById(R.id.tvVideoLength);

            convertView.setTag(itemHolder);
        }
        itemHolder.imgPhoto.setImageBitmap(defaultImage);
        itemHolder.imgPhoto.setTag("");
        // Only record type 1 shows the formatted video length; every other type hides the label,
        // so recycled rows never keep a stale one.
        if (model.getRecodetype() == 1) {
            itemHolder.tvVideoLength.setVisibility(View.VISIBLE);
            itemHolder.tvVideoLength.setText(MyDate.getVideoLength(model.getVideolength()));
        } else {
            itemHolder.tvVideoLength.setVisibility(View.GONE);
        }
        // getRecordurl must not return null, since equals is called on it. An empty URL leaves the
        // placeholder in place.
        if (!model.getRecordurl().equals("")) {
            // The URL with the PicSmall suffix serves both as the view tag and as the loader key.
            itemHolder.imgPhoto.setTag(model.getRecordurl() + PhotoSize.PicSmall);
            imageLoader.addTask(model.getRecordurl() + PhotoSize.PicSmall, itemHolder.imgPhoto);
            imageLoader.doTask();
        }
        return convertView;
    }

    class ItemHolder {
        public ImageView imgPhoto;
        public TextView tvVideoLength;
    }
}
