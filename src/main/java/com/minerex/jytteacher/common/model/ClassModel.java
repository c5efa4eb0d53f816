/*
 * Holds one class by id and name, plus an int selection field. It is Serializable with a fixed id.
 * MainApp keeps one of these as the current class and also keeps a list of them.
 */
package com.minerex.jytteacher.common.model;

import java.io.Serializable;

public class ClassModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int classid;
	private String classname;
	private int isSelect;

	public int getClassid() {
		return classid;
	}

	public void setClassid(int classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}
}
