package com.minerex.jytteacher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.minerex.jytteacher.all.tabhome.MessageTab;
import com.minerex.jytteacher.all.views.*;
import com.minerex.utils.ScrollLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.awt.image.BufferedImage;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.Json;

/** J10 parent messages, J11 the message tab, J25 birthdays. */
public class MessageJobsTest extends Screens {

	/** Taps icon n of the main menu (six to a page). */
	static void menu(MainActivity main, int n) {
		GridView page = (GridView) ((ScrollLayout) main.findViewById(R.id.scrlayIcon)).getChildAt(n / 6);
		page.getAdapter().getView(n % 6, null, page).findViewById(R.id.imgIcon).performClick();
	}

	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void clickRow(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The host's part when a screen started for a result finishes. */
	static void result(Activity caller, Activity done) {
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	@Test
	public void parentMessageWithEmojiAndPictureIsSentShownAndDeleted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		menu(signIn(), 7);
		Contact_ChildAList children = follow(Contact_ChildAList.class);
		ListView kids = children.findViewById(R.id.listBirth);
		waitFor(() -> kids.getAdapter().getCount() == 2);
		row(kids, 0).findViewById(R.id.btnSend).performClick();
		Contact_Add add = follow(Contact_Add.class);
		((TextView) add.findViewById(R.id.txtContent)).setText("今天很棒\uD83D\uDE00");
		click(add, R.id.btnTakePic);
		Intent camera = shadowOf(add).getNextStartedActivity();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(camera.<android.net.Uri>getParcelableExtra("output").getPath()));
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		click(add, R.id.btnOK);
		waitFor(add::isFinishing);
		Map<String, Object> sent = server.store.table("contact").get(0);
		assertEquals("今天很棒:grinning:", sent.get("content"));
		result(children, add);
		assertEquals(1, ((com.minerex.jytteacher.common.model.Child) kids.getAdapter().getItem(0)).getMessagenum());

		clickRow(kids, 0);
		Contact_MessageList thread = follow(Contact_MessageList.class);
		ListView msgs = thread.findViewById(R.id.listLetter);
		waitFor(() -> msgs.getAdapter().getCount() > 2);
		clickRow(msgs, 1);
		Contact_MessageDetail detail = follow(Contact_MessageDetail.class);
		waitFor(() -> detail.findViewById(R.id.tvContent).getVisibility() == View.VISIBLE);
		assertEquals("今天很棒\uD83D\uDE00", text(detail.getWindow().getDecorView(), R.id.tvContent));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.imgPicture).getVisibility());
		String pic = (String) sent.get("picurl");
		assertTrue(server.store.files.containsKey(pic.substring(pic.indexOf("/files/") + 7)));

		click(detail, R.id.btnDel);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(detail::isFinishing);
		assertTrue(server.store.table("contact").isEmpty());
		result(thread, detail);
		assertEquals(2, msgs.getAdapter().getCount());
	}

	@Test
	public void messageRules() {
		signIn();
		// an empty message is not sent
		Intent i = new Intent().putExtra("childid", 1).putExtra("childname", "张小明");
		Contact_Add add = open(Contact_Add.class, i.setClass(org.robolectric.RuntimeEnvironment.getApplication(), Contact_Add.class));
		click(add, R.id.btnOK);
		assertEquals("请输入家园联系内容", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.table("contact").isEmpty());
		// an unread message opened is marked read; a child of another teacher's class is refused
		server.store.add("contact", Json.obj("childid", 1, "teacherid", 1, "content", "x", "fastercontent", "3|0|5|2",
				"picurl", "", "isread", 0, "isreply", 0, "replycontent", "", "createdate", "2024-05-01 10:00:00"));
		Contact_MessageDetail d = open(Contact_MessageDetail.class,
				new Intent(add, Contact_MessageDetail.class).putExtra("contactid", 1).putExtra("isread", 0));
		waitFor(() -> server.store.get("contact", 1).get("isread").equals(1));
		assertEquals(View.VISIBLE, d.findViewById(R.id.layout3).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.layout2).getVisibility());
		server.store.get("teacher", 1).put("classids", "2");
		Contact_MessageDetail other = open(Contact_MessageDetail.class,
				new Intent(add, Contact_MessageDetail.class).putExtra("contactid", 1).putExtra("isread", 0));
		click(other, R.id.btnDel);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> other.findViewById(R.id.btnDel).getVisibility() == View.VISIBLE);
		assertFalse(other.isFinishing());
		assertNotNull(server.store.get("contact", 1));
	}

	/** A photo record of teacher 1 in class 1 with a parent's comment and a teacher's praise. */
	void comments() {
		server.store.add("record", Json.obj("classid", 1, "teacherid", 1, "actid", 0, "pics", List.of(),
				"createdate", "2024-05-01 09:00:00"));
		server.store.add("comment", Json.obj("recordid", 1, "type", 1, "commenttype", 1, "content", ":thumbsup:真好看",
				"userid", 2, "usertype", 2, "createdate", "2024-05-01 10:00:00"));
		server.store.add("comment", Json.obj("recordid", 1, "type", 2, "commenttype", 1, "content", "",
				"userid", 1, "usertype", 1, "createdate", "2024-05-01 11:00:00"));
	}

	@Test
	public void messageTabShowsActivityClassAndMyComments() {
		comments();
		menu(signIn(), 2);
		MessageTab tab = follow(MessageTab.class);
		h_ActMessageList act = open(h_ActMessageList.class, new Intent(tab, h_ActMessageList.class));
		ListView acts = act.findViewById(R.id.listLetter);
		waitFor(() -> acts.getAdapter().getCount() > 2);
		assertEquals("分享了1张照片", text(row(acts, 1), R.id.tvMessage));

		ClassCommentList cls = open(ClassCommentList.class, new Intent(tab, ClassCommentList.class));
		ListView c = cls.findViewById(R.id.listLetter);
		waitFor(() -> c.getAdapter().getCount() == 4);
		assertEquals("称赞了", text(row(c, 1), R.id.tvName));
		assertEquals("\uD83D\uDC4D真好看", text(row(c, 2), R.id.tvMessage));
		assertEquals("刘思思爸爸", text(row(c, 2), R.id.sends));

		MyCommentList my = open(MyCommentList.class, new Intent(tab, MyCommentList.class));
		ListView m = my.findViewById(R.id.listLetter);
		waitFor(() -> m.getAdapter().getCount() == 3);
		assertEquals("刘思思爸爸评论了你的照片", text(row(m, 1), R.id.tvName));
		assertEquals("\uD83D\uDC4D真好看", text(row(m, 1), R.id.tvMessage));
	}

	@Test
	public void commentsOfOtherClassesAndOwnAreLeftOut() {
		comments();
		server.store.get("record", 1).put("classid", 2);
		server.store.table("comment").remove(0);
		signIn();
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ClassCommentList.class);
		open(ClassCommentList.class, i);
		waitFor(() -> "没有消息".equals(ShadowToast.getTextOfLatestToast()));
		open(MyCommentList.class, i.setClass(org.robolectric.RuntimeEnvironment.getApplication(), MyCommentList.class));
		waitFor(() -> "没有评论".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Moves child 1's birthday to days from today, five years back. */
	void birthday(int days) {
		server.store.get("child", 1).put("birthday", LocalDate.now().plusDays(days).minusYears(5).toString());
	}

	@Test
	public void birthdayWishWithPresentShowsAmongWishes() {
		for (Map<String, Object> c : server.store.table("child")) {
			c.put("birthday", LocalDate.now().plusDays(100).minusYears(5).toString());
		}
		birthday(3);
		menu(signIn(), 9);
		e_More more = follow(e_More.class);
		click(more, R.id.btnBirthday);
		l_Birth_Class births = follow(l_Birth_Class.class);
		ListView list = births.findViewById(R.id.listBirth);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("暂未收到生日礼物", text(row(list, 0), R.id.tvWishs));
		clickRow(list, 0);
		l_Birth_ClassDetail detail = follow(l_Birth_ClassDetail.class);
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.btnComment).contains("暂未收到"));
		click(detail, R.id.btnComment);
		l_SendPresent send = follow(l_SendPresent.class);
		GridView presents = send.findViewById(R.id.gridView);
		waitFor(() -> presents.getAdapter().getCount() == 3);
		clickRow(presents, 0);
		click(send, R.id.btnComment);
		waitFor(send::isFinishing);
		assertEquals(1, server.store.table("wish").get(0).get("presentid"));
		result(detail, send);
		ListView wishes = detail.findViewById(R.id.listComment);
		waitFor(() -> wishes.getAdapter().getCount() == 1);
		assertEquals("李老师: 送给你生日蛋糕,祝你生日快乐，天天开心！", text(row(wishes, 0), R.id.tvContent));
	}

	@Test
	public void birthdayRules() {
		for (Map<String, Object> c : server.store.table("child")) {
			c.put("birthday", LocalDate.now().plusDays(100).minusYears(5).toString());
		}
		signIn();
		open(l_Birth_Class.class);
		waitFor(() -> "最近没有过生日的小朋友".equals(ShadowToast.getTextOfLatestToast()));
		// a week past still shows, without a present none is sent
		birthday(-6);
		l_Birth_Class births = open(l_Birth_Class.class);
		ListView list = births.findViewById(R.id.listBirth);
		waitFor(() -> list.getAdapter().getCount() == 1);
		row(list, 0).findViewById(R.id.btnSendWish).performClick();
		l_SendPresent send = follow(l_SendPresent.class);
		((TextView) send.findViewById(R.id.txtCommentText)).setText("生日快乐");
		click(send, R.id.btnComment);
		assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.table("wish").isEmpty());
	}
}
