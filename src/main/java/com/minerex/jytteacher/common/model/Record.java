/*
 * Holds one record: its URL, type and video length, a theme, upload type, date, commend and
 * comment counts, mycommendstatus and myrecordid, lists of Comment and Commend entries, a delete
 * flag and a class id. Fields are public and also have plain accessors. Nothing is validated or
 * derived.
 */
package com.minerex.jytteacher.common.model;

import java.util.List;

/**
 * 照片
 */
public class Record {
    public int recordid;
    public String recordurl;
    /**
     * recodetype keeps this spelling in its accessors, matching Photo.
     */
    public int recodetype;
    public String videolength;
    public String title;
    public int themeid;
    public String themepic;
    /**
     * themeid, themepic and themename are separate fields with no check that they describe the
     * same theme.
     */
    public String themename;
    public int uptype;
    public String createdate;
    /**
     * commend and commentnum are stored counts, not computed from commendlist or commentlist, so
     * adding an entry to a list needs the matching count updated separately to stay in step.
     */
    public int commend;
    public int commentnum;
    public int mycommendstatus;
    public int myrecordid;
    /**
     * commentlist holds Serializable Comment objects, while commendlist holds Commend, which is
     * not Serializable; Record itself does not implement Serializable.
     */
    public List<Comment> commentlist;
    public List<Commend> commendlist;
    /**
     * The getter isIsdelete makes bean-style mapping see a property named isdelete; an unset
     * instance reads false.
     */
    public boolean isdelete;
    public int classid;
    
    public int getRecordid() {
        return recordid;
    }
    public void setRecordid(int recordid) {
        this.recordid = recordid;
    }
    public String getRecordurl() {
        return recordurl;
    }
    public void setRecordurl(String recordurl) {
        this.recordurl = recordurl;
    }
    public int getRecodetype() {
        return recodetype;
    }
    public void setRecodetype(int recodetype) {
        this.recodetype = recodetype;
    }
    public String getVideolength() {
        return videolength;
    }
    public void setVideolength(String videolength) {
        this.videolength = videolength;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public int getThemeid() {
        return themeid;
    }
    public void setThemeid(int themeid) {
        this.themeid = themeid;
    }
    public String getThemepic() {
        return themepic;
    }
    public void setThemepic(String themepic) {
        this.themepic = themepic;
    }
    public String getThemename() {
        return themename;
    }
    public void setThemename(String themename) {
        this.themename = themename;
    }
    public String getCreatedate() {
        return createdate;
    }
    public void setCreatedate(String createdate) {
        this.createdate = createdate;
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
    public int getMyrecordid() {
        return myrecordid;
    }
    public void setMyrecordid(int myrecordid) {
        this.myrecordid = myrecordid;
    }
    public List<Comment> getCommentlist() {
        return commentlist;
    }
    /**
     * The list setters keep the reference passed in, so the caller's list and this record share
     * any later changes.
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
    public int getUptype() {
        return uptype;
    }
    public void setUptype(int uptype) {
        this.uptype = uptype;
    }
    public boolean isIsdelete() {
        return isdelete;
    }
    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
    }
    public int getClassid() {
        return classid;
    }
    public void setClassid(int classid) {
        this.classid = classid;
    }
}
