/*
 * Shows one home-school contact message and lets the user delete it. onCreate reads the message
 * id, read flag and list position from the intent extras, hides every section, and asks AllBll for
 * the detail with R.id.tvTitle as the reply code. The shared handler gets each reply on the main
 * thread and picks the work by msg.what. A detail reply fills the sections that have data and, for
 * an unread message, sends a mark-read request. A delete reply that succeeds returns the list
 * position to the caller and closes the screen.
 */
package com.minerex.jytteacher.all.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.Contact_MessageDetailResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.ContactMessage;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.MyDate;
import com.ppi.emoji.emojiParser;
import com.rockerhieu.emojicon.EmojiconHandler;

public class Contact_MessageDetail extends BaseActivity implements View.OnClickListener{
	/**
	 * Filled from the intent extras in onCreate. If the extras are missing, the caught exception
	 * leaves all three at 0.
	 */
	private int contactid = 0,isread = 0,position = 0;
	public ImageView imgPic;
	
	public LinearLayout layout1,layout2,layout3,layout4,layout5,layoutFasterContent,layoutAttach,layoutReply;
	public RatingBar rbStar1,rbStar2,rbStar3,rbStar4;
	/**
	 * Set from each detail reply: 0 hides all quick-entry rows, 1 shows star ratings, 2 shows text
	 * entries.
	 */
	public int fastertype = 0;
	/**
	 * The '|'-separated fields of the message's quick-entry content, one field per row.
	 */
	public String[] four;
	private TextView tvChildName,tvCreateDate,tvReply,tvContent,tvPicDescript,tvItem1,tvItem2,tvItem3,tvItem4,tvItem5 ,
	tvItem1Content,tvItem2Content,tvItem3Content,tvItem4Content,tvItem5Content;
	private Button  btnDel;
	/**
	 * Base picture URL without the size suffix; PhotoSize.PicBig is appended both for loading and
	 * for the full-screen viewer.
	 */
	public String picurl;
	/**
	 * Each msg.what is the view id that was passed to AllBll as the request code. Each reply is
	 * routed by that id.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every reply, including mark-read and failed deletes, so the progress dialog
			// always closes and the delete button comes back.
			hideDialog();
			btnDel.setVisibility(View.VISIBLE);
			switch (msg.what) {
			// Delete reply. Only resultcode 1 closes the screen. Any other outcome leaves it open
			// with the delete button visible again.
			case R.id.btnDel:
				if(msg.obj != null){
					BaseResult model = JsonParser.getInstance().parseBaseResult(msg.obj.toString());
					if(model != null && model.getResultcode() == 1){
						Intent intent = new Intent();
						intent.putExtra("position", position);
			    		setResult(RESULT_OK,intent);
						finish();
					}
				}
				break;
			case R.id.tvTitle:
				if(msg.obj != null){
					Contact_MessageDetailResult model = JsonParser.getInstance().Contact_MessageDetail(msg.obj.toString());
					if(model.getResultcode() == 1){
						ContactMessage message = model.getContact();
						tvChildName.setText(message.getChildname()+":");
						tvCreateDate.setText(MyDate.getDate1(message.getCreatedate()));
						
						// An empty reply string hides the whole reply block.
						if(!message.getReplycontent().equals("")){
							layoutReply.setVisibility(View.VISIBLE);
							tvReply.setText(message.getReplycontent());
						}else{
							layoutReply.setVisibility(View.GONE);
						}

						fastertype = message.getFastertype();
			    		if(fastertype == 0){
			    			layout1.setVisibility(View.GONE);
			    			layout2.setVisibility(View.GONE);
			    			layout3.setVisibility(View.GONE);
			    			layout4.setVisibility(View.GONE);
			    			layout5.setVisibility(View.GONE);
			    			layoutFasterContent.setVisibility(View.GONE);
			    		}else if(fastertype == 1){ //星级
			    			// The -1 limit keeps trailing empty fields, so "5|4||" gives
			    			// ["5","4","",""] rather than two entries. Later rows stay at their
			    			// own index.
			    			four = message.getFastercontent().split("\\|", -1); //按|分隔，保留末尾的空项
			    			// An empty or "0" field hides the row. Otherwise "3" sets three stars.
			    			// Only indexes 0 to 3 are read here, and row 5 is always hidden.
			    			if(!four[0].equals("") && !four[0].equals("0")){
			    				layout1.setVisibility(View.VISIBLE);
			    				rbStar1.setRating(Integer.parseInt(four[0]));
			    				rbStar1.setVisibility(View.VISIBLE);
			    			}else{
			    				layout1.setVisibility(View.GONE);
			    			}
			    			
			    			if(!four[1].equals("") && !four[1].equals("0")){
			    				layout2.setVisibility(View.VISIBLE);
			    				rbStar2.setRating(Integer.parseInt(four[1]));
			    				rbStar2.setVisibility(View.VISIBLE);
			    			}else{
			    				layout2.setVisibility(View.GONE);
			    			}
			    			
			    			if(!four[2].equals("") && !four[2].equals("0")){
			    				layout3.setVisibility(View.VISIBLE);
			    				rbStar3.setRating(Integer.parseInt(four[2]));
			    				rbStar3.setVisibility(View.VISIBLE);
			    			}else{
			    				layout3.setVisibility(View.GONE);
			    			}
			    			
			    			if(!four[3].equals("") && !four[3].equals("0")){
			    				layout4.setVisibility(View.VISIBLE);
			    				rbStar4.setRating(Integer.parseInt(four[3]));
			    				rbStar4.setVisibility(View.VISIBLE);
			    			}else{
			    				layout4.setVisibility(View.GONE);
			    			}
			    			layout5.setVisibility(View.GONE);
			    		}else if(fastertype == 2){ //文字
			    			four=message.getFastercontent().split("\\|", -1);
			    			if(!four[0].trim().equals("")){
			    				layout1.setVisibility(View.VISIBLE);
			    				rbStar1.setVisibility(View.GONE);
			    				tvItem1.setText("宝宝是：");
			    				tvItem1Content.setVisibility(View.VISIBLE);
			    				tvItem1Content.setText(four[0]);
			    			}else{
			    				layout1.setVisibility(View.GONE);
			    			}
			    			if(!four[1].trim().equals("")){
			    				layout2.setVisibility(View.VISIBLE);
			    				rbStar2.setVisibility(View.GONE);
			    				tvItem2.setText("宝宝吃的：");
			    				tvItem2Content.setVisibility(View.VISIBLE);
			    				tvItem2Content.setText(four[1]);
			    			}else{
			    				layout2.setVisibility(View.GONE);
			    			}
			    			if(!four[2].trim().equals("")){
			    				layout3.setVisibility(View.VISIBLE);
			    				rbStar3.setVisibility(View.GONE);
			    				tvItem3.setText("宝宝喝水：");
			    				tvItem3Content.setVisibility(View.VISIBLE);
			    				tvItem3Content.setText(four[2]);
			    			}else{
			    				layout3.setVisibility(View.GONE);
			    			}
			    			if(!four[3].trim().equals("")){
			    				layout4.setVisibility(View.VISIBLE);
			    				rbStar4.setVisibility(View.GONE);
			    				tvItem4.setText("宝宝上厕所：");
			    				tvItem4Content.setVisibility(View.VISIBLE);
			    				tvItem4Content.setText(four[3]);
			    			}else{
			    				layout4.setVisibility(View.GONE);
			    			}
			    			if(!four[4].trim().equals("")){
			    				layout5.setVisibility(View.VISIBLE);
			    				rbStar4.setVisibility(View.GONE);
			    				tvItem5.setText("宝宝阅读：");
			    				tvItem5Content.setVisibility(View.VISIBLE);
			    				tvItem5Content.setText(four[4]);
			    			}else{
			    				layout5.setVisibility(View.GONE);
			    			}
			    		}
						
						// The message text goes through emojiParser.demojizedText and then
						// EmojiconHandler.setEmoticon before display. An empty message hides the
						// text view.
						if(!message.getContent().equals("")){
							tvContent.setVisibility(View.VISIBLE);
							tvContent.setText(EmojiconHandler.setEmoticon(self, emojiParser.demojizedText(message.getContent())));
						}else{
							tvContent.setVisibility(View.GONE);
						}
						
						// The attachment block is shown if either a description or a picture URL
						// is present. The two inner views are then toggled on their own.
						if(message.getPicdescript().equals("") && message.getPicurl().equals("")){
							layoutAttach.setVisibility(View.GONE);
						}else{
							layoutAttach.setVisibility(View.VISIBLE);
						}
						
						if(!message.getPicdescript().equals("")){
							tvPicDescript.setText(message.getPicdescript());
							tvPicDescript.setVisibility(View.VISIBLE);
						}else{
							tvPicDescript.setVisibility(View.GONE);
						}
						
						if(!message.getPicurl().equals("")){
							imgPic.setVisibility(View.VISIBLE);
							// The placeholder is shown until imgLoader completes. The tag equals
							// the exact key queued in the loader: the URL plus PhotoSize.PicBig.
							imgPic.setImageResource(R.drawable.noimage);
							imgPic.setTag(message.getPicurl()+PhotoSize.PicBig);
							picurl = message.getPicurl();
							imgLoader.addTask(message.getPicurl()+PhotoSize.PicBig, imgPic);
							imgLoader.doTask();
						}else{
							imgPic.setVisibility(View.GONE);
						}
						
						// Only unread messages trigger the mark-read call. Its reply code
						// R.id.btnNew has no case above, so that reply only closes the dialog and
						// shows btnDel.
						if(isread == 0){
							AllBll.getInstance().SetContactRead(self, handler, R.id.btnNew, contactid);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, so the base class runs with this layout
		// already in place.
		setContentView(R.layout.contact_messagedetail);
		super.onCreate(savedInstanceState);
		try {
			Bundle b = this.getIntent().getExtras();
			contactid = b.getInt("contactid");	
			isread = b.getInt("isread");	
			position = b.getInt("position");
		} catch (Exception e) {
		}
		initView();
		// The dialog stays up until the handler gets the detail reply.
		showDialog();
		AllBll.getInstance().Contact_MessageDetail(self, handler, R.id.tvTitle,contactid);
	}
	
	/**
	 * Binds all views, makes the rating bars display-only, and hides every section. Nothing
	 * appears until a detail reply re-shows what the data has.
	 */
	private void initView(){
		tvProjectTitle.setText("家园联系");
		
		layoutReply = (LinearLayout) findViewById(R.id.layoutReply);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		layout4 = (LinearLayout) findViewById(R.id.layout4);
		layout5 = (LinearLayout) findViewById(R.id.layout5);
		
		tvItem1 = (TextView) findViewById(R.id.tvItem1);
		tvItem2 = (TextView) findViewById(R.id.tvItem2);
		tvItem3 = (TextView) findViewById(R.id.tvItem3);
		tvItem4 = (TextView) findViewById(R.id.tvItem4);
		tvItem5 = (TextView) findViewById(R.id.tvItem5);
		
		tvItem1Content =  (TextView) findViewById(R.id.tvItem1Content);
		tvItem2Content =  (TextView) findViewById(R.id.tvItem2Content);
		tvItem3Content =  (TextView) findViewById(R.id.tvItem3Content);
		tvItem4Content =  (TextView) findViewById(R.id.tvItem4Content);
		tvItem5Content =  (TextView) findViewById(R.id.tvItem5Content);
		layoutFasterContent = (LinearLayout) findViewById(R.id.layoutFasterContent);
		layoutAttach = (LinearLayout) findViewById(R.id.layoutAttach);
		imgPic = (ImageView) findViewById(R.id.imgPicture);
		imgPic.setOnClickListener(this);
		
		tvChildName = (TextView) findViewById(R.id.tvChildName);
		tvCreateDate = (TextView) findViewById(R.id.tvCreateDate);
		tvReply = (TextView) findViewById(R.id.tvReply);
		tvContent = (TextView) findViewById(R.id.tvContent);
		tvPicDescript = (TextView) findViewById(R.id.tvPicDescript);
		
		//star
		rbStar1 = (RatingBar) findViewById(R.id.rbStar1);
		rbStar2 = (RatingBar) findViewById(R.id.rbStar2);
		rbStar3 = (RatingBar) findViewById(R.id.rbStar3);
		rbStar4 = (RatingBar) findViewById(R.id.rbStar4);
		// Disabled so the stars only display the stored values and cannot be changed by touch.
		rbStar1.setEnabled(false);
		rbStar2.setEnabled(false);
		rbStar3.setEnabled(false);
		rbStar4.setEnabled(false);
		hideView();//隐藏所有view 重新改变显示
		btnDel = (Button) findViewById(R.id.btnDel);
		btnDel.setOnClickListener(this);
	}
	
