/*
 * Shows a teacher's activity records as rows with a small picture, a title, an upload name and a
 * creation date. Audio and video records also get a length badge. Data arrives in pages through
 * addList and is cleared by clearList, and both refresh the view. getView queues picture loads on
 * the shared ImageLoader and starts them once at the end. When a teacher is signed in, tapping the
 * picture or the badge opens h_ActRecordDetail for that record, passing the functiontype given at
 * construction.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.views.h_ActRecordDetail;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.ActRecordShort;
import com.minerex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class b_MyProfilesActAdapter extends BaseAdapter {
    /**
     * Starts empty for the paging constructor. The list constructor replaces it with the caller's
     * list, which addList and removeItem then change in place.
     */
    private List<ActRecordShort> list = new ArrayList<ActRecordShort>();    
    private LayoutInflater inflater;
    private Context context;
    /**
     * Decoded once per adapter and shown in every row until that row's picture loads.
     */
    private Bitmap defaultImage = null;    
	private ImageLoader imageLoader;
	/**
	 * Passed on to the detail screen; stays 0 when the list constructor is used.
	 */
	private int functiontype = 0;
    
	
	public b_MyProfilesActAdapter(Context context, ImageLoader imageLoader, int functiontype) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		defaultImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.noimage);
		this.imageLoader = imageLoader;
		this.functiontype = functiontype;
	}
							
	
	public b_MyProfilesActAdapter(Context context, List<ActRecordShort> temp, ImageLoader imageLoader) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = temp;
        defaultImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.noimage);
        this.imageLoader = imageLoader;
    }

	/**
	 * A null page adds nothing, but the view is still refreshed.
	 */
	public void addList(List<ActRecordShort> temp) {
        if (temp != null) {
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
	public ActRecordShort getItem(int position) {
		return list.get(position);
	}
	
    /**
     * Does not notify the view; callers must call notifyDataSetChanged after removing.
     */
    public void removeItem(int position) {    	
    	list.remove(position);
    }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActRecordShort model = list.get(position);
        ItemHolder itemHolder ;           
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.h_actrecord_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.imgRecordUrl = (ImageView) convertView.findViewById(R.id.imgRecordUrl);
			itemHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			itemHolder.tvThemeName = (TextView) convertView.findViewById(R.id.tvThemeName);
			itemHolder.tvCreateDate = (TextView) convertView.findViewById(R.id.tvCreateDate);
			itemHolder.tvVideo = (TextView) convertView.findViewById(R.id.tvVideo);
			convertView.setTag(itemHolder);
		}

		itemHolder.tvTitle.setText(model.getTitle());
		// An empty title hides the text view. The visible state is set back explicitly because
		// rows are reused.
		if(model.getTitle().equals("")){
			itemHolder.tvTitle.setVisibility(View.GONE);
		}else{
			itemHolder.tvTitle.setVisibility(View.VISIBLE);
		}
		itemHolder.tvThemeName.setText(model.getUpname());
		itemHolder.tvCreateDate.setText(model.getCreatedate());
		itemHolder.imgRecordUrl.setImageBitmap(defaultImage);
		// Without a picture url the row gets the fallback drawable and an empty tag. Otherwise the
		// tag and the load task both use the url plus the PicSmall suffix, so the two match.
		if(model.getPicurl().equals("")){
			itemHolder.imgRecordUrl.setImageResource(R.drawable.k_a5);
			itemHolder.imgRecordUrl.setTag("");
		}else{
			itemHolder.imgRecordUrl.setTag(model.getPicurl()+PhotoSize.PicSmall);	    
			imageLoader.addTask(model.getPicurl()+PhotoSize.PicSmall, itemHolder.imgRecordUrl);
		}
		// A new listener per bind captures this position and replaces the listener from the row's
		// previous item.
		itemHolder.imgRecordUrl.setOnClickListener(new MyOnClickListener(position));

		// Type 3 gets the video badge and type 2 the audio badge, each showing the length plus two
		// trailing spaces; other types hide the badge.
		if(model.getActtype() == 3){
            itemHolder.tvVideo.setVisibility(View.VISIBLE);
            itemHolder.tvVideo.setBackgroundResource(R.drawable.a_video);
            itemHolder.tvVideo.setText(model.getVideolength()+"  ");
        }else if(model.getActtype() == 2){
            itemHolder.tvVideo.setVisibility(View.VISIBLE);
            itemHolder.tvVideo.setBackgroundResource(R.drawable.a_audio);
            itemHolder.tvVideo.setText(model.getVideolength()+"  ");
        }else{
            itemHolder.tvVideo.setVisibility(View.GONE);
        }
        itemHolder.tvVideo.setTag(position);		
        itemHolder.tvVideo.setOnClickListener(new MyOnClickListener(position));
     

		// Starts the queued loads once, after this row's picture task was added above.
		imageLoader.doTask();
		return convertView;
	}
	
	 public class MyOnClickListener implements View.OnClickListener {
	        int position;
	        public MyOnClickListener(int position) {
	            this.position = position;
	        }
	        @Override
	        public void onClick(View v) {
	        	// Looks up the record at the position captured when the row was bound.
	        	ActRecordShort model = list.get(position);
	            switch (v.getId()) {
	                case R.id.imgRecordUrl:
	                case R.id.tvVideo:{
	                    // Nothing happens when no teacher is signed in.
	                    if(MainApp.appStatus.getTeacher() != null){
	                        Bundle bundle = new Bundle();
	    	    			// Sends actid -1 and the teacher's own id as childid along with the
	    	    			// record id. For example, record 7 opened by teacher 12 sends
	    	    			// actrecordid 7 and childid 12.
	    	    			bundle.putInt("actid", -1);
	    	    			bundle.putInt("actrecordid", model.getActrecordid());
	    	    			bundle.putInt("childid", MainApp.appStatus.getTeacher().getTeacherid());
	    	    			bundle.putInt("functiontype", functiontype);
	    	         
	    	    			Intent myIntent = new Intent(context, h_ActRecordDetail.class);
	    	    			myIntent.putExtras(bundle);
	    	    			context.startActivity(myIntent);
	                    }
	                    break;
	                }  
	            }
	        }
	 }
	 
	 class ItemHolder {		   
		 public ImageView imgRecordUrl;		
		 public TextView tvTitle;
		 public TextView tvThemeName;
		 public TextView tvCreateDate;
		 public TextView tvVideo;
	 }
}
