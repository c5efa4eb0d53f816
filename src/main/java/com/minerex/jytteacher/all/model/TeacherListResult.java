/*
 * Reply whose teacherList holds ClassModel elements rather than a teacher type. The list is null
 * until set.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.ClassModel;

import java.util.List;

public class TeacherListResult extends BaseResult{

	private List<ClassModel> teacherList;

	public List<ClassModel> getTeacherList() {
		return teacherList;
	}

	public void setTeacherList(List<ClassModel> teacherList) {
		this.teacherList = teacherList;
	}
}
