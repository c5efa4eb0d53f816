/*
 * Shows a list of comments with an avatar, an author line, a time and emoji-rendered text, and
 * passes some taps to the host screen through the Handler given to the constructor. addList
 * replaces the whole list with one CommentListResult, and removeItem drops a single row. getView
 * binds recycled rows, queues avatars on the caller's ImageLoader and lets AllBll fill the author
 * and content views last. A tap on the avatar opens a teacher or parent profile, while a tap on
 * the refer button is posted to the Handler instead of being handled here.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.CommentListResult;
import com.minerex.jytteacher.all.views.b_ParentProfiles;
import com.minerex.jytteacher.all.views.b_TeacherProfiles;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.Comment;
import com.minerex.utils.ImageLoader;
import com.ppi.emoji.emojiParser;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private List<Comment> list = new ArrayList<Comment>();
	private Context context;
	private LayoutInflater inflater;
	private Handler handler;
	private ImageLoader imageLoader;
	private Bitmap defaultImage = null;

	public CommentAdapter(Context context, ImageLoader imageLoader, Handler handler) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		// Placeholder avatar shared by every row; the ImageLoader is supplied by the caller rather
		// than created here.
		defaultImage = BitmapFactory.decodeResource(context.getResources(),R.drawable.head_small);
		this.imageLoader = imageLoader;
	}

	/**
	 * Clears first, so each call shows exactly one page of comments; a null comment list leaves
	 * the adapter empty.
	 */
	public void addList(CommentListResult model) {
		list.clear();
		ArrayList<Comment> temp = (ArrayList<Comment>) model.getCommentlist();
		if (temp != null) {
			list.addAll(temp);
		}
		this.notifyDataSetChanged();
	}

	public void clearList() {
		this.list.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * The index must lie within 0 to getCount()-1, otherwise List.remove throws
	 * IndexOutOfBoundsException.
	 */
	public void removeItem(int Position){
		list.remove(Position);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Comment getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder itemHolder = null;
		Comment model = list.get(position);
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.comment_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
			itemHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			itemHolder.tvContentname = (TextView) convertView.findViewById(R.id.tvContentname);
			itemHolder.tvBrowseTime = (TextView) convertView.findViewById(R.id.tvBrowseTime);
			itemHolder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
			itemHolder.btnRefer = (Button) convertView.findViewById(R.id.btnRefer);
			convertView.setTag(itemHolder);
		}

		// 处理用户照片
		itemHolder.tvBrowseTime.setText(model.getBrowsetime());
		itemHolder.imgPic.setImageBitmap(defaultImage);
		// Content passes through emojiParser.demojizedText and then EmojiconHandler.setEmoticon;
		// AllBll.setTodayCommentItem receives this same TextView afterwards.
		itemHolder.tvContent.setText(EmojiconHandler.setEmoticon(context, emojiParser.demojizedText(model.getContent())));

		// Both buttons start hidden on every bind and carry their row position as tag and listener
		// state.
		itemHolder.btnDelete.setVisibility(View.GONE);
		itemHolder.btnDelete.setTag(position);
		itemHolder.btnDelete.setOnClickListener(new MyOnClickListener(position));
		
		itemHolder.btnRefer.setVisibility(View.GONE);
		itemHolder.btnRefer.setTag(position);
		itemHolder.btnRefer.setOnClickListener(new MyOnClickListener(position));
		
		// Loads the avatar at the small user size, keyed on the view's tag, only when the picture
		// address is not empty.
		if (!model.getObserverpic().equals("")) {
			itemHolder.imgPic.setTag(model.getObserverpic()	+ PhotoSize.UserSmall);
			imageLoader.addTask(model.getObserverpic() + PhotoSize.UserSmall, itemHolder.imgPic);
			imageLoader.doTask();
		}
		itemHolder.imgPic.setOnClickListener(new MyOnClickListener(position));
		
		// Called after the other bindings with both text views and the model, so it works on views
		// already filled for this row.
		AllBll.getInstance().setTodayCommentItem(context, itemHolder.tvContentname, itemHolder.tvContent, model);
		
		return convertView;
	}

	class ItemHolder {
		public ImageView imgPic;
		public TextView tvContentname;
		public TextView tvBrowseTime;
		public TextView tvContent;
		public Button btnDelete;
		public Button btnRefer;
	}

	/**
	 * Reads the comment again by position when clicked, so it sees the list as it stands at tap
	 * time.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			final Comment item = list.get(position);

			int id = v.getId();
			/**
			 * 点击头像，查看个人资料
			 */
			if (id == R.id.imgPic) {
				// 老师
				if (item.getObservertype() == 1) {
					Intent intent = new Intent(context, b_TeacherProfiles.class);
					Bundle bundle = new Bundle();
					bundle.putInt("teacherid", item.getObserverid());
					bundle.putString("teacherpic", item.getObserverpic());
					bundle.putString("nickname", item.getNickname());
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, b_ParentProfiles.class);
					Bundle bundle = new Bundle();
					bundle.putInt("childid", item.getObserverid());
					bundle.putString("childpic", item.getObserverpic());
					bundle.putString("nickname", item.getNickname());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
			
			// Sends the comment author's nickname as msg.obj with what set to R.id.btnRefer; the
			// Handler's owner decides what to do with it.
			if (id == R.id.btnRefer) {
				Message msg = new Message();
				msg.obj = item.getNickname();
				msg.what = R.id.btnRefer;
				handler.sendMessage(msg);
				
			}
			
		}

	}
}
