/*
 * Robolectric scenarios for browsing class photos and a child's photos and for working on a
 * record, run against the stub server. record() stores a picture record plus the picture's bytes.
 * Tests then open b_Browse, b_Photo_ChildPic or b_RecordDetail with the same extras the app's
 * adapters use. Comments and praise share the "comment" table, told apart by "type", and talk()
 * filters them. count() skips header and footer views. A second teacher, wangli, checks that
 * another class cannot delete.
 */
package com.minerex.jytteacher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.minerex.jytteacher.MessageJobsTest.confirm;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.minerex.jytteacher.all.views.Login;
import com.minerex.jytteacher.all.views.MainActivity;
import com.minerex.jytteacher.all.views.b_Browse;
import com.minerex.jytteacher.all.views.b_CommentList;
import com.minerex.jytteacher.all.views.b_Photo_ChildPic;
import com.minerex.jytteacher.all.views.b_Picture;
import com.minerex.jytteacher.all.views.b_RecordDetail;
import com.minerex.jytteacher.all.views.b_VideoDetail;
import com.minerex.jytteacher.all.views.e_More;
import com.minerex.jytteacher.app.MainApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Json;

public class BrowseJobsTest extends Screens {

	// the class's records by day in b_Browse, a child's (by the theme list) in b_Photo_ChildPic
	@Test
	public void browseClassByDayAndOneChild() {
		// Class 1 gets three records on two days, with two on the same day and one of those two
		// for child 1. Class 2 gets one record, which class 1's browse must not show.
		record(1, 0, "2024-05-02 10:00:00");
		record(1, 1, "2024-05-02 11:00:00");
		record(1, 0, "2024-05-01 09:00:00");
		record(2, 0, "2024-05-03 09:00:00");
		signIn();
		click(open(e_More.class), R.id.btnClassPhoto);
		b_Browse browse = follow(b_Browse.class);
		ListView days = browse.findViewById(R.id.listDay), theme = browse.findViewById(R.id.listTheme);
		waitFor(() -> count(days) == 2 && theme.getAdapter().getCount() == 2);
		// The first day row after the headers is the day with two records; tvDay shows its day of
		// the month.
		View day = days.getAdapter().getView(days.getHeaderViewsCount(), null, days);
		assertEquals("2张", ((TextView) day.findViewById(R.id.tvPhotoNum)).getText().toString());
		assertEquals("2", ((TextView) day.findViewById(R.id.tvDay)).getText().toString());
		// The theme row counts the one record that carries childid 1.
		assertEquals("(共1张照片)", ((TextView) theme.getAdapter().getView(0, null, theme).findViewById(R.id.tvNum)).getText().toString());
		theme.performItemClick(null, 0, 0);
		b_Photo_ChildPic child = follow(b_Photo_ChildPic.class);
		AdapterView<?> grid = child.findViewById(R.id.gridList);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("张小明", ((TextView) child.findViewById(R.id.tvProjectTitle)).getText().toString());
	}

	// a child's later page that brings nothing keeps the photos shown
	@Test
	public void childPhotosKeepTheirRows() {
		// All 29 records belong to child 1 and the grid's first page shows 28. Removing the last
		// one leaves the next page empty, and the grid must keep its 28 photos.
		int last = 0;
		for (int i = 0; i < 29; i++) {
			last = record(1, 1, "2024-05-02 10:00:00");
		}
		signIn();
		b_Photo_ChildPic child = open(b_Photo_ChildPic.class,
				new Intent(RuntimeEnvironment.getApplication(), b_Photo_ChildPic.class).putExtra("childid", 1));
		AdapterView<?> grid = child.findViewById(R.id.gridList);
		waitFor(() -> grid.getAdapter().getCount() == 28);
		server.store.remove("record", last);
		click(child, R.id.btnListMore);
		replied(child);
		assertEquals(28, grid.getAdapter().getCount());
	}

	// a record's detail with its comment, praise, a comment sent from b_CommentList, the picture saved, delete
	@Test
	public void recordDetailCommentPraiseAndDelete() {
		int id = record(1, 0, "2024-05-02 10:00:00");
		// A type-1 comment from a usertype-2 user, so the detail has one comment to list.
		server.store.add("comment", "recordid", id, "type", 1, "commenttype", 1, "content", "真可爱", "userid", 1, "usertype", 2,
				"createdate", "2024-05-02 12:00:00");
		signIn();
		b_RecordDetail detail = open(b_RecordDetail.class, detailIntent(id));
		ListView comments = detail.findViewById(R.id.listComment);
		// The adapter stays null until the comment reply arrives.
		waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
		assertEquals("李老师", ((TextView) detail.findViewById(R.id.tvThemeName)).getText().toString());
		waitFor(() -> "第1张/共1张".equals(((TextView) detail.findViewById(R.id.tvCurrent)).getText().toString()));
		// Praise is stored as a comment row with type 2.
		click(detail, R.id.btnCommend);
		waitFor(() -> talk(id, 2).size() == 1);

		click(detail, R.id.btnComment);
		b_CommentList list = follow(b_CommentList.class);
		ListView lv = list.findViewById(R.id.listComment);
		waitFor(() -> count(lv) == 1);
		EditText edit = list.findViewById(R.id.editEmojicon);
		edit.setText("很好");
		// The caret is put at the end so the chosen emoji is appended after the text.
		edit.setSelection(2);
		click(list, R.id.btnFace);
		AdapterView<?> emojis = list.findViewById(R.id.faceiamges).findViewById(R.id.Emoji_GridView);
		// The emoji cell at position 0x0A inserts the character the next assertion expects.
		emojis.performItemClick(null, 0x0A, 0x0A);
		assertEquals("很好\uD83D\uDE0A", edit.getText().toString());
		click(list, R.id.btnComment);
		// The new comment is the second type-1 row and comes from userid 1, the signed-in teacher.
		waitFor(() -> talk(id, 1).size() == 2 && count(lv) == 2);
		assertEquals(1, talk(id, 1).get(1).get("userid"));

		// Mounted external storage with free blocks registered through StatFs lets b_Picture's
		// download go ahead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 5000, 5000);
		// A long press on the picture opens b_Picture, whose download button saves it under
		// MainApp.MiBaby_File.
		detail.findViewById(R.id.imgRecordUrl).performLongClick();
		click(follow(b_Picture.class), R.id.btnDownLoad);
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("文件下载完成"));
		// The saved file's name keeps the "?w=640" query of the URL the picture was loaded from.
		assertTrue(new File(MainApp.MiBaby_File, "p.png?w=640").length() > 0);

