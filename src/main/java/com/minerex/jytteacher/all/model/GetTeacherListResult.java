/*
 * Extends BaseResult with an int totalnum and a list of Teacher records, each filled through its
 * own setter.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Teacher;

import java.util.List;

public class GetTeacherListResult extends BaseResult {
	private int totalnum;
	private List<Teacher> teacherlist;

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	public void setTeacherlist(List<Teacher> teacherlist) {
		this.teacherlist = teacherlist;
	}
}
