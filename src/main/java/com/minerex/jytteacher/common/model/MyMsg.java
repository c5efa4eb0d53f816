/*
 * Holds one message between two users: its type, text and time, the record it refers to, and a
 * matching set of id, name, picture and type fields for the sender and for the receiver.
 */
package com.minerex.jytteacher.common.model;

public class MyMsg {
	private int msgtype;
	private String content;
	private String createtime;
	/**
	 * recordid, recordtype and recordurl describe the record the message points at, and each is
	 * set on its own, apart from the message text.
	 */
	private int recordid;
	private int recordtype;
	private String recordurl;
	/**
	 * Sender fields: an int id, a display name, a picture link and an int user type code.
	 */
	private int sendid;
	private String sendname;
	private String sendpic;
	private int sendtype;
	/**
	 * The receiver fields hold the same four kinds of data as the sender fields, and each is set
	 * through its own setter.
	 */
	private int receiveid;
	private String receivename;
	private String receiverpic;
	private int receivetype;

	public int getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getRecordid() {
		return recordid;
	}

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

	public int getSendid() {
		return sendid;
	}

	public void setSendid(int sendid) {
		this.sendid = sendid;
	}

	public String getSendname() {
		return sendname;
	}

	public void setSendname(String sendname) {
		this.sendname = sendname;
	}

	public String getSendpic() {
		return sendpic;
	}

	public void setSendpic(String sendpic) {
		this.sendpic = sendpic;
	}

	public int getSendtype() {
		return sendtype;
	}

	public void setSendtype(int sendtype) {
		this.sendtype = sendtype;
	}

	public int getReceiveid() {
		return receiveid;
	}

	public void setReceiveid(int receiveid) {
		this.receiveid = receiveid;
	}

	public String getReceivename() {
		return receivename;
	}

	public void setReceivename(String receivename) {
		this.receivename = receivename;
	}

	public String getReceiverpic() {
		return receiverpic;
	}

	public void setReceiverpic(String receiverpic) {
		this.receiverpic = receiverpic;
	}

	public int getReceivetype() {
		return receivetype;
	}

	public void setReceivetype(int receivetype) {
		this.receivetype = receivetype;
	}
}
