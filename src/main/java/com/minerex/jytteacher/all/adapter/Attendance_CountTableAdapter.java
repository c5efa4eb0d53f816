/*
 * Shows one row per class with four counts taken from an AttendanceModel: absence, register, leave
 * and sick. Each count is followed by the character 人. The rows are text built from the list,
 * which addList replaces.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.common.model.AttendanceModel;
import com.minerex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Attendance_CountTableAdapter extends BaseAdapter {
	private List<AttendanceModel> list = new ArrayList<AttendanceModel>();
	private LayoutInflater inflater;
	private Context context;

	public Attendance_CountTableAdapter(Context context, ImageLoader imageLoader) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Replaces the list when given a non-null list. A null argument keeps the current rows and
	 * still redraws.
	 */
	public void addList(List<AttendanceModel> temp) {
		if (temp != null) {
			list.clear();
			list.addAll(temp);
		}
		notifyDataSetChanged();
	}
	
	public void clearList(){
		list.clear();
        notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AttendanceModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 AttendanceModel model = list.get(position);
		ItemHolder itemHolder;				
		// Reuses the ItemHolder stored as the tag of a recycled row, so the five TextViews are
		// looked up only on first inflation.
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.attendance_counttable_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			itemHolder.tvStatus1= (TextView) convertView.findViewById(R.id.tvStatus1);
			itemHolder.tvStatus2= (TextView) convertView.findViewById(R.id.tvStatus2);
			itemHolder.tvStatus3= (TextView) convertView.findViewById(R.id.tvStatus3);
			itemHolder.tvStatus4= (TextView) convertView.findViewById(R.id.tvStatus4);
		
			convertView.setTag(itemHolder);
		}
	
		itemHolder.tvTitle.setText(model.getClassname());
		itemHolder.tvTitle.setOnClickListener(new MyOnClickListener(position));	
		// Counts are concatenated as numbers, so a count of 3 shows as 3人.
		itemHolder.tvStatus1.setText(model.getAbsencecount()+"人");	
		itemHolder.tvStatus2.setText(model.getRegistercount()+"人");	
		itemHolder.tvStatus3.setText(model.getLeavecount()+"人");	
		itemHolder.tvStatus4.setText(model.getSickcount()+"人");	
		return convertView;
	}

	private class ItemHolder {
		private TextView tvTitle,tvStatus1, tvStatus2, tvStatus3,tvStatus4;
	}

	public class MyOnClickListener implements View.OnClickListener {
		int position;
		private MyOnClickListener(int p) {
			position = p;
		}
		@Override
		public void onClick(View v) {
			   AttendanceModel model = list.get(position);
			   switch (v.getId()) {
			    		}
		}
	}

}
