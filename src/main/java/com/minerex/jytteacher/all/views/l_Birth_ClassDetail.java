/*
 * Shows one child's birthday record: photos as a timed slideshow, the gift count and the list of
 * wishes. getInfo requests the detail for birthid, and the handler's R.layout.k_storydetail branch
 * stores a successful result in model and calls setData. setData fills the title and gift text,
 * then starts the slideshow by posting an R.id.imgRecordUrl message. Each slideshow message loads
 * the photo at shownum, updates the counter and caption, reposts itself and advances shownum.
 * Tapping the photo or caption opens the full picture view. The gift button opens the send-present
 * screen, and a successful return refetches the detail.
 */
package com.minerex.jytteacher.all.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.BirthCommentAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.Birth;
import com.minerex.jytteacher.all.model.BirthPhoto;
import com.minerex.jytteacher.all.model.BirthWish;
import com.minerex.jytteacher.all.model.l_Birth_DetailResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.ImageSwitcherLoader;
import com.minerex.utils.MyImageSwitcher;
import com.minerex.utils.MyListView;
import com.minerex.utils.MyViewSwitcher;

import java.io.Serializable;
import java.util.List;

public class l_Birth_ClassDetail extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		MyViewSwitcher.ViewFactory {

	private Activity self = this;

	private BirthCommentAdapter birthCommentAdapter = null;
	private RelativeLayout layout1;
	private MyListView listComment;
	private MyImageSwitcher imgRecordUrl;

	private TextView tvContent;
	private TextView tvNum;

