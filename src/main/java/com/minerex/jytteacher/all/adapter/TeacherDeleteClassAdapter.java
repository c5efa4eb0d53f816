/*
 * Shows ClassModel entries as buttons labelled with class names, from a list that the adapter owns
 * and setList refills. getView only sets the button text.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.common.model.ClassModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除班级适配器
 *
 */
public class TeacherDeleteClassAdapter extends BaseAdapter {
    /**
     * Owned list: the caller's items are copied in, never kept by reference.
     */
    private List<ClassModel> list = new ArrayList<ClassModel>();
    private LayoutInflater inflater;

    public TeacherDeleteClassAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument keeps the current items but still notifies the view; a non-null list
     * replaces every item.
     */
    public void setList(List<ClassModel> model) {
        List<ClassModel> temp = model;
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
    public ClassModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position must be between 0 and getCount() - 1, or list.get throws.
        ClassModel model = list.get(position);
        ItemHolder itemHolder;
        if (convertView != null) {
            itemHolder = (ItemHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(
                    R.layout.t_teacherdeleteclass_item, parent, false);
            itemHolder = new ItemHolder();

            // Looked up once when the row is inflated and kept in the holder tag, so recycled rows
            // skip findViewById.
            itemHolder.btnDelClass = (Button) convertView
                    .findViewById(R.id.btnDelClass);

            convertView.setTag(itemHolder);
        }

        itemHolder.btnDelClass.setText(model.getClassname());
        return convertView;
    }

    class ItemHolder {
        public Button btnDelClass;
    }
}
