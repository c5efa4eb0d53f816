/*
 * Builds a header row of week-day names and six rows of seven clickable day cells, then fills them
 * for a month through showCalendar. Each day cell is tagged with its yyyy-MM-dd date. That tag is
 * the key into marks, the value passed to the click listener and the test for today. Marks persist
 * across months, and any change of month or marks redraws all 42 cells.
 */
package com.minerex.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.common.model.AttendanceEveryDayInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A month calendar: a row of week names and six weeks from Sunday, the days of the neighbouring
 * months in grey. Today has a background; marked days show their attendance status instead.
 */
public class KCalendar extends LinearLayout implements View.OnClickListener {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	// 考勤状态 1, -1, -2, -3 及其他
	private static final int[] STATUS = { 1, -1, -2, -3 };
	/**
	 * MARK has one more entry than STATUS: MARK[i] matches STATUS[i], and the last entry serves
	 * any other status.
	 */
	private static final int[] MARK = { R.drawable.calder_1, R.drawable.calder_2, R.drawable.calder_3,
			R.drawable.calder_4, R.drawable.calder_5 };

	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Six weeks cover any month. E.g. 31 days starting on a Saturday need 6 + 31 = 37 cells, which
	 * is six rows.
	 */
	private TextView[][] cells = new TextView[6][7];
	private Map<String, Integer> marks = new HashMap<String, Integer>();
	private int calendarYear, calendarMonth;
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 8 dp of vertical padding converted to pixels, e.g. 16 px at density 2.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		// Row -1 is the week-name header; only rows 0 to 5 are stored in cells and listen for
		// clicks.
		for (int row = -1; row < 6; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setPadding(0, pad, 0, pad);
				if (row < 0) {
					cell.setText(WEEK[col]);
				} else {
					cells[row][col] = cell;
					cell.setOnClickListener(this);
				}
				line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is 0-based, so 1 is added to keep this class's months in 1 to 12.
		showCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	// 1-12
	public int getCalendarMonth() {
		return calendarMonth;
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		onCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onCalendarDateChangedListener = listener;
	}

	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		String today = format.format(Calendar.getInstance().getTime());
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		// Steps back to the Sunday on or before the 1st. E.g. a 1st on a Wednesday (DAY_OF_WEEK 4)
		// adds 1 - 4 = -3 days.
		c.add(Calendar.DATE, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				TextView cell = cells[row][col];
				String date = format.format(c.getTime());
				cell.setTag(date);
				cell.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
				cell.setTextColor(c.get(Calendar.MONTH) == month - 1 ? Color.BLACK : Color.LTGRAY);
				Integer status = marks.get(date);
				// A mark takes priority over today's background. Resource 0 clears any background
				// left in the cell from an earlier month.
				cell.setBackgroundResource(status != null ? mark(status)
						: date.equals(today) ? R.drawable.calendar_day_bg : 0);
				c.add(Calendar.DATE, 1);
			}
		}
	}

	private int mark(int status) {
		for (int i = 0; i < STATUS.length; i++) {
			if (STATUS[i] == status) {
				return MARK[i];
			}
		}
		// A status not in STATUS, e.g. 0 or 2, falls through to the last drawable.
		return MARK[STATUS.length];
	}

	public void lastMonth() {
		changeMonth(-1);
	}

	public void nextMonth() {
		changeMonth(1);
	}

	private void changeMonth(int step) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// A lenient Calendar rolls an out-of-range month into the year. E.g. month 1 with step -1
		// sets index -1, which reads back as month 12 of the year before.
		c.set(calendarYear, calendarMonth - 1 + step, 1);
		showCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	public void addMarks(List<AttendanceEveryDayInfo> list) {
		for (AttendanceEveryDayInfo info : list) {
			// A later entry for the same day replaces the earlier status.
			marks.put(info.getDay(), info.getStatus());
		}
		showCalendar(calendarYear, calendarMonth);
	}

	public void removeAllMarks() {
		marks.clear();
		showCalendar(calendarYear, calendarMonth);
	}

	public void removeAllBgColor() {
		for (TextView[] line : cells) {
			for (TextView cell : line) {
				// Only the current cells are cleared; the next showCalendar puts marks and today's
				// background back.
				cell.setBackgroundResource(0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				// Searches for the tapped cell so that its row and column can be reported with its
				// tagged date.
				if (cells[row][col] == v && onCalendarClickListener != null) {
					onCalendarClickListener.onCalendarClick(row, col, (String) v.getTag());
				}
			}
		}
	}
}
