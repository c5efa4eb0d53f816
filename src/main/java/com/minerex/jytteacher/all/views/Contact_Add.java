/*
 * Screen for writing one home-school contact entry about a child, whose id, name and list position
 * arrive as intent extras. An entry can hold three parts: free text with emoji inserted from a
 * paged picker, one picture from the camera or the gallery, and a pipe-separated quick-input
 * string built either from choice controls or from four star ratings. At least one part must be
 * non-empty before addContact passes them to AllBll.getInstance().Contact_New. The single handler
 * receives both picker events and the send reply tagged with R.id.btnOK. A successful reply
 * deletes the temporary picture files and finishes the screen, returning the position. Each click
 * first closes the quick-input and emoji panels before acting.
 */
package com.minerex.jytteacher.all.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.ImageToTextAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.Contact_MessageDetailResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.FileUtils;
import com.minerex.utils.MyDate;
import com.minerex.utils.ScrollLayout;
import com.ppi.emoji.emojiParser;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * SMILEY_TEXTS_ADD holds 11 entries, each a colon-delimited shortcode followed by a phrase. Its
 * length alone decides how many picker pages initView builds.
 */
public class Contact_Add extends BaseActivity implements View.OnClickListener {
	/** 表情数据 */
	public static String[] SMILEY_TEXTS_ADD = {
			":hibiscus:今天表现很出色！", ":thumbsup:近期进步很大！",
			":grinning:心情愉快、很开心！", ":rice:能吃、能喝很棒！",
			":fork_and_knife:吃饭有些挑食！", ":sake:不爱喝水！",
			":muscle:爱运动、动作协调、灵敏。", ":footprints:不喜欢运动，缺乏锻炼。",
			":school_satchel:生活自理能力有待进一步提高。", ":couple:能与同伴友好相处！",
			":sunflower:要有意识培养孩子与同伴相处能力。" };

