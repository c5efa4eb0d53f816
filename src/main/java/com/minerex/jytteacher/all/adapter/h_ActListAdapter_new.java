/*
 * Binds ActModel activities to styled card rows that show the name, the content, a date range, a
 * type badge and an add button. Rows are reused through an ItemHolder stored in the view tag. Each
 * row's background image and text colour come from five parallel resource arrays, chosen in turn
 * by position. Data enters through addList and clearList, which notify the list view to rebind.
 * Each add button gets a MyOnClickListener bound to its position; it checks free SD space and then
 * opens the picture, video or story screen that matches the activity type.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.views.StoryAdd;
import com.minerex.jytteacher.all.views.a_MineRexVideo;
import com.minerex.jytteacher.all.views.a_PicDialog;
import com.minerex.jytteacher.common.model.ActModel;
import com.minerex.utils.FileUtils;
import com.minerex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class h_ActListAdapter_new extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ActModel> list = new ArrayList<ActModel>();
	private Context context;
	/**
	 * Length of the style cycle. getView indexes pics and colors with position modulo this value,
	 * so each array must hold at least this many entries.
	 */
	private int tempNum=5;
	/**
	 * pics and colors are parallel: the same index picks a row's background and its matching text
	 * colour.
	 */
	private int[] pics={R.drawable.act1,R.drawable.act2,R.drawable.act3,R.drawable.act4,R.drawable.act5};
	private int[] colors={R.color._act1,R.color._act2,R.color._act3,R.color._act4,R.color._act5};

	public h_ActListAdapter_new(Context context, ImageLoader imageLoader) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null list adds nothing but still notifies observers; new items are appended after the
	 * existing ones.
	 */
	public void addList(List<ActModel> temp) {
		if (temp != null)
			list.addAll(temp);
		this.notifyDataSetChanged();
	}

	public void clearList() {
		list.clear();
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public ActModel getItem(int position) {
		return list.get(position);
	}

	/**
	 * The id is the row position, so ids change when the list is cleared or refilled.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ActModel model = list.get(position);
		ItemHolder itemHolder;
		// Recycled rows reuse the ItemHolder from their tag; only new rows inflate the layout and
		// look up their children.
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.h_actlist_item_new,
					parent, false);
			itemHolder = new ItemHolder();
			itemHolder.layoutBg=(RelativeLayout)convertView.findViewById(R.id.layoutBg);
			itemHolder.tvActName = (TextView) convertView
					.findViewById(R.id.tvActName);
			itemHolder.tvType = (TextView) convertView
					.findViewById(R.id.tvType);
			itemHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tvContent);
			itemHolder.tvTime=(TextView)convertView.findViewById(R.id.tvTime);
			itemHolder.btnAdd = (Button) convertView.findViewById(R.id.btnAdd);
			convertView.setTag(itemHolder);
		}
		// cycle through the background and colour styles
		int temp=position%tempNum;
		Typeface fontFace  =  Typeface.createFromAsset(context.getAssets(), 
				"fonts/fzsrjt.ttf");

		itemHolder.tvContent.setTypeface(fontFace);
		// For example, position 7 gives 7 % 5 = 2, so the content and time text use colors[2] and
		// the background uses pics[2]. Rows 2, 7 and 12 therefore share one style.
		itemHolder.tvContent.setTextColor(context.getResources().getColor(colors[temp]));
		itemHolder.tvTime.setTextColor(context.getResources().getColor(colors[temp]));
		itemHolder.tvContent.setText(model.getActcontent());
		// The range is the start and end dates joined by 到, with no further formatting.
		itemHolder.tvTime.setText(model.getStartdate()+"到"+model.getEnddate());
		itemHolder.layoutBg.setBackgroundResource(pics[temp]);
		itemHolder.tvActName.setText(model.getActname());
		// The listener is replaced on each bind so that a recycled button refers to this row's
		// position.
		itemHolder.btnAdd.setOnClickListener(new MyOnClickListener(position));
		// Visibility is reset first because a recycled row may have been hidden. Unknown types use
		// INVISIBLE here, so the badge and the button keep their space in the card.
		itemHolder.btnAdd.setVisibility(View.VISIBLE);
		itemHolder.tvType.setVisibility(View.VISIBLE);
		if (model.getActtype() == 1) {
			itemHolder.tvType.setBackgroundResource(R.drawable.type_pic);
		} else if (model.getActtype() == 3) {
			itemHolder.tvType.setBackgroundResource(R.drawable.type_video);
		} else if (model.getActtype() == 2) {
			itemHolder.tvType.setBackgroundResource(R.drawable.type_audio);
		} else {
			itemHolder.btnAdd.setVisibility(View.INVISIBLE);
			itemHolder.tvType.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	class ItemHolder {
		public RelativeLayout layoutBg;
		public TextView tvActName, tvType,tvTime,tvContent;
		public Button btnAdd;
		
	}

	public class MyOnClickListener implements View.OnClickListener {
		int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The free-space check runs before the model lookup and the view id test. When space
			// is low, only a toast is shown.
			if(!FileUtils.hasFreeSD()){
				Toast.makeText(context, "SD卡空间不足", Toast.LENGTH_LONG).show();
			}else{
				ActModel model=list.get(position);
				if (v.getId() == R.id.btnAdd) {
					// Each known type starts its screen with actid and actname extras: 1 opens
					// a_PicDialog, 3 opens a_MineRexVideo and 2 opens StoryAdd. Any other type
					// does nothing.
					if(model.getActtype()==1){
						Intent intent = new Intent(context, a_PicDialog.class);
						Bundle bundle = new Bundle();
						bundle.putInt("actid", model.getActid());
						bundle.putString("actname", model.getActname());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}else if(model.getActtype()==3){
						Intent intent = new Intent(context, a_MineRexVideo.class);
						Bundle bundle = new Bundle();
						bundle.putInt("actid", model.getActid());
						bundle.putString("actname", model.getActname());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}else if(model.getActtype()==2){
						Intent intent = new Intent(context, StoryAdd.class);
						Bundle bundle = new Bundle();
						bundle.putInt("actid", model.getActid());
						bundle.putString("actname", model.getActname());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			}
		}
	}
}
