/*
 * Robolectric scenarios for the activity screens, run against the stub server that Screens
 * provides. Each test seeds rows into server.store and then signs in or opens a screen directly
 * with an intent. It waits for the asynchronous replies and checks both the views and the stored
 * rows. record() builds the picture records the first three tests depend on. Navigation and
 * waiting go through the Screens helpers, and delete dialogs are accepted with
 * MessageJobsTest.confirm.
 */
package com.minerex.jytteacher;

import static org.junit.Assert.*;
import static com.minerex.jytteacher.MessageJobsTest.confirm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.minerex.jytteacher.all.views.b_CommentList;
import com.minerex.jytteacher.all.views.b_UperActList;
import com.minerex.jytteacher.all.views.h_ActDetail;
import com.minerex.jytteacher.all.views.h_ActList;
import com.minerex.jytteacher.all.views.h_ActMoreList;
import com.minerex.jytteacher.all.views.h_ActRecordDetail;
import com.minerex.jytteacher.all.views.h_MoreRecordByAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Json;

public class ActJobsTest extends Screens {

	// the seeded activities list, one's records, a record's detail takes a comment and is deleted
	@Test
	public void activityRecordCommentAndDelete() {
		// The id is kept so the test can find the record's comments and later check that the
		// record is gone.
		int id = record(1, "2024-05-02 10:00:00");
		signIn();
		h_ActList acts = open(h_ActList.class);
		ListView lv = acts.findViewById(R.id.listLetter);
		// The list must hold the two activities the stub server starts with before its first row
		// is tapped.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		tap(acts, lv.getChildAt(0).findViewById(R.id.tvActName));
		h_ActDetail detail = follow(h_ActDetail.class);
		assertEquals("春天的发现", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
		AdapterView<?> grid = detail.findViewById(R.id.gridList);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		// A fresh row is built from the grid's adapter and its photo is clicked. The click
		// listener the adapter sets on that view is what starts h_ActRecordDetail.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgPhoto).performClick();
		h_ActRecordDetail rec = follow(h_ActRecordDetail.class);
		waitFor(() -> "春天的发现".equals(((TextView) rec.findViewById(R.id.tvActName)).getText().toString()));
		assertEquals("小花", ((TextView) rec.findViewById(R.id.tvTitle)).getText().toString());

		click(rec, R.id.btnComment);
		b_CommentList list = follow(b_CommentList.class);
		// A record without comments shows this toast once its empty comment list arrives, so the
		// test waits for it before typing.
		waitFor(() -> "暂无评论".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) list.findViewById(R.id.editEmojicon)).setText("真美");
		click(list, R.id.btnComment);
		waitFor(() -> server.store.find("comment", "recordid", id).size() == 1);
		// A comment sent from an activity record's comment list is stored with commenttype 3.
		assertEquals(3, server.store.find("comment", "recordid", id).get(0).get("commenttype"));

		// The record detail is still open under the comment list. Deleting from it, once
		// confirmed, closes it and removes the stored row.
		click(rec, R.id.btnDelete);
		confirm();
		waitFor(rec::isFinishing);
		assertNull(server.store.get("record", id));
	}

	// activities with records (the second tab) and one uploader's records
	@Test
	public void pastActivitiesAndUploaderRecords() {
		record(1, "2024-05-02 10:00:00");
		record(2, "2024-05-03 10:00:00");
		signIn();
		h_ActMoreList more = open(h_ActMoreList.class);
		ListView lv = more.findViewById(R.id.listDay);
		// The adapter is null until the first reply arrives. Header and footer views are
		// subtracted so that only data rows are counted.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 2);
		// upid 1 is teacher 1, who owns every row record() stores, so both records show whatever
		// their activity.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), b_UperActList.class).putExtra("upid", 1).putExtra("usertype", 1)
				.putExtra("username", "李老师");
		b_UperActList up = open(b_UperActList.class, in);
		AdapterView<?> grid = up.findViewById(R.id.gridList);
		waitFor(() -> grid.getAdapter().getCount() == 2);
	}

