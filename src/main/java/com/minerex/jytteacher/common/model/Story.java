/*
 * Holds one story as plain data: id, title, text, picture and audio links, date, uploader id, name
 * and type, praise and comment counts, mycommendstatus, a public isdelete flag, and the comment
 * and praise lists.
 */
package com.minerex.jytteacher.common.model;

import java.util.List;

public class Story {
	private int storyid;
	private String title;
	private String content;
	private String picurl;
	private String auidourl;
	private String createdate;
	private int upid;
	private String upname;
	private int uptype;
	/**
	 * commend and commentnum are counts stored apart from commendlist and commentlist, so changing
	 * a list leaves its count as it was.
	 */
	private int commend;
	private int commentnum;
	private int mycommendstatus;
	/**
	 * isdelete is public and has only a setter, so code reads it directly as a field.
	 */
	public boolean isdelete;
	private List<Comment> commentlist;
	private List<Commend> commendlist;

	public int getStoryid() {
		return storyid;
	}

	public void setStoryid(int storyid) {
		this.storyid = storyid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getAuidourl() {
		return auidourl;
	}

	public void setAuidourl(String auidourl) {
		this.auidourl = auidourl;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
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

	public int getUptype() {
		return uptype;
	}

	public void setUptype(int uptype) {
		this.uptype = uptype;
	}

	public int getCommend() {
		return commend;
	}

	public void setCommend(int commend) {
		this.commend = commend;
	}

	public int getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}

	public int getMycommendstatus() {
		return mycommendstatus;
	}

	public void setMycommendstatus(int mycommendstatus) {
		this.mycommendstatus = mycommendstatus;
	}

	public void setIsdelete(boolean isdelete) {
		this.isdelete = isdelete;
	}

	public List<Comment> getCommentlist() {
		return commentlist;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list are seen through
	 * this object.
	 */
	public void setCommentlist(List<Comment> commentlist) {
		this.commentlist = commentlist;
	}

	public List<Commend> getCommendlist() {
		return commendlist;
	}

	public void setCommendlist(List<Commend> commendlist) {
		this.commendlist = commendlist;
	}
}
