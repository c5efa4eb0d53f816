/*
 * Holds one notice as plain data: id, type and class, title and text, date and read flag, picture
 * and voice links with a sound length, the teacher's name and picture, and a child's name.
 */
package com.minerex.jytteacher.common.model;

public class Notice {
	private int id;
	private int noticetype;
	private int classid;
	private String title;
	private String content;
	private String noticedate;
	/**
	 * isread is an int code, not a boolean, so any int can be stored in it.
	 */
	private int isread;
	private String picurl;
	private String voiceurl;
	/**
	 * The sound length is kept as text, separate from voiceurl.
	 */
	private String soundlength;
	private String teachername;
	private String teacherpic;
	private String childname;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNoticetype(int noticetype) {
		this.noticetype = noticetype;
	}

	public int getClassid() {
		return classid;
	}

	public void setClassid(int classid) {
		this.classid = classid;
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

	public String getNoticedate() {
		return noticedate;
	}

	public void setNoticedate(String noticedate) {
		this.noticedate = noticedate;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getVoiceurl() {
		return voiceurl;
	}

	public void setVoiceurl(String voiceurl) {
		this.voiceurl = voiceurl;
	}

	public String getSoundlength() {
		return soundlength;
	}

	public void setSoundlength(String soundlength) {
		this.soundlength = soundlength;
	}

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

	public void setTeacherpic(String teacherpic) {
		this.teacherpic = teacherpic;
	}

	public String getChildname() {
		return childname;
	}

	public void setChildname(String childname) {
		this.childname = childname;
	}
}
