/*
 * Extends BaseResult with a public list of Teacher records, which callers can read directly or set
 * through setTeacherlist.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Teacher;

import java.util.List;

public class UserListForOneMobileResult extends BaseResult {
	public List<Teacher> teacherlist;

	public void setTeacherlist(List<Teacher> teacherlist) {
		this.teacherlist = teacherlist;
	}
}
