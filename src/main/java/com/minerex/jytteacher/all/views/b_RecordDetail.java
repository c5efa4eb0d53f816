/*
 * Shows one photo or video record with its theme, title, date, likes and latest comments, and lets
 * the user step through a list of record ids with arrow buttons or horizontal swipes. onCreate
 * reads the ids from the intent extras and sends two requests through AllBll: the record detail,
 * whose reply has what = R.layout.a_recorddetail, and the id list, whose reply has what =
 * R.id.btnLeft. Those replies, plus the like, delete and collect replies, all arrive in the one
 * handler, which parses the JSON text and updates the views. Moving to another record changes
 * recordid and currentPosition and then reloads the detail. Comments added on the comment list
 * screen come back through onActivityResult and are merged into the shown list.
 */
package com.minerex.jytteacher.all.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.TodayCommentAdapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.AddMyBabyPhotoResult;
import com.minerex.jytteacher.all.model.PictureIDSResult;
import com.minerex.jytteacher.all.model.RecordDetailResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Commend;
import com.minerex.jytteacher.common.model.Comment;
import com.minerex.jytteacher.common.model.Record;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.MyDate;
import com.minerex.utils.MyListView;

import java.util.ArrayList;
import java.util.List;

public class b_RecordDetail extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener, View.OnLongClickListener {

	/**
	 * Id of the record on screen; navigation replaces it with an entry of array before each
	 * getInfo call.
	 */
	public int recordid = 0;
	public Button btnCommend, btnComment, btnDelete, btnMore;
	public ImageView imgThemePic, imgRecordUrl, imgCommend, imgComment;
	public TextView tvThemeName, tvTitle, tvCreateDate, tvCommend, tvVideo,
			tvCommendDesc, tvCommendList, btnShowAllComment;
	private TextView tvCurrent;
	public RelativeLayout layoutComment, layoutCommend, layoutButton;
	public MyListView listComment;
	/**
	 * When 0, getPictureIDS sends the current class id from app status; any other value sends
	 * class 0.
	 */
	public int isnursery = 0;
	private Button btnLeft, btnRight;

