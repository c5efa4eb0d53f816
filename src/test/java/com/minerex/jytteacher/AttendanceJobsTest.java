/*
 * Robolectric scenarios for taking and viewing attendance against the stub server. Rows in the
 * "attendance" table are keyed by child, class and a date string. The same date string tags the
 * day cells of the popup calendar. That lets mark() read a day's drawable and status() read a
 * stored row. Tests move between the class list, a child's calendar, the day dialog, the
 * statistics pie and the per-class table.
 */
package com.minerex.jytteacher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.minerex.jytteacher.MessageJobsTest.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.minerex.jytteacher.all.views.Attendance_Child;
import com.minerex.jytteacher.all.views.Attendance_ChildList;
import com.minerex.jytteacher.all.views.Attendance_Count;
import com.minerex.jytteacher.all.views.Attendance_CountTable;
import com.minerex.jytteacher.all.views.Attendance_Dialog;
import com.minerex.jytteacher.all.views.Login;
import com.minerex.jytteacher.all.views.MainActivity;
import com.minerex.utils.MyDate;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class AttendanceJobsTest extends Screens {
	/**
	 * TODAY has the form yyyy-MM-dd, which LocalDate.parse accepts below. OTHER keeps its first
	 * eight characters (year, month and dash) and picks day 01, or 02 when today is the 1st, so it
	 * is always a different day in the shown month.
	 */
	private static final String TODAY = MyDate.createDate();
	/** Another day of this month. */
	private static final String OTHER = TODAY.substring(0, 8) + (TODAY.endsWith("-01") ? "02" : "01");

	// the class list's marks go up at once, then one child's day is changed in Attendance_Dialog
	@Test
	public void takeAttendanceForSeveralThenOneChild() {
		signIn();
		Attendance_ChildList list = open(Attendance_ChildList.class);
		ListView lv = list.findViewById(R.id.listBirth);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		// Each row's status view is clicked on a fresh row view. Per the asserts below, tvStatus1
		// is stored as -3 and tvStatus4 as -2.
		row(lv.getAdapter(), lv, 0).findViewById(R.id.tvStatus1).performClick();
		row(lv.getAdapter(), lv, 1).findViewById(R.id.tvStatus4).performClick();
		click(list, R.id.btnConfirm);
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(-3, status(1, TODAY));
		assertEquals(-2, status(2, TODAY));
		Attendance_ChildList again = open(Attendance_ChildList.class);
		ListView lv2 = again.findViewById(R.id.listBirth);
		waitFor(() -> lv2.getAdapter().getCount() == 2);
		// When the list is reopened, the stored mark shows: the first row's tvStatus1 text is
		// drawn in opaque white.
		assertEquals(0xffffffff, ((TextView) row(lv2.getAdapter(), lv2, 0).findViewById(R.id.tvStatus1)).getCurrentTextColor());

		row(lv2.getAdapter(), lv2, 0).findViewById(R.id.btnSend).performClick();
		Attendance_Child child = follow(Attendance_Child.class);
		// A -3 day is drawn with calder_4.
		waitFor(() -> mark(child, TODAY) == R.drawable.calder_4);
		// Tapping a day starts Attendance_Dialog for a result. Robolectric does not start it, so
		// started() fetches the intent and the test opens the dialog with it.
		tap(child, child.findViewById(R.id.popupwindow_calendar).findViewWithTag(TODAY));
		Intent request = started();
		Attendance_Dialog dialog = open(Attendance_Dialog.class, request);
		// The dialog stores -1 at once, before any result reaches the calendar.
		click(dialog, R.id.tvStatus3);
		waitFor(dialog::isFinishing);
		assertEquals(-1, status(1, TODAY));
		// The dialog's result intent is passed back to the calendar by hand. The calendar then
		// redraws the day with the -1 drawable, calder_2.
		shadowOf(child).receiveResult(request, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
		assertEquals(R.drawable.calder_2, mark(child, TODAY));
	}

	// a child's month shows its stored days; paging a month loads that month's
	@Test
	public void childCalendarShowsStoredDays() {
		signIn();
		// Child 2 gets status 1 on OTHER, -2 today, and -3 in the previous month. The last one
		// appears only after paging back.
		server.store.add("attendance", "childid", 2, "classid", 1, "date", OTHER, "status", 1);
		server.store.add("attendance", "childid", 2, "classid", 1, "date", TODAY, "status", -2);
		// Day 15 exists in every month, so stepping back one month never clamps to another day.
		String lastMonth = java.time.LocalDate.parse(TODAY).minusMonths(1).withDayOfMonth(15).toString();
		server.store.add("attendance", "childid", 2, "classid", 1, "date", lastMonth, "status", -3);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Attendance_Child.class);
		in.putExtra("childid", 2).putExtra("childname", "刘思思");
		Attendance_Child child = open(Attendance_Child.class, in);
		// Per these asserts, -2 is drawn as calder_3 and 1 as calder_1.
		waitFor(() -> mark(child, TODAY) == R.drawable.calder_3);
		assertEquals(R.drawable.calder_1, mark(child, OTHER));
		assertEquals("刘思思", ((TextView) child.findViewById(R.id.tvProjectTitle)).getText().toString());
		click(child, R.id.popupwindow_calendar_last_month);
		waitFor(() -> mark(child, lastMonth) == R.drawable.calder_4);
	}

	// the day's pie from the stored counts, another day without data, the nursery's table by class
	@Test
	public void statisticsPieAndTableByClass() {
		signIn();
		// Class 1 gets statuses 1 and -2 and class 2 gets -1, all today.
		server.store.add("attendance", "childid", 1, "classid", 1, "date", TODAY, "status", 1);
		server.store.add("attendance", "childid", 2, "classid", 1, "date", TODAY, "status", -2);
		server.store.add("attendance", "childid", 3, "classid", 2, "date", TODAY, "status", -1);
		Attendance_Count count = open(Attendance_Count.class);
		LinearLayout fl = count.findViewById(R.id.fl);
		// The pie is added to fl only when the day's counts arrive.
		waitFor(() -> fl.getChildCount() > 0);
		assertTrue(fl.getChildAt(0) instanceof GraphicalView);
		// Status 1 is counted in tvStatus1 and -2 in tvStatus2. tvStatus3 stays at 0 even though
		// the day has a -1 row.
		assertEquals("签到:1人", text(count, R.id.tvStatus1));
		assertEquals("病假:1人", text(count, R.id.tvStatus2));
		assertEquals("事假:0人", text(count, R.id.tvStatus3));

		click(count, R.id.btnCalendar);
		// The calendar opens in a popup window, so its content comes from the latest popup
		// Robolectric saw.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.popupwindow_calendar).findViewWithTag(OTHER).performClick();
		waitFor(() -> "暂时没有考勤数据".equals(ShadowToast.getTextOfLatestToast()));
		// A day without rows replaces the pie with a text view and hides the legend.
		assertEquals(OTHER + "暂无考勤数据", ((TextView) fl.getChildAt(0)).getText().toString());
		assertEquals(View.GONE, count.findViewById(R.id.layoutLegend).getVisibility());

		Attendance_CountTable table = open(Attendance_CountTable.class);
		ListView lv = table.findViewById(R.id.listBirth);
		// The count of 3 includes the table's header view. Rows are built from the wrapped
		// adapter, so position 0 is the first class.
		waitFor(() -> lv.getAdapter().getCount() == 3);
		ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		View first = row(rows, lv, 0), second = row(rows, lv, 1);
		assertEquals("大一班", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("1人", ((TextView) first.findViewById(R.id.tvStatus2)).getText().toString());
		// Class 1's -2 and 1 rows appear in tvStatus2 and tvStatus4; class 2's -1 row appears in
		// tvStatus3.
		assertEquals("1人", ((TextView) first.findViewById(R.id.tvStatus4)).getText().toString());
		assertEquals("中二班", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("1人", ((TextView) second.findViewById(R.id.tvStatus3)).getText().toString());
	}

	// A teacher who is not the manager gets the table of the current class only
	@Test
	public void tableOfNonManagerHasOnlyTheirClass() {
		server.store.add("attendance", "childid", 1, "classid", 1, "date", TODAY, "status", 1);
		server.store.add("attendance", "childid", 3, "classid", 2, "date", TODAY, "status", 1);
		// The test signs in through the Login screen as another teacher instead of calling
		// signIn(). Per the asserts, that teacher's current class is the second one.
		Login login = open(Login.class);
		((TextView) login.findViewById(R.id.txtLoginName)).setText("wangli");
		((TextView) login.findViewById(R.id.txtPwd)).setText(PASSWORD);
		click(login, R.id.btnLogin);
		follow(MainActivity.class);
		Attendance_CountTable table = open(Attendance_CountTable.class);
		ListView lv = table.findViewById(R.id.listBirth);
		// The count of 2 is the header plus a single class row.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		View row = row(((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter(), lv, 0);
		assertEquals("中二班", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
	}

	/**
	 * Returns the status of the first stored row for the child on that date, or 0 when there is
	 * none.
	 */
	private int status(int childid, String date) {
		for (Map<String, Object> a : server.store.find("attendance", "childid", childid)) {
			if (date.equals(a.get("date"))) return (Integer) a.get("status");
		}
		return 0;
	}

	/**
	 * The index is an adapter position. When the adapter is a header wrapper, header views take
	 * the first positions.
	 */
	private static View row(ListAdapter a, ListView lv, int i) {
		return a.getView(i, null, lv);
	}

	/** The drawable a calendar day shows (its attendance mark). */
	private static int mark(Activity a, String date) {
		View day = a.findViewById(R.id.popupwindow_calendar).findViewWithTag(date);
		// Days without a mark have no background and give 0. Otherwise the resource id the
		// background was inflated from is read through its shadow.
		return day.getBackground() == null ? 0 : shadowOf(day.getBackground()).getCreatedFromResId();
	}

}
