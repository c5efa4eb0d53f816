/*
 * Serializable record of a teacher's login name and password, identity, nursery, classes and
 * permission flags. It only stores values: getters and setters pass them through with no checks or
 * defaults beyond the field initialisers. UpContactDataService reads the class list from the
 * instance held in MainApp.appStatus to know which classes to fetch.
 */
package com.minerex.jytteacher.common.model;

import java.io.Serializable;
import java.util.List;

public class Teacher implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both permission flags start at 0, so a teacher built without setting them has neither
	 * permission.
	 */
	private int isUploadVideo=0;//是否 从图库上传视频(0--否 1--是)
	private int isSchoolDynamic=0;// 是否有 校园新鲜事的权限(0--否 1--是)
	private String username;
	/**
	 * Held as a plain String and serialized together with the rest of the object.
	 */
	private String pwd;
	
	private int teacherid;
	/**
	 * Kept as an int rather than a boolean, like the other flags here.
	 */
	private int ismanager;
	private String teachername;
	private String teacherpic;
	
	private int nurseryid;
	private String nurseryname;
	/**
	 * Public, so callers may touch it without the setter; it stays null until set, and
	 * UpContactDataService copies it with addAll, which throws on null.
	 */
	public List<ClassModel> classlist;
	public List<Integer> limitlist;

	public int noticeUnReadNum;// 未读公告数量
	public boolean isChangePic = false;// true-修改老师头像

	public int getIsUploadVideo() {
		return isUploadVideo;
	}

	public void setIsUploadVideo(int isUploadVideo) {
		this.isUploadVideo = isUploadVideo;
	}
	
	public int getIsSchoolDynamic() {
		return isSchoolDynamic;
	}

	public void setIsSchoolDynamic(int isSchoolDynamic) {
		this.isSchoolDynamic = isSchoolDynamic;
	}
	
	
	
	/**
	 * The boolean getter and setter are named isChangePic/setChangePic, unlike the get/set pairs
	 * used for the int flags.
	 */
	public boolean isChangePic() {
		return isChangePic;
	}

	public void setChangePic(boolean isChangePic) {
		this.isChangePic = isChangePic;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(int teacherid) {
		this.teacherid = teacherid;
	}

	public int getIsmanager() {
		return ismanager;
	}

	public void setIsmanager(int ismanager) {
		this.ismanager = ismanager;
	}

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

	public String getTeacherpic() {
		return teacherpic;
	}

	public void setTeacherpic(String teacherpic) {
		this.teacherpic = teacherpic;
	}

	public int getNurseryid() {
		return nurseryid;
	}

	public void setNurseryid(int nurseryid) {
		this.nurseryid = nurseryid;
	}

	public String getNurseryname() {
		return nurseryname;
	}

	public void setNurseryname(String nurseryname) {
		this.nurseryname = nurseryname;
	}

	public List<ClassModel> getClasslist() {
		return classlist;
	}

	public void setClasslist(List<ClassModel> classlist) {
		this.classlist = classlist;
	}

	public List<Integer> getLimitlist() {
		return limitlist;
	}

	public void setLimitlist(List<Integer> limitlist) {
		this.limitlist = limitlist;
	}

	public int getNoticeUnReadNum() {
		return noticeUnReadNum;
	}

	public void setNoticeUnReadNum(int noticeUnReadNum) {
		this.noticeUnReadNum = noticeUnReadNum;
	}

}