	TodayCommentAdapter todayCommentAdapter = null;
	/**
	 * classid from the intent is always overwritten in getPictureIDS; childid and teacherid go
	 * unchanged to the id list request.
	 */
	public int classid = 0, childid = 0, teacherid = 0;
	public String createdate, month;
	/**
	 * Raw '|'-separated id string from the id list reply.
	 */
	private String strList = "";
	/**
	 * Last parsed detail reply; null until the first reply arrives, and onClick and onLongClick
	 * ignore most actions while it or its record is null.
	 */
	private RecordDetailResult model;
	/**
	 * Index of recordid inside array; it keeps its previous value (0 at start) if recordid is not
	 * found there.
	 */
	private int currentPosition = 0;
	/**
	 * True from the moment a request is sent until a detail or id list reply arrives; arrows and
	 * swipes do nothing while it is set.
	 */
	private boolean isLoader = false;
	/**
	 * Ids split from strList; null until the id list reply arrives.
	 */
	private String[] array;
	/**
	 * Record taken from model on each successful detail reply; the like and collect branches read
	 * its counts and ids.
	 */
	private Record recordModel;
	/**
	 * Passed unchanged to the like request and to the like list and comment list screens.
	 */
	private int type = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before initViews so that findViewById can resolve its views.
		setContentView(R.layout.a_recorddetail);
		super.onCreate(savedInstanceState);
		initViews();
		tvProjectTitle.setText("照片详细");
		// Each extra is read in its own try so one failing read cannot skip the rest; a missing
		// int key yields 0 and a missing string key yields null.
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			try {
				recordid = b.getInt("recordid");
			} catch (Exception e1) {
			}
			try {
				classid = b.getInt("classid");
			} catch (Exception e) {
			}
			try {
				isnursery = b.getInt("isnursery");
			} catch (Exception e) {
			}
			try {
				childid = b.getInt("childid");
			} catch (Exception e) {
			}
			try {
				teacherid = b.getInt("teacherid");
			} catch (Exception e) {
			}
			try {
				createdate = b.getString("createdate");
			} catch (Exception e) {
			}
			try {
				month = b.getString("month");
			} catch (Exception e) {
			}
		}
		// Both requests go out at once and may answer in either order, so the detail branch of the
		// handler also recomputes the arrows and the counter.
		getInfo();
		getPictureIDS();
	}

	/**
	 * The comment, like and button areas stay hidden until a successful reply calls showView.
	 */
	public void hideView() {
		layoutComment.setVisibility(View.GONE);
		layoutCommend.setVisibility(View.GONE);
		layoutButton.setVisibility(View.GONE);
	}

	public void showView() {
		layoutComment.setVisibility(View.VISIBLE);
		layoutCommend.setVisibility(View.VISIBLE);
		layoutButton.setVisibility(View.VISIBLE);
	}

	public void initViews() {
		btnLeft = (Button) this.findViewById(R.id.btnLeft);
		btnRight = (Button) this.findViewById(R.id.btnRight);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnFresh.setOnClickListener(this);
		tvCurrent = (TextView) this.findViewById(R.id.tvCurrent);
	    // The detector is fed from dispatchTouchEvent, so swipes are seen wherever on the screen
	    // they start.
	    gestureDetector = new GestureDetector(new TouchListener());
		imgThemePic = (ImageView) this.findViewById(R.id.imgThemePic);
		imgRecordUrl = (ImageView) this.findViewById(R.id.imgRecordUrl);
		imgRecordUrl.setOnLongClickListener(this);
		btnCommend = (Button) this.findViewById(R.id.btnCommend);
		btnCommend.setOnClickListener(this);
		btnComment = (Button) this.findViewById(R.id.btnComment);
		btnComment.setOnClickListener(this);
		btnShowAllComment = (TextView) this
				.findViewById(R.id.btnShowAllComment);
		btnShowAllComment.setOnClickListener(this);
		btnMore = (Button) this.findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);
		btnDelete = (Button) this.findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(this);
		listComment = (MyListView) this.findViewById(R.id.listComment);
		tvThemeName = (TextView) this.findViewById(R.id.tvThemeName);
		tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		tvCreateDate = (TextView) this.findViewById(R.id.tvCreateDate);
		tvCommend = (TextView) this.findViewById(R.id.tvCommend);
		tvCommend.setOnClickListener(this);
		imgCommend = (ImageView) this.findViewById(R.id.imgCommend);
		imgCommend.setOnClickListener(this);
		tvCommendDesc = (TextView) this.findViewById(R.id.tvCommendDesc);
		tvCommendDesc.setOnClickListener(this);
		tvVideo = (TextView) this.findViewById(R.id.tvVideo);
		tvVideo.setOnClickListener(this);
		// The theme image takes focus when the screen opens, so initial focus lands on it.
		imgThemePic.setFocusable(true);
		imgThemePic.setFocusableInTouchMode(true);
		imgThemePic.requestFocus();
		imgComment = (ImageView) this.findViewById(R.id.imgComment);
		tvCommendList = (TextView) this.findViewById(R.id.tvCommendList);
		layoutComment = (RelativeLayout) this.findViewById(R.id.layoutComment);
		layoutCommend = (RelativeLayout) this.findViewById(R.id.layoutCommend);
		layoutButton = (RelativeLayout) this.findViewById(R.id.layoutButton);
		hideView();
	}

	/**
	 * The reply is handled in the handler branch for R.layout.a_recorddetail, which clears
	 * isLoader.
	 */
	public void getInfo() {
		this.showDialog();
		btnFresh.setVisibility(View.GONE);
		isLoader = true;
		AllBll.getInstance().RecordDetail(self, handler, recordid,
				R.layout.a_recorddetail);
	}

	public void getPictureIDS() {
		showDialog();
		btnFresh.setVisibility(View.GONE);
		isLoader = true;
		// With isnursery 0 the class comes from app status, otherwise 0 is sent; the reply is
		// handled in the R.id.btnLeft branch.
		if (isnursery == 0) {
			classid = MainApp.appStatus.getClassModel(self).getClassid();
		} else {
			classid = 0;
		}
		AllBll.getInstance().PictureIDS(self, handler, R.id.btnLeft, childid,
				createdate, month, teacherid, classid);
	}

	Handler handler = new Handler() {
		// Every reply first hides the progress dialog and shows the refresh button, whatever its
		// what code; msg.obj carries the JSON text, and a null obj changes nothing else.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideDialog();
			btnFresh.setVisibility(View.VISIBLE);
			switch (msg.what) {
			// 照片添加到我的儿童手记
			case R.id.btnMore:
				if (msg.obj != null) {
					AddMyBabyPhotoResult Resultmodel;
					Resultmodel = JsonParser.getInstance().AddMyBabyPhoto(msg.obj
							.toString());
					if (Resultmodel != null) {
						if (Resultmodel.getResultcode() == 1) {
							model.getRecordModel().setMyrecordid(Resultmodel.getMyrecordid());
							if (recordModel.getMyrecordid() != 0) {
								btnMore.setBackgroundResource(R.drawable.acollect);
							} else {
								btnMore.setBackgroundResource(R.drawable.collect);
							}
						} else if (Resultmodel.getResultcode() == 0) {
							Toast.makeText(self, "照片不存在", Toast.LENGTH_LONG).show();
						}
					}

				}
				break;
			// 删除本张图片的结果
			case R.id.btnDel:
				if (msg.obj != null) {
					BaseResult Resultmodel;
					Resultmodel = JsonParser.getInstance().parseBaseResult(msg.obj
							.toString());
					if (Resultmodel != null) {
						if (Resultmodel.getResultcode() == 1) {
							finish();
							syso("删除成功");
						} else {
							syso("删除失败返回码----=" + Resultmodel.getResultcode());
						}
					}
				}
				break;
			// 删除我的儿童手记中的某张图片
			case R.id.btnDelete:
				if (msg.obj != null) {
					BaseResult Resultmodel;
					Resultmodel = JsonParser.getInstance().parseBaseResult(msg.obj
							.toString());
					if (Resultmodel != null) {
						if (Resultmodel.getResultcode() == 1) {
							model.getRecordModel().setMyrecordid(0);
							if (recordModel.getMyrecordid() != 0) {
								btnMore.setBackgroundResource(R.drawable.acollect);
							} else {
								btnMore.setBackgroundResource(R.drawable.collect);
							}
						} else if (Resultmodel.getResultcode() == 0) {
							Toast.makeText(self, "照片不存在", Toast.LENGTH_LONG).show();
						}
					}

				}
				break;
			// Reply to the like request. On code 1 the count text shows the old count + 1 before
			// the record's own count is raised, and a Commend for the current teacher is put at
			// the head of the list.
			case R.layout.commend_item:
				if (msg.obj != null) {
					BaseResult Resultmodel;
					Resultmodel = JsonParser.getInstance().parseBaseResult(msg.obj
							.toString());
					if (Resultmodel != null) {
						if (Resultmodel.getResultcode() == 1) {
							tvCommend.setText(""
									+ (recordModel.getCommend() + 1));
							List<Commend> commendList = recordModel
									.getCommendlist();
							if (commendList == null) {
								commendList = new ArrayList<Commend>();
							}
							Commend commendModel = new Commend();
							commendModel.setObservertype(MainApp.UserType);
							commendModel.setObserverid(MainApp.appStatus
									.getTeacher().getTeacherid());
							commendModel.setNickname(MyDate.getName(
									MainApp.appStatus.getTeacher()
											.getTeachername(),
									MainApp.UserType, ""));
							commendModel.setObserverpic(MainApp.appStatus
									.getTeacher().getTeacherpic());
							commendList.add(0, commendModel);
							recordModel.setCommend(recordModel.getCommend() + 1);
							recordModel.setCommendlist(commendList);
							AllBll.getInstance().setCommendList(self,
									tvCommendList, recordModel.getCommendlist());
							// More than 6 likes shows the count and its label instead of the name
							// list; 0 hides everything; 1 to 6 shows the names. For example, a 7th
							// like switches from names to the count.
							if (recordModel.getCommend() > 6) {
								tvCommendList.setVisibility(View.GONE);
								tvCommendDesc.setVisibility(View.VISIBLE);
								tvCommend.setVisibility(View.VISIBLE);
								imgCommend.setVisibility(View.VISIBLE);
							} else if (recordModel.getCommend() == 0) {
								tvCommendList.setVisibility(View.GONE);
								tvCommendDesc.setVisibility(View.GONE);
								tvCommend.setVisibility(View.GONE);
								imgCommend.setVisibility(View.GONE);
							} else {
								tvCommendDesc.setVisibility(View.GONE);
								tvCommend.setVisibility(View.GONE);
								tvCommendList.setVisibility(View.VISIBLE);
								imgCommend.setVisibility(View.VISIBLE);
							}
							btnCommend.setBackgroundResource(R.drawable.acommend);
							// Marking the record as liked stops the btnCommend click from sending
							// another like.
							model.getRecordModel().setMycommendstatus(1);
						} else if (Resultmodel.getResultcode() == 0) {
							finish();
						}
					}

				}
				break;
			// Detail reply; code 1 fills the screen, code 0 means the record was deleted and
			// closes the screen, and any other code shows a network failure message.
			case R.layout.a_recorddetail:
				isLoader = false;
				if (msg.obj != null) {
					model = JsonParser.getInstance().RecordDetail(
							msg.obj.toString());
					if (model != null) {
						if (model.getResultcode() == 1) {
							showView();
							try {
								// If the id list has not arrived, array is null and array.length
								// throws inside this try, so the counter stays unset until the id
								// list branch fills it.
								if (currentPosition == 0) {
									btnLeft.setVisibility(View.GONE);
								} else {
									btnLeft.setVisibility(View.VISIBLE);
								}
								if (array != null) {
									if (currentPosition < array.length - 1) {
										btnRight.setVisibility(View.VISIBLE);
									} else {
										btnRight.setVisibility(View.GONE);
									}
								}
								tvCurrent.setText("第" + (currentPosition + 1) + "张/共"
										+ array.length + "张");
							} catch (Exception e) {
							}
							recordModel = model.getRecordModel();
							if (recordModel != null) {
								tvThemeName.setText(recordModel.getThemename());
								tvTitle.setText(recordModel.getTitle());
								// An empty title hides the title view.
								if(recordModel.getTitle().equals("")){
									tvTitle.setVisibility(View.GONE);
								}else{
									tvTitle.setVisibility(View.VISIBLE);
								}
								tvCreateDate
										.setText(recordModel.getCreatedate());
								tvCommend.setText(""
										+ recordModel.getCommend());
								if (recordModel.getMycommendstatus() == 1) {
									btnCommend
											.setBackgroundResource(R.drawable.acommend);
								} else {
									btnCommend
											.setBackgroundResource(R.drawable.commend);
								}
								imgThemePic
										.setImageResource(R.drawable.default_nursery);
								// The theme picture is fetched only when its url is not empty,
								// with the small size suffix; the default image stays otherwise.
								if (!recordModel.getThemepic().equals("")) {
									imgThemePic.setTag(recordModel
											.getThemepic() + PhotoSize.UserSmall);
									imgLoader.addTask(recordModel.getThemepic()
											+ PhotoSize.UserSmall, imgThemePic);
								}
								// Placeholders are shown first, then both image tasks are queued
								// and started together by doTask; each view's tag is set to the
								// same url-plus-size key that is passed to addTask.
								imgLoader.setContext(self);
								imgRecordUrl.setTag(recordModel.getRecordurl()
										+ PhotoSize.PicBig);
								imgRecordUrl.setImageResource(R.drawable.noimage);
								imgLoader.addTask(recordModel.getRecordurl()
										+ PhotoSize.PicBig, imgRecordUrl);
								imgLoader.doTask();
								// Type 1 shows the video label, which opens the video screen when
								// tapped.
								if (recordModel.getRecodetype() == 1) {
									tvVideo.setVisibility(View.VISIBLE);
								} else {
									tvVideo.setVisibility(View.GONE);
								}

								if (recordModel.getMyrecordid() != 0) {
									btnMore.setBackgroundResource(R.drawable.acollect);
								} else {
									btnMore.setBackgroundResource(R.drawable.collect);
								}
								if (recordModel.isdelete) {
									btnDelete.setVisibility(View.VISIBLE);
								} else {
									btnDelete.setVisibility(View.GONE);
								}
								
								// The collect button is hidden after its icon is chosen above.
								btnMore.setVisibility(View.GONE);
								if (recordModel.isdelete) {
									btnDelete.setVisibility(View.VISIBLE);
								} else {
									btnDelete.setVisibility(View.GONE);
								}
								// Same like count rule as in the like reply: more than 6 shows the
								// count, 0 hides all, 1 to 6 shows the names.
								if (recordModel.getCommend() > 6) {
									tvCommendList.setVisibility(View.GONE);
									tvCommendDesc.setVisibility(View.VISIBLE);
									tvCommend.setVisibility(View.VISIBLE);
									imgCommend.setVisibility(View.VISIBLE);
								} else if (recordModel.getCommend() == 0) {
									tvCommendList.setVisibility(View.GONE);
									tvCommendDesc.setVisibility(View.GONE);
									tvCommend.setVisibility(View.GONE);
									imgCommend.setVisibility(View.GONE);
								} else {
									tvCommendDesc.setVisibility(View.GONE);
									tvCommend.setVisibility(View.GONE);
									tvCommendList.setVisibility(View.VISIBLE);
									imgCommend.setVisibility(View.VISIBLE);
								}
								btnShowAllComment.setText("查看所有"+model.getRecordModel().getCommentnum()+"条评论");
								// A new adapter replaces the old one on every load, so the
								// previous record's comments are dropped.
								todayCommentAdapter = new TodayCommentAdapter(
										self);
								listComment.setAdapter(todayCommentAdapter);
								if (recordModel.getCommentlist() != null
										&& recordModel.getCommentlist().size() != 0) {
									todayCommentAdapter.addList(recordModel
											.getCommentlist());
								}
								AllBll.getInstance().setCommendList(self,
										tvCommendList,
										recordModel.getCommendlist());
							}
							// Comment count rule: 0 hides the icon and the link; more than 6 shows
							// both; 1 to 6 shows only the icon. For example, 3 comments shows the
							// icon without the "view all" link.
							if (recordModel.getCommentnum() > 6
									|| recordModel.getCommentnum() <= 0) {
								if (recordModel.getCommentnum() == 0) {
									imgComment.setVisibility(View.GONE);
									btnShowAllComment.setVisibility(View.GONE);
								} else {
									btnShowAllComment
											.setVisibility(View.VISIBLE);
									imgComment.setVisibility(View.VISIBLE);
								}
							} else {
								btnShowAllComment.setVisibility(View.GONE);

								imgComment.setVisibility(View.VISIBLE);
							}
						} else if (model.getResultcode() == 0) {
							Toast.makeText(self, "照片已被删除", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(self,
									getResources().getString(R.string.NetFailure),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			// Id list reply. The ids are split on a literal '|' (escaped because split takes a
			// regular expression). For example "12|15|20" with recordid 15 gives currentPosition
			// 1, shows both arrows and sets the counter to 2 of 3.
			case R.id.btnLeft:
				isLoader = false;
				if (msg.obj != null) {
					PictureIDSResult picids = JsonParser.getInstance()
							.PictureIDS(msg.obj.toString());
					if (picids.getResultcode() == 1) {
						showView();
						strList = picids.getPicids();
						array = strList.split("\\|");
						syso("strList=" + strList);
						for (int i = 0; i < array.length; i++) {
							if (array[i].equals("" + recordid)) {
								currentPosition = i;
								break;
							}
						}
						syso("currentPosition=" + currentPosition);
						if (currentPosition == 0) {
							btnLeft.setVisibility(View.GONE);
						} else {
							btnLeft.setVisibility(View.VISIBLE);
						}
						if (array != null) {
							if (currentPosition < array.length - 1) {
								btnRight.setVisibility(View.VISIBLE);
							} else {
								btnRight.setVisibility(View.GONE);
							}
						}
						tvCurrent.setText("第" + (currentPosition + 1) + "张/共"
								+ array.length + "张");
					}
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Until a detail has loaded, only the refresh button responds.
		if (model == null || model.getRecordModel() == null) {
			switch (v.getId()) {
			case R.id.btnFresh:
				getInfo();
				break;
			}
		} else {
			Intent intent;
			switch (v.getId()) {
			case R.id.btnDelete:
				// 删除本张图片
				DialogUtil.confirm(self, "您确定要删除吗？",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The delete reply comes back to the handler with what =
								// R.id.btnDel.
								AllBll.getInstance().DeletePic(self, handler,
										recordModel.getRecordid(), R.id.btnDel, 0);
							}
						}, null);
				break;
			case R.id.btnLeft:
				// Arrows are ignored while a request is out; otherwise the index moves by one and
				// the id at that index is loaded.
				if (isLoader == false && currentPosition > 0) {
					currentPosition--;
					syso("前一个" + currentPosition);
					recordid = Integer.parseInt(array[currentPosition]);
					getInfo();
				}
				break;
			case R.id.btnRight:
				if (isLoader == false && currentPosition < array.length - 1) {
					currentPosition++;
					syso("后一个" + currentPosition);
					recordid = Integer.parseInt(array[currentPosition]);
					getInfo();
				}
				break;
			case R.id.tvVideo:
				Bundle b = new Bundle();
				b.putString("recordurl", model.getRecordModel().getRecordurl());
				intent = new Intent(self, b_VideoDetail.class);
				intent.putExtras(b);
				startActivityForResult(intent, R.id.btnConfirm);
				break;
			case R.id.btnFresh:
				getInfo();
				break;
			// All three like views open the full like list for this record.
			case R.id.tvCommendDesc:
			case R.id.imgCommend:
			case R.id.tvCommend:
				intent = new Intent(self, b_CommendList.class);
				Bundle bundle = new Bundle();
				bundle.putInt("recordid", model.getRecordModel().getRecordid());
				bundle.putInt("type", type);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
				break;
			// Opened with requestCode R.id.btnComment so that onActivityResult can merge the new
			// comments.
			case R.id.btnShowAllComment:
			case R.id.btnComment:
				intent = new Intent(self, b_CommentList.class);
				bundle = new Bundle();
				bundle.putInt("recordid", model.getRecordModel().getRecordid());
				bundle.putString("recordurl", model.getRecordModel().getRecordurl());
				bundle.putInt("position", 0);
				bundle.putInt("type", type);
				intent.putExtras(bundle);
				startActivityForResult(intent, R.id.btnComment);
				break;
			case R.id.btnCommend:
				// A like is sent only when the user has not liked yet; the reply arrives with what
				// = R.layout.commend_item.
				if (model.getRecordModel().getMycommendstatus() == 0) {
					AllBll.getInstance().Comment(self,recordid,2,"",
							handler, R.layout.commend_item, 0,type);
				}
				break;
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from the comment list screen are handled.
		switch (requestCode) {
		case R.id.btnComment:
			if (resultCode == RESULT_OK && data != null) {
				Bundle bundle = data.getExtras();
				bundle.getInt("position");
				// The extra "model" holds the comments added on that screen; they are appended to
				// the adapter's list.
				List<Comment> commentModel = (List<Comment>) bundle
						.getSerializable("model");
				if (commentModel != null && todayCommentAdapter != null) {
					List<Comment> listCommentData = todayCommentAdapter.list;
					if(listCommentData == null){
						listCommentData = new ArrayList<Comment>();
					}
					for (int i = 0; i < commentModel.size(); i++) {
						listCommentData.add(listCommentData.size(),commentModel.get(i));
					}
					// Only the newest 6 comments are kept, by removing from the front. For
					// example, 5 shown plus 3 new is 8, so the 2 oldest are removed.
					int tempcommentnum = listCommentData.size();
					if (tempcommentnum > 6) {
					       for (int i=0; i<(tempcommentnum - 6); i++) {
					    	   listCommentData.remove(0);
					       }
					}
					// The total count grows by the number of new comments, and the same 0 / 1 to 6
					// / more than 6 rule as in the detail reply sets the icon and link.
					model.getRecordModel().setCommentnum(
							model.getRecordModel().getCommentnum()
									+ commentModel.size());
					btnShowAllComment.setText("查看所有"+model.getRecordModel().getCommentnum()+"条评论");
					if (model.getRecordModel().getCommentnum() > 6
							|| model.getRecordModel().getCommentnum() <= 0) {
						if (model.getRecordModel().getCommentnum() == 0) {
							imgComment.setVisibility(View.GONE);
							btnShowAllComment.setVisibility(View.GONE);
						} else {
							btnShowAllComment.setVisibility(View.VISIBLE);
							imgComment.setVisibility(View.VISIBLE);
						}
					} else {
						btnShowAllComment.setVisibility(View.GONE);

						imgComment.setVisibility(View.VISIBLE);
					}
					todayCommentAdapter.notifyDataSetChanged();
				} else {
					// Without a list or an adapter, the record is reloaded from the server
					// instead.
					recordModel = null;
					todayCommentAdapter = null;
					getInfo();
				}
			}
			break;
		}
	}
	private GestureDetector gestureDetector;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		 return gestureDetector.onTouchEvent(event);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector.onTouchEvent(ev))
		          ev.setAction(MotionEvent.ACTION_CANCEL);
		       return super.dispatchTouchEvent(ev);
	}
	/**
	 * A fling counts only if vertical travel is at most 140 px. Moving the finger right by at
	 * least 50 px shows the previous record, and moving it left by at least 50 px shows the next
	 * one. For example, x going from 300 to 200 is a difference of 100, so the next record loads,
	 * while 150 px of vertical travel ignores the fling.
	 */
	private class TouchListener extends GestureDetector.SimpleOnGestureListener {
		private static final int TOUCH_DISTANCE_X = 50; // 触摸距离的阀值
		private static final int TOUCH_DISTANCE_Y = 140; // 触摸距离的阀值
		@Override
		public boolean onFling(MotionEvent e, MotionEvent e2, float velocityX,
				float velocityY) {
			syso("yyyyyyyyy=" + Math.abs(e.getY() - e2.getY()));
			if (Math.abs(e.getY() - e2.getY()) <= TOUCH_DISTANCE_Y) {
				syso("xxxxxxxx=" + (e.getX() - e2.getX()));
				if (e.getX() - e2.getX() <= -TOUCH_DISTANCE_X) {
					try {
						if (isLoader == false && currentPosition > 0) {
							currentPosition--;
							syso("前一个" + currentPosition);
							recordid = Integer.parseInt(array[currentPosition]);
							getInfo();
						}
					} catch (Exception e1) {
					}
				} else if (e.getX() - e2.getX() >= TOUCH_DISTANCE_X) {

					try {
						if (isLoader == false && array != null
								&& currentPosition < array.length - 1) {
							currentPosition++;
							syso("后一个" + currentPosition);
							recordid = Integer.parseInt(array[currentPosition]);
							getInfo();
						}
					} catch (Exception e1) {
					}
				}
			}
			// The fling is never reported as consumed.
			return false;
		}
	}
	@Override
	public boolean onLongClick(View v) {
		if (model == null || model.getRecordModel() == null) {
			return false;
		}
		 switch (v.getId()) {
		 case R.id.imgRecordUrl:
			 if(model.getRecordModel().getRecodetype()==0){
		    		Bundle b = new Bundle();
		    		b.putString("recordurl", (model.getRecordModel().getRecordurl()+PhotoSize.PicBig));
		    		Intent intent = new Intent(self, b_Picture.class);
		    		intent.putExtras(b);
		    		startActivity(intent);
		    	}else{

					 Intent intent = new Intent(self,b_VideoDetail.class);
					 Bundle b = new Bundle();
					 b.putString("recordurl", model.getRecordModel().getRecordurl());
					 intent.putExtras(b);
					 startActivityForResult(intent,R.id.btnConfirm);

		    	}
			   break;
			   default:
			     break;
		 }
		return false;
	}
}
