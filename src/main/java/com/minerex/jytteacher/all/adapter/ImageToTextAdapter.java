/*
 * Shows one page of a String array and reports taps through a Handler. The constructor copies a
 * fixed-size slice of the array for the given page, and getView renders each entry as
 * emoji-converted text. A click sends the entry's string to the handler as message what 0. setList
 * can later replace the slice.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.ppi.emoji.emojiParser;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.ArrayList;
import java.util.List;

public class ImageToTextAdapter extends BaseAdapter {
	private List<String> list = new ArrayList<String>();
	private LayoutInflater inflater;
	private Context context;
	private Handler handler;
	/**
	 * Chooses both the page size (4 versus 40) and whether getView binds any content at all.
	 */
	boolean smailAndText;

	public ImageToTextAdapter(Context context, Handler handler, int page, String[] smail,
			boolean smailAndText) {
		this.context = context;
		this.handler = handler;
		this.smailAndText = smailAndText;
		inflater = LayoutInflater.from(context);
		
		// Page size is 4 when smailAndText is true, else 40. For example, page 2 with true copies
		// indices 8 to 11; the length check stops early on the last page, and a page past the end
		// yields an empty list.
		int temp =page*4 , temp2 =temp+4;
		if(!smailAndText){
			temp =page*40; 
			temp2 =temp+40;
		}
		for (int i = temp; i < smail.length && i < temp2; i++) {
	    	list.add(smail[i]);
        }
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setList(List<String> temp) {
		if (temp != null) {
			list.clear();
			list.addAll(temp);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final String model = list.get(position);
		ItemHolder itemHolder = null;
		if (convertView != null) {
			// 通过转换的快速View 条目对象 获取存放条目控件对象
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.iphone_image_item, parent,
					false);
			itemHolder = new ItemHolder();
			itemHolder.tvIphone = (TextView) convertView.findViewById(R.id.tvIphone);
			itemHolder.tvIphone2 = (TextView) convertView.findViewById(R.id.tvIphone2);
			// 给条目rootView设置一个集合，存放条目中控件对象，getTag
			convertView.setTag(itemHolder);
		}

		// When smailAndText is false, the row is only inflated or reused and nothing is bound, so
		// it shows the layout's defaults.
		if(smailAndText){
			// The stored string is passed through emojiParser.demojizedText and then
			// EmojiconHandler.setEmoticon before display.
			itemHolder.tvIphone.setText(EmojiconHandler.setEmoticon(context,
					emojiParser.demojizedText(model)));
			itemHolder.tvIphone.setVisibility(View.VISIBLE);
			itemHolder.tvIphone2.setVisibility(View.VISIBLE);
			// A new listener on every bind keeps a recycled row from reporting the string of the
			// item it showed earlier.
			itemHolder.tvIphone.setOnClickListener(new MyOnClickListener(model));
		}

		return convertView;
	}

	// 优化的模板
	class ItemHolder {
		public TextView tvIphone;
		public TextView tvIphone2;
	}
	
	public class MyOnClickListener implements View.OnClickListener {
		String imagename = "";
		public MyOnClickListener(String imagename) {
			this.imagename = imagename;
		}

		@Override
		public void onClick(View v) {
			// The handler receives what 0 with the original, unconverted string as obj, and
			// handles it on its own looper thread.
			Message msg = new Message();
			msg.obj = imagename;
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}
}