	private Button btnComment;
	/**
	 * Stays 0 when the intent has no extras; the request is still sent with that value.
	 */
	private int birthid = 0;
	/**
	 * Index of the next photo to show; each tick advances it after showing the current one.
	 */
	private int shownum = 0;
	/**
	 * Set in onDestroy so a slideshow tick that is still queued does nothing.
	 */
	private boolean destroyed = false;
	private ImageSwitcherLoader switchloader;
	/**
	 * Null until the first successful reply. The slideshow, the wish list and the click handlers
	 * all read from it.
	 */
	private l_Birth_DetailResult model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.l_birth_detail);
		super.onCreate(savedInstanceState);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			try {
				birthid = b.getInt("birthid");
			} catch (Exception e) {
				this.finish();
			}
		}
		// Views must be found before initDate attaches the adapter and before hideView hides the
		// caption; the request goes out last.
		initViews();
		initDate();
		hideView();
		getInfo();
	}

	public void hideView() {
		tvContent.setVisibility(View.GONE);
	}

	public void initViews() {
		tvProjectTitle.setText("快乐生日屋");
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		switchloader = new ImageSwitcherLoader();
		btnFresh.setOnClickListener(this);
		imgRecordUrl = (MyImageSwitcher) findViewById(R.id.imgRecordUrl);
		imgRecordUrl.setFactory(this);
		imgRecordUrl.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.zin));
		imgRecordUrl.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.zout));
		imgRecordUrl.setMoveFrist(true);
		imgRecordUrl.setOnClickListener(this);
		tvNum = (TextView) findViewById(R.id.tvNum);
		tvNum.setOnClickListener(this);
		btnComment = (Button) findViewById(R.id.btnComment);
		btnComment.setOnClickListener(this);
		tvContent = (TextView) findViewById(R.id.tvContent);
		tvContent.setOnClickListener(this);
		listComment = (MyListView) findViewById(R.id.listComment);

	}

	public void initDate() {
		birthCommentAdapter = new BirthCommentAdapter(self, imgLoader);
		listComment.setAdapter(birthCommentAdapter);
		listComment.setOnItemClickListener(this);
	}

	public void setData(Birth birth) {
		// Pending ticks are cleared before the slideshow restarts, so a refetch does not run a
		// second loop alongside the first.
		handler.removeMessages(R.id.imgRecordUrl);
		shownum = 0;
		if (birth != null) {
			tvProjectTitle.setText(birth.getChildname()+birth.getAge() + "周岁生日");
			if (birth.getWishnum() == 0) {
				btnComment.setText(" 暂未收到生日礼物");
			} else {
				btnComment.setText(" 共收到" + birth.getWishnum() + "份生日礼物 ");
			}

			// True when there is at least one photo; the first tick is then posted at once. With
			// no photos, the default image is shown instead.
			if (birth.getBirthPhoto().size() - 1 >= 0) {
				tvNum.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(R.id.imgRecordUrl);
			} else {
				tvNum.setVisibility(View.GONE);
				imgRecordUrl.setImageResource(R.drawable.l_default);
			}
			ViewGroup.LayoutParams lp = imgRecordUrl.getLayoutParams();
			lp.width = layout1.getWidth();
			// The switcher takes the container's current width at a 4:3 ratio, e.g. a width of 720
			// gives a height of 540.
			lp.height = (layout1.getWidth() * 3) / 4;
			imgRecordUrl.setLayoutParams(lp);

			imgRecordUrl.setFocusable(true);
			imgRecordUrl.setFocusableInTouchMode(true);
			imgRecordUrl.requestFocus();
			setComment();
		}

	}

	private void setComment() {
		// Reads from model, not from the birth passed to setData, so model must already be
		// assigned, as the handler does. An empty wish list leaves the adapter untouched.
		if(model.getBirth().getWishlist().size()>0){
			birthCommentAdapter.addList(model.getBirth().getWishlist());
		}
	}

	/**
	 * 得到详情
	 */
	public void getInfo() {
		// 显示提示框
		showDialog();
		btnFresh.setVisibility(View.GONE);
		// 请求数据接口
		AllBll.getInstance().Birth_Detail(self, handler, birthid, R.layout.k_storydetail);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is used directly as an index into the wish list. The player opens
		// only when the audio URL is neither empty nor the text "null".
		String audioutl = ((BirthWish) model.getBirth().getWishlist().get(position)).getAudiourl();
		if (!audioutl.equals("") && !audioutl.equals("null")) {
			Intent i = new Intent(self, PlayAudio.class);
			i.putExtra("recordurl", audioutl);
			startActivity(i);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Slideshow ticks also pass through here, so they too hide the dialog and show the
			// refresh button.
			hideDialog();
			btnFresh.setVisibility(View.VISIBLE);
			switch (msg.what) {
			case R.layout.k_storydetail: {
				if (msg.obj != null) {
					// A failed reply keeps the shown model, so the slideshow and taps still have it.
					l_Birth_DetailResult result = JsonParser.getInstance().Birth_Detail(msg.obj.toString());
					if (result != null) {
						if (result.getResultcode() == 1) {
							model = result;
							setData(model.getBirth());
						} else if (result.getResultcode() == 0) {
							Toast.makeText(self, "不存在", Toast.LENGTH_SHORT).show();
							self.finish();
						} else {
							Toast.makeText(self, "网络错误", Toast.LENGTH_SHORT).show();
						}

					}
				}
				break;
			}
			case R.id.tvNum:
			case R.id.imgRecordUrl: {
				if (destroyed) {
					break;
				}
				if (model != null) {
					// The view is tagged with the same big-size URL that the loader task is given.
					imgRecordUrl.setTag(((BirthPhoto) model.getBirth().getBirthPhoto().get(shownum)).getPicurl() + PhotoSize.PicBig);
					switchloader.addTask(((BirthPhoto) model.getBirth().getBirthPhoto().get(shownum)).getPicurl() + PhotoSize.PicBig, imgRecordUrl);
					switchloader.doTask();
				}
				int num = model.getBirth().getBirthPhoto().size();
				// The counter is 1-based, e.g. shownum 0 with 3 photos shows "1/3".
				tvNum.setText((shownum + 1) + "/" + num);

				// Each tick schedules the next one 5 s later. The loop ends through
				// removeMessages in setData or onDestroy, or once the activity is destroyed.
				handler.sendEmptyMessageDelayed(R.id.imgRecordUrl, 5000);

				String contString = ((BirthPhoto) model.getBirth().getBirthPhoto().get(shownum)).getTitle();
				String audio = ((BirthPhoto) model.getBirth().getBirthPhoto().get(shownum)).getAudiourl();
				// The audio icon marks photos with audio. The caption is hidden only when both the
				// title and the audio are empty; an empty title with audio keeps the previous
				// visibility.
				if (!audio.equals("")) {
					tvContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.l_audio, 0, 0, 0);
				} else {
					tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				if (!contString.equals("")) {
					tvContent.setVisibility(View.VISIBLE);
					tvContent.setText(contString);
				} else {
					if (audio.equals("")) {
						tvContent.setVisibility(View.GONE);
					}
				}

				// The index wraps around, e.g. with 3 photos it runs 0, 1, 2, 0.
				if (shownum < num - 1) {
					shownum++;
				} else {
					shownum = 0;
				}

				break;
			}

			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_CANCELED){
			return;
		}
		switch (requestCode) {
		case R.layout.l_brith_class_item: {
			if (resultCode == RESULT_OK) {
				// A successful return from the send-present screen refetches the detail, so the
				// gift count and the wish list update.
				getInfo();
			}
			break;
		}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack: {
			this.finish();
			break;
		}
		case R.id.tvContent:
		case R.id.imgRecordUrl: {
			if (model != null) {
				Bundle b = new Bundle();
				// By the time of a tap, the last tick has already advanced shownum, so shownum - 1
				// is the photo currently shown.
				b.putInt("num", shownum - 1);
				List<BirthPhoto> list = model.getBirth().getBirthPhoto();
				if (list != null && list.size() > 0) {
					b.putSerializable("photos", (Serializable) list);
					Intent intent = new Intent(self, l_Birth_PicDetail.class);
					intent.putExtras(b);
					startActivity(intent);
				}
			}

			break;
		}
		case R.id.btnComment: {
			Bundle b = new Bundle();
			b.putInt("birthid", birthid);
			b.putInt("position", 0);
			Intent intent = new Intent(self, l_SendPresent.class);
			intent.putExtras(b);
			// This request code is the one onActivityResult checks before refetching.
			startActivityForResult(intent, R.layout.l_brith_class_item);
			break;
		}

		case R.id.btnFresh: {
			getInfo();
			break;
		}
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Setting the flag and removing queued ticks together end the slideshow loop.
		handler.removeMessages(R.id.imgRecordUrl);
	}

	@Override
	public View makeView() {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return imageView;
	}

}
