/*
 * Feeds Teacher records into a list view as one button per record, labelled with the record's
 * nursery name. Each button gets an ok marker on its right when the record's nursery id equals the
 * nursery id of the teacher in MainApp.appStatus, and a no marker otherwise. A type set through
 * setType before rendering can switch the button to an alternate background.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.Teacher;

import java.util.ArrayList;
import java.util.List;

/**
 * 幼儿园列表适配器
 */
public class NurseryListAdapter extends BaseAdapter {
    /**
     * Owned list: setList copies the caller's items into it instead of keeping the caller's list.
     */
    private List<Teacher> list = new ArrayList<Teacher>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Page type, 1 by default; getView only checks for the value 2.
     */
    private int type = 1;

    public NurseryListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    public void setType(int pagetype) {
        this.type = pagetype;
    }

    /**
     * A null argument keeps the current items but still notifies the view, while a non-null list
     * replaces every item.
     */
    public void setList(List<Teacher> model) {
        List<Teacher> temp = model;
        if (temp != null) {
            list.clear();
            list.addAll(temp);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Teacher getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Teacher model = list.get(position);
        ItemHolder itemHolder;
        if (convertView != null) {
            itemHolder = (ItemHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.t_setclass_item, parent,
                    false);
            itemHolder = new ItemHolder();

            itemHolder.btnSetClass = (Button) convertView
                    .findViewById(R.id.btnSetClass);

            convertView.setTag(itemHolder);
        }

        itemHolder.btnSetClass.setText(model.getNurseryname());
        // Only type 2 sets a background here, and no branch sets one for other types, so a
        // recycled button keeps whatever background it already had.
        if (type == 2) {
            itemHolder.btnSetClass
                    .setBackgroundResource(R.drawable.form_button_bg);
        }
        // Both branches set the right-hand drawable, so a recycled button never shows the marker
        // of the row it last displayed.
        if (model.getNurseryid() == MainApp.appStatus.getTeacher()
                .getNurseryid()) {
            itemHolder.btnSetClass.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, R.drawable.listitem_ok, 0);
        } else {
            itemHolder.btnSetClass.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, R.drawable.listitem_no, 0);
        }
        return convertView;
    }

    class ItemHolder {
        public Button btnSetClass;
    }

    /**
     * Empties the items without calling notifyDataSetChanged, so the view refreshes only at a
     * later notify, for example from setList.
     */
    public void clearList() {
        this.list.clear();
    }
}