	/**
	 * Stays 0 when the extras are missing; it is sent as the child id in Contact_New.
	 */
	private int childid;
	/**
	 * Not used on this screen; it is returned unchanged in the result intent when the reply code
	 * is 1 or 2.
	 */
	private int position;
	// 孩子名称
	private String childname;
	public EditText txtContent;
	public Button btnTakePic;
	public Button btnSelectPic;
	public Button btnFaster;
	public Button btnFasterContent;
	public Button btnFasterStar;
	public Button btnEnter, btnEnterStar;
	public Button btnOK;
	/**
	 * Set to the emoji-converted text in addContact and to the trimmed raw text in exit, then
	 * cleared after a successful send.
	 */
	public String strReplyContent = "";
	private CheckBox cbFour1, cbFour2, cbFive1, cbFive2, cbFive3, cbFive4;
	public RatingBar rbStar1, rbStar2, rbStar3, rbStar4;
	public LinearLayout layout1, layout2, layout3, layout4;
	/**
	 * Set to 1 when the current picture was taken by the camera into the upload directory, so that
	 * file is deleted after a successful send. Set to 0 after a gallery pick or a removal. It is
	 * also sent to Contact_New and to the picture detail screen.
	 */
	private int isDel = 0;
	private ScrollLayout gvIphoneImage;
	private LinearLayout gvIphoneImagePage;
	private LinearLayout layoutFaster, layoutFasterStar, layoutFasterContent;
	public LinearLayout layoutFasterContentStar;
	private ImageView imgPic;
	private TextView tvTip;
	/**
	 * PicFileURL is the path that gets sent and strImg is the path currently shown. They differ
	 * only while a camera capture is pending, because savePic changes PicFileURL before the photo
	 * exists.
	 */
	private String PicFileURL = "", strImg = "";
	// 临时变量
	private String str1 = "", str2 = "", str3 = "", str4 = "", str5 = "";
	/**
	 * rbStar11 to rbStar44 are the editable ratings in the star panel. rbStar1 to rbStar4 are the
	 * disabled copies shown in the summary after confirming.
	 */
	public RatingBar rbStar11, rbStar22, rbStar33, rbStar44;
	// 百宝箱留言内容
	private String strFasterContent = "";
	/**
	 * Pixel size used for both the horizontal and vertical grid spacing of every picker page.
	 */
	private int fivedip;
	/**
	 * The five summary lines of the quick-input result, one for each of str1 to str5. Only the
	 * part after the colon is coloured.
	 */
	private TextView tvFasterContent1, tvFasterContent2, tvFasterContent3,
			tvFasterContent4, tvFasterContent5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.contact_add);
		super.onCreate(savedInstanceState);
		// 获得传递过来的参数
		try {
			// If the intent has no extras, getExtras returns null and the NullPointerException is
			// swallowed. childid and position then stay 0 and childname stays null, so the title,
			// hint and tip all show "null".
			Bundle b = this.getIntent().getExtras();
			childid = b.getInt("childid");
			childname = b.getString("childname");
			position = b.getInt("position");
		} catch (Exception ex) {
		}
		tvProjectTitle.setText("" + childname);
		initView();
	}

	/** 初始化控件 */
	@SuppressWarnings("deprecation")
	private void initView() {
		tvTip = (TextView) findViewById(R.id.tvTip);
		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);
		btnOK.setVisibility(View.VISIBLE);
		tvFasterContent1 = (TextView) findViewById(R.id.tvFasterContent1);
		tvFasterContent2 = (TextView) findViewById(R.id.tvFasterContent2);
		tvFasterContent3 = (TextView) findViewById(R.id.tvFasterContent3);
		tvFasterContent4 = (TextView) findViewById(R.id.tvFasterContent4);
		tvFasterContent5 = (TextView) findViewById(R.id.tvFasterContent5);
		layoutFasterStar = (LinearLayout) findViewById(R.id.layoutFasterStar);
		layoutFaster = (LinearLayout) findViewById(R.id.layoutFaster);
		layoutFasterContent = (LinearLayout) findViewById(R.id.layoutFasterContent);
		btnBack.setOnClickListener(this);
		txtContent = (EditText) findViewById(R.id.txtContent);
		txtContent.setHint("请评价" + childname + "小朋友近期表现!");
		tvTip.setText("请评价" + childname + "小朋友近期表现!");
		btnFasterContent = (Button) findViewById(R.id.btnFasterContent);
		btnFasterContent.setOnClickListener(this);
		btnFaster = (Button) findViewById(R.id.btnFaster);
		btnFaster.setOnClickListener(this);
		btnFasterStar = (Button) findViewById(R.id.btnFasterStar);
		btnFasterStar.setOnClickListener(this);
		btnTakePic = (Button) findViewById(R.id.btnTakePic);
		btnTakePic.setOnClickListener(this);
		btnSelectPic = (Button) findViewById(R.id.btnSelectPic);
		btnSelectPic.setOnClickListener(this);
		btnEnter = (Button) findViewById(R.id.btnEnter);
		btnEnter.setOnClickListener(this);
		btnEnterStar = (Button) findViewById(R.id.btnEnterStar);
		btnEnterStar.setOnClickListener(this);
		imgPic = (ImageView) findViewById(R.id.imgPicture);
		imgPic.setOnClickListener(this);
		rbStar1 = (RatingBar) findViewById(R.id.rbStar1);
		rbStar2 = (RatingBar) findViewById(R.id.rbStar2);
		rbStar3 = (RatingBar) findViewById(R.id.rbStar3);
		rbStar4 = (RatingBar) findViewById(R.id.rbStar4);
		rbStar1.setEnabled(false);
		rbStar2.setEnabled(false);
		rbStar3.setEnabled(false);
		rbStar4.setEnabled(false);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		layout4 = (LinearLayout) findViewById(R.id.layout4);
		layoutFasterContentStar = (LinearLayout) findViewById(R.id.layoutFasterContentStar);
		rbStar11 = (RatingBar) findViewById(R.id.rbStar11);
		rbStar22 = (RatingBar) findViewById(R.id.rbStar22);
		rbStar33 = (RatingBar) findViewById(R.id.rbStar33);
		rbStar44 = (RatingBar) findViewById(R.id.rbStar44);
		fivedip = getResources().getDimensionPixelSize(R.dimen.fivedip);
		// The page count is the division by 4 rounded up. With 11 texts, 11 / 4 = 2 with remainder
		// 3, so there are 3 pages. Each page gets one indicator dot and one grid, and the first
		// dot starts focused.
		int pagecount = SMILEY_TEXTS_ADD.length / 4;
		// 判断每页的个数
		if (SMILEY_TEXTS_ADD.length % 4 > 0) {
			pagecount++;
		}
		gvIphoneImagePage = (LinearLayout) findViewById(R.id.gvIphoneImagePage);
		for (int i = 0; i < pagecount; i++) {
			ImageView appPage = new ImageView(this);
			if (i == 0) {
				appPage.setBackgroundResource(R.drawable.page_focused);
			} else {
				appPage.setBackgroundResource(R.drawable.page_normal);
			}
			gvIphoneImagePage.addView(appPage);
		}

		gvIphoneImage = (ScrollLayout) findViewById(R.id.gvIphoneImage);
		// The same handler is given to the ScrollLayout and to every page adapter. Its case -1
		// moves the focused dot, and its case 0 inserts text into the message field.
		gvIphoneImage.setHandler(handler);
		for (int i = 0; i < pagecount; i++) {
			GridView appPage = new GridView(this);
			appPage.setNumColumns(1);
			appPage.setGravity(android.view.Gravity.CENTER);
			// 设置拉伸模式
			appPage.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			// 点透处颜色
			appPage.setCacheColorHint(0);
			// 无阴影
			appPage.setFadingEdgeLength(0);
			// 水平间距
			appPage.setHorizontalSpacing(fivedip);
			// 垂直间距
			appPage.setVerticalSpacing(fivedip);
			// Each adapter receives its page index i together with the whole text array.
			appPage.setAdapter(new ImageToTextAdapter(
					getApplicationContext(), handler, i,
					SMILEY_TEXTS_ADD, true));
			gvIphoneImage.addView(appPage);
		}
		// The emoji pager starts hidden and opens only through btnFasterContent.
		Hideiphone();
		cbFour1 = (CheckBox) findViewById(R.id.cbFour1);
		cbFour2 = (CheckBox) findViewById(R.id.cbFour2);
		cbFive1 = (CheckBox) findViewById(R.id.cbFive1);
		cbFive2 = (CheckBox) findViewById(R.id.cbFive2);
		cbFive3 = (CheckBox) findViewById(R.id.cbFive3);
		cbFive4 = (CheckBox) findViewById(R.id.cbFive4);
		RadioGroup rg1 = (RadioGroup) findViewById(R.id.rgOne);
		// Each radio-group listener stores the chosen button's text behind a fixed label ending in
		// an ASCII ':'. The btnEnter branch later splits at the first ':' to separate the label
		// from the value.
		rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				// 也就是显示文本内容
				str1 = "宝宝是:" + rb.getText().toString();
			}
		});
		RadioGroup rg2 = (RadioGroup) findViewById(R.id.rgTwo);
		rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				// 也就是显示文本内容
				str2 = "宝宝吃的:" + rb.getText().toString();
			}
		});
		RadioGroup rg3 = (RadioGroup) findViewById(R.id.rgThree);
		rg3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				// 也就是显示文本内容
				str3 = "宝宝喝水:" + rb.getText().toString();
			}
		});
	}

	/**
	 * Text goes through EmojiconHandler.getemojis and emojiParser.emojiText before the empty
	 * check. btnOK is hidden before posting so it cannot be pressed again until the reply handler
	 * shows it again after a failure.
	 */
	private void addContact() {
		strReplyContent = EmojiconHandler.getemojis(txtContent.getText()
				.toString());
		strReplyContent = emojiParser.emojiText(strReplyContent);
		if (strReplyContent.equals("") && PicFileURL.equals("")
				&& strFasterContent.equals("")) {
			Toast.makeText(self, "请输入家园联系内容", Toast.LENGTH_SHORT).show();
		} else {
			showDialog();
			btnOK.setVisibility(View.GONE);
			// PicFile is null when no picture is attached. The reply comes back to the handler
			// under the what value R.id.btnOK.
			AllBll.getInstance().Contact_New(self, handler, R.id.btnOK, childid, strReplyContent, PicFile, strFasterContent, isDel);
		}
	}

	public void onClick(View v) {
		// These snapshots are taken before the panels are closed below. The toggle cases therefore
		// see the state before the click; without them, btnFaster and btnFasterContent could only
		// ever open their panels.
		boolean fasterOpen = layoutFaster.getVisibility() != View.GONE;
		boolean iphoneOpen = gvIphoneImage.getVisibility() != View.GONE;
		if (layoutFaster.getVisibility() == View.GONE) {
			hideKey();
		} else {
			// 快捷按钮
			layoutFaster.setVisibility(View.GONE);
		}
		if (gvIphoneImage.getVisibility() == View.GONE) {
			hideKey();
		} else {
			// 表情按钮
			Hideiphone();
		}
		switch (v.getId()) {
		case R.id.btnOK:
			// When offline, sending waits for the confirm dialog. The null negative listener means
			// cancelling sends nothing.
			if (!MainApp.appStatus.isNetworkEnable()) {
				DialogUtil.confirm(self,
						"网络未连接，现在处于离线编辑状态，您所编辑的内容会保存本地，待网络连接成功，自动为您上传。",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								addContact();

							}
						}, null);
			} else {
				addContact();
			}

			break;
		case R.id.btnEnter:
			// 确定，快捷输入
			layoutFasterContentStar.setVisibility(View.GONE);
			strFasterContent = "";
			layoutFaster.setVisibility(View.GONE);
			str4 = "";
			// Example: with both boxes checked this gives "A,B,". The label is then added and the
			// trailing comma cut, giving "宝宝上厕所:A,B".
			if (cbFour1.isChecked()) {
				str4 += cbFour1.getText().toString() + ",";
			}
			if (cbFour2.isChecked()) {
				str4 += cbFour2.getText().toString() + ",";
			}
			if (!str4.equals("")) {
				str4 = "宝宝上厕所:" + str4;
				str4 = str4.substring(0, str4.length() - 1);
			}
			str5 = "";
			if (cbFive1.isChecked()) {
				str5 += cbFive1.getText().toString() + ",";
			}
			if (cbFive2.isChecked()) {
				str5 += cbFive2.getText().toString() + ",";
			}
			if (cbFive3.isChecked()) {
				str5 += cbFive3.getText().toString() + ",";
			}
			if (cbFive4.isChecked()) {
				str5 += cbFive4.getText().toString() + ",";
			}
			if (!str5.equals("")) {
				str5 = "宝宝阅读:" + str5;
				str5 = str5.substring(0, str5.length() - 1);
			}
			// tempStr is only used to tell whether any line was produced.
			String tempStr = "";
			if (!str1.equals("")) {
				// Each of the five slots adds its value after the first ':' plus "|", or just "|"
				// when empty, so every slot keeps its place. Example: if only str2 is "宝宝吃的:X",
				// the string becomes "|X||||" and then "|X|||" after the trim below.
				strFasterContent += str1.substring(str1.indexOf(':') + 1) + "|";
				tempStr += str1 + "\n";
				SpannableString sStr = new SpannableString(str1);
				// The span starts just after the colon, so the label keeps its normal colour and
				// only the chosen value is coloured.
				sStr.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color._d82f4f)), str1.indexOf(':') + 1, str1.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvFasterContent1.setText(sStr);
				tvFasterContent1.setVisibility(View.VISIBLE);
			} else {
				strFasterContent += "|";
				tvFasterContent1.setVisibility(View.GONE);
			}
			if (!str2.equals("")) {
				tempStr += str2 + "\n";
				SpannableString sStr = new SpannableString(str2);
				sStr.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color._d82f4f)), str2.indexOf(':') + 1, str2.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvFasterContent2.setText(sStr);
				tvFasterContent2.setVisibility(View.VISIBLE);
				strFasterContent += str2.substring(str2.indexOf(':') + 1) + "|";
			} else {
				tvFasterContent2.setVisibility(View.GONE);
				strFasterContent += "|";
			}
			if (!str3.equals("")) {
				tempStr += str3 + "\n";
				SpannableString sStr = new SpannableString(str3);
				sStr.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color._d82f4f)), str3.indexOf(':') + 1, str3.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvFasterContent3.setText(sStr);
				tvFasterContent3.setVisibility(View.VISIBLE);
				strFasterContent += str3.substring(str3.indexOf(':') + 1) + "|";
			} else {
				tvFasterContent3.setVisibility(View.GONE);
				strFasterContent += "|";
			}
			if (!str4.equals("")) {
				tempStr += str4 + "\n";
				SpannableString sStr = new SpannableString(str4);
				sStr.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color._d82f4f)), str4.indexOf(':') + 1, str4.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvFasterContent4.setText(sStr);
				tvFasterContent4.setVisibility(View.VISIBLE);
				strFasterContent += str4.substring(str4.indexOf(':') + 1) + "|";
			} else {
				tvFasterContent4.setVisibility(View.GONE);
				strFasterContent += "|";
			}
			if (!str5.equals("")) {
				tempStr += str5 + "\n";
				SpannableString sStr = new SpannableString(str5);
				sStr.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color._d82f4f)), str5.indexOf(':') + 1, str5.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvFasterContent5.setText(sStr);
				tvFasterContent5.setVisibility(View.VISIBLE);
				strFasterContent += str5.substring(str5.indexOf(':') + 1) + "|";
			} else {
				tvFasterContent5.setVisibility(View.GONE);
				strFasterContent += "|";
			}
			// When no slot is filled, the string made only of separators is dropped, so an empty
			// confirm adds no content.
			if (!tempStr.equals("")) {
				layoutFasterContent.setVisibility(View.VISIBLE);
			} else {
				layoutFasterContent.setVisibility(View.GONE);
				strFasterContent = "";
			}
			// When nothing was chosen the string is cleared above, so this check passes only
			// when at least one item is set, and it then cuts the trailing "|".
			if (!strFasterContent.equals("")) {
				strFasterContent = strFasterContent.substring(0,
						strFasterContent.length() - 1);
			}
			break;
		case R.id.imgPicture:
			// 查看大图
			Bundle b7 = new Bundle();
			// The detail screen gets the shown path and isDel. Its RESULT_OK removes the picture
			// in onActivityResult.
			b7.putString("recordurl", strImg);
			b7.putInt("delpic", isDel);
			Intent intent7 = new Intent(self, Contact_PictureDetail.class);
			intent7.putExtras(b7);
			startActivityForResult(intent7, R.id.imgPicture);
			break;
		case R.id.btnTakePic:
			// 拍照
			if (!FileUtils.hasFreeSD()) {
				Toast.makeText(self, "SD卡空间不足", Toast.LENGTH_LONG).show();
			} else {
				if (!strImg.equals("")) {
					// 已存在一张图片
					DialogUtil.confirm(this, "您已插入了图片，确定要替换吗？",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									cameraMethod();

								}
							}, null);
				} else {
					cameraMethod();
				}
			}
			break;
		case R.id.btnSelectPic:
			// 选择照片
			if (!FileUtils.hasFreeSD()) {
				Toast.makeText(self, "SD卡空间不足", Toast.LENGTH_LONG).show();
			} else {
				if (!strImg.equals("")) {
					// 已存在一张图片
					DialogUtil.confirm(this, "您已插入了图片，确定要替换吗？",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									browsepicture();
								}
							}, null);
				} else {
					browsepicture();
				}
			}
			break;
		case R.id.btnFasterContent:
			// 表情选择按钮
			if (!iphoneOpen) {
				hideKey();
				Showiphone();
			} else {
				// 隐藏表情按钮
				Hideiphone();
			}
			break;
		case R.id.btnFaster:
			// 快捷输入按钮
			if (!fasterOpen) {
				layoutFaster.setVisibility(View.VISIBLE);
			} else {
				layoutFaster.setVisibility(View.GONE);
			}
			break;
		case R.id.btnFasterStar:
			// 星星评分
			if (layoutFasterStar.getVisibility() == View.GONE) {
				layoutFasterStar.setVisibility(View.VISIBLE);
			} else {
				layoutFasterStar.setVisibility(View.GONE);
			}
			break;
		case R.id.btnEnterStar:
			// 确定，星星评分
			strFasterContent = "";
			layoutFasterContent.setVisibility(View.GONE);
			layoutFasterStar.setVisibility(View.GONE);
			// Ratings are cast to int, so 3.5 becomes 3. Four slots are always written, even for
			// 0. Example: ratings 3, 0, 5, 2 give "3|0|5|2|", trimmed below to "3|0|5|2".
			strFasterContent += (int) rbStar11.getRating() + "|";
			strFasterContent += (int) rbStar22.getRating() + "|";
			strFasterContent += (int) rbStar33.getRating() + "|";
			strFasterContent += (int) rbStar44.getRating() + "|";
			// If every rating is 0 the summary is hidden, but strFasterContent is still "0|0|0|0".
			// That string is non-empty, so addContact and exit treat it as content.
			if (rbStar11.getRating() == 0 && rbStar22.getRating() == 0
					&& rbStar33.getRating() == 0 && rbStar44.getRating() == 0) {
				layoutFasterContentStar.setVisibility(View.GONE);
			} else {
				layoutFasterContentStar.setVisibility(View.VISIBLE);
			}
			if (rbStar11.getRating() != 0) {
				layout1.setVisibility(View.VISIBLE);
				rbStar1.setRating(rbStar11.getRating());
			} else {
				layout1.setVisibility(View.GONE);
			}
			if (rbStar22.getRating() != 0) {
				layout2.setVisibility(View.VISIBLE);
				rbStar2.setRating(rbStar22.getRating());
			} else {
				layout2.setVisibility(View.GONE);
			}
			if (rbStar33.getRating() != 0) {
				layout3.setVisibility(View.VISIBLE);
				rbStar3.setRating(rbStar33.getRating());
			} else {
				layout3.setVisibility(View.GONE);
			}
			if (rbStar44.getRating() != 0) {
				layout4.setVisibility(View.VISIBLE);
				rbStar4.setRating(rbStar44.getRating());
			} else {
				layout4.setVisibility(View.GONE);
			}
			// This check always passes in this branch, because four slots were just appended.
			if (!strFasterContent.equals("")) {
				strFasterContent = strFasterContent.substring(0,
						strFasterContent.length() - 1);
			}
			break;
		case R.id.btnBack:
			exit();
			break;
		default:
			break;
		}
	}

	/** 图片命名 */
	private String createName() {
		// The quoted MIC is a literal prefix, followed by the date and time to the second.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'MIC'_yyyyMMdd_HHmmss");
		return dateFormat.format(date);
	}

	/** 上传图片路径 */
	public String savePic() {
		// Creates the upload directory if it is missing. It then points PicFileURL and PicFile at
		// a new name before the camera has written anything.
		String filePath = MainApp.MiBaby_FileUploading;
		String fileName = createName() + ".jpg";
		File dir = new File(filePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		PicFileURL = filePath + "/" + fileName;
		PicFile = new File(PicFileURL);
		return PicFileURL;
	}

	/**
	 * Marks the path as the shown picture and queues it on imgLoader to be loaded into imgPic.
	 */
	private void setPic() {
		// 显示图片
		imgPic.setVisibility(View.VISIBLE);
		imgPic.setTag(PicFileURL);
		strImg = PicFileURL;
		// 往线程池里加任务
		imgLoader.addTask(PicFileURL, imgPic);
		imgLoader.doTask();
	}

	/**
	 * 拍照
	 */
	public void cameraMethod() {
		// 获取拍照图片地址
		savePic();
		// 拍照获取图片
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 获取外部拍照图片的Uri
		Uri uri = Uri.fromFile(PicFile);
		// The camera app is asked to write the photo straight to PicFile. The result comes back
		// under request code 1.
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// 设置视频拍摄质量的值为0或1，0代表最低质量，1代表最高质量
		imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		// 启动调用相机程序-->ACTION_IMAGE_CAPTURE
		startActivityForResult(imageCaptureIntent, 1);
	}

	/**
	 * 选择相册图片
	 */
	private void browsepicture() {
		// A gallery file is never deleted after sending, so isDel is reset. The result comes back
		// under request code 2.
		isDel = 0;
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// 外部拍照图片
		startActivityForResult(intent, 2);
	}

	/**
	 * Returns a file path for the picked content URI. It reads the media DATA column when
	 * FileUtils.hasPath accepts the cursor; otherwise it uses the path returned by
	 * FileUtils.copyPicture.
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// This reads the DATA column of the first row.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		// No file path to read (no row, or no DATA value): the picture is copied instead.
		if (!FileUtils.hasPath(cursor))
			return FileUtils.copyPicture(this, uri);
		// getColumnIndexOrThrow throws IllegalArgumentException if the column is absent.
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Request code 1 is the camera, 2 is the gallery and R.id.imgPicture is the picture detail
	 * screen. Any other code is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				isDel = 1;
				setPic();
			} else {
				// When the capture is cancelled, the earlier picture is restored because savePic
				// overwrote both fields. With no earlier picture, PicFile becomes null.
				PicFileURL = strImg;
				PicFile = strImg.equals("") ? null : new File(strImg);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// 获取相册图片地址
				PicFileURL = getAbsoluteImagePath(data.getData());
				PicFile = new File(PicFileURL);
				setPic();
			}
			break;
		case R.id.imgPicture:
			if (resultCode == RESULT_OK) {
				// A RESULT_OK from the detail screen means the picture was removed, so the path,
				// shown path, file and isDel are all cleared.
				PicFileURL = "";
				strImg = PicFileURL;
				PicFile = null;
				// 隐藏图片
				imgPic.setVisibility(View.GONE);
				isDel = 0;
			}
			break;
		}
	}

	public void hideKey() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtContent.getWindowToken(), 0);
	}

	public void Showiphone() {
		gvIphoneImagePage.setVisibility(View.VISIBLE);
		gvIphoneImage.setVisibility(View.VISIBLE);
	}

	public void Hideiphone() {
		gvIphoneImagePage.setVisibility(View.GONE);
		gvIphoneImage.setVisibility(View.GONE);
	}

	/**
	 * Back closes the first open panel in this order: emoji pager, quick input, star panel. With
	 * none open it calls exit. Repeated key events are not handled, and the first back press is
	 * always consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (gvIphoneImage.getVisibility() == View.VISIBLE) {
				Hideiphone();
			} else if (layoutFaster.getVisibility() == View.VISIBLE) {
				layoutFaster.setVisibility(View.GONE);
			} else if (layoutFasterStar.getVisibility() == View.VISIBLE) {
				layoutFasterStar.setVisibility(View.GONE);
			} else {
				exit();
			}
			handle = true;
		}
		return handle;
	}

	public void exit() {
		// The raw text is trimmed, so whitespace alone counts as empty here. A picture or any
		// quick-input string triggers the discard confirmation.
		strReplyContent = txtContent.getText().toString().trim();
		if (strReplyContent.equals("") && strImg.equals("")
				&& strFasterContent.equals("")) {
			finish();
		} else {
			DialogUtil.confirm(this, "您已输入家园联系内容，确定要放弃发送吗？",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							finish();

						}
					}, null);
		}
	}
	/**
	 * Null when no picture is attached. Otherwise its name is used to build the temp_ file name
	 * deleted after a reply.
	 */
	private File PicFile;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message, including emoji inserts and page changes, first dismisses the
			// progress dialog.
			super.handleMessage(msg);
			hideDialog();
			switch (msg.what) {
			case 0:
				// 光标所在位置插入文字
				int start = txtContent.getSelectionStart();
				@SuppressWarnings("unused")
				int end = txtContent.length();
				// The cursor position is clamped. A negative selection start (no cursor) or a
				// start past the end both mean inserting at the end.
				if (start < 0) {
					start = txtContent.length();
				} else {
					if (start > txtContent.length()) {
						start = txtContent.length();
					}
				}
				// The message text is in shortcode form. It is converted with demojizedText and
				// setEmoticon before it is inserted.
				String getValue = msg.obj.toString();
				txtContent.getText().insert(
						start,
						EmojiconHandler.setEmoticon(self, emojiParser
								.demojizedText(getValue)));
				Hideiphone();
				break;
			case -1:
				// 表情图片翻页手势动画
				int showpage = Integer.valueOf(msg.obj.toString());
				gvIphoneImagePage.getChildAt(showpage)
						.setBackgroundResource(R.drawable.page_focused);
				int allpage = gvIphoneImagePage.getChildCount();
				if (showpage > 0) {
					gvIphoneImagePage.getChildAt(showpage - 1)
							.setBackgroundResource(R.drawable.page_normal);
				}

				if (showpage < allpage - 1) {
					gvIphoneImagePage.getChildAt(showpage + 1)
							.setBackgroundResource(R.drawable.page_normal);
				}
				break;
			case R.id.tvTitle:
				if (msg.obj != null) {
					Contact_MessageDetailResult model = JsonParser.getInstance()
							.Contact_MessageDetail(msg.obj.toString());
					model.getResultcode();
				}
				break;
			case R.id.btnOK:
				// Code 1 deletes the camera original when isDel is 1 and the temp_ copy, then
				// returns the position. Code 2 shows a saved toast and returns the same result
				// without deleting anything. Any other code shows btnOK again and keeps the screen
				// open.
				if (msg.obj != null) {
					BaseResult model = JsonParser.getInstance().parseBaseResult(
							msg.obj.toString());
					if (model != null) {
						if (model.getResultcode() == 1) {
							strReplyContent = "";
							if (isDel == 1) {
								// 删除源文件
								MyDate.delFile(PicFileURL);
							}
							if (PicFile != null) {
								// 删除压缩后的文件
								File f = new File(MainApp.MiBaby_FileUploading, "temp_" + PicFile.getName());
								MyDate.delFile(f.getAbsolutePath());
							}
							Intent intent = new Intent();
							Bundle b = new Bundle();
							b.putInt("position", position);
							intent.putExtras(b);
							setResult(RESULT_OK, intent);
							finish();
						} else if (model.getResultcode() == 2) {
							Toast.makeText(self, "已经 保存", Toast.LENGTH_SHORT)
							.show();
							Intent intent = new Intent();
							Bundle b = new Bundle();
							b.putInt("position", position);
							intent.putExtras(b);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							btnOK.setVisibility(View.VISIBLE);
							Toast.makeText(self, "发送失败", Toast.LENGTH_SHORT)
							.show();
							if (PicFile != null) {
								// 删除压缩后的文件
								File f = new File(MainApp.MiBaby_FileUploading, "temp_" + PicFile.getName());
								MyDate.delFile(f.getAbsolutePath());
							}
						}
					}
				}
				break;
			}
		}
	};
}
