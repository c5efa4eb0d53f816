/*
 * Shows one child's attendance for a month on a KCalendar and lets the teacher change a single
 * day. The child id and name come from the launching intent; the first day of the displayed month
 * is kept in currentdate and sent with the child id through AllBll, and the handler parses the
 * reply and marks the days on the calendar. Tapping a day of the displayed month opens
 * Attendance_Dialog for a result. The returned status is written into the matching day entry, the
 * marks are redrawn, and a flag is set. When that flag is set, leaving by the back button or the
 * back key returns RESULT_OK to the caller.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.AttendanceResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.common.model.AttendanceEveryDayInfo;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.KCalendar;
import com.minerex.utils.MyDate;

import java.util.ArrayList;
import java.util.List;

public class Attendance_Child extends BaseActivity  implements View.OnClickListener {
	/**
	 * Request code for Attendance_Dialog, checked again in onActivityResult.
	 */
	private static final int replyforresult = 1;
	private KCalendar calendar;
	private TextView popupwindow_calendar_month;
	/**
	 * Holds the last tapped day string; onActivityResult compares it with each entry's getDay() to
	 * find the record to update.
	 */
	String date=null;//设置默认选中的日期   
	private String currentdate = "";
	
	private int childid;
	private String childname;
	private List<AttendanceEveryDayInfo> list = new ArrayList<AttendanceEveryDayInfo>();
	/**
	 * Set to 1 after any status change returned from the dialog; it decides whether RESULT_OK is
	 * sent back on exit.
	 */
	private int isModify = 0;//是否修改过
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.attendance_child);
		super.onCreate(savedInstanceState);
		
		// Missing extras are ignored, which leaves childid at 0 and childname null.
		try {
			Bundle bundle = getIntent().getExtras();
			childid = bundle.getInt("childid");
			childname = bundle.getString("childname");
			tvProjectTitle.setText(childname);
		} catch (Exception e) {
			
		}
		
		initView();
		
		getList();
	}
	
	private void initView() {
		btnFresh.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		popupwindow_calendar_month = (TextView) findViewById(R.id.popupwindow_calendar_month);
		calendar = (KCalendar)findViewById(R.id.popupwindow_calendar);
        popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
        
        // First day of the displayed month, for example month 3 gives "…-3-1", normalised by
        // MyDate.getDate3; the handler also passes it to the parser.
        currentdate = calendar.getCalendarYear() + "-" + calendar.getCalendarMonth() +"-1";
        currentdate = MyDate.getDate3(currentdate);
        if (date != null) {
        	int years = Integer.parseInt(date.substring(0, date.indexOf("-")));  
     		int month = Integer.parseInt(date.substring(date.indexOf("-")+1,date.lastIndexOf("-")));  
     		popupwindow_calendar_month.setText(years + "年" + month + "月");  
     		calendar.showCalendar(years, month);
		}
        
        /**
         * 日历点击事件
         */
        calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
			
			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {
				// The month is the text between the first and last hyphen, so "…-3-15" gives 3.
				// With month 3 shown, tapping a day of month 2 gives a difference of 1. With month
				// 1 shown, tapping a day of month 12 gives 1 - 12 = -11. Both count as the
				// previous month and are skipped. The mirrored checks skip days of the next month.
				int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-")+1,dateFormat.lastIndexOf("-")));  
				if(calendar.getCalendarMonth()-month==1 //跨年跳转
						||calendar.getCalendarMonth()-month==-11){
					// 点击上月的日期不处理
				}else if(month-calendar.getCalendarMonth()==1 //跨年跳转
						||month-calendar.getCalendarMonth()==-11){
					// 点击下月的日期不处理
				}else {
					// Kept so the dialog result can be applied to this day.
					date = dateFormat;//最后返回给全局 date
					Bundle b = new Bundle();
					b.putInt("childid", childid);
					b.putString("childname", childname);
					b.putString("strDate", dateFormat);
					Intent intent = new Intent(self,Attendance_Dialog.class);
					intent.putExtras(b);
					startActivityForResult(intent, replyforresult);
				}
			}
        });
        
        /**
         * 条转到上一个日期或者下一个日期时
         */
        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			
			@Override
			public void onCalendarDateChanged(int year, int month) {
				popupwindow_calendar_month.setText(year + "年" + month + "月");
				// Moving to another month resets currentdate to that month's first day and reloads
				// its records.
				String temp = year + "-" + month +"-1";
				temp = MyDate.getDate3(temp);
				currentdate = temp;
				getList();
			}
		});
		//上月监听按钮
        RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_last_month);
        popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				calendar.lastMonth();
			}
		});
        
      //下月监听按钮
        RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_next_month);
        popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				calendar.nextMonth();
			}
		});
	}
	
	public void getList(){
		// Old marks are cleared first so the previous month's days do not stay marked while the
		// new month loads.
		calendar.removeAllMarks();
		
		btnFresh.setVisibility(View.GONE);
		showDialog();
		
		// The layout id R.layout.contact_childlist is only used as the message code that the
		// handler switches on.
		AllBll.getInstance().GetAttendanceByChild(self, handler, R.layout.contact_childlist, currentdate, childid);
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideDialog();

			AttendanceResult model = null;
			// The refresh button stays hidden whatever the reply is.
			btnFresh.setVisibility(View.GONE);
			
			switch (msg.what) {
			case R.layout.contact_childlist:// 获取考勤记录
				if (msg.obj != null) {
					model = JsonParser.getInstance()
						.GetAttendanceByChild(msg.obj.toString(), currentdate);
					if (model != null) {
						// Result code 1 replaces the list and marks its days, and 0 means no
						// records. Any other code shows the network failure text. A null parse
						// result or a null reply shows nothing.
						if (model.getResultcode() == 1) {
							
							list = model.getAttday();
	            			calendar.addMarks(list);
						} else if (model.getResultcode() == 0) {
							Toast.makeText(self, "暂无考勤记录", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(self, getResources().getString(R.string.NetFailure), Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnBack:
			// RESULT_OK only after a change, so the list screen reloads just when needed.
			if (isModify == 1) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.btnFresh:
			getList();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key is handled here. Repeats and other keys return
		// false so that default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (isModify == 1) {
				setResult(RESULT_OK);
			}
			finish();
		} else {
			return false;
		}
		return true;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled dialog returns here at once, which also skips super.onActivityResult.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
    	switch (requestCode) {
		case replyforresult:
			if (resultCode == RESULT_OK && data != null) {
				int status = data.getExtras().getInt("status");
				
				// Only the first entry whose day equals the tapped date is updated. If none
				// matches, the marks are still redrawn and isModify is still set.
				for(int i=0;i<list.size();i++){
					if (list.get(i).getDay().equals(date)) {
						list.get(i).setStatus(status);
						break;
					}
				}
				
				
				calendar.removeAllMarks();
				calendar.addMarks(list);
				isModify = 1;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
    }
}
