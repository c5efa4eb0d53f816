/*
 * Attendance reply that adds two lists to BaseResult: AttendanceModel records and per-day
 * AttendanceEveryDayInfo summaries. Both lists stay null until their setters are called, so
 * callers must handle a null list.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.AttendanceEveryDayInfo;
import com.minerex.jytteacher.common.model.AttendanceModel;
import com.minerex.jytteacher.common.model.BaseResult;

import java.util.List;

public class AttendanceResult extends BaseResult {
	
	private List<AttendanceModel> attendancelist;
	private List<AttendanceEveryDayInfo> attday;

	public List<AttendanceModel> getAttendancelist() {
		return attendancelist;
	}

	public void setAttendancelist(List<AttendanceModel> attendancelist) {
		this.attendancelist = attendancelist;
	}

	public List<AttendanceEveryDayInfo> getAttday() {
		return attday;
	}

	public void setAttday(List<AttendanceEveryDayInfo> attday) {
		this.attday = attday;
	}

}
