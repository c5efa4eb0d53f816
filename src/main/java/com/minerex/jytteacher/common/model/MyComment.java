/*
 * Holds one comment entry: the record it belongs to (id, type and link), the comment type and
 * text, when the comment was made, the user's name and type, and a class name.
 */
package com.minerex.jytteacher.common.model;

public class MyComment {
	private int recordid;
	private int recordtype;
	private String recordurl;
	/**
	 * commenttype and recordtype are separate int codes: one describes the comment, the other the
	 * record the comment was made on.
	 */
	private int commenttype;
	private String message;
	/**
	 * The time is kept as text exactly as it was set, with no parsing.
	 */
	private String createtime;
	private String username;
	private int usertype;
	private String classname;

	public void setRecordid(int recordid) {
		this.recordid = recordid;
	}

	public int getRecordtype() {
		return recordtype;
	}

	public void setRecordtype(int recordtype) {
		this.recordtype = recordtype;
	}

	public String getRecordurl() {
		return recordurl;
	}

	public void setRecordurl(String recordurl) {
		this.recordurl = recordurl;
	}

	public int getCommenttype() {
		return commenttype;
	}

	public void setCommenttype(int commenttype) {
		this.commenttype = commenttype;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}
}
