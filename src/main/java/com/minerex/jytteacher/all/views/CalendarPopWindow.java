/*
 * Popup month calendar that lets the user pick a date and hands it back through a Handler. The
 * constructor builds the view, shows it at once over parent and wires KCalendar listeners that
 * keep currentdate in step with the user's choice. Tapping a day or pressing Enter calls exit.
 * exit posts currentdate under the "calendar" key with what set to R.id.btnCalendar and dismisses
 * the popup, and the attendance screens' handlers read that message and reload.
 */
package com.minerex.jytteacher.all.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.utils.KCalendar;
import com.minerex.utils.MyDate;

public class CalendarPopWindow extends PopupWindow {
	private Handler handler;
	private KCalendar calendar;
	private TextView popupwindow_calendar_month;
	private Button btnEnter;
	String date=null;
	/**
	 * Value that exit reports: a full date after a day tap, otherwise a value built from the
	 * displayed month and formatted by MyDate.getDate3.
	 */
	private String currentdate = "";
	public CalendarPopWindow(Context mContext, View parent,final Handler handler,int showEnter) {
		this.handler=handler;
		
		View view = View.inflate(mContext, R.layout.calendarpopwindow, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_1));
		
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		// A background drawable, together with focusable and outside-touchable, lets the popup
		// close on an outside touch or the back key.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// The popup is already visible while the views below are looked up and wired.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();

		popupwindow_calendar_month = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
		calendar = (KCalendar) view.findViewById(R.id.popupwindow_calendar);
		btnEnter=(Button) view.findViewById(R.id.btnEnter);
		// A showEnter of 1 hides Enter, leaving a day tap as the only way to report a date.
		if(showEnter == 1){
			btnEnter.setVisibility(View.GONE);
		}
		popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
		
		// Starts as year-month-1 of the displayed month, so pressing Enter without tapping a day
		// reports that month's first day after getDate3 formatting.
		currentdate = calendar.getCalendarYear() + "-" + calendar.getCalendarMonth()+"-"+1;	 
		currentdate = MyDate.getDate3(currentdate);
		
		if (date != null) {
			int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
			int month = Integer.parseInt(date.substring(date.indexOf("-") + 1,date.lastIndexOf("-")));
			popupwindow_calendar_month.setText(years + "年" + month + "月");
			calendar.showCalendar(years, month);
		}
		
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
			public void onCalendarClick(int row, int col, String dateFormat) {
				Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1,dateFormat.lastIndexOf("-")));
				// Clears the highlighting, stores the tapped date and closes at once, so a day tap
				// needs no Enter press.
				calendar.removeAllBgColor();
				
				currentdate = dateFormat;
				
				exit();
			}
		});
		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
					public void onCalendarDateChanged(int year, int month) {
						popupwindow_calendar_month.setText(year + "年" + month + "月");
						// After paging months, the value holds only year and month, with no day,
						// until a day is tapped.
						currentdate=year+"-"+month;
						currentdate = MyDate.getDate3(currentdate);
					}
				});
		RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view
				.findViewById(R.id.popupwindow_calendar_last_month);
		popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						calendar.lastMonth();

					}
				});

		RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view
				.findViewById(R.id.popupwindow_calendar_next_month);
		popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							calendar.nextMonth();
						}
					});
		btnEnter.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								exit();
							}
						});
	}

	/**
	 * Posts the date to the handler the opener passed in, then dismisses; what is
	 * R.id.btnCalendar, the case both attendance handlers listen for.
	 */
	public void exit(){
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("calendar", currentdate);
		msg.setData(data);
		msg.what = R.id.btnCalendar;
		handler.sendMessage(msg);
		dismiss();
	}
}
