/*
 * Shows one day's attendance for the current class as a pie chart with a four-line legend.
 * onCreate sets the search date to MyDate.createDate(), builds the views and calls getList, which
 * asks AllBll for the class's attendance and has the reply posted to handler under the
 * R.layout.contact_childlist code. The handler parses the reply and, on success, passes the first
 * record to initPieData to draw the chart. Picking a date in CalendarPopWindow posts an
 * R.id.btnCalendar message to the same handler, and returning from e_SetClass with another class
 * triggers a new load through onResume.
 */
package com.minerex.jytteacher.all.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.AttendanceResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.AttendanceModel;
import com.minerex.jytteacher.common.model.ClassModel;
import com.minerex.jytteacher.common.model.Pie;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.MyDate;
import com.minerex.utils.PieGraphUtils;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;

/**
 * @description 考勤统计
 */
@SuppressLint("HandlerLeak")
public class Attendance_Count extends BaseActivity implements
		android.view.View.OnClickListener {

	private LinearLayout fl;// 饼图布局
	private GraphicalView charView;// 饼图
	private ArrayList<Pie> pie = new ArrayList<Pie>();// 饼图数据对象
	private TextView tvNoData;// 空数据提示
	private LinearLayout layoutLegend;// 图例布局

	/**
	 * Records from the last successful reply; only the entry at index 0 is charted.
	 */
	private List<AttendanceModel> list = new ArrayList<AttendanceModel>();

	private TextView tvStatus1, tvStatus2, tvStatus3, tvStatus4;
	private Button btnCalendar;// 日历
	/**
	 * Date sent with each request and shown on btnCalendar; it is replaced by the value
	 * CalendarPopWindow returns.
	 */
	private String searchdate = "";
	/**
	 * Class id, as a string, of the last request; onResume compares it with the current class to
	 * decide whether to reload.
	 */
	private String shownClassid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; btnFresh, tvProjectTitle and self, used below,
		// are inherited and not assigned in this class.
		setContentView(R.layout.attendance_count);
		super.onCreate(savedInstanceState);

		searchdate = MyDate.createDate(); // 默认日期
		initView();
		getList();
	}

	private void initView() {
		// 图例
		tvStatus1 = (TextView) findViewById(R.id.tvStatus1);
		tvStatus2 = (TextView) findViewById(R.id.tvStatus2);
		tvStatus3 = (TextView) findViewById(R.id.tvStatus3);
		tvStatus4 = (TextView) findViewById(R.id.tvStatus4);
		layoutLegend = (LinearLayout) findViewById(R.id.layoutLegend);
		// The legend stays hidden until initPieData has at least one non-zero count to chart.
		layoutLegend.setVisibility(View.GONE);

		btnFresh.setOnClickListener(this);
		tvProjectTitle.setText(MainApp.appStatus
				.getClassModel(self)
				.getClassname());
		tvProjectTitle.setOnClickListener(this);
		// A dropdown arrow is added only when the teacher has more than one class; the title opens
		// e_SetClass on tap either way.
		if (MainApp.appStatus.getTeacher().getClasslist() != null
				&& MainApp.appStatus.getTeacher().getClasslist().size() > 1) {
			Drawable nav_up = getResources().getDrawable(
					R.drawable.icon_dropdown);
			// setCompoundDrawables draws nothing unless bounds are set, so the icon is given its
			// minimum size.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			tvProjectTitle.setCompoundDrawables(null, null, nav_up, null);

		}

		fl = (LinearLayout) findViewById(R.id.fl);
		btnCalendar = (Button) findViewById(R.id.btnCalendar);
		btnCalendar.setOnClickListener(this);
		btnCalendar.setText(searchdate);
	}

	@SuppressLint("InflateParams")
	public void getList() {

		// Refresh is hidden while a request runs; handler shows it on any reply and hides it again
		// only for result code 1 or 0, so it stays for a retry after a failure or an unreadable
		// reply.
		btnFresh.setVisibility(View.GONE);
		// Stored before the request, so onResume, which also runs right after onCreate, sees a
		// match and does not load twice.
		shownClassid = String.valueOf(MainApp.appStatus.getClassModel(self).getClassid());
		showDialog();
		AllBll.getInstance().GetAttendanceByClass(self, handler,
				R.layout.contact_childlist, searchdate,
				MainApp.appStatus
						.getClassModel(self)
						.getClassid());

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideDialog();
			btnFresh.setVisibility(View.VISIBLE);
			// msg.what separates the two senders: R.layout.contact_childlist for the request
			// reply, R.id.btnCalendar for a date chosen in CalendarPopWindow.
			switch (msg.what) {
			case R.layout.contact_childlist:

				if (msg.obj != null) {
					AttendanceResult model = JsonParser.getInstance()
							.GetAttendanceByNursery(msg.obj.toString());
					if (model != null) {
						if (model.getResultcode() == 1) {
							btnFresh.setVisibility(View.GONE);
							list = model.getAttendancelist();
							initPieData(0);
						} else if (model.getResultcode() == 0) {
							btnFresh.setVisibility(View.GONE);
							Toast.makeText(self, "暂时没有考勤数据",
									Toast.LENGTH_SHORT).show();
							fl.removeAllViews();
							tvNoData = new TextView(self);
							tvNoData.setText(searchdate + "暂无考勤数据");
							fl.addView(tvNoData);
							layoutLegend.setVisibility(View.GONE);
						} else {
							Toast.makeText(
									self,
									getResources().getString(
											R.string.NetFailure),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;

			case R.id.btnCalendar:
				Bundle bd = msg.getData();
				// Reads the date from the "calendar" key that CalendarPopWindow.exit puts in the
				// bundle, then reloads for it.
				searchdate = bd.getString("calendar");
				btnCalendar.setText(searchdate);
				getList();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		ClassModel mClassModel = MainApp.appStatus.getClassModel(self);
		// Refreshes the class name after returning from e_SetClass. Attendance data is
		// reloaded when the class has changed.
		tvProjectTitle.setText(mClassModel.getClassname()+" ");
		if (!String.valueOf(mClassModel.getClassid()).equals(shownClassid)) {
			getList();
		}
	}

	/**
	 * @Description 饼图
	 * @param index
	 */
	private void initPieData(int index) {
		// Slices are rebuilt from scratch each time; a zero count is left out of the pie but still
		// printed in the legend. For example, counts 30, 2, 0 and 1 give three slices and a legend
		// line reading 事假:0人.
		pie.clear();
		AttendanceModel model = list.get(index);
		// 签到
		Pie pie1 = new Pie();
		pie1.setName("签到");
		pie1.setColor("#f1f1f1");
		pie1.setValue(model.getRegistercount());
		if (model.getRegistercount() != 0) {
			pie.add(pie1);
		}
		tvStatus1.setText("签到:"+model.getRegistercount()+"人");

		// 病假
		Pie pie2 = new Pie();
		pie2.setName("病假");
		pie2.setColor("#ffdb4a");
		pie2.setValue(model.getSickcount());
		if (model.getSickcount() != 0) {
			pie.add(pie2);
		}
		tvStatus2.setText("病假:"+model.getSickcount()+"人");

		// 事假
		Pie pie3 = new Pie();
		pie3.setName("事假");
		pie3.setColor("#fb558f");
		pie3.setValue(model.getLeavecount());
		if (model.getLeavecount() != 0) {
			pie.add(pie3);
		}
		tvStatus3.setText("事假:"+model.getLeavecount()+"人");

		// 缺勤
		Pie pie4 = new Pie();
		pie4.setName("缺勤");
		pie4.setColor("#94e148");
		pie4.setValue(model.getAbsencecount());
		if (model.getAbsencecount() != 0) {
			pie.add(pie4);
		}
		tvStatus4.setText("缺勤:"+model.getAbsencecount()+"人");

		// The chart is built even when no slice was added, but it is attached only if pie is
		// non-empty.
		charView = (GraphicalView) PieGraphUtils.getInstance().getPieChartView(
				getBaseContext(), pie);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(400, 400);
		// Fixed 400 by 400 pixel chart, moved 50 pixels right and pulled 50 pixels up by the
		// negative top margin.
		params.setMargins(50, -50, 0, 0);
		charView.setLayoutParams(params);

		fl.removeAllViews();
		// With all four counts at zero the area shows the no-data text and hides the legend, the
		// same as result code 0.
		if (pie.size() == 0) {
			tvNoData = new TextView(this);
			tvNoData.setText(searchdate + "暂无考勤数据");
			fl.addView(tvNoData);
			layoutLegend.setVisibility(View.GONE);
		} else {
			fl.addView(charView);
			layoutLegend.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
		// 选择日期
		case R.id.btnCalendar:
			// The popup shows itself from its constructor and reports the picked date to handler;
			// the 0 keeps its Enter button visible.
			new CalendarPopWindow(self, btnCalendar, handler, 0);
			break;

		// 班级选择
		case R.id.tvProjectTitle:
			// When e_SetClass returns, onResume picks up a changed class and reloads.
			intent = new Intent(self, e_SetClass.class);
			startActivity(intent);
			break;

		case R.id.btnFresh:
			getList();
			break;

		default:
			break;
		}
	}
}
