/*
 * Holds one activity record as plain data: what was posted (title, content, picture and audio
 * links), who posted it and when, and the praise and comment data attached to it. Every field is
 * written through a setter; nothing is computed or checked.
 */
package com.minerex.jytteacher.common.model;

import java.util.List;

public class ActRecord {
	private int actrecordid;
	private String actname;
	private int acttype;
	private String auidourl;
	/**
	 * commend is a count kept apart from commendlist, so setting the list does not change it, and
	 * the two can disagree.
	 */
	private int commend;
	private List<Commend> commendlist;
	private List<Comment> commentlist;
	/**
	 * commentnum is likewise not derived from the size of commentlist; each has to be set on its
	 * own.
	 */
	private int commentnum;
	private String content;
	private String createdate;
	/**
	 * isdelete is public and has only a setter here, so code reads it directly as a field.
	 */
	public boolean isdelete;
	/**
	 * An int, not a boolean, so any code value that is set is stored unchanged.
	 */
	private int mycommendstatus;
	private String picurl;
	private String title;
	private int upid;
	private String upname;
	private int uptype;

	public int getActrecordid() {
		return actrecordid;
	}

	public void setActrecordid(int actrecordid) {
		this.actrecordid = actrecordid;
	}

	public String getActname() {
		return actname;
	}

	public void setActname(String actname) {
		this.actname = actname;
	}

	public int getActtype() {
		return acttype;
	}

	public void setActtype(int acttype) {
		this.acttype = acttype;
	}

	public String getAuidourl() {
		return auidourl;
	}

	public void setAuidourl(String auidourl) {
		this.auidourl = auidourl;
	}

	public int getCommend() {
		return commend;
	}

	public void setCommend(int commend) {
		this.commend = commend;
	}

	public List<Commend> getCommendlist() {
		return commendlist;
	}

	/**
	 * The list is stored by reference, so later changes the caller makes to it also show through
	 * this object.
	 */
	public void setCommendlist(List<Commend> commendlist) {
		this.commendlist = commendlist;
	}

	public List<Comment> getCommentlist() {
		return commentlist;
	}

	public void setCommentlist(List<Comment> commentlist) {
		this.commentlist = commentlist;
	}

	public int getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setIsdelete(boolean isdelete) {
		this.isdelete = isdelete;
	}

	public int getMycommendstatus() {
		return mycommendstatus;
	}

	public void setMycommendstatus(int mycommendstatus) {
		this.mycommendstatus = mycommendstatus;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpid(int upid) {
		this.upid = upid;
	}

	public String getUpname() {
		return upname;
	}

	public void setUpname(String upname) {
		this.upname = upname;
	}

	public void setUptype(int uptype) {
		this.uptype = uptype;
	}
}
