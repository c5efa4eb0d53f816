/*
 * Holds a short summary of an activity record as serializable plain data: ids, type, class, date,
 * title, picture link, uploader fields and video length.
 */
package com.minerex.jytteacher.common.model;

import java.io.Serializable;

public class ActRecordShort implements Serializable {
	/**
	 * A fixed serialVersionUID lets Java serialization read data written by this class after
	 * fields are added or removed, as long as the id stays 1.
	 */
	private static final long serialVersionUID = 1L;
	private int actid;
	private int actrecordid;
	private int acttype;
	private String classname;
	private String createdate;
	/**
	 * picurl is public, so it can be reached directly as well as through its accessors.
	 */
	public String picurl;
	private String title;
	private int upid;
	private String upname;
	private int uptype;
	/**
	 * The video length is kept as a String, so no arithmetic is done on it here.
	 */
	private String videolength;

	public void setActid(int actid) {
		this.actid = actid;
	}

	public int getActrecordid() {
		return actrecordid;
	}

	public void setActrecordid(int actrecordid) {
		this.actrecordid = actrecordid;
	}

	public int getActtype() {
		return acttype;
	}

	public void setActtype(int acttype) {
		this.acttype = acttype;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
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

	public String getVideolength() {
		return videolength;
	}

	public void setVideolength(String videolength) {
		this.videolength = videolength;
	}
}
