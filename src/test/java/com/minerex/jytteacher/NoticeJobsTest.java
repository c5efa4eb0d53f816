/*
 * Robolectric tests of the notice screens against the in-process server store. Class, nursery-wide
 * and teacher notices are seeded as another session would leave them, then listed, opened, marked
 * read and deleted; new notices are composed with chosen recipients, a camera picture and a
 * recorded voice clip. notice stores the PNG as n.png together with a row pointing at it. rows
 * unwraps the list's HeaderViewListAdapter, so counts leave out header and footer views, and
 * openAndDelete opens the first data row, checks it and deletes it from the detail.
 */
package com.minerex.jytteacher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.minerex.jytteacher.MessageJobsTest.confirm;
import static com.minerex.jytteacher.MessageJobsTest.result;
import static com.minerex.jytteacher.MessageJobsTest.text;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.minerex.jytteacher.all.tabhome.NoticeListTab;
import com.minerex.jytteacher.all.views.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Json;

public class NoticeJobsTest extends Screens {
	/**
	 * A small PNG used both as the server's notice picture and as the camera's output file.
	 */
	static final byte[] PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

	/** A notice as another session would have left it on the server (sender, class 1, read by none). */
	Map<String, Object> notice(String table, int sender, String title, boolean more) {
		// Every notice points at the same stored file n.png, so adding more notices rewrites the
		// same bytes.
		server.store.files.put("n.png", PNG);
		// The lists are ArrayLists so the store can change them; the tests expect readers to gain
		// the signed-in teacher's id 1 and unread to lose it.
		return server.store.add(table, Json.obj("teacherid", sender, "title", title, "content", "内容" + title,
				"picurl", base() + "files/n.png", "voiceurl", "", "soundlength", "", "noticetype", 1,
				"date", LocalDate.now().toString(), "classid", 1, "nurseryid", 1, "more", more, "ismanager", 1,
				"ids", new ArrayList<>(List.of(1, 2)), "unread", new ArrayList<>(List.of(1, 2)), "readers", new ArrayList<>()));
	}

	static String base() {
		return com.minerex.jytteacher.app.MainApp.SERVICEIP;
	}

