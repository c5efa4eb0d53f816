/*
 * Turns people's names into tappable text for list and message views, and assembles the form
 * fields for the teacher app's server requests. getInstance lazily creates one shared instance and
 * then keeps returning it. The display methods wrap each nickname in the inner ClickableSpan,
 * which opens the b_TeacherProfiles screen with that person's id, picture and nickname. Most
 * request methods first call setUser to add the logged-in teacher's id, password and user type.
 * They then add their own fields and, where needed, a map of files, and pass all of it with a
 * Handler and a message code to the inherited post overloads. The contact-book methods are the
 * exception when the network is off: they reply to the handler directly, either from a cached file
 * or after saving the message locally.
 */
package com.minerex.jytteacher.all.bll;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UpdateAppearance;
import android.view.View;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.model.AndroidNotice;
import com.minerex.jytteacher.all.views.b_TeacherProfiles;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.bll.BaseBLL;
import com.minerex.jytteacher.common.model.Commend;
import com.minerex.jytteacher.common.model.Comment;
import com.minerex.jytteacher.common.model.ContactMessage;
import com.minerex.jytteacher.common.model.MyMsg;
import com.minerex.utils.CropImage;
import com.minerex.utils.MyDate;
import com.minerex.utils.SPM;
import com.ppi.emoji.emojiParser;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllBll extends BaseBLL {
	/**
	 * Holds the shared instance; it is null until the first getInstance call. It is the only field
	 * this class declares.
	 */
	private static AllBll bll = null;

	/**
	 * The first call builds the instance, and every later call returns that same object, because
	 * nothing shown here resets the field.
	 */
	public static AllBll getInstance() {
		if (bll == null) {
			bll = new AllBll();
		}
		return bll;
	}

	/**
	 * Shows the people who liked an item as one comma-separated line in which every nickname is
	 * its own link. A null list leaves the TextView untouched. An empty list sets empty text,
	 * because the join produces an empty string and the span loop never runs.
	 */
	public void setCommendList(Context context, final TextView textView,
			List<Commend> list) {
		if (list != null) {
			String value = "";
			// Joining leaves a trailing comma, which the next step strips. For the nicknames Ann
			// and Bo this builds "Ann,Bo," and then "Ann,Bo".
			for (int i = 0; i < list.size(); i++) {
				value += list.get(i).getNickname() + ",";
			}
			if (value.length() > 1) {
				value = value.substring(0, value.length() - 1);
			}
			SpannableString ss = new SpannableString(value);
			int start = 0;
			int end = 0;
			// each nickname gets its own clickable span; names are separated by a single comma
			for (int i = 0; i < list.size(); i++) {
				// The first range starts at 0 and ends after the first nickname. Every later range
				// is worked out at the bottom of the loop from the previous end.
				if (i == 0) {
					start = 0;
					end = list.get(i).getNickname().length();
				}
				System.out.println();
				// The span captures the observer's id, nickname, type and picture from this list
				// entry, so each name opens a different profile when tapped.
				ss.setSpan(
						new ClickTextView(list.get(i).getObserverid(), context,
								list.get(i).getNickname(), list.get(i)
										.getObservertype(), list.get(i)
										.getObserverpic()), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Skips the single comma to reach the next name. For "Ann,Bo" the first span
				// covers 0 to 3, and the second starts at 4 and ends at 4 + 2 = 6, the end of the
				// text. These offsets only line up because the join above uses exactly one
				// separator character, so changing the separator means changing this step as well.
				start = end + 1;
				// The guard stops the last pass from reading past the end of the list. After the
				// last name, end keeps its old value and is not used again.
				if ((i + 1) < list.size()) {
					end = start + list.get(i + 1).getNickname().length();
				}
			}
			textView.setText(ss);
			// Touches on a ClickableSpan are only delivered when the TextView uses
			// LinkMovementMethod. Without this line the names would still show but would not react
			// to taps.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Puts a commenter's nickname, bold, coloured and tappable, into one TextView and the comment
	 * body into another. The text also has two spaces after the name, but all three spans stop at
	 * the nickname's length, so the gap stays plain text. A null model changes neither view.
	 */
	public void setTodayCommentItem(Context context, TextView textviewname,
			TextView textView, Comment model) {
		if (model != null) {
			String blank = "  ";
			String value = model.getNickname() + blank;
			SpannableStringBuilder ss = new SpannableStringBuilder(value);
			ss.setSpan(new ClickTextView(model.getObserverid(), context, model
					.getNickname(), model.getObservertype(), model
					.getObserverpic()), 0, model.getNickname().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(
					R.color._0f3255)), 0, model.getNickname().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, model
					.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textviewname.setText(ss);
			// The body is first passed through emojiParser.demojizedText, and that result goes to
			// EmojiconHandler.setEmoticon with this context. No click span is added to the body.
			textView.setText(EmojiconHandler.setEmoticon(context, emojiParser
					.demojizedText(model.getContent())));
			// Only the name view gets the movement method, since only it carries a clickable span.
			textviewname.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Fills a sender view and a receiver view for one message. Each builder holds exactly one
	 * name, so every span runs from 0 to that name's length. Each name becomes its own tappable,
	 * blue, bold span, built from the matching id, type and picture getters of the model, so the
	 * two names open two different profiles. A null model leaves both views as they were.
	 */
	public void setSenddt(Context context, TextView textView,
			TextView receivetext, MyMsg model) {
		if (model != null) {
			String value = model.getSendname();
			SpannableStringBuilder ss = new SpannableStringBuilder(value);
			String receivers = model.getReceivename();
			SpannableStringBuilder dd = new SpannableStringBuilder(receivers);

			// The sender span uses the send fields and the receiver span below uses the receive
			// fields. Mixing the two would open the wrong person's profile.
			ss.setSpan(new ClickTextView(model.getSendid(), context, model
					.getSendname(), model.getSendtype(),
					model.getSendpic()), 0, model.getSendname().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			dd.setSpan(new ClickTextView(model.getReceiveid(), context, model
					.getReceivename(), model.getReceivetype(), model
					.getReceiverpic()), 0,
					model.getReceivename().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.blue)), 0, model.getSendname().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			dd.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.blue)), 0, model.getReceivename().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, model
					.getSendname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			dd.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, model
					.getReceivename().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Each view needs its own movement method. Setting it on one does not make the other
			// view's span respond to taps.
			textView.setText(ss);
			textView.setMovementMethod(LinkMovementMethod.getInstance());

			receivetext.setText(dd);
			receivetext.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * The tap target used inside the name spans. It copies the id, nickname and picture when it is
	 * built, so a later change to the source list does not change what a tap opens. It is a
	 * non-static inner class, so every instance also keeps a reference to the enclosing AllBll.
	 */
	class ClickTextView extends ClickableSpan implements View.OnClickListener,
			UpdateAppearance {
		public int vipid;
		public Context context;
		public String username;
		public int observertype;
		public String pic;

		public ClickTextView(int id, Context context, String UserName,
				int observertype, String pic) {
			vipid = id;
			// This context is the one startActivity is called on, and the intent carries no
			// new-task flag. Callers therefore pass an Activity context, the one that owns the
			// TextView.
			this.context = context;
			username = UserName;
			this.observertype = observertype;
			this.pic = pic;
		}

		/**
		 * Hands three extras to b_TeacherProfiles: the id under teacherid, the picture under
		 * teacherpic and the nickname under nickname. Code that reads them must use exactly these
		 * key names.
		 */
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, b_TeacherProfiles.class);
			Bundle bundle = new Bundle();
			bundle.putInt("teacherid", vipid);
			bundle.putString("teacherpic", pic);
			bundle.putString("nickname", username);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}

		/**
		 * Overrides the base drawing without calling it, so the span gets neither an underline nor
		 * the default link colour. Colour comes only from a separate ForegroundColorSpan, as in
		 * the comment and message views. The like list adds no colour span, so its names keep the
		 * view's own text colour.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Sign-in request. It does not call setUser, so it never reads the stored teacher and can run
	 * before one is loaded. It sends the typed name and password, the device token read through
	 * SPM, and a fixed mobile type of 0.
	 */
	public void TeacherLogin(Context context, String loginname, String password,Handler handler, int msgwhat) {
		Map<String, String> map = new HashMap<String, String>();
		// Appending an empty string turns a null argument into the text "null" rather than a null
		// map value.
		map.put("loginname", loginname+"");
		map.put("password", password+"");
		map.put("mobilecode", SPM.getMobileToken(context));
		map.put("mobiletype", "0");
		post(context, "TeacherLoginNew.aspx", map, handler, msgwhat);
	}

	/**
	 * Sends the same two credentials as the sign-in but no device fields. It also does not depend
	 * on a stored teacher.
	 */
	public void UserListForOneMobile(Context context, String loginname,
			String password, Handler handler, int msgwhat) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginname", loginname+"");
		map.put("password", password+"");
		post(context, "UserListForOneMobile.aspx", map, handler, msgwhat);
	}

	/**
	 * setUser runs first and already puts the stored password under pwd. The put below replaces it
	 * with the pwd argument, because a HashMap keeps one value per key, so swapping these two
	 * steps would send the stored password instead.
	 */
	public void TeacherUpdatePwd(Context context, String pwd, String newpwd,
			Handler handler, int msgwhat) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("pwd", pwd);
		map.put("newpwd", newpwd);
		post(context, "TeacherUpdatePwd.aspx", map, handler, msgwhat);
	}

	/**
	 * Asks for a teacher by id, which may differ from the logged-in one. The caller's own
	 * credentials still go along through setUser.
	 */
	public void GetTeacherInfo(Context context, Handler handler, int teacherid,int msgwhat) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("teacherid", teacherid+"");
		post(context, "GetTeacherInfo.aspx", map, handler, msgwhat);
	}

	/**
	 * Uploads the picture as a byte array rather than a File. The picture field holds a fixed
	 * marker value, while the bytes, the part name Picture and the file name TeacherHead.jpg go to
	 * the byte-array post overload.
	 */
	public void SetTeacherPic(Context context,Handler handler, int msgwhat, byte[] uploadFile) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("picture", "picture");
		post(context,"SetTeacherPic.aspx",map, uploadFile, "Picture","TeacherHead.jpg", handler, msgwhat);
	}
	
	/**
	 * Both maps come ready-made from the caller and no setUser fields are added here. Anything the
	 * request needs, credentials included, must already be in map.
	 */
	public void addRecord(Context context,Handler handler,int msgwhat,Map<String,String> map,Map<String,File> mapFile){
		post(context,"AddRecord.aspx",map, mapFile, handler,msgwhat);
	}
	
	/**
	 * 获取照片直播
	 * 
	 * @param context
	 * @param pageindex
	 * @param pagesize
	 * @param handler
	 * @param msgwhat
	 */
	public void PhotoByDay(Context context,int pageindex, int pagesize, Handler handler,
			int msgwhat) {
		// classid is read from the class currently selected in MainApp.appStatus rather than
		// passed in, so the request follows whatever class is current at call time.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("classid", MainApp.appStatus.getClassModel(context).getClassid()+ "");
		map.put("pageindex", pageindex + "");
		map.put("pagesize", pagesize + "");
		post(context,"PhotoByDay.aspx", map, handler, msgwhat);
	}

	public void MorePhotoByDay(Context context,Handler handler, int pageindex,
			int pagesize, String createdate, int msgwhat) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("classid", MainApp.appStatus.getClassModel(context).getClassid() +"");
		map.put("pageindex", pageindex + "");
		map.put("pagesize", pagesize + "");
		// Apart from the endpoint, the only field beyond PhotoByDay's is createdate, sent as
		// given.
		map.put("createdate", createdate);
		post(context, "MorePhotoByDay.aspx",map, handler, msgwhat);
	}

	public void BabyPhoto(Context context,Handler handler, int childid, int pageindex,
			int pagesize, int msgwhat) {
		// Sends both the child id and the current class id, so the two must belong together for a
		// useful result.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("childid", childid + "");
		map.put("classid", MainApp.appStatus.getClassModel(context).getClassid()+ "");
		map.put("pageindex", pageindex + "");
		map.put("pagesize", pagesize + "");
		post(context, "BabyPhoto.aspx", map, handler, msgwhat);
	}

	public void NureryPhoto(Context context,Handler handler, int pageindex, int pagesize,
			int msgwhat) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		// Scoped by the nursery of the stored teacher rather than by class. A teacher must be
		// loaded before this call.
		map.put("nurseryid", MainApp.appStatus.getTeacher().getNurseryid()+ "");
		map.put("pageindex", pageindex + "");
		map.put("pagesize", pagesize + "");
		post(context, "NureryPhoto.aspx", map, handler, msgwhat);
	}

	/**
	 * 获取内容
	 * 
	 * @param recordid
	 * @param handler
	 */
	public void RecordDetail(Context context,Handler handler, int recordid, int msgwhat) {
		// Sends the record id only, plus the caller's credentials from setUser.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("recordid", recordid + "");
		post(context, "RecordDetail.aspx", map, handler, msgwhat);
	}

	public void CommendList(Context context,int recordid, Handler handler, int msgwhat, int commenttype) {
		// CommendList and CommentList below send identical fields and differ only in their
		// endpoint.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("recordid", recordid + "");
		map.put("commenttype", commenttype + "");
		post(context, "CommendList.aspx", map, handler, msgwhat);
	}

	// 添加赞或评论
	public void Comment(Context context,int recordid, int type, String content, Handler handler, int msgwhat, int position,int commenttype) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("recordid", recordid + "");
		map.put("type", type + "");
		map.put("commenttype", commenttype + "");
		// equals is called on content, so a null content throws here. An empty string just leaves
		// the content field out of the request.
		if (!content.equals("")) {
			map.put("content", content);
		}
		// position is not sent in the form; it goes to the post overload that takes an extra int,
		// the same overload the delete methods use for their removeindex.
		post(context,"Comment.aspx", map, handler, msgwhat, position);
	}

	public void CommentList(Context context,int recordid, Handler handler, int msgwhat, int commenttype) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("recordid", recordid + "");
		map.put("commenttype", commenttype + "");
		post(context, "CommentList.aspx", map, handler, msgwhat);
	}

	/**
	 * 老师发照片列表
	 * 
	 * @param handler
	 * @param msgwhat
	 */
	public void TeacherPhotosList(Context context,Handler handler, int teacherid,
			int classid, int pageindex, int pagesize, int msgwhat) {
		// Unlike the photo feeds above, the teacher and class ids here are arguments, so any
		// teacher's photos in any class can be requested.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("teacherid", teacherid + "");
		map.put("classid", classid + "");
		map.put("pageindex", pageindex + "");
		map.put("pagesize", pagesize + "");
		post(context,"TeacherPhotosList.aspx", map, handler, msgwhat);
	}

	/**
	 * 删除照片
	 * 
	 * @param context
	 * @param handler
	 * @param recordid
	 * @param msgwhat
	 */
	public void DeletePic(Context context,Handler handler, int recordid, int msgwhat,
			int removeindex) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("recordid", recordid + "");
		// removeindex does not go into the form map; it is handed to the post overload next to the
		// request.
		post(context, "DeletePic.aspx", map, handler, msgwhat, removeindex);
	}

	/**
	 * 获取照片ID
	 * 
	 * @param handler
	 * @param msgwhat
	 */
	public void PictureIDS(Context context,Handler handler, int msgwhat, int childid,
			String createdate, String month, int teacherid, int classid) {
		// nurseryid and classid are sent on every call. The other four filters are added only when
		// set: childid and teacherid when non-zero, createdate and month when neither null nor
		// empty. For example, childid 0, createdate "", month null and teacherid 7 add only
		// teacherid.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("nurseryid", MainApp.appStatus.getTeacher().getNurseryid() + "");
		map.put("classid", classid + "");
		if (childid != 0) {
			map.put("childid", childid + "");
		}
		if (createdate != null && !createdate.equals("")) {
			map.put("createdate", createdate + "");
		}
		if (month != null && !month.equals("")) {
			map.put("month", month + "");
		}
		if (teacherid != 0) {
			map.put("teacherid", teacherid + "");
		}
		post(context, "PictureIDS.aspx", map, handler, msgwhat);
	}

	/**
	 * 发送通知公告
	 * 
	 * @param handler
	 * @param title
	 * @param content
	 * @param PicFile
	 * @param RecFile
	 * @param soundlength
	 * @param msgwhat
	 */
	public void AddNotice(Context context,Handler handler, int msgwhat, String title,
			String content, File PicFile, File RecFile, String soundlength,int isSendMessage) {		
		// Sends a class notice with optional picture and voice files. Title, content and
		// soundlength go in as given, classid comes from the current class, and isSendMessage is
		// sent as issendmessage.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("title", title);
		map.put("content", content);
		map.put("soundlength", soundlength);
		map.put("classid", MainApp.appStatus.getClassModel(context).getClassid()+ "");
		map.put("issendmessage", isSendMessage+"");
		Map<String, File> mapFile = new HashMap<String, File>();
		if (PicFile != null) {
			// The file actually uploaded is named temp_ plus the picture's name and lies in
			// MiBaby_FileUploading. It is checked only after CropImage.Crop returns, so this order
			// matters. If that file is missing or empty, the notice goes out without a picture and
			// the caller gets no separate error.
			File pic = new File(MainApp.MiBaby_FileUploading, "temp_"
					+ PicFile.getName());
			CropImage.Crop(context, PicFile);
			if (pic.exists() && pic.length() > 0) {
				mapFile.put("picurl", pic);
			}
		}
		// The recording is attached only when it is non-null and exists on disk. Otherwise the
		// notice goes out without voice.
		if (RecFile != null && RecFile.exists()) {
			mapFile.put("voiceurl", RecFile);
		}
		// mapFile may be empty here, for a text-only notice.
		post(context,"AddNotice.aspx",map, mapFile, handler, msgwhat);

	}
	
	/**
	 * Same picture and voice handling as AddNotice. It adds the manager flag, under the key
	 * ismanager, and a caller-built ids string. The class id still comes from the current class.
	 */
	public void AddNotice_More(Context context,Handler handler, int msgwhat,int ismaneger,String ids, String title,
			String content, File PicFile, File RecFile, String soundlength,int isSendMessage) {		
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("ismanager", ismaneger+"");
		map.put("ids", ids);
		map.put("classid", MainApp.appStatus.getClassModel(context).getClassid()+ "");		
		map.put("title", title);
		map.put("content", content);
		map.put("soundlength", soundlength);
		map.put("issendmessage", isSendMessage+"");
		Map<String, File> mapFile = new HashMap<String, File>();
		if (PicFile != null) {
			File pic = new File(MainApp.MiBaby_FileUploading, "temp_"
					+ PicFile.getName());
			CropImage.Crop(context, PicFile);
			if (pic.exists() && pic.length() > 0) {
				mapFile.put("picurl", pic);
			}
		}
		if (RecFile != null && RecFile.exists()) {
			mapFile.put("voiceurl", RecFile);
		}
		post(context,"AddNotice_More.aspx",map, mapFile, handler, msgwhat);

	}

	
	/**
	 * Sends the childIDs argument under ids and includes neither classid nor issendmessage. The
	 * picture goes through the same crop-and-check path as the other notice senders.
	 */
	public void AddNotice_ToTeacher(Context context,Handler handler, int msgwhat,String childIDs, String title,
			String content, File PicFile, File RecFile, String soundlength){		
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("ids", childIDs);
		map.put("title", title);
		map.put("content", content);
		map.put("soundlength", soundlength);
		Map<String, File> mapFile = new HashMap<String, File>();
		if (PicFile != null) {
			File pic = new File(MainApp.MiBaby_FileUploading, "temp_"
					+ PicFile.getName());
			CropImage.Crop(context, PicFile);
			if (pic.exists() && pic.length() > 0) {
				mapFile.put("picurl", pic);
			}
		}
		// The recording is attached whenever it is non-null, without the existence check made by
		// AddNotice and AddNotice_More.
		if (RecFile != null) {
			mapFile.put("voiceurl", RecFile);
		}
		post(context, "AddNotice_ToTeacher.aspx",map, mapFile, handler, msgwhat);
	}
	/**
	 * 获取通知公告
	 * 
	 * @param handler
	 * @param classid
	 * @param msgwhat
	 */
	public void NoticeList(Context context,Handler handler, int classid,
			int msgwhat, int pageindex, int pagesize) {
		// The class id here is an argument, not the currently selected class.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("pagesize", pagesize + "");
		map.put("pageindex", pageindex + "");
		map.put("classid", classid + "");
		post(context, "NoticeList.aspx", map, handler, msgwhat);
	}

	/**
	 * 获取通知公告园
	 * 
	 * @param handler
	 * @param classid
	 * @param msgwhat
	 */
	public void NoticeList_More(Context context,Handler handler, int classid,
			int msgwhat, int pageindex, int pagesize) {
		// Same fields as NoticeList plus the manager flag, which is read from the stored teacher
		// at call time.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("pagesize", pagesize + "");
		map.put("pageindex", pageindex + "");
		map.put("classid", classid + "");
		map.put("ismanager", MainApp.appStatus.getTeacher().getIsmanager() + "");
		post(context, "NoticeList_More.aspx", map, handler, msgwhat);
	}

	public void Teacher_NoticeList(Context context,Handler handler,
			int msgwhat, int ismanager, int pageindex, int pagesize) {
		// The manager flag comes from the caller, and no class id is sent, unlike the two list
		// methods above.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("ismanager", ismanager + "");
		map.put("pagesize", pagesize + "");
		map.put("pageindex", pageindex + "");
		post(context, "Teacher_NoticeList.aspx", map, handler, msgwhat);
	}

	/**
	 * 通知详情
	 * 
	 * @param handler
	 * @param noticeid
	 * @param msgwhat
	 */
	public void NoticeDetail(Context context,Handler handler, int noticeid, int msgwhat) {
		// NoticeDetail, NoticeDetail_More and SetReadTeacher_Notice send only the notice id and
		// credentials and differ only in endpoint.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("noticeid", noticeid + "");
		post(context, "NoticeDetail.aspx", map, handler, msgwhat);
	}
	
	public void Teacher_NoticeDetail(Context context,Handler handler, int noticeid,int msgwhat){
		// Unlike NoticeDetail, this also sends the stored teacher's manager flag, read at call
		// time.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("noticeid", noticeid + "");
		map.put("ismanager", MainApp.appStatus.getTeacher().getIsmanager() +"");
		post(context,"Teacher_NoticeDetail.aspx",map,handler,msgwhat);
	}
	
	public void SetReadTeacher_Notice(Context context,Handler handler, int noticeid, int msgwhat){
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("noticeid", noticeid + "");
		post(context, "SetReadTeacher_Notice.aspx", map, handler, msgwhat);
	}

	/**
	 * 通知详情园长
	 * 
	 * @param handler
	 * @param noticeid
	 * @param msgwhat
	 */
	public void NoticeDetail_More(Context context,Handler handler, int noticeid,
			int msgwhat) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("noticeid", noticeid + "");
		post(context, "NoticeDetail_More.aspx",map, handler, msgwhat);
	}
	
	public void DelNotice(Context context,Handler handler,int msgwhat,int noticeid){
		// DelNotice, DelNotice_More and DelTeacher_Notice send the same fields and differ only in
		// endpoint. None of them passes a removeindex to post.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("noticeid", noticeid + "");
		post(context,"DelNotice.aspx",map,handler,msgwhat);
	}
	
	public void DelNotice_More(Context context,Handler handler,int msgwhat,int noticeid){
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("noticeid", noticeid + "");
		post(context,"DelNotice_More.aspx",map,handler,msgwhat);
	}

	public void DelTeacher_Notice(Context context,Handler handler,int msgwhat,int noticeid){
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("noticeid", noticeid + "");
		post(context,"DelTeacher_Notice.aspx",map,handler,msgwhat);
	}

	/**
	 * 设置通知公告已读:SetReadNotice
	 * 
	 * @param noticeid
	 * @param handler
	 * @param msgwhat
	 */
	public void SetReadNotice(Context context,int noticeid, Handler handler, int msgwhat) {
		// Marks a notice read by its id. This is the counterpart of SetReadTeacher_Notice, which
		// uses a different endpoint.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("noticeid", noticeid + "");
		post(context, "SetReadNotice.aspx", map, handler, msgwhat);
	}

	/**
	 * Sends no credentials. currentversion is the installed versionName and systype is the
	 * caller's type. If the package lookup throws, it does so before either put, so the request is
	 * still posted but with an empty map.
	 */
	public void CheckUpdate(Context context,Handler handler, int msgwhat, int type) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("currentversion", context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName);
			map.put("systype", type + "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		post(context, "CheckUpdate.aspx", map, handler, msgwhat);
	}

	public void TeacherNotice(Context context,Handler handler, int msgwhat) {
		Map<String, String> map = new HashMap<String, String>();
		// Reads its user data through SPM.getTeacherUser rather than appStatus, and sends only
		// userid and pretime.
		AndroidNotice model = SPM.getTeacherUser(context);
		// When the stored user id is 0 nothing is posted and the handler never gets a message, so
		// callers must not wait on a reply in that case.
		if (model.getUserid() != 0) {
			map.put("userid", model.getUserid() + "");
			map.put("pretime", model.getPretime() + "");
			post(context, "TeacherNotice.aspx", map, handler, msgwhat);
		}
	}

	public void NewMessage(Context context,Handler handler, int msgwhat) {
		/*
		 * 获取未读消息数
		 */
		Map<String, String> map = new HashMap<String, String>();
		// Scoped to the class currently selected in appStatus.
		setUser(map);
		map.put("classid", MainApp.appStatus.getClassModel(context).getClassid() +"");
		post(context,"NewMessage.aspx", map, handler, msgwhat);
	}

	public void NewMsg(Context context,Handler handler, int msgwhat, int touserid,
			String content, String msgtype, String playtime, File PicFile) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("classid", MainApp.appStatus.getClassModel(context).getClassid() +"");
		map.put("touserid", touserid + "");
		map.put("content", content);
		map.put("msgtype", msgtype);
		map.put("playtime", playtime);
		Map<String, File> mapFile = new HashMap<String, File>();
		// fileurl is put into the file map without a null check, so a null PicFile is passed on as
		// a null entry. msgtype and playtime are sent as the given strings.
		mapFile.put("fileurl", PicFile);
		post(context, "NewMsg.aspx", map, mapFile, handler, msgwhat);

	}

	public void MsgList(Context context,Handler handler, int msgwhat,String namekey) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("classid", MainApp.appStatus.getClassModel(context).getClassid() +"");
		post(context, "MsgList.aspx", map, handler, msgwhat);
	}
	
	public void GetParentList(Context context,Handler handler, int msgwhat,String namekey){
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("classid", MainApp.appStatus.getClassModel(context).getClassid() +"");
		post(context,"GetParentList.aspx",map,handler,msgwhat);
	}

	public void MsgDetail(Context context,int messageid, int pagesize, int touserid,
			Handler handler, int msgwhat) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		// Sends messageid and pagesize but no page index, together with the current class and the
		// other user's id.
		map.put("messageid", messageid + "");
		map.put("pagesize", pagesize + "");
		map.put("classid", MainApp.appStatus.getClassModel(context).getClassid() +"");
		map.put("touserid", touserid + "");
		post(context, "MsgDetail.aspx", map, handler, msgwhat);
	}

	/**
	 * 设置通知读状态
	 * 
	 * @param touserid
	 * @param handler
	 * @param msgwhat
	 */
	public void SetMsgRead(Context context,int touserid, Handler handler, int msgwhat) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		// Read state is set by the other user's id, not by a message id.
		map.put("touserid", touserid + "");
		post(context, "SetMsgRead.aspx", map, handler, msgwhat);
	}
	
	public void DelLetter(Context context,Handler handler, int msgwhat, int messageid){
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("messageid", messageid + "");
		post(context, "DelLetter.aspx", map, handler, msgwhat);
	}

	public void NurseryContent(Context context,Handler handler, int conenttype, int msgwhat) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("nurseryid", MainApp.appStatus.getTeacher().getNurseryid() + "");
		// The type number goes out under the key conenttype, spelled exactly as here. Renaming the
		// key changes what the request sends.
		map.put("conenttype", conenttype + "");
		post(context, "NurseryContent.aspx", map, handler, msgwhat);
	}

	public void GuideList(Context context,Handler handler, int msgwhat, int pagesize,
			int pageindex) {
		// The signature takes pagesize before pageindex, the reverse of the photo and notice list
		// methods, so swapped arguments would still compile.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("nurseryid", MainApp.appStatus.getTeacher().getNurseryid()
				+ "");
		map.put("pagesize", pagesize + "");
		map.put("pageindex", pageindex + "");
		post(context, "GuideList.aspx", map, handler, msgwhat);

	}

	public void GuideDetail(Context context,Handler handler, int msgwhat, int guideid) {
		// GuideDetail and CommentGuide send the same nursery id and guide id and differ only in
		// endpoint.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("nurseryid", MainApp.appStatus.getTeacher().getNurseryid()
				+ "");
		map.put("guideid", guideid + "");
		post(context, "GuideDetail.aspx", map, handler, msgwhat);
	}

	public void CommentGuide(Context context,Handler handler, int msgwhat, int guideid) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("nurseryid", MainApp.appStatus.getTeacher().getNurseryid()
				+ "");
		map.put("guideid", guideid + "");
		post(context, "CommentGuide.aspx", map, handler, msgwhat);
	}

	public void ChildPhotos(Context context,Handler handler, int msgwhat) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		// Sends only credentials and the current class id.
		map.put("classid", MainApp.appStatus.getClassModel(context).getClassid()
				+ "");
		post(context, "ChildPhotos.aspx", map, handler, msgwhat);
	}

	public void CityList(Context context,Handler handler, int msgwhat, String city) {
		// The city, nursery and class lookups call no setUser and read no stored teacher, so they
		// work before sign-in. NurseryList narrows by a city id and ClassList by a nursery id,
		// both as strings, the same ids TeacherRegister sends.
		Map<String, String> map = new HashMap<String, String>();
		map.put("keyword", city);
		post(context, "CityList.aspx", map, handler, msgwhat);
	}

	public void NurseryList(Context context,Handler handler, int msgwhat, String cityID,
			String kindergarten, int pageindex, int pagesize) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityid", cityID);
		map.put("keyword", kindergarten);
		map.put("pageindex", pageindex + "");
		map.put("pagesize", pagesize + "");
		post(context, "NurseryList.aspx", map, handler, msgwhat);
	}

	public void ClassList(Context context,Handler handler, int msgwhat, String nuerseryid,
			String className) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("nurseryid", nuerseryid);
		map.put("keyword", className);
		post(context, "ClassList.aspx", map, handler, msgwhat);
	}

	public void TeacherRegister(Context context,Handler handler, int msgwhat,
			String cityID, String nurseryID, String classID,
			String classno, String teachername, String loginname, String pwd) {
		// Registration sends no setUser fields. The classno argument goes out under the key
		// nurseryno, whereas TeacherAddClass sends its classno under classno.
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityid", cityID);
		map.put("nurseryid", nurseryID);
		map.put("classid", classID);
		map.put("nurseryno", classno);
		map.put("teachername", teachername);
		map.put("loginname", loginname);
		map.put("pwd", pwd);
		post(context, "TeacherRegister.aspx", map, handler, msgwhat);
	}

	public void TeacherAddClass(Context context,Handler handler, int msgwhat,
			String nurseryID, String classID, String classno) {
		// Adds a class to the logged-in teacher. The nursery and class ids arrive as strings and
		// are sent without conversion.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("nurseryid", nurseryID);
		map.put("classid", classID);
		map.put("classno", classno);
		post(context, "TeacherAddClass.aspx", map, handler, msgwhat);
	}

	public void TeacherDeleteClass(Context context,Handler handler, int msgwhat,
			String nurseryID, String classID) {
		// Removes a class by nursery and class id. It sends the same two ids as TeacherAddClass
		// but no class number.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("nurseryid", nurseryID);
		map.put("classid", classID);
		post(context, "TeacherDeleteClass.aspx", map, handler, msgwhat);
	}

	/**
	 * 故事睡前上传
	 * 
	 * @param handler
	 * @param msgwhat
	 * @param title
	 * @param content
	 * @param PicFile
	 * @param RecFile
	 */
	public void StoryUp(Context context,Handler handler, int msgwhat, String title,
			String content, File PicFile, File RecFile) {
		// The nursery id comes from the stored teacher and the class id from the current class.
		// Both files are put into the file map without null checks.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("title", title);
		map.put("content", content);
		map.put("nurseryid", MainApp.appStatus.getTeacher().getNurseryid() + "");
		map.put("classid", MainApp.appStatus.getClassModel(context).getClassid() +"");
		Map<String, File> mapFile = new HashMap<String, File>();
		mapFile.put("picrecord", PicFile);
		mapFile.put("audiorecord", RecFile);
		post(context, "StoryUp.aspx", map, mapFile,handler, msgwhat);
	}
	
	/**
	 * Both maps come from the caller unchanged, and no credentials are added here.
	 */
	public void StoryUp(Context context,Handler handler, int msgwhat,Map<String,String> map,Map<String,File> mapFile) {
		post(context, "StoryUp.aspx", map, mapFile,handler, msgwhat);
	}

	public void StoryList(Context context,Handler handler, int msgwhat, int pagesize,
			int pageindex, int childid, int childtype) {
		// childid and childtype are sent as given, and, as with GuideList, the signature takes
		// pagesize before pageindex.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("classid", MainApp.appStatus.getClassModel(context).getClassid() +"");
		map.put("childid", childid + "");
		map.put("childtype", childtype + "");
		map.put("pagesize", pagesize + "");
		map.put("pageindex", pageindex + "");
		post(context, "StoryList.aspx", map, handler, msgwhat);
	}

	public void StoryDetail(Context context,Handler handler, int storyid, int msgwhat) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("storyid", storyid + "");
		post(context, "StoryDetail.aspx", map, handler, msgwhat);
	}

	public void StoryDelete(Context context,Handler handler, int recordid, int msgwhat,
			int removeindex) {
		// The recordid argument is sent under storyid, and removeindex is handed to post outside
		// the form.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("storyid", recordid + "");
		post(context, "StoryDelete.aspx", map, handler, msgwhat, removeindex);
	}

	public void Birth_Class(Context context,Handler handler, int msgwhat) {
		// Posts to Board_Birthday.aspx, scoped by the stored teacher's nursery.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("nurseryid", MainApp.appStatus.getTeacher().getNurseryid() + "");
		post(context, "Board_Birthday.aspx", map, handler, msgwhat);
	}

	public void Birth_Detail(Context context,Handler handler, int birthid, int msgwhat) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("birthid", birthid + "");
		post(context, "Birth_Detail.aspx", map, handler, msgwhat);
	}

	public void Birth_SendWish(Context context,Handler handler, int msgwhat,
			String wishcontent, File RecFile, int birthid, int presentid) {
		// The wish text, birth id and present id are always sent. The audio part is added only for
		// a non-null recording and is not checked on disk.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("wishcontent", wishcontent);
		map.put("birthid", birthid + "");
		map.put("presentid", presentid + "");
		Map<String, File> mapFile = new HashMap<String, File>();
		if (RecFile != null) {
			mapFile.put("audiorecord", RecFile);
		}
		post(context, "Birth_SendWish.aspx", map, mapFile, handler, msgwhat);
	}

	public void Birth_GetPresentList(Context context,Handler handler, int msgwhat) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		post(context, "Birth_GetPresentList.aspx", map, handler, msgwhat);
	}

	public void ActList(Context context,Handler handler, int msgwhat) {
		// Calls no setUser yet still reads the stored teacher for the nursery id, so a teacher
		// must be loaded first.
		Map<String, String> map = new HashMap<String, String>();
		map.put("nurseryid", MainApp.appStatus.getTeacher().getNurseryid() + "");
		post(context, "ActList.aspx", map, handler, msgwhat);
	}

	public void ActJoin(Context context,Handler handler, int msgwhat, Map<String, String> map,
			Map<String, File> mapFile) {
		// Both maps come from the caller unchanged, as in addRecord.
		post(context, "ActJoin.aspx", map, mapFile, handler, msgwhat);
	}

	public void ActDetail(Context context,Handler handler, int msgwhat, int actid) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("actid", actid + "");
		post(context, "ActDetail.aspx", map, handler, msgwhat);
	}

	public void Act_RecordList(Context context,Handler handler, int msgwhat, int actid,
			int pageindex, int pagesize) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("actid", actid + "");
		map.put("pageindex", pageindex + "");
		map.put("pagesize", pagesize + "");
		post(context, "Act_RecordList.aspx", map, handler, msgwhat);
	}

	public void Act_RecordList(Context context,Handler handler, int msgwhat, int actid,
			int pageindex, int pagesize, int functiontype) {
		// Same as the shorter overload plus functiontype. The shorter one leaves that field out
		// entirely rather than sending a default.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("actid", actid + "");
		map.put("pageindex", pageindex + "");
		map.put("pagesize", pagesize + "");
		map.put("functiontype", functiontype + "");
		post(context, "Act_RecordList.aspx", map, handler, msgwhat);
	}

	public void ActRecordByAct(Context context,Handler handler, int msgwhat,
			int pageindex, int pagesize) {
		// Sends only paging and credentials, with no activity id.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("pageindex", pageindex + "");
		map.put("pagesize", pagesize + "");
		post(context, "ActRecordByAct.aspx", map, handler, msgwhat);
	}

	public void Act_RecordDetail(Context context,Handler handler, int msgwhat,
			int actrecordid) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("actrecordid", actrecordid + "");
		post(context, "Act_RecordDetail.aspx", map, handler, msgwhat);
	}

	public void Act_MessageList(Context context,Handler handler, int msgwhat,
			int pageindex, int pagesize) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("pageindex", pageindex + "");
		map.put("pagesize", pagesize + "");
		post(context, "Act_MessageList.aspx", map, handler, msgwhat);
	}

	public void ActRecordIDS(Context context,Handler handler, int msgwhat, int actid) {
		// Sends the activity id together with the stored teacher's nursery id.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("actid", actid + "");
		map.put("nurseryid", MainApp.appStatus.getTeacher().getNurseryid() + "");
		post(context, "ActRecordIDS.aspx", map, handler, msgwhat);
	}

	public void ActRecordDelete(Context context,Handler handler, int recordid,
			int msgwhat, int removeindex) {
		// The recordid argument is sent under actrecordid, and removeindex is handed to post
		// outside the form.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("actrecordid", recordid + "");
		post(context, "ActRecordDelete.aspx", map, handler, msgwhat,
				removeindex);
	}

	/**
	 * Without a network, replies from a local cache instead of the server. The online branch does
	 * not write that cache itself.
	 */
	public void Contact_ChildList(Context context,Handler handler, int msgwhat) {
		/* 获取联系本 - 孩子列表 */
		if (!MainApp.appStatus.isNetworkEnable()) {
			Message msg = new Message();
			// The cache name is built from the current class id; class 12 reads
			// ContactList_12.obj. The stored object is cast to String and placed in msg.obj with
			// what set to msgwhat, then sent straight to the handler.
			String data = (String) MyDate.getData("ContactList_"
					+ MainApp.appStatus.getClassModel(context).getClassid()
					+ ".obj");
			System.out.println("data="+data);
			msg.obj = data;
			msg.what = msgwhat;
			handler.sendMessage(msg);
		} else {
			Map<String, String> map = new HashMap<String, String>();
			setUser(map);
			map.put("classid", MainApp.appStatus.getClassModel(context).getClassid()+ "");
			post(context, "Contact_ChildList.aspx", map, handler, msgwhat);
		}
	}

	/**
	 * Same request for an explicit class id, always sent online with no cache fallback.
	 */
	public void Contact_ChildList(Context context,Handler handler, int msgwhat, int classid) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("classid", classid + "");
		post(context, "Contact_ChildList.aspx", map, handler, msgwhat);
	}

	/**
	 * Always sent online. The + "" turns a null content or fastercontent into the text "null". The
	 * picture goes through the crop step and is attached only if its temp_ copy exists and is
	 * non-empty.
	 */
	public void Contact_New(Context context,Handler handler, int msgwhat, int childid,
			String content, File picurl, String fastercontent) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("childid", childid + "");
		map.put("content", content + "");
		map.put("fastercontent", fastercontent + "");
		Map<String, File> mapFile = new HashMap<String, File>();
		if (picurl != null) {
			File pic = new File(MainApp.MiBaby_FileUploading, "temp_"
					+ picurl.getName());
			CropImage.Crop(context, picurl);
			if (pic.exists() && pic.length() > 0) {
				mapFile.put("picurl", pic);
			}
		}
		post(context, "Contact_New.aspx", map, mapFile, handler, msgwhat);
	}

	public void Contact_MessageList(Context context,Handler handler, int msgwhat,
			int pageindex, int pagesize, int childid) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("pageindex", pageindex + "");
		map.put("pagesize", pagesize + "");
		map.put("childid", childid + "");
		post(context, "Contact_MessageList.aspx", map, handler, msgwhat);
	}

	public void Contact_MessageDetail(Context context,Handler handler, int msgwhat,
			int contactid) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("contactid", contactid + "");
		post(context, "Contact_MessageDetail.aspx", map, handler, msgwhat);
	}

	public void Contact_New(Context context,Handler handler, int msgwhat, int childid,
			String content, File picurl, String fastercontent, int isDel) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("childid", childid + "");
		map.put("content", content);
		map.put("fastercontent", fastercontent);
		Map<String, File> mapFile = new HashMap<String, File>();
		// The model mirrors the request so it can be saved when offline. Its picurl is "" without
		// a picture, or the original file's name with one, not the temp_ copy's name.
		ContactMessage model = new ContactMessage();
		model.setChildid(childid);
		model.setContent(content);
		model.setFastercontent(fastercontent);
		model.setPicurl("");
		model.setIsDel(isDel);
		if (picurl != null) {
			model.setPicurl(picurl.getName());
			File pic = new File(MainApp.MiBaby_FileUploading, "temp_"
					+ picurl.getName());
			// The crop runs before the network check, so it happens even when the message is only
			// stored locally.
			CropImage.Crop(context, picurl);
			if (pic.exists() && pic.length() > 0) {
				mapFile.put("picurl", pic);
			}
		}

		// Online, the form is posted as usual. Offline, the model is saved through
		// ContactBll.addDataBase and a Message with what set to msgwhat is sent straight to the
		// handler.
		if (MainApp.appStatus.isNetworkEnable()) {
			post(context, "Contact_New.aspx", map, mapFile, handler, msgwhat);
		} else {
			int id = ContactBll.getInstance().addDataBase(context,model); 
			String data = "";
			// A returned id of 0 or more yields the reply text {'resultcode':2}; a negative id,
			// for example -1, leaves data as an empty string.
			if (id >= 0) {	
				data = "{'resultcode':2}";
			}
			Message msg = new Message();
			msg.obj = data;
			msg.what = msgwhat;
			handler.sendMessage(msg);
		}
	}

	public void SetContactRead(Context context,Handler handler, int msgwhat, int contactid) {
		// Marks a contact-book entry read by its contact id.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("contactid", contactid + "");
		post(context, "SetContactRead.aspx", map, handler, msgwhat);
	}

	public void MyCommentList(Context context,Handler handler, int msgwhat, int pageindex,
			int pagesize) {
		// Posts to MyMsgList.aspx with paging and credentials only.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("pageindex", pageindex + "");
		map.put("pagesize", pagesize + "");
		post(context, "MyMsgList.aspx", map, handler, msgwhat);
	}

	public void ClassMsgList(Context context,Handler handler, int msgwhat, int pageindex,
			int pagesize) {
		// Same paging fields as MyCommentList plus the current class id.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("classid", MainApp.appStatus.getClassModel(context).getClassid()+ "");
		map.put("pageindex", pageindex + "");
		map.put("pagesize", pagesize + "");
		post(context, "ClassMsgList.aspx", map, handler, msgwhat);
	}

	public void BestCommentList(Context context,Handler handler, int msgwhat, int pageindex,
			int pagesize) {
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("pageindex", pageindex + "");
		map.put("pagesize", pagesize + "");
		post(context, "BestCommentList.aspx", map, handler, msgwhat);
	}
	
	public void UserAct_RecordList(Context context,Handler handler, int msgwhat,
			int pageindex, int pagesize,int upid,int uptype, int functiontype,int usertype) {
		// usertype is put after setUser, so the caller's usertype replaces the MainApp.UserType
		// value.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("upid", upid + "");
		map.put("uptype", uptype + "");
		map.put("usertype", usertype + "");
		map.put("pageindex", pageindex + "");
		map.put("pagesize", pagesize + "");
		map.put("functiontype", functiontype + "");
		post(context, "UserAct_RecordList.aspx", map, handler, msgwhat);
	}
	
	public void AddNotice_GetTeacher(Context context,Handler handler, int msgwhat){
		Map<String, String> map = new HashMap<String, String>();
		// Sends credentials only; NoticeAddTeacherList2 below does the same against
		// AddNotice_GetTeacherNew.aspx.
		setUser(map);
		post(context,"AddNotice_GetTeacher.aspx",map,handler,msgwhat);
	}

	/**
	 * Adds the stored teacher's id under userid, the stored password under pwd and
	 * MainApp.UserType under usertype. The teacher must be loaded before any method that calls
	 * this. Callers that put one of these keys afterwards replace its value, as TeacherUpdatePwd
	 * does with pwd and UserAct_RecordList with usertype.
	 */
	private void setUser(Map<String, String> map) {
		map.put("userid", MainApp.appStatus.getTeacher().getTeacherid() + "");
		map.put("pwd", MainApp.appStatus.getTeacher().getPwd());
		map.put("usertype", MainApp.UserType + "");
	}
	
	public void NoticeAddTeacherList2(Context context,Handler handler, int msgwhat){
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		post(context, "AddNotice_GetTeacherNew.aspx", map, handler, msgwhat);
	}
	
	public void GongYu_ClassRoomList(Context context,Handler handler, int msgwhat, int classroomid, int pageSize, int pageIndex){
		// The classroomid argument is sent under crtypeid to ClassRoom_GetDetail.aspx. Its
		// signature takes the page size before the page index.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("crtypeid", classroomid+"");
		map.put("pagesize", pageSize+"");
		map.put("pageindex", pageIndex+"");
		post(context, "ClassRoom_GetDetail.aspx", map, handler, msgwhat);
	}
	
	public void ClassRoom_AddPlayNum(Context context,Handler handler, int msgwhat, int videoid){
		// ClassRoom_AddPlayNum and ClassRoom_Delete both send a video id to this app's server.
		// Deleting on the external video host is the separate GongYu_YouKuDelete request.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("videoid", videoid+"");
		post(context, "ClassRoom_AddPlayNum.aspx", map, handler, msgwhat);
	}
	
	public void ClassRoom_Delete(Context context,Handler handler, int msgwhat, int videoid){
		Map<String,String> map = new HashMap<String, String>();
		setUser(map);
		map.put("videoid", videoid+"");
		post(context, "ClassRoom_Delete.aspx", map, handler, msgwhat);
	}
	
	public void GongYu_Author(Context context,Handler handler, int msgwhat, String client_id, String client_secret,String code){
		// Authorization-code exchange in the OAuth 2.0 form: client id, client secret, code, the
		// authorization_code grant type and a fixed redirect_uri. Under OAuth 2.0 that
		// redirect_uri has to match the one used when the code was issued. It sends no app
		// credentials and uses the post overload that takes no endpoint name.
		Map<String,String> map = new HashMap<String, String>();
		map.put("client_id", client_id);
		map.put("grant_type", "authorization_code");
		map.put("client_secret", client_secret);
		map.put("code", code);
		map.put("redirect_uri", "http://school-app.example/YouKuClientInf.aspx?p=");
		post(context, map, handler, msgwhat);
	}
	
	public void GongYu_YouKuDelete(Context context,Handler handler, int msgwhat, String client_id, String video_id,String token){
		// Sends client_id, access_token and video_id through postyoukudelete rather than the usual
		// post.
		Map<String,String> map = new HashMap<String, String>();
		map.put("client_id", client_id);
		map.put("access_token", token);
		map.put("video_id", video_id);
		postyoukudelete(context, map, handler, msgwhat);
	}
	
	public void GongYu_refresh_token(Context context,Handler handler, int msgwhat, String client_id,String client_secret, String refresh_token){
		// Renewal in the same OAuth 2.0 form as GongYu_Author, with the refresh_token grant, and
		// sent through the same endpoint-less post overload.
		Map<String,String> map = new HashMap<String, String>();
		map.put("client_id", client_id);
		map.put("grant_type", "refresh_token");
		map.put("client_secret", client_secret);
		map.put("refresh_token", refresh_token);
		post(context, map, handler, msgwhat);
	}
	
	public void ClassRoom_YouKuUpload(Context context, Handler handler, int msgwhat,String crtypeid ,File picFile,String youkuid,String title){
		// Registers an uploaded video with this app's server. angle is fixed at 0, and the file
		// goes under record as given, with no crop step.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("crtypeid", crtypeid+"");
		map.put("angle", "0");
		map.put("youkuid", youkuid);
		map.put("title", title);
		Map<String, File> mapFile = new HashMap<String, File>();
		mapFile.put("record", picFile);
		post(context, "ClassRoom_Uploads.aspx", map, mapFile, handler, msgwhat);		
		
	}
	
	public void AddGuide_Info(Context context,Handler handler,int msgwhat,String crtypeid,int angle,String title,String content,File PicFile){
		// Unlike ClassRoom_YouKuUpload, the angle comes from the caller, and the picture passes
		// through the crop step. Only a non-empty temp_ copy is attached, under record.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("title",title);
		map.put("content",content);
		map.put("crtypeid", crtypeid+"");
		map.put("angle", angle+"");
        Map<String, File> mapFile = new HashMap<String, File>();
		if (PicFile != null) {
			File pic = new File(MainApp.MiBaby_FileUploading, "temp_"+ PicFile.getName());
			CropImage.Crop(context, PicFile);
			if (pic.exists() && pic.length() > 0) {
				mapFile.put("record", pic);
			}
		}
		post(context,"AddGuide_Info.aspx",map,mapFile,handler,msgwhat);
	}
	
	/**
	 * 查看考勤
	 * @param context
	 * @param handler
	 * @param msgwhat
	 * @param datetime
	 * @param classid
	 */
	public void CheckAttendance(Context context,Handler handler,int msgwhat,String datetime,int classid){
		// CheckAttendance and GetAttendanceByClass send the same datetime and classid fields and
		// differ only in endpoint.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("datetime",datetime+"");
		map.put("classid",classid+"");
		post(context,"CheckAttendance.aspx",map,handler,msgwhat);
	}
	
	/**
	 * 添加考勤
	 * @param context
	 * @param handler
	 * @param msgwhat
	 * @param attendance
	 * @param date
	 */
	public void AddAttendance(Context context,Handler handler,int msgwhat,String attendance,String date){
		// The class id comes from the current class, not an argument. The date goes out under
		// datetime, and the attendance string is sent as given.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("datetime",date);
		map.put("classid",MainApp.appStatus.getClassModel(context).getClassid()+"");
		map.put("attendance",attendance+"");
		post(context,"AddAttendance.aspx",map,handler,msgwhat);
	}
	
	public void AddMoreAttendance(Context context,Handler handler,int msgwhat,int childid,int classid,String startdate,String enddate,int status){
		// Sets one status for a child over a start-to-end date range, with the class id taken from
		// the caller.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("childid", childid+"");
		map.put("classid", classid+"");
		map.put("startdate",startdate+"");
		map.put("enddate",enddate+"");
		map.put("status",status+"");
		post(context,"AddMoreAttendance.aspx",map,handler,msgwhat);
	}
	
	/**
	 * 获取园的考勤
	 * @param context
	 * @param handler
	 * @param msgwhat
	 * @param datetime
	 * @param ismanager
	 */
	public void GetAttendanceByNursery(Context context,Handler handler,int msgwhat,String datetime,int ismanager){
		// The manager flag comes from the caller here, not from the stored teacher.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("datetime",datetime+"");
		map.put("ismanager",ismanager+"");
		post(context,"GetAttendanceByNursery.aspx",map,handler,msgwhat);
	}
	
	/**
	 * 获取班级考勤
	 * @param context
	 * @param handler
	 * @param msgwhat
	 * @param datetime
	 * @param classid
	 */
	public void GetAttendanceByClass(Context context,Handler handler,int msgwhat,String datetime,int classid){
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("datetime",datetime+"");
		map.put("classid",classid+"");
		post(context,"GetAttendanceByClass.aspx",map,handler,msgwhat);
	}
	/**
	 * 获取孩子考勤
	 * @param context
	 * @param handler
	 * @param msgwhat
	 * @param datetime
	 * @param childid
	 */
	public void GetAttendanceByChild(Context context,Handler handler,int msgwhat,String datetime,int childid){
		// Attendance for one child on the given datetime.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("datetime",datetime+"");
		map.put("childid",childid+"");
		post(context,"GetAttendanceByChild.aspx",map,handler,msgwhat);
	}
	
	// 获取园所日志
	public void GetJournalsList(Context context,Handler handler,int msgwhat,int pagesize,int pageindex){
		// The signature takes pagesize before pageindex, as GuideList and StoryList do.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("pagesize", pagesize+"");
		map.put("pageindex", pageindex+"");
		post(context, "GetJournalsList.aspx", map, handler, msgwhat);
	}

    // 获取园所日志详情
	public void GetJournalsDetail(Context context,Handler handler,int msgwhat,String jid){
		// The journal id is a string and is sent under jid unchanged.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("jid", jid);
		post(context, "GetJournalsDetail.aspx", map, handler, msgwhat);		
	}
	
	public void ClassRoom_GetCRTypeList(Context context,Handler handler,int msgwhat){
		// Sends credentials only and returns the classroom types whose ids other methods send as
		// crtypeid.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		post(context, "ClassRoom_GetCRTypeList.aspx", map, handler, msgwhat);		
	}
	
	public void DelGuide_Info(Context context,Handler handler,int msgwhat,int guideid){
		// Deletes a guide entry by id, the counterpart of AddGuide_Info.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("guideid",guideid+"");
		post(context,"DelGuide_Info.aspx",map,handler,msgwhat);
	}
	
	
	public void Contact_MessageDel(Context context,Handler handler, int msgwhat, int contactid){
		// Deletes a contact-book message by contact id. It is always online and has no local-store
		// path like Contact_New.
		Map<String, String> map = new HashMap<String, String>();
		setUser(map);
		map.put("contactid", contactid + "");
		post(context,"Contact_MessageDel.aspx",map,handler,msgwhat);		
	}

}
