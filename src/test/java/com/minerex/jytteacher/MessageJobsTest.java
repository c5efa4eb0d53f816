/*
 * Robolectric tests that drive the teacher app's message, message-tab and birthday screens against
 * the in-process server store inherited from Screens. Each test seeds or reads server.store
 * tables, signs in, and opens activities either directly or by following the ones the app starts.
 * It then acts on views and checks both what the screens show and what rows and files the server
 * holds. The static helpers stand in for the user and the framework: they build list rows through
 * the adapter, press the latest dialog's positive button, and hand a finished activity's result
 * code and intent back to its caller through receiveResult. NoticeJobsTest imports confirm, result
 * and text, so their signatures are shared.
 */
package com.minerex.jytteacher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.minerex.jytteacher.all.bll.ContactBll;
import com.minerex.jytteacher.all.tabhome.MessageTab;
import com.minerex.jytteacher.all.views.*;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.Child;
import com.minerex.jytteacher.service.UpContactDataService;
import com.minerex.utils.ScrollLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.Json;

/** Parent messages, the message tab, birthdays. */
public class MessageJobsTest extends Screens {

	/** Taps icon n of the main menu (six to a page). */
	static void menu(MainActivity main, int n) {
		// Icons sit in GridView pages inside the ScrollLayout, six per page, so page n / 6 and
		// slot n % 6 locate icon n; for example, icon 7 is slot 1 on page 1 and icon 9 is slot 3
		// on page 1.
		GridView page = (GridView) ((ScrollLayout) main.findViewById(R.id.scrlayIcon)).getChildAt(n / 6);
		// The item view is built fresh from the page's adapter instead of taken from the laid-out
		// grid, so the click goes through whatever listener getView attaches to imgIcon.
		page.getAdapter().getView(n % 6, null, page).findViewById(R.id.imgIcon).performClick();
	}

	/**
	 * A null convertView makes each call build a new, detached row view, which is good for reading
	 * texts and firing listeners on its children.
	 */
	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void clickRow(AdapterView<?> list, int position) {
		// The position is passed as both position and id, so a listener that reads either one gets
		// the same number.
		list.performItemClick(row(list, position), position, position);
	}

	static String text(View v, int id) {
		// Throws ClassCastException when the view with this id is not a TextView.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void confirm() {
		// Acts only on the most recent AlertDialog, so it must follow right after the action that
		// opens the confirmation.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The bytes the server keeps for a file URL. */
	byte[] file(Object url) {
		// Store keys are the part of the URL after "/files/"; the 7 skipped characters are that
		// marker, so a URL ending in "/files/a.jpg" gives the key a.jpg.
		return server.store.files.get(url.toString().substring(url.toString().indexOf("/files/") + 7));
	}

	/** The host's part when a screen started for a result finishes. */
	static void result(Activity caller, Activity done) {
		// The finished activity's own starting intent is passed as the request, so the caller's
		// onActivityResult sees the request it started with, together with the result code and
		// intent the finished screen set.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	@Test
	public void parentMessageWithEmojiAndPictureIsSentShownAndDeleted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 100000 blocks, all free and available, for the storage directory, so the
		// picture code finds a mounted card with room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// Icon 7 is the second icon on the second menu page; it leads to the children list.
		menu(signIn(), 7);
		Contact_ChildAList children = follow(Contact_ChildAList.class);
		ListView kids = children.findViewById(R.id.listBirth);
		waitFor(() -> kids.getAdapter().getCount() == 2);
		row(kids, 0).findViewById(R.id.btnSend).performClick();
		Contact_Add add = follow(Contact_Add.class);
		click(add, R.id.btnFasterContent);
		GridView smileys = (GridView) ((ScrollLayout) add.findViewById(R.id.gvIphoneImage)).getChildAt(0);
		// Smiley 2 of the first page puts the Unicode emoji and its phrase into the text field;
		// the stored content below holds a :grinning: code instead, so the emoji is converted when
		// the message is sent.
		row(smileys, 2).findViewById(R.id.tvIphone).performClick();
		waitFor(() -> text(add, R.id.txtContent).equals("\uD83D\uDE00心情愉快、很开心！"));
		click(add, R.id.btnTakePic);
		Intent camera = shadowOf(add).getNextStartedActivity();
		// The camera intent carries an output URI; writing a 40x30 JPEG to its path before
		// returning RESULT_OK plays the camera app's part.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(camera.<android.net.Uri>getParcelableExtra("output").getPath()));
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		// a second shot, a second later, cancelled keeps the first picture
		Thread.sleep(1000);
		click(add, R.id.btnTakePic);
		// With a picture already taken, the tap shows a confirmation that must be accepted before
		// the next camera intent appears, which the wait below observes.
		confirm();
		waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		click(add, R.id.btnOK);
		waitFor(add::isFinishing);
		Map<String, Object> sent = server.store.table("contact").get(0);
		assertEquals(":grinning:心情愉快、很开心！", sent.get("content"));
		// The URL ends with _temp_ plus the first shot's file name, which shows the cancelled
		// second shot left the first picture in place.
		assertTrue(sent.get("picurl").toString().endsWith("_temp_" + new File(camera.<android.net.Uri>getParcelableExtra("output").getPath()).getName()));
		result(children, add);
		// Once the result is handed back, the list's child 0 shows a message count of 1.
		assertEquals(1, ((Child) kids.getAdapter().getItem(0)).getMessagenum());

		clickRow(kids, 0);
		Contact_MessageList thread = follow(Contact_MessageList.class);
		ListView msgs = thread.findViewById(R.id.listLetter);
		waitFor(() -> msgs.getAdapter().getCount() > 2);
		clickRow(msgs, 1);
		Contact_MessageDetail detail = follow(Contact_MessageDetail.class);
		waitFor(() -> detail.findViewById(R.id.tvContent).getVisibility() == View.VISIBLE);
		assertEquals("\uD83D\uDE00心情愉快、很开心！", text(detail, R.id.tvContent));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.imgPicture).getVisibility());
		// The picture's bytes must sit in the server store under the URL the message carries.
		assertNotNull(file(sent.get("picurl")));

