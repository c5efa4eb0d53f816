/*
 * Holds one child's data as plain fields: id, name, picture link and birthday as text, plus int
 * fields for attendance status, selection, and message, reply and picture counts, each set through
 * its setter.
 */
package com.minerex.jytteacher.common.model;

public class Child {
	private int childid;
	private String childname;
	private String childpic;
	private String birthday;
	private int attstatus;
	/**
	 * isSelect is an int rather than a boolean, so any int value can be stored in it.
	 */
	private int isSelect;
	/**
	 * These counts are stored exactly as given; none of them is counted from a list held here.
	 */
	private int messagenum;
	private int replynum;
	private int picnum;

	public int getChildid() {
		return childid;
	}

	public void setChildid(int childid) {
		this.childid = childid;
	}

	public String getChildname() {
		return childname;
	}

	public void setChildname(String childname) {
		this.childname = childname;
	}

	public String getChildpic() {
		return childpic;
	}

	public void setChildpic(String childpic) {
		this.childpic = childpic;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getAttstatus() {
		return attstatus;
	}

	public void setAttstatus(int attstatus) {
		this.attstatus = attstatus;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	public int getMessagenum() {
		return messagenum;
	}

	public void setMessagenum(int messagenum) {
		this.messagenum = messagenum;
	}

	public int getReplynum() {
		return replynum;
	}

	public void setReplynum(int replynum) {
		this.replynum = replynum;
	}

	public int getPicnum() {
		return picnum;
	}

	public void setPicnum(int picnum) {
		this.picnum = picnum;
	}
}
