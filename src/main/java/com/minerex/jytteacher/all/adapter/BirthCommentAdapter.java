/*
 * Shows birthday wishes as rows with a picture or type icon and a text line. The sender's name is
 * shown bold and coloured, followed by the wish. Both name and wish pass through
 * emojiParser.demojizedText and EmojiconHandler.setEmoticon before display. Pictures load through
 * the given ImageLoader, and addList replaces the whole list.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.model.BirthWish;
import com.minerex.utils.ImageLoader;
import com.ppi.emoji.emojiParser;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.ArrayList;
import java.util.List;

public class BirthCommentAdapter extends BaseAdapter {
	public List<BirthWish> list = new ArrayList<BirthWish>();
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imgLoader;

	public BirthCommentAdapter(Context context, ImageLoader imgLoader) {
		this.imgLoader = imgLoader;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Replaces the list when given a non-null list. A null argument keeps the current rows but
	 * still redraws.
	 */
	public void addList(List<BirthWish> result) {
		if (result != null) {
			this.list.clear();
			this.list.addAll(result);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BirthWish getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BirthWish model = list.get(position);
		ItemHolder itemHolder;
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.l_comment_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			itemHolder.imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
			convertView.setTag(itemHolder);
		}
		// Removes the wish name wrapped in square brackets from the content. For example,
		// "[Cake]Happy" with wish name "Cake" becomes "Happy".
		String Content= model.getWishcontent().replace("[" +model.getWishName() + "]", "");
		// Resets the tag so a recycled view does not keep the previous row's picture URL when this
		// row has none.
		itemHolder.imgPic.setTag("");
		if (model.isHaspic()) {
			itemHolder.imgPic.setVisibility(View.VISIBLE);
			itemHolder.imgPic.setTag(model.getPicurl());
			imgLoader.addTask(model.getPicurl(), itemHolder.imgPic);
			imgLoader.doTask();
			itemHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			// An audio URL counts only if it is neither empty nor the literal text "null". In that
			// case the row gets the audio icon, a play drawable to the right of the text and a
			// trailing space on the content.
			if (!model.getAudiourl().equals("")&&!model.getAudiourl().equals("null")){
				Content+=" ";
				itemHolder.imgPic.setImageResource(R.drawable.l_audiobig);
				itemHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.l_playaudio,0);
			}else{
				itemHolder.imgPic.setImageResource(R.drawable.l_textbig);
				itemHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
		String value=model.getUsername()+": "+Content;
		SpannableStringBuilder ss = new SpannableStringBuilder(
			      EmojiconHandler.setEmoticon(context, emojiParser.demojizedText(model.getUsername())));
		int nameLength = ss.length();
		// The spans cover the converted name, so nameLength is measured after emoji conversion,
		// not from the raw username.
		ss.setSpan(new ForegroundColorSpan(0xff123557), 0, nameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new StyleSpan(Typeface.BOLD), 0, nameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Cutting value at the raw username length leaves ": " plus the content. For example,
		// username "Amy" and content "Hi" give value "Amy: Hi" and an appended part of ": Hi".
		ss.append(EmojiconHandler.setEmoticon(context, emojiParser.demojizedText(value.substring(model.getUsername().length()))));
		itemHolder.tvContent.setText(ss);
		return convertView;
	}

	class ItemHolder {
		public TextView tvContent;
		public ImageView imgPic;
	}
	

}