	// a later page that brings nothing keeps the rows shown, and a refresh shows page 1 once
	@Test
	public void pagedActivityListsKeepTheirRows() {
		// Four new activities get one record each. Activities 2 and 1 get one more each, so six
		// activities have a record in all.
		for (int a = 0; a < 4; a++) {
			record((Integer) server.store.add("act", "nurseryid", 1, "name", "活动" + a).get("id"), "2024-05-02 10:00:00");
		}
		record(2, "2024-05-02 10:00:00");
		int only = record(1, "2024-05-02 10:00:00");
		signIn();
		h_ActMoreList more = open(h_ActMoreList.class);
		ListView lv = more.findViewById(R.id.listDay);
		// Five rows are expected on the first page. Activity 1's only record is then removed, so
		// the load behind btnMore_day finds nothing more.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 5);
		server.store.remove("record", only);
		click(more, R.id.btnMore_day);
		replied(more);
		// An empty later page must leave the list shown and the no-data text blank.
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals("", ((TextView) more.findViewById(R.id.tvNoData)).getText().toString());

		// After the removal, activity 1 has exactly these 29 records. That is one more than the 28
		// the grid shows on its first page.
		for (int i = 0; i < 29; i++) {
			only = record(1, "2024-05-03 10:00:00");
		}
		h_MoreRecordByAct records = open(h_MoreRecordByAct.class,
				new Intent(RuntimeEnvironment.getApplication(), h_MoreRecordByAct.class).putExtra("actid", 1));
		AdapterView<?> grid = records.findViewById(R.id.gridBaby);
		waitFor(() -> grid.getAdapter().getCount() == 28);
		// With the 29th record removed, the next page is empty.
		server.store.remove("record", only);
		click(records, R.id.btnGridMore);
		replied(records);
		assertEquals("", ((TextView) records.findViewById(R.id.tvNoData)).getText().toString());
		// A refresh must replace the grid's rows rather than add page 1 again: 28 rows, not 56.
		click(records, R.id.btnFresh);
		replied(records);
		assertEquals(28, grid.getAdapter().getCount());
	}

	// an activity without records says so; a record deleted meanwhile closes its detail with a toast
	@Test
	public void emptyActivityAndDeletedRecord() {
		signIn();
		// Nothing in this test adds a record for activity 2, so its detail shows the
		// no-participants text in layout2.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), h_ActDetail.class).putExtra("actid", 2).putExtra("acttype", 2);
		h_ActDetail detail = open(h_ActDetail.class, in);
		waitFor(() -> "此活动还没有人参与".equals(((TextView) detail.findViewById(R.id.tvNoData)).getText().toString()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout2).getVisibility());
		in = new Intent(RuntimeEnvironment.getApplication(), h_ActRecordDetail.class).putExtra("actrecordid", 9).putExtra("actid", 1);
		h_ActRecordDetail rec = open(h_ActRecordDetail.class, in);
		waitFor(rec::isFinishing);
		assertEquals("已被删除", ShadowToast.getTextOfLatestToast());
	}

	/** A picture record of teacher 1 for an activity, as UploadApi stores it; answers its id. */
	private int record(int actid, String createdate) {
		List<String> pics = new ArrayList<>();
		// The picture URL points at the stub server's port, so screens that load the image fetch
		// it from the stub.
		pics.add("http://127.0.0.1:" + server.port() + "/files/p.png");
		Map<String, Object> row = Json.obj("nurseryid", 1, "classid", 1, "title", "小花", "recordtype", 0, "videolength", "",
				"usertype", 1, "actid", actid, "teacherid", 1, "createdate", createdate, "pics", pics, "video", "");
		// store.add gives the row its id; the id is returned so callers can remove or look up that
		// record.
		return (Integer) server.store.add("record", row).get("id");
	}
}
