/*
 * Carries one activity message as plain data: message, record and user ids, names, a picture link,
 * int type codes, a count and a creation time, each filled in through its setter.
 */
package com.minerex.jytteacher.common.model;

public class ActMessage {
	private int messageid;
	private String actname;
	private String classname;
	/**
	 * The creation time is kept as text exactly as it was set; nothing here parses or checks it.
	 */
	private String createtime;
	/**
	 * messagetype is public, so code can read or write it directly as well as through its
	 * accessors.
	 */
	public int messagetype;
	/**
	 * num is a plain int with no range check, so zero or negative values are stored as given.
	 */
	private int num;
	private int recordid;
	private int upid;
	private String username;
	private String userpic;
	private int usertype;

	public void setMessageid(int messageid) {
		this.messageid = messageid;
	}

	public String getActname() {
		return actname;
	}

	public void setActname(String actname) {
		this.actname = actname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getMessagetype() {
		return messagetype;
	}

	public void setMessagetype(int messagetype) {
		this.messagetype = messagetype;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getRecordid() {
		return recordid;
	}

	public void setRecordid(int recordid) {
		this.recordid = recordid;
	}

	public int getUpid() {
		return upid;
	}

	public void setUpid(int upid) {
		this.upid = upid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpic() {
		return userpic;
	}

	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}

	public int getUsertype() {
		return usertype;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
}
