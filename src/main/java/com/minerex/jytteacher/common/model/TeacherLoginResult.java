/*
 * Adds a Teacher to BaseResult; the class is Serializable with a fixed serialVersionUID.
 */
package com.minerex.jytteacher.common.model;

import java.io.Serializable;

public class TeacherLoginResult extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private Teacher teacher;

	public Teacher getTeacher() {
		return teacher;
	}

	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}
}
