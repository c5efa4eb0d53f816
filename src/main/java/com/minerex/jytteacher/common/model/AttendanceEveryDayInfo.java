/*
 * Pairs one day, kept as text, with an int status code for that day.
 */
package com.minerex.jytteacher.common.model;

public class AttendanceEveryDayInfo {
	private String day;
	private int status;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
