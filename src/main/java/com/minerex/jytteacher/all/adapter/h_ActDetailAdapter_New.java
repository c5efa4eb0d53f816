/*
 * Shows the records of one activity as picture tiles, one per ActRecordShort appended through
 * addList, with an audio or video badge where it applies. getView sets the badge from the record
 * type, shows a default picture, then queues the small-size picture on the shared ImageLoader and
 * runs it at once. Tapping a tile opens h_ActRecordDetail with the record id, plus the actid and
 * functiontype fixed at construction.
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
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.ActRecordShort;
import com.minerex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class h_ActDetailAdapter_New extends BaseAdapter {
	private List<ActRecordShort> list = new ArrayList<ActRecordShort>();    
    private LayoutInflater inflater;
    private Context context;
    private Bitmap defaultImage = null;    
    /**
     * The activity these records belong to; it is sent unchanged with every tile tap.
     */
    private int actid;
	private ImageLoader imageLoader;
	private int functiontype = 0;
    
	public h_ActDetailAdapter_New(Context context, ImageLoader imageLoader, int actid, int functiontype) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.actid = actid;
		defaultImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.noimage);
		this.imageLoader = imageLoader;
		this.functiontype = functiontype;
	}
						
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
     * Does not notify the view; the caller must refresh it.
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
			convertView = inflater.inflate(R.layout.adapter_h_actdetail_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
			itemHolder.tvType = (TextView) convertView.findViewById(R.id.tvType);
			convertView.setTag(itemHolder);
		}
		// Type 1 hides the badge, while types 2 and 3 show the length on the audio or small video
		// background. Other types leave the badge as the reused view last had it.
		switch (model.getActtype()) {
			case 1://图片
			itemHolder.tvType.setVisibility(View.GONE);				
				break;
			case 2://音频
				itemHolder.tvType.setBackgroundResource(R.drawable.a_audio);
				itemHolder.tvType.setVisibility(View.VISIBLE);
				itemHolder.tvType.setText(model.getVideolength());
				break;
			case 3://视频
				itemHolder.tvType.setBackgroundResource(R.drawable.video_small);
				itemHolder.tvType.setVisibility(View.VISIBLE);
				itemHolder.tvType.setText(model.getVideolength());
				break;
			default:
				break;
		}

		itemHolder.imgPhoto.setImageBitmap(defaultImage);
		// The tag and the load key are the same url plus the size suffix. An empty url skips
		// loading and uses the fallback drawable.
		itemHolder.imgPhoto.setTag(model.getPicurl() + PhotoSize.PicSmall);
		if(model.getPicurl().equals("")){
			itemHolder.imgPhoto.setImageResource(R.drawable.k_a5);
		}else{
			imageLoader.addTask(model.getPicurl()+PhotoSize.PicSmall, itemHolder.imgPhoto);
			// Here doTask runs for each row, right after that row's task is queued.
			imageLoader.doTask();
		}

		// The listener captures this bind's position; onClick reads the record from the list at
		// that index.
		itemHolder.imgPhoto.setOnClickListener(new MyOnClickListener(position));
		return convertView;
	}
	
	 public class MyOnClickListener implements View.OnClickListener {
	        int position;
	        public MyOnClickListener(int position) {
	            this.position = position;
	        }

	        @Override
	        public void onClick(View v) {
	        	ActRecordShort model = list.get(position);
	            switch (v.getId()) {
	                case R.id.imgPhoto:{
	                    Bundle bundle = new Bundle();
	    	    		// Unlike the profile adapter, there is no sign-in check and no childid.
	    	    		// For example, record 7 in activity 3 sends actrecordid 7 and actid 3.
	    	    		bundle.putInt("actrecordid", model.getActrecordid());
	    	    		bundle.putInt("actid", actid);
	    	    		bundle.putInt("functiontype", functiontype);
	    	    			
	    	    		Intent myIntent = new Intent(context, h_ActRecordDetail.class);
	    	    		myIntent.putExtras(bundle);
	    	    		context.startActivity(myIntent);
	                    break;
	                }  
	            }
	        }
	 }

	 class ItemHolder {		   
		 public ImageView imgPhoto;		
		 public TextView tvType;	
	 }
}
