/*
 * Builds the rows of a message list where each row says who commented on, praised or favorited
 * whose activity, audio or photo. Callers fill the data through addList and clearList. getView
 * maps each MyMsg onto a recycled ItemHolder, resolves the sender and receiver names against the
 * logged-in teacher, and queues the thumbnail on the shared ImageLoader. Tapping a thumbnail goes
 * through MyOnClickListener, which reads the same list by position and opens b_Picture with the
 * picture address.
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
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.views.b_Picture;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.MyMsg;
import com.minerex.utils.ImageLoader;
import com.minerex.utils.MyDate;
import com.ppi.emoji.emojiParser;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.ArrayList;
import java.util.List;

public class MyMsgListAdapter extends BaseAdapter {

	/**
	 * Decoded once in the constructor and set on every bound thumbnail before its load is queued,
	 * so a recycled row never keeps showing the previous row's picture.
	 */
	private Bitmap defaultImage = null;//默认图片 
	private LayoutInflater inflater;
	private Context context = null;
	private List<MyMsg> list = new ArrayList<MyMsg>();
	private ImageLoader imageLoader;

	public MyMsgListAdapter(Context context, ImageLoader imageLoader) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		defaultImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.noimage);
		this.imageLoader=imageLoader;
	}

	/**
	 * Appends rather than replaces, and a null list only triggers a refresh, so call clearList
	 * first to show a fresh set.
	 */
	public void addList(List<MyMsg> temp) {
		if(temp!=null){
			this.list.addAll(temp);
		}
		notifyDataSetChanged();
	}
	public void clearList() {
		this.list.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyMsg getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyMsg model = list.get(position);
		ItemHolder itemHolder = null;
		// A recycled row brings its holder as the view tag; child views are looked up only once,
		// when a new row is inflated.
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.mycomment_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.imgAudio = (ImageView) convertView.findViewById(R.id.imgAudio);
			itemHolder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
			itemHolder.tvName = ((TextView) convertView.findViewById(R.id.tvName));
			itemHolder.sends = ((TextView) convertView.findViewById(R.id.sends));
			itemHolder.receivers = ((TextView) convertView.findViewById(R.id.recevies));
			itemHolder.contenttype = ((TextView) convertView.findViewById(R.id.contentype));
			itemHolder.tvLastTime = ((TextView) convertView.findViewById(R.id.tvLastTime));
			itemHolder.tvMessage = ((TextView) convertView.findViewById(R.id.tvMessage));
			convertView.setTag(itemHolder);
		}
		String strTemp = "";
		String contenttypes="";
		String sendnames="";
		// A sender id equal to the current teacher's id is shown as "我" (me); anyone else is named
		// by MyDate.getName from the name and the sender type.
		if(model.getSendid()==MainApp.appStatus.getTeacher().getTeacherid()){
			sendnames="我";
		}else{
			sendnames=MyDate.getName(model.getSendname(), model.getSendtype(), "");
		}
		// The resolved name is written back into the model, which is then handed to setSenddt
		// below.
		model.setSendname(sendnames);
		// Message types 1 to 3 pick the verb; any other value leaves the verb empty.
		switch (model.getMsgtype()) {
		case 1:
			strTemp += "评论了";
			break;
		case 2:
			strTemp += "称赞了";
			break;
		case 3:
			strTemp += "收藏了";
			break;
		}
		String recivenames="";
		if(model.getReceiveid()==MainApp.appStatus.getTeacher().getTeacherid()){
			recivenames="我";
		}else{
			recivenames=MyDate.getName(model.getReceivename(), model.getReceivetype(), "");
		}
		model.setReceivename(recivenames);
		// Record types 1, 2 and 3 pick the object phrase (activity, audio, photo) and other values
		// leave it empty; type 2 also shows the audio icon and loads the big picture size.
		switch (model.getRecordtype()) {
		case 1:
			contenttypes += "的活动";
			break;
		case 2:
			contenttypes += "的语音";
			break;
		case 3:
			contenttypes += "的照片";
			break;
		}
		itemHolder.tvName.setTextColor(context.getResources().getColor(R.color.black));
		AllBll.getInstance().setSenddt(context,itemHolder.sends,itemHolder.receivers, model);
		itemHolder.tvName.setText(strTemp);
		// Only the "我" case is written here; otherwise the receivers view keeps whatever setSenddt
		// put there.
		if(recivenames.equals("我")){
			itemHolder.receivers.setText(recivenames);
		}
		
		itemHolder.contenttype.setText(contenttypes);
		if (model.getRecordtype() == 2) {
			itemHolder.imgAudio.setVisibility(View.VISIBLE);
		} else {
			itemHolder.imgAudio.setVisibility(View.GONE);
		}
		itemHolder.tvLastTime.setText(MyDate.getTime(model.getCreatetime()));
		itemHolder.tvMessage.setText(EmojiconHandler.setEmoticon(context, emojiParser.demojizedText(model.getContent())));
		// Content must be non-null; an empty string hides the message view so the row shrinks.
		if (model.getContent().equals("")) {
			itemHolder.tvMessage.setVisibility(View.GONE);
		} else {
			itemHolder.tvMessage.setVisibility(View.VISIBLE);
		}
		String picsize=PhotoSize.PicSmall;
		if (model.getRecordtype() == 2) {
			picsize=PhotoSize.PicBig;
		}
		//缩略图
		itemHolder.imgPhoto.setImageBitmap(defaultImage);
		// The tag holds the same string that is queued on the loader, the base URL plus the size
		// suffix. An empty record URL skips the loader and shows a fixed placeholder instead.
		itemHolder.imgPhoto.setTag((model.getRecordurl() + picsize));
		if (!model.getRecordurl().equals("")) {
			imageLoader.addTask(model.getRecordurl() + picsize, itemHolder.imgPhoto);
			imageLoader.doTask();
		} else {
			itemHolder.imgPhoto.setImageResource(R.drawable.k_a5);
		}
		// A new listener is made on each bind so it carries the row's current position, and the
		// model is read from the list only when the tap happens.
		itemHolder.imgPhoto.setOnClickListener(new MyOnClickListener(position));
		return convertView;
	}

	class ItemHolder {
		public ImageView imgPhoto;
		public ImageView imgAudio;
		public TextView tvName;
		public TextView sends;
		public TextView receivers;
		public TextView contenttype;
		public TextView tvLastTime;
		public TextView tvMessage;
	}

	public class MyOnClickListener implements View.OnClickListener {
		int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			MyMsg model = list.get(position);
			int i = v.getId();
			if (i == R.id.imgPhoto) {
				Bundle b = new Bundle();
				// An empty record URL is passed on as an empty string; otherwise the big size
				// suffix is appended, whatever the record type.
				if (model.getRecordurl().equals("")) {
					b.putString("recordurl", "");
				} else {
					b.putString("recordurl", (model.getRecordurl() + PhotoSize.PicBig));
				}
				Intent intent = new Intent(context, b_Picture.class);
				intent.putExtras(b);
				context.startActivity(intent);
			}
		}
	}

}