		click(detail, R.id.btnDelete);
		confirm();
		waitFor(detail::isFinishing);
		assertNull(server.store.get("record", id));
		// Deleting the record also removes its comments and praise.
		assertTrue(server.store.table("comment").isEmpty());
	}

	// a record deleted meanwhile: its detail closes with a toast; a comment on it is not stored
	@Test
	public void deletedRecordIsToldAndTakesNoComment() {
		int id = record(1, 0, "2024-05-02 10:00:00");
		signIn();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), b_CommentList.class).putExtra("recordid", id).putExtra("type", 1);
		b_CommentList list = open(b_CommentList.class, in);
		waitFor(() -> "暂无评论".equals(ShadowToast.getTextOfLatestToast()));
		// An empty comment is refused with a toast and nothing is sent.
		click(list, R.id.btnComment);
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		// The record is removed before the comment is sent. The send then closes the list and
		// stores no comment.
		server.store.remove("record", id);
		((EditText) list.findViewById(R.id.editEmojicon)).setText("好");
		click(list, R.id.btnComment);
		waitFor(list::isFinishing);
		assertTrue(server.store.table("comment").isEmpty());

		b_RecordDetail detail = open(b_RecordDetail.class, detailIntent(id));
		waitFor(detail::isFinishing);
		assertEquals("照片已被删除", ShadowToast.getTextOfLatestToast());
	}

	// a teacher of another class cannot delete the record
	@Test
	public void otherClassTeacherCannotDelete() {
		int id = record(1, 0, "2024-05-02 10:00:00");
		Login login = open(Login.class);
		((TextView) login.findViewById(R.id.txtLoginName)).setText("wangli");
		((TextView) login.findViewById(R.id.txtPwd)).setText(PASSWORD);
		click(login, R.id.btnLogin);
		follow(MainActivity.class);
		b_RecordDetail detail = open(b_RecordDetail.class, detailIntent(id));
		// The delete button is still shown to this teacher. The refusal comes only after the
		// confirmed request.
		waitFor(() -> detail.findViewById(R.id.btnDelete).getVisibility() == View.VISIBLE);
		click(detail, R.id.btnDelete);
		confirm();
		// There is no reply to wait for, so the test waits a fixed 500 ms. In that time the detail
		// must not close and the record must stay stored.
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertFalse(detail.isFinishing());
		assertNotNull(server.store.get("record", id));
	}

	/** A picture record of teacher 1 as UploadApi stores it (childid 1 when child), answers its id. */
	// a video record's detail opens b_VideoDetail on that video
	@Test
	public void videoRecordPlaysItsVideo() {
		String url = "http://127.0.0.1:" + server.port() + "/files/v.mp4";
		int id = record(1, 0, "2024-05-02 10:00:00");
		// The stored row is changed in place into a video record with the given URL, and the
		// detail loads it that way.
		server.store.get("record", id).putAll(Json.obj("recordtype", 1, "video", url));
		signIn();
		b_RecordDetail detail = open(b_RecordDetail.class, detailIntent(id));
		waitFor(() -> detail.findViewById(R.id.tvVideo).getVisibility() == View.VISIBLE);
		click(detail, R.id.tvVideo);
		VideoView vv = follow(b_VideoDetail.class).findViewById(R.id.vv);
		// The video view receives the record's URL unchanged.
		assertEquals(url, shadowOf(vv).getVideoURIString());
	}

	private int record(int classid, int child, String createdate) {
		// The picture's bytes are stored under p.png so downloads of the picture URL return
		// content.
		server.store.files.put("p.png", new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		List<String> pics = new ArrayList<>();
		pics.add("http://127.0.0.1:" + server.port() + "/files/p.png");
		Map<String, Object> row = Json.obj("nurseryid", 1, "classid", classid, "title", "", "recordtype", 0, "videolength", "",
				"usertype", 1, "actid", 0, "teacherid", 1, "createdate", createdate, "pics", pics, "video", "");
		// childid is set only when child is positive, so child 0 makes a class-only record.
		if (child > 0) row.put("childid", child);
		return (Integer) server.store.add("record", row).get("id");
	}

	/** The intent PhotoByDayAdapter builds for a photo of a day. */
	private static Intent detailIntent(int id) {
		// isnursery 0 and the createdate day are the extras this detail expects along with the
		// record id.
		return new Intent(RuntimeEnvironment.getApplication(), b_RecordDetail.class).putExtra("recordid", id)
				.putExtra("createdate", "2024-05-02").putExtra("isnursery", 0);
	}

	private List<Map<String, Object>> talk(int id, int type) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> c : server.store.find("comment", "recordid", id)) {
			// Type 1 rows are comments and type 2 rows are praise. equals on the boxed Integer
			// compares the stored number with type.
			if (c.get("type").equals(type)) out.add(c);
		}
		return out;
	}

	/** Rows of a list without its headers and footers. */
	private static int count(ListView lv) {
		// A list with no adapter yet counts 0 rows.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}
}