	/**
	 * Hides the reply, quick-entry, attachment, picture, text and star views. The handler re-shows
	 * them one by one.
	 */
	public void hideView(){
		layoutReply.setVisibility(View.GONE);
		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.GONE);
		layout3.setVisibility(View.GONE);
		layout4.setVisibility(View.GONE);
		layout5.setVisibility(View.GONE);
		layoutAttach.setVisibility(View.GONE);
		imgPic.setVisibility(View.GONE);
		tvContent.setVisibility(View.GONE);
		rbStar1.setVisibility(View.GONE);
		rbStar2.setVisibility(View.GONE);
		rbStar3.setVisibility(View.GONE);
		rbStar4.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		Bundle b;
		switch (v.getId()) {
		case R.id.btnDel:
			
			// Only the positive button sends the delete. Hiding btnDel first stops a second
			// request while one is pending, and the handler shows it again on reply.
			DialogUtil.confirm(self, "确认删除吗？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					btnDel.setVisibility(View.GONE);
					showDialog();
					AllBll.getInstance().Contact_MessageDel(self, handler, R.id.btnDel, contactid);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			break;
		// imgPic is only visible after a detail reply has set picurl.
		case R.id.imgPicture:
				b  = new Bundle();
				b.putString("recordurl", picurl+PhotoSize.PicBig);
				Intent intent = new Intent(self,b_Picture.class);
				intent.putExtras(b);
				startActivity(intent);
				break;
		}
		
	}
	
}