	static Adapter rows(Activity a, int id) {
		// The cast needs the ListView to have wrapped its adapter, as it does once a header or
		// footer is added; getWrappedAdapter then yields only the data rows.
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(id)).getAdapter()).getWrappedAdapter();
	}

	/** Opens row 0 of a notice list, checks the detail's title and picture, deletes it there. */
	<T extends Activity> T openAndDelete(Activity list, Class<T> detailCls, String title) {
		waitFor(() -> rows(list, R.id.listNotice).getCount() == 1);
		ListView lv = list.findViewById(R.id.listNotice);
		// Position 1 is taken as the first data row, with position 0 left to the header; the id
		// passed is 0.
		lv.performItemClick(null, 1, 0);
		T d = follow(detailCls);
		waitFor(() -> text(d, R.id.tvNoticeTitle).equals(title));
		// The detail keeps the picture URL, with ?w=640 appended, as the image view's tag.
		assertEquals(base() + "files/n.png?w=640", d.findViewById(R.id.imgNoticePic).getTag());
		click(d, R.id.btnDel);
		confirm();
		waitFor(d::isFinishing);
		return d;
	}

	@Test
	public void classNoticeShowsOpensAndIsDeleted() {
		Map<String, Object> n = notice("notice", 2, "春游", false);
		NoticeListTab tab = open(NoticeListTab.class, new Intent(signIn(), NoticeListTab.class));
		c_NoticeList list = open(c_NoticeList.class, new Intent(tab, c_NoticeList.class));
		c_NoticeDetail d = openAndDelete(list, c_NoticeDetail.class, "春游");
		// Opening the notice records teacher 1 as a reader, and deleting it finishes the detail
		// with result code 1.
		assertEquals(List.of(1), n.get("readers"));
		assertEquals(1, shadowOf(d).getResultCode());
		assertTrue(server.store.table("notice").isEmpty());
		click(d, R.id.imgNoticePic);
		// The picture view still opens b_Picture with the sized URL after the delete.
		assertEquals(base() + "files/n.png?w=640", follow(b_Picture.class).getIntent().getStringExtra("recordurl"));
	}

	@Test
	public void nurseryNoticeShowsOpensAndIsDeleted() {
		notice("notice", 2, "放假", true);
		NoticeListTab tab = open(NoticeListTab.class, new Intent(signIn(), NoticeListTab.class));
		c_NoticeList_More list = open(c_NoticeList_More.class, new Intent(tab, c_NoticeList_More.class));
		openAndDelete(list, c_NoticeDetail_More.class, "放假");
		assertTrue(server.store.table("notice").isEmpty());
	}

	@Test
	public void teacherNoticeIsMarkedReadAndDeleted() {
		Map<String, Object> n = notice("teachernotice", 1, "开会", false);
		NoticeListTab tab = open(NoticeListTab.class, new Intent(signIn(), NoticeListTab.class));
		// The teacher notice sent to ids 1 and 2 counts as one unread for teacher 1 on the tab
		// badge; after it is read, the badge is gone.
		assertEquals("1", text(tab, R.id.nread));
		c_NoticeList_Teacher list = open(c_NoticeList_Teacher.class, new Intent(tab, c_NoticeList_Teacher.class));
		openAndDelete(list, c_NoticeDetail_Teacher.class, "开会");
		assertEquals(List.of(2), n.get("unread"));
		assertEquals(View.GONE, tab.findViewById(R.id.nread).getVisibility());
		assertTrue(server.store.table("teachernotice").isEmpty());
	}

	@Test
	public void postToChosenChildrenWithPictureAndVoice() throws Exception {
		server.store.get("teacher", 1).put("ismanager", 0);
		ShadowAudioRecord.setSourceProvider(rec -> new ShadowAudioRecord.AudioRecordSource() {
			int t;

			@Override
			public int readInShortArray(short[] a, int off, int n, boolean blocking) {
				try {
					// The fake microphone sleeps as long as n samples last at 44100 Hz (4410
					// samples take 100 ms), so the recording's length follows wall time; an
					// interrupt ends the read with 0 samples.
					Thread.sleep(n * 1000L / 44100);
				} catch (InterruptedException e) {
					return 0;
				}
				// Fills a sine of amplitude 8000, so the encoder gets sound, not silence.
				for (int i = 0; i < n; i++) a[off + i] = (short) (8000 * Math.sin(t++ * 0.06));
				return n;
			}
		});
		// Every media source reports 3000 ms, which shows as 00:03 in the length label and in the
		// stored soundlength.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		c_NoticeList list = open(c_NoticeList.class, new Intent(signIn(), c_NoticeList.class));
		click(list, R.id.btnNoticeAdd_Voice);
		c_NoticeAdd add = follow(c_NoticeAdd.class);
		// switch to class 2, then choose one of its children
		click(add, R.id.tvProjectTitle);
		e_SetClass set = follow(e_SetClass.class);
		((ListView) set.findViewById(R.id.listClass)).performItemClick(null, 1, 1);
		click(add, R.id.btnAddChild);
		c_NoticeAdd_ChildList pick = follow(c_NoticeAdd_ChildList.class);
		ListView children = pick.findViewById(R.id.listChild);
		waitFor(() -> children.getAdapter().getCount() == 2);
		children.performItemClick(null, 1, 1);
		click(pick, R.id.btnOK);
		result(add, pick);
		assertEquals("赵甜甜(家长)", text(add, R.id.tvChilds));
		// a picture from the camera, on a card with room
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// 10000 blocks with 5000 free and available give the card room for the picture.
		ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 10000, 5000, 5000);
		click(add, R.id.btnAddPic);
		// The camera is chosen with the dialog's photo button, and started() returns the intent it
		// launched.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnPhoto_c).performClick();
		Intent cam = started();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		File pic = new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		pic.getParentFile().mkdirs();
		Files.write(pic.toPath(), PNG);
		// The PNG is written to the EXTRA_OUTPUT path, with its folders created first, before
		// RESULT_OK is returned, as a camera app would do.
		shadowOf(add).receiveResult(cam, Activity.RESULT_OK, null);
		// a voice recording
		click(add, R.id.tvAddVoice);
		Thread.sleep(1500);
		click(add, R.id.tvAddVoice);
		// 1.5 s passes between the start and stop taps; the label reads 00:00 of 00:03 because the
		// media player reports 3000 ms.
		assertTrue(text(add, R.id.tvNoticeLength).endsWith("00:00/00:03"));
		// a listed word stops the notice
		((TextView) add.findViewById(R.id.txtTitle)).setText("春游");
		((TextView) add.findViewById(R.id.txtContent)).setText("不要赌博");
		click(add, R.id.btnOK);
		// Content containing a listed word is refused with a toast naming that word.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("赌博"));
		((TextView) add.findViewById(R.id.txtContent)).setText("明天春游");
		click(add, R.id.btnOK);
		waitFor(() -> !server.store.table("notice").isEmpty());
		Map<String, Object> n = server.store.table("notice").get(0);
		// Only the chosen child, id 4 in class 2, is addressed.
		assertEquals(List.of(4), n.get("ids"));
		assertEquals(2, n.get("classid"));
		assertEquals("明天春游", n.get("content"));
		assertTrue(server.store.files.get(name(n.get("picurl"))).length > 0);
		byte[] mp3 = server.store.files.get(name(n.get("voiceurl")));
		// The MP3 check needs more than 1000 bytes and a frame sync in the first 11 bits: 0xff,
		// then the top three bits of the next byte set.
		assertTrue(mp3.length > 1000 && (mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0);
		assertEquals("00:03", n.get("soundlength"));
		// Success is reported in an AlertDialog whose message is polled; once confirmed, the
		// screen finishes with result code 1.
		waitFor(() -> "通知发送成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		confirm();
		waitFor(add::isFinishing);
		assertEquals(1, shadowOf(add).getResultCode());
	}

	static String name(Object url) {
		// The greedy .* strips everything up to the last "/files/", so "x/files/a.mp3" gives
		// a.mp3.
		return String.valueOf(url).replaceFirst(".*/files/", "");
	}

	@Test
	public void postToChosenTeacherGroup() {
		NoticeListTab tab = open(NoticeListTab.class, new Intent(signIn(), NoticeListTab.class));
		c_NoticeList_Teacher list = open(c_NoticeList_Teacher.class, new Intent(tab, c_NoticeList_Teacher.class));
		click(list, R.id.btnNoticeAdd_Voice);
		c_NoticeAdd_ToTeacher add = follow(c_NoticeAdd_ToTeacher.class);
		// Opening the teacher form starts the group picker right away, so the picker is followed
		// without a tap.
		c_NoticeAddChildGroup group = follow(c_NoticeAddChildGroup.class);
		ExpandableListView lv = group.findViewById(R.id.listChild);
		waitFor(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 1);
		// no teacher chosen yet
		((TextView) add.findViewById(R.id.txtContent)).setText("下午开会");
		click(add, R.id.btnOK);
		assertEquals("请选择教师！", ShadowToast.getTextOfLatestToast());
		// Teacher 0 of group 0 is chosen with the OK button on a freshly built child view.
		lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv).findViewById(R.id.btnOK).performClick();
		click(group, R.id.btnOK);
		result(add, group);
		click(add, R.id.btnOK);
		waitFor(() -> !server.store.table("teachernotice").isEmpty());
		Map<String, Object> n = server.store.table("teachernotice").get(0);
		assertEquals(List.of(2), n.get("ids"));
		assertEquals(List.of(2), n.get("unread"));
		assertEquals("下午开会", n.get("content"));
		// With no title typed, the notice is stored with the default title 通知.
		assertEquals("通知", n.get("title"));
	}

	@Test
	public void pagingAndRefusedDelete() {
		server.store.get("teacher", 1).put("ismanager", 0);
		c_NoticeList list = open(c_NoticeList.class, new Intent(signIn(), c_NoticeList.class));
		// The empty list reports 暂无信息 in a toast.
		waitFor(() -> "暂无信息".equals(ShadowToast.getTextOfLatestToast()));
		for (int i = 1; i <= 21; i++) notice("notice", 2, "通知" + i, false);
		click(list, R.id.btnFresh);
		// 21 notices exceed a page of 20, and the newest, 通知21, heads page 1.
		waitFor(() -> rows(list, R.id.listNotice).getCount() == 20);
		assertEquals("通知21", ((com.minerex.jytteacher.common.model.Notice) rows(list, R.id.listNotice).getItem(0)).getTitle());
		click(list, R.id.btnMore);
		waitFor(() -> rows(list, R.id.listNotice).getCount() == 21);
		// Loading more adds the last row and hides the button, since no notices remain.
		assertEquals(View.GONE, list.findViewById(R.id.btnMore).getVisibility());
		// not the sender and not a manager: the server keeps the notice
		((ListView) list.findViewById(R.id.listNotice)).performItemClick(null, 1, 0);
		c_NoticeDetail d = follow(c_NoticeDetail.class);
		waitFor(() -> text(d, R.id.tvNoticeTitle).equals("通知21"));
		click(d, R.id.btnDel);
		confirm();
		// Teacher 1 is neither the sender (teacher 2) nor a manager, so the server refuses the
		// delete and all 21 notices remain.
		waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(21, server.store.table("notice").size());
		// a screen that returns 1 has the list reloaded from page 1: the newest first, no row twice
		notice("notice", 2, "通知22", false);
		shadowOf(list).receiveResult(d.getIntent(), 1, null);
		waitFor(() -> "通知22".equals(((com.minerex.jytteacher.common.model.Notice) rows(list, R.id.listNotice).getItem(0)).getTitle()));
		// With 22 notices stored, the reload shows the first 20, newest first.
		assertEquals(20, rows(list, R.id.listNotice).getCount());
	}
}
