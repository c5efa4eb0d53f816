/*
 * Serializable holder for one growth-record upload. It records who uploads it (usertype, userid),
 * the nursery and class it belongs to, and its content (title, recordurl, recordtype, angle,
 * videolength). It also holds local audio and video paths that are not yet uploaded, a password,
 * an activity id and a delete-picture flag. There is one getter and one setter per field and no
 * logic.
 */
package com.minerex.jytteacher.all.model;

import java.io.Serializable;

/**
 * 上传成长档案
 *  */
public class AddRecordModel implements Serializable{
	
	/**
	 * Fixed at 1, so serialized copies keep loading as long as the fields stay compatible.
	 * Changing the value makes earlier serialized forms fail to read back.
	 */
	private static final long serialVersionUID = 1L;
	private int usertype;
	private int userid;
	private int id;
	private int nurseryid;
	private int classid;
	/**
	 * recordurl, title, videolength, audiorecord and videorecord start as empty strings, while pwd
	 * starts as null. A read before any set therefore gives "" for the former and null for pwd.
	 */
	private String recordurl="";
	private String title="";
	private int recordtype;
	/**
	 * Starts at 0 until a caller sets another angle.
	 */
	private int angle = 0;
	
	/**视频储存时长*/
	private String videolength = "";
	/**
	 * 未上传的音频地址
	 * 例如：/sdcard/Android/data/com.minerex.jytmtt/cache/msg/files/20150225_094441_562.amr "."+videolength
	 */
	private String audiorecord = "";
	/**
	 * 未上传的视频路径
	 * 例如：/sdcard/Android/data/com.minerex.jytmtt/cache/msg/files/20150315_142218_988.mp4
	 */
	private String videorecord = "";
	
	
	private String pwd;
	private int actid;//活动id  为0时 普通记录  大于0时活动记录
	private int delpic=0;//0不删除该图片   1删除该图片
	public int getUsertype() {
		return usertype;
	}
	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getNurseryid() {
		return nurseryid;
	}
	public void setNurseryid(int nurseryid) {
		this.nurseryid = nurseryid;
	}
	public int getClassid() {
		return classid;
	}
	public void setClassid(int classid) {
		this.classid = classid;
	}
	public String getRecordurl() {
		return recordurl;
	}
	public void setRecordurl(String recordurl) {
		this.recordurl = recordurl;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getRecordtype() {
		return recordtype;
	}
	public void setRecordtype(int recordtype) {
		this.recordtype = recordtype;
	}
	public int getAngle() {
		return angle;
	}
	public void setAngle(int angle) {
		this.angle = angle;
	}
	public String getVideolength() {
		return videolength;
	}
	public void setVideolength(String videolength) {
		this.videolength = videolength;
	}
	/**
	 * Static accessor for the constant, so it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public int getActid() {
		return actid;
	}
	public void setActid(int actid) {
		this.actid = actid;
	}
	public String getAudiorecord() {
		return audiorecord;
	}
	public void setAudiorecord(String audiorecord) {
		this.audiorecord = audiorecord;
	}
	public String getVideorecord() {
		return videorecord;
	}
	public void setVideorecord(String videorecord) {
		this.videorecord = videorecord;
	}
	public int getDelpic() {
		return delpic;
	}
	public void setDelpic(int delpic) {
		this.delpic = delpic;
	}
	
	
}
