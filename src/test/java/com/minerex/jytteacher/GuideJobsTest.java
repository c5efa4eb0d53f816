/*
 * Robolectric scenarios for adding, listing, praising and deleting a guide, and for the
 * development items, run against the stub server. The add test writes a camera picture file by
 * hand and feeds the camera result back. It then follows the guide through the list and the
 * detail. The develop test seeds records, swipes between items on m_Develop_Descript and opens the
 * records of the shown item. The last test covers an empty guide and a nursery with no guides.
 */
package com.minerex.jytteacher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.minerex.jytteacher.MessageJobsTest.text;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.minerex.jytteacher.all.views.j_GuideAdd;
import com.minerex.jytteacher.all.views.j_GuideDetail;
import com.minerex.jytteacher.all.views.j_GuideList;
import com.minerex.jytteacher.all.views.m_ActDetail;
import com.minerex.jytteacher.all.views.m_Develop;
import com.minerex.jytteacher.all.views.m_Develop_Descript;
import com.minerex.jytteacher.all.views.m_Develop_Second;
import com.minerex.jytteacher.common.model.ActRecordShort;
import com.minerex.jytteacher.common.model.GuideModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import stubserver.Json;

public class GuideJobsTest extends Screens {
	// a guide with a picture added in j_GuideAdd is kept, listed and opens with its attachment
	@Test
	public void addedGuideIsListedAndOpens() throws Exception {
		StoryJobsTest.sd();
		signIn();
		j_GuideAdd add = open(j_GuideAdd.class);
		Spinner columns = add.findViewById(R.id.spinner1);
		waitFor(() -> columns.getAdapter().getCount() == 3);
		columns.setSelection(1);
		waitFor(() -> true);
		click(add, R.id.btnAddPic);
		// The photo button starts a camera intent. Its EXTRA_OUTPUT file is written by
		// UploadJobsTest.picture and the result comes back with no data, since the picture already
		// sits at that path.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnPhoto_c).performClick();
		Intent camera = started();
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		UploadJobsTest.picture(new File(out.getPath()));
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		((EditText) add.findViewById(R.id.txtTitle)).setText("洗手歌");
		((EditText) add.findViewById(R.id.txtContent)).setText("饭前便后要洗手");
		click(add, R.id.btnOK);
		waitFor(() -> !server.store.table("guide").isEmpty());
		Map<String, Object> g = server.store.table("guide").get(0);
		assertEquals("手工美术", g.get("type"));
		String url = g.get("piclist").toString();
		// The part of piclist after "/files/" (7 characters) is the key of the uploaded bytes in
		// store.files.
		assertNotNull(server.store.files.get(url.substring(url.indexOf("/files/") + 7)));

		ListView lv = open(j_GuideList.class, new Intent(add, j_GuideList.class)).findViewById(R.id.listLetter);
		// The count includes header and footer views, so the new guide is read at the first
		// position after the headers.
		waitFor(() -> lv.getAdapter().getCount() > 2);
		int row = lv.getHeaderViewsCount();
		assertEquals("洗手歌", ((GuideModel) lv.getAdapter().getItem(row)).getTitle());
		lv.performItemClick(null, row, 0);
		j_GuideDetail detail = follow(j_GuideDetail.class);
		waitFor(() -> "洗手歌".equals(((TextView) detail.findViewById(R.id.tvTitle)).getText().toString()));
		assertEquals("饭前便后要洗手", ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());
		assertEquals(1, ((ListView) detail.findViewById(R.id.listAttach)).getAdapter().getCount());
		// praised once per teacher, then deleted
		click(detail, R.id.tvLike);
		waitFor(() -> "称赞(1)".equals(text(detail, R.id.tvLike)));
		// A second tap by the same teacher only disables the button, so commendnum stays at 1.
		click(detail, R.id.tvLike);
		waitFor(() -> !detail.findViewById(R.id.tvLike).isEnabled());
		assertEquals(1, g.get("commendnum"));
		click(detail, R.id.btnDel);
		MessageJobsTest.confirm();
		waitFor(detail::isFinishing);
		assertTrue(server.store.table("guide").isEmpty());
	}

	// an item's texts, a swipe to the next item, and the records of that item from the server
	@Test
	public void developItemTextsSwipeAndRecords() {
		signIn();
		// a photo record of item 11 and one of item 12, and one of the class activity with id 11
		for (int act : new int[] { 11, 12, -11 }) {
			server.store.add("record", Json.obj("nurseryid", 1, "classid", 1, "title", "记录" + act, "recordtype", 0,
					"actid", Math.abs(act), "functiontype", act > 0 ? 1 : 0, "teacherid", 1, "usertype", 1, "videolength", 0,
					"createdate", "2024-05-02 10:00:00", "pics", new ArrayList<>(), "video", ""));
		}
		m_Develop develop = open(m_Develop.class, new Intent(RuntimeEnvironment.getApplication(), m_Develop.class));
		click(develop, R.id.img2);
		m_Develop_Second second = follow(m_Develop_Second.class);
		ListView items = second.findViewById(R.id.listLetter);
		// The second-level list holds six items, and the first one is opened.
		waitFor(() -> items.getAdapter().getCount() == 6);
		items.performItemClick(null, 0, 0);
		m_Develop_Descript descript = follow(m_Develop_Descript.class);
		assertEquals(descript.getString(R.string.descript101), text(descript, R.id.tv1));
		assertEquals("善解人意的小听众", text(descript, R.id.tvTitle));

		long t = SystemClock.uptimeMillis();
		// A leftward swipe on one row: down at x 400, through 250, up at 100 within 40 ms. It
		// brings in the next item's texts and title.
		descript.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		descript.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
		descript.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals(descript.getString(R.string.descript114), text(descript, R.id.tv4));
		assertEquals("“语言表达”我最棒", text(descript, R.id.tvTitle));

		click(descript, R.id.btnThree);
		ListView records = follow(m_ActDetail.class).findViewById(R.id.listAttach);
		waitFor(() -> records.getAdapter().getCount() > 1);
		// Two entries are expected, and the first is the record titled for item 11.
		assertEquals(2, records.getAdapter().getCount());
		assertEquals("记录11", ((ActRecordShort) records.getAdapter().getItem(0)).getTitle());
	}

	// an empty guide is not sent, and a nursery without guides is told so
	@Test
	public void emptyGuideRefusedAndNoGuidesTold() {
		signIn();
		j_GuideAdd add = open(j_GuideAdd.class);
		Spinner columns = add.findViewById(R.id.spinner1);
		waitFor(() -> columns.getAdapter().getCount() == 3);
		// With no title or content, a toast refuses the guide and nothing is stored.
		click(add, R.id.btnOK);
		assertEquals("请输入家教指导内容", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.table("guide").isEmpty());
		open(j_GuideList.class, new Intent(add, j_GuideList.class));
		// An empty guide table makes the list tell the user by toast that there are no guides.
		waitFor(() -> "没有家教指导".equals(ShadowToast.getTextOfLatestToast()));
	}

}
