/*
 * Shows one row per child for marking attendance, with four status cells and a send control. Each
 * status cell stands for one attstatus code. Clicking a cell writes that code into the Child held
 * in the adapter's list and calls notifyDataSetChanged, so getView redraws the row with that cell
 * highlighted. The send control starts an Attendance_Child activity for result, so the hosting
 * Context must be an Activity. The adapter owns the list, and addList replaces its contents.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.views.Attendance_Child;
import com.minerex.jytteacher.common.model.Child;
import com.minerex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Attendance_ChildAdapter extends BaseAdapter {
	private List<Child> list = new ArrayList<Child>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Request code passed to startActivityForResult, so the hosting activity receives 1 in
	 * onActivityResult when Attendance_Child returns.
	 */
	private final static int replyforresult = 1;
	public Attendance_ChildAdapter(Context context, ImageLoader imageLoader) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Replaces the whole list with the given items. A null argument keeps the current rows but
	 * still triggers a redraw.
	 */
	public void addList(List<Child> temp) {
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
	public Child getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids are not stable across addList calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Child model = list.get(position);
		ItemHolder itemHolder;				
		// A recycled row already carries the ItemHolder set as its tag when it was first inflated,
		// so findViewById runs only once per row view.
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.attendance_child_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			itemHolder.tvStatus1= (TextView) convertView.findViewById(R.id.tvStatus1);
			itemHolder.tvStatus2= (TextView) convertView.findViewById(R.id.tvStatus2);
			itemHolder.tvStatus3= (TextView) convertView.findViewById(R.id.tvStatus3);
			itemHolder.tvStatus4= (TextView) convertView.findViewById(R.id.tvStatus4);
			itemHolder.btnSend=(Button) convertView.findViewById(R.id.btnSend);
			itemHolder.layoutbtnSend=(LinearLayout) convertView.findViewById(R.id.layoutbtnSend);
			convertView.setTag(itemHolder);
		}
	
		itemHolder.tvTitle.setText(model.getChildname());
		// Listeners are created on every bind rather than at inflation, because a recycled row
		// view can be bound to a different position.
		itemHolder.btnSend.setOnClickListener(new MyOnClickListener(position));
		itemHolder.layoutbtnSend.setOnClickListener(new MyOnClickListener(position));
		// For a known code exactly one cell gets the bg_down background and white text: 1
		// highlights tvStatus2, -1 tvStatus3, -2 tvStatus4 and -3 tvStatus1. Every branch restyles
		// all four cells, so a recycled row keeps no highlight from its previous child.
		if(model.getAttstatus()==1){
			itemHolder.tvStatus1.setBackgroundResource(R.drawable.attend_status_bg_up);
			itemHolder.tvStatus2.setBackgroundResource(R.drawable.attend_status_bg_down);
			itemHolder.tvStatus3.setBackgroundResource(R.drawable.attend_status_bg_up);
			itemHolder.tvStatus4.setBackgroundResource(R.drawable.attend_status_bg_up);
		
			itemHolder.tvStatus1.setTextColor(context.getResources().getColor(R.color._a6a6a6));
			itemHolder.tvStatus2.setTextColor(context.getResources().getColor(R.color.white));
			itemHolder.tvStatus3.setTextColor(context.getResources().getColor(R.color._a6a6a6));
			itemHolder.tvStatus4.setTextColor(context.getResources().getColor(R.color._a6a6a6));
		}
		else if(model.getAttstatus()==-1){
			itemHolder.tvStatus1.setBackgroundResource(R.drawable.attend_status_bg_up);
			itemHolder.tvStatus2.setBackgroundResource(R.drawable.attend_status_bg_up);
			itemHolder.tvStatus3.setBackgroundResource(R.drawable.attend_status_bg_down);
			itemHolder.tvStatus4.setBackgroundResource(R.drawable.attend_status_bg_up);
			
			itemHolder.tvStatus1.setTextColor(context.getResources().getColor(R.color._a6a6a6));
			itemHolder.tvStatus2.setTextColor(context.getResources().getColor(R.color._a6a6a6));
			itemHolder.tvStatus3.setTextColor(context.getResources().getColor(R.color.white));
			itemHolder.tvStatus4.setTextColor(context.getResources().getColor(R.color._a6a6a6));
		}
		else if(model.getAttstatus()==-2){
			itemHolder.tvStatus1.setBackgroundResource(R.drawable.attend_status_bg_up);
			itemHolder.tvStatus2.setBackgroundResource(R.drawable.attend_status_bg_up);
			itemHolder.tvStatus3.setBackgroundResource(R.drawable.attend_status_bg_up);
			itemHolder.tvStatus4.setBackgroundResource(R.drawable.attend_status_bg_down);
			
			itemHolder.tvStatus1.setTextColor(context.getResources().getColor(R.color._a6a6a6));
			itemHolder.tvStatus2.setTextColor(context.getResources().getColor(R.color._a6a6a6));
			itemHolder.tvStatus3.setTextColor(context.getResources().getColor(R.color._a6a6a6));
			itemHolder.tvStatus4.setTextColor(context.getResources().getColor(R.color.white));
		}
		else if(model.getAttstatus()==-3){
			itemHolder.tvStatus1.setBackgroundResource(R.drawable.attend_status_bg_down);
			itemHolder.tvStatus2.setBackgroundResource(R.drawable.attend_status_bg_up);
			itemHolder.tvStatus3.setBackgroundResource(R.drawable.attend_status_bg_up);
			itemHolder.tvStatus4.setBackgroundResource(R.drawable.attend_status_bg_up);
			
			itemHolder.tvStatus1.setTextColor(context.getResources().getColor(R.color.white));
			itemHolder.tvStatus2.setTextColor(context.getResources().getColor(R.color._a6a6a6));
			itemHolder.tvStatus3.setTextColor(context.getResources().getColor(R.color._a6a6a6));
			itemHolder.tvStatus4.setTextColor(context.getResources().getColor(R.color._a6a6a6));
			
		}	
		else{
			itemHolder.tvStatus1.setBackgroundResource(R.drawable.attend_status_bg_up);
			itemHolder.tvStatus2.setBackgroundResource(R.drawable.attend_status_bg_up);
			itemHolder.tvStatus3.setBackgroundResource(R.drawable.attend_status_bg_up);
			itemHolder.tvStatus4.setBackgroundResource(R.drawable.attend_status_bg_up);
			
			itemHolder.tvStatus1.setTextColor(context.getResources().getColor(R.color._a6a6a6));
			itemHolder.tvStatus2.setTextColor(context.getResources().getColor(R.color._a6a6a6));
			itemHolder.tvStatus3.setTextColor(context.getResources().getColor(R.color._a6a6a6));
			itemHolder.tvStatus4.setTextColor(context.getResources().getColor(R.color._a6a6a6));
		}
		
		// Each status cell gets its own listener for this position, and onClick tells the cells
		// apart by view id.
		itemHolder.tvStatus1.setOnClickListener(new MyOnClickListener(position));
		itemHolder.tvStatus2.setOnClickListener(new MyOnClickListener(position));
		itemHolder.tvStatus3.setOnClickListener(new MyOnClickListener(position));
		itemHolder.tvStatus4.setOnClickListener(new MyOnClickListener(position));
		return convertView;
	}

	private class ItemHolder {
		private TextView tvTitle,tvStatus1, tvStatus2, tvStatus3,tvStatus4;
		private Button btnSend;
		private LinearLayout layoutbtnSend;
	}

	/**
	 * Binds a click to one row position, and onClick reads the Child from the list at click time
	 * rather than at bind time.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int position;

		private MyOnClickListener(int p) {
			position = p;
		}
		@Override
		public void onClick(View v) {
			   Child model = list.get(position);
			   System.out.println("-----------="+model.getAttstatus());
			   switch (v.getId()) {
			    // The button and its surrounding layout fall through to the same action, so a tap
			    // on either opens the detail screen.
			    case R.id.btnSend:
			    case R.id.layoutbtnSend:
			   			   // The row position travels in the extras along with childid and
			   			   // childname.
			   			   Intent intent = new Intent(context, Attendance_Child.class);
					   	   Bundle bundle = new Bundle();
					   	   bundle.putInt("childid", model.getChildid());
						   bundle.putString("childname", model.getChildname());
						   bundle.putInt("position", position);
				  		   intent.putExtras(bundle);
				    	   ((Activity) context).startActivityForResult(intent,replyforresult);
			   			   break;
			    // Each cell click sets the code that the matching getView branch highlights. For
			    // example, tvStatus1 sets -3, and the redraw then moves the highlight to that
			    // cell.
			    case R.id.tvStatus1:
				    			list.get(position).setAttstatus(-3);
				    			notifyDataSetChanged();
				    			  break;   			
			   case R.id.tvStatus2: 				   
				    			list.get(position).setAttstatus(1);
				    			notifyDataSetChanged();
								  break;
			   case R.id.tvStatus3:			 
				    			list.get(position).setAttstatus(-1);
				    			notifyDataSetChanged();
								  break;
			   case R.id.tvStatus4: 
				    			list.get(position).setAttstatus(-2);
				    			notifyDataSetChanged();
								  break;
								   				    						   			    					    	
			    		}
		}
	}

}