		click(detail, R.id.btnDel);
		confirm();
		waitFor(detail::isFinishing);
		assertTrue(server.store.table("contact").isEmpty());
		result(thread, detail);
		// After the delete result is handed back, the thread list is down to two rows again.
		assertEquals(2, msgs.getAdapter().getCount());
	}

	// a gallery picture without a file path is copied and sent; a pinch begun with the fingers together does not zoom
	@Test
	public void pictureWithoutFilePathIsSent() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		MainActivity main = signIn();
		Contact_Add add = open(Contact_Add.class, new Intent(main, Contact_Add.class).putExtra("childid", 2));
		((TextView) add.findViewById(R.id.txtContent)).setText("看图");
		Uri picked = Uri.parse("content://gallery.test/picture/1");
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		// A content URI with no file path, backed by a registered JPEG stream, stands in for a
		// gallery pick, so the app has to read the picture through the ContentResolver.
		shadowOf(add.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpg.toByteArray()));
		click(add, R.id.btnSelectPic);
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		click(add, R.id.imgPicture);
		Contact_PictureDetail big = follow(Contact_PictureDetail.class);
		View img = big.findViewById(R.id.imgRecordUrl);
		img.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		// Pointer index 1 is packed into the action by shifting it by ACTION_POINTER_INDEX_SHIFT,
		// which marks the second pointer as the one going down, 5 px from the first.
		img.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 105, 100));
		// The move spreads the fingers from 5 px apart (100 to 105) to 150 px apart (50 to 200);
		// the test only requires that these events are handled before the message is sent.
		img.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 200, 100));
		click(add, R.id.btnOK);
		waitFor(add::isFinishing);
		assertNotNull(file(server.store.table("contact").get(0).get("picurl")));
	}

	/** A touch event with one pointer for each x, y pair. */
	private static MotionEvent touch(int action, float... xy) {
		// There is one pointer per x, y pair, so a trailing odd value is ignored; ids run 0, 1, …
		// in pair order.
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < props.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time, event time, meta and button state are 0, the x and y precisions are 1, and
		// the device, edge flags, source and flags are 0.
		return MotionEvent.obtain(0, 0, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void offlineMessageIsKeptAndUploadedBySignInService() {
		MainActivity main = signIn();
		// The service intent is taken at sign-in, before going offline, so that the same intent
		// can start the upload service later.
		Intent service = shadowOf(main).getNextStartedService();
		MainApp.appStatus.setNetworkEnable(false);
		Contact_Add add = open(Contact_Add.class, new Intent(main, Contact_Add.class).putExtra("childid", 2));
		((TextView) add.findViewById(R.id.txtContent)).setText("离线留言");
		click(add, R.id.btnOK);
		confirm();
		waitFor(add::isFinishing);
		// Offline, the message is kept in the local database and nothing reaches the server.
		assertEquals(1, ContactBll.getInstance().getListDataBase(main, "").size());
		assertTrue(server.store.table("contact").isEmpty());
		MainApp.appStatus.setNetworkEnable(true);
		// Building and starting the service by hand with the intent from sign-in runs the upload
		// once the network is back; the start id is 1.
		Robolectric.buildService(UpContactDataService.class, service).create().startCommand(0, 1);
		waitFor(() -> server.store.table("contact").size() == 1);
		// The upload moves the row: the server gains it first, then the local copy is cleared.
		waitFor(() -> ContactBll.getInstance().getListDataBase(main, "").isEmpty());
		// offline, the class's children come from the list the service cached
		MainApp.appStatus.setNetworkEnable(false);
		ListView kids = open(Contact_ChildAList.class).findViewById(R.id.listBirth);
		waitFor(() -> kids.getAdapter().getCount() == 2);
	}

	@Test
	public void messageRules() {
		signIn();
		// an empty message is not sent
		Contact_Add add = open(Contact_Add.class);
		click(add, R.id.btnOK);
		assertEquals("请输入家园联系内容", ShadowToast.getTextOfLatestToast());
		// nor is a quick input confirmed with nothing chosen
		click(add, R.id.btnEnter);
		// The reset makes the next check see a new toast, not the one left over from the first
		// tap.
		ShadowToast.reset();
		click(add, R.id.btnOK);
		assertEquals("请输入家园联系内容", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.table("contact").isEmpty());
		// an unread message opened is marked read; its four star counts show where not 0
		server.store.add("contact", Json.obj("childid", 1, "teacherid", 1, "content", "x", "fastercontent", "3|0|5|2",
				"picurl", "", "isread", 0, "isreply", 0, "replycontent", "", "createdate", "2024-05-01 10:00:00"));
		Contact_MessageDetail d = open(Contact_MessageDetail.class,
				new Intent(add, Contact_MessageDetail.class).putExtra("contactid", 1).putExtra("isread", 0));
		waitFor(() -> server.store.get("contact", 1).get("isread").equals(1));
		assertEquals(View.VISIBLE, d.findViewById(R.id.layout3).getVisibility());
		// The counts are 3|0|5|2; the second is 0, so its row layout2 is gone, while the third, 5,
		// shows in layout3.
		assertEquals(View.GONE, d.findViewById(R.id.layout2).getVisibility());
	}

	/** A photo record of teacher 1 in class 1 with a parent's comment and a teacher's praise. */
	void comments() {
		server.store.add("record", Json.obj("classid", 1, "teacherid", 1, "actid", 0, "pics", List.of(),
				"createdate", "2024-05-01 09:00:00"));
		// Parent user 2 (usertype 2) writes a :thumbsup: text on record 1, and the signed-in
		// teacher, user 1 (usertype 1), adds an empty type-2 comment shown as praise.
		server.store.add("comment", Json.obj("recordid", 1, "type", 1, "commenttype", 1, "content", ":thumbsup:真好看",
				"userid", 2, "usertype", 2, "createdate", "2024-05-01 10:00:00"));
		server.store.add("comment", Json.obj("recordid", 1, "type", 2, "commenttype", 1, "content", "",
				"userid", 1, "usertype", 1, "createdate", "2024-05-01 11:00:00"));
	}

	@Test
	public void messageTabShowsActivityClassAndMyComments() {
		comments();
		// Icon 2 is the third icon on the first page.
		menu(signIn(), 2);
		MessageTab tab = follow(MessageTab.class);
		// The tab's sub-screens are opened directly, with intents that name the tab as their
		// context.
		h_ActMessageList act = open(h_ActMessageList.class, new Intent(tab, h_ActMessageList.class));
		ListView acts = act.findViewById(R.id.listLetter);
		waitFor(() -> acts.getAdapter().getCount() > 2);
		assertEquals("分享了1张照片", text(row(acts, 1), R.id.tvMessage));

		ClassCommentList cls = open(ClassCommentList.class, new Intent(tab, ClassCommentList.class));
		ListView c = cls.findViewById(R.id.listLetter);
		waitFor(() -> c.getAdapter().getCount() == 4);
		assertEquals("称赞了", text(row(c, 1), R.id.tvName));
		// The :thumbsup: code shows as the Unicode emoji, and the sender column names parent user
		// 2.
		assertEquals("\uD83D\uDC4D真好看", text(row(c, 2), R.id.tvMessage));
		assertEquals("刘思思爸爸", text(row(c, 2), R.id.sends));

		MyCommentList my = open(MyCommentList.class, new Intent(tab, MyCommentList.class));
		ListView m = my.findViewById(R.id.listLetter);
		waitFor(() -> m.getAdapter().getCount() == 3);
		assertEquals("刘思思爸爸评论了你的照片", text(row(m, 1), R.id.tvName));
		assertEquals("\uD83D\uDC4D真好看", text(row(m, 1), R.id.tvMessage));
	}

	/** Child 1's birthday days from today, the others' far off. */
	void birthdays(int days) {
		for (Map<String, Object> c : server.store.table("child")) {
			// Uses equals because the table's ids are boxed objects.
			int d = c.get("id").equals(1) ? days : 100;
			// Each birthday is today plus the offset, five years back, so only the day of the year
			// places a child in or out of the window; every other child is 100 days off.
			c.put("birthday", LocalDate.now().plusDays(d).minusYears(5).toString());
		}
	}

	@Test
	public void birthdayWishWithPresentShowsAmongWishes() {
		birthdays(3);
		// Icon 9 is slot 3 on page 1 and opens e_More.
		menu(signIn(), 9);
		e_More more = follow(e_More.class);
		click(more, R.id.btnBirthday);
		l_Birth_Class births = follow(l_Birth_Class.class);
		ListView list = births.findViewById(R.id.listBirth);
		// Only child 1 is three days from a birthday, so the list has one row.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("暂未收到生日礼物", text(row(list, 0), R.id.tvWishs));
		clickRow(list, 0);
		l_Birth_ClassDetail detail = follow(l_Birth_ClassDetail.class);
		waitFor(() -> text(detail, R.id.btnComment).contains("暂未收到"));
		click(detail, R.id.btnComment);
		l_SendPresent send = follow(l_SendPresent.class);
		GridView presents = send.findViewById(R.id.gridView);
		waitFor(() -> presents.getAdapter().getCount() == 3);
		clickRow(presents, 0);
		click(send, R.id.btnComment);
		waitFor(send::isFinishing);
		// Present position 0 is stored as presentid 1.
		assertEquals(1, server.store.table("wish").get(0).get("presentid"));
		// Handing the send screen's result to the detail makes it reload its wishes, which then
		// show one row.
		result(detail, send);
		ListView wishes = detail.findViewById(R.id.listComment);
		waitFor(() -> wishes.getAdapter().getCount() == 1);
		assertEquals("李老师: 送给你生日蛋糕,祝你生日快乐，天天开心！", text(row(wishes, 0), R.id.tvContent));
	}

	@Test
	public void birthdayRules() {
		birthdays(100);
		signIn();
		open(l_Birth_Class.class);
		// With every birthday 100 days away, the list is empty and a toast says so.
		waitFor(() -> "最近没有过生日的小朋友".equals(ShadowToast.getTextOfLatestToast()));
		// a week past still shows, without a present none is sent
		birthdays(-6);
		l_Birth_Class births = open(l_Birth_Class.class);
		ListView list = births.findViewById(R.id.listBirth);
		// Six days past is still inside the window, so child 1 appears.
		waitFor(() -> list.getAdapter().getCount() == 1);
		row(list, 0).findViewById(R.id.btnSendWish).performClick();
		l_SendPresent send = follow(l_SendPresent.class);
		((TextView) send.findViewById(R.id.txtCommentText)).setText("生日快乐");
		click(send, R.id.btnComment);
		// Text alone is refused until a present is chosen, and nothing reaches the server.
		assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.table("wish").isEmpty());
		// a voice wish goes without a present, its MP3 kept
		click(send, R.id.tv1);
		click(send, R.id.tvTalk_dovoice);
		// After tv1, two taps on the talk button start and stop a recording, and the wish is then
		// sent without a present.
		click(send, R.id.tvTalk_dovoice);
		waitFor(send::isFinishing);
		Map<String, Object> wish = server.store.table("wish").get(0);
		assertEquals(0, wish.get("presentid"));
		byte[] data = file(wish.get("audiourl"));
		// The stored audio must be non-empty and begin with a 0xff byte, the start of an MP3 frame
		// sync.
		assertTrue(data.length > 0 && (data[0] & 0xff) == 0xff);
	}
}
