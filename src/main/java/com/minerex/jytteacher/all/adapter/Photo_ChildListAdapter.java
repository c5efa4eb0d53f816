/*
 * Lists Child records with name, photo-count text and avatar. Each avatar starts as the head_small
 * bitmap, decoded once in the constructor. When the child's picture is non-empty, the picture URL
 * with PhotoSize.UserSmall appended is queued on the shared ImageLoader and also used as the
 * view's tag. addList replaces the contents, clearList empties them, and both notify the view.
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
import com.minerex.jytteacher.common.model.Child;
import com.minerex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Photo_ChildListAdapter extends BaseAdapter {
    private List<Child> list = new ArrayList<Child>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared placeholder for all rows; BitmapFactory.decodeResource returns null if the resource
     * cannot be decoded.
     */
    private Bitmap defaultImage = null;
    private ImageLoader imageLoader;

    public Photo_ChildListAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        defaultImage = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.head_small);
        this.imageLoader = imageLoader;
    }

    /**
     * Clears before adding, so a null argument empties the list, whereas
     * NurseryListAdapter.setList keeps its items on null.
     */
    public void addList(List<Child> temp) {
        list.clear();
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
    public Child getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Child model = list.get(position);
        ItemHolder itemHolder;
        if (convertView != null) {
            itemHolder = (ItemHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.photo_childlist_item,
                    parent, false);
            itemHolder = new ItemHolder();

            itemHolder.imgChildPic = (ImageView) convertView
                    .findViewById(R.id.imgChildPic);
            itemHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            itemHolder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);

            convertView.setTag(itemHolder);
        }
        itemHolder.tvName.setText(model.getChildname());
        // Example: a picnum of 12 shows "(共12张照片)".
        itemHolder.tvNum.setText("(共" + model.getPicnum() + "张照片)");
        itemHolder.imgChildPic.setImageBitmap(defaultImage);
        // Placeholder and empty tag reset a recycled row before any new load is queued.
        itemHolder.imgChildPic.setTag("");
        // getChildpic must not return null, since equals is called on it.
        if (!model.getChildpic().equals("")) {
            itemHolder.imgChildPic.setTag(model.getChildpic()
                    + PhotoSize.UserSmall);
            imageLoader.addTask(model.getChildpic() + PhotoSize.UserSmall,
                    itemHolder.imgChildPic);
            imageLoader.doTask();
        }

        return convertView;
    }

    class ItemHolder {
        public ImageView imgChildPic;
        public TextView tvName;
        public TextView tvNum;
    }
}
