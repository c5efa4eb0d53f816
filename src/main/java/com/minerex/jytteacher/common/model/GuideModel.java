/*
 * Holds one guide entry: an id, title, content, a notice time string, a type string, a count, a
 * picture string, a nursery id and a today flag, all with plain accessors.
 */
package com.minerex.jytteacher.common.model;

/**
 * 育儿宝典
 */
public class GuideModel {
    private int guideid;
    private String title;
    private String content;
    private String noticetime;
    /**
     * type is a String and piclist is a single String, not a list; this class does not split it.
     */
    private String type;
    /**
     * commendnum is a plain count with no link to any list here.
     */
    private int commendnum;
    private String piclist;
    private int nurseryid;
    /**
     * The boolean getter isIstoday is the bean form for istoday, so property-based mapping sees a
     * property named istoday; an unset instance reads false.
     */
    private boolean istoday;
    
    public int getNurseryid() {
        return nurseryid;
    }

    public void setNurseryid(int nurseryid) {
        this.nurseryid = nurseryid;
    }

    public boolean isIstoday() {
        return istoday;
    }

    public void setIstoday(boolean istoday) {
        this.istoday = istoday;
    }

    public int getGuideid() {
        return guideid;
    }

    public void setGuideid(int guideid) {
        this.guideid = guideid;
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

    public String getNoticetime() {
        return noticetime;
    }

    public void setNoticetime(String noticetime) {
        this.noticetime = noticetime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCommendnum() {
        return commendnum;
    }

    public void setCommendnum(int commendnum) {
        this.commendnum = commendnum;
    }

    public String getPiclist() {
        return piclist;
    }

    public void setPiclist(String piclist) {
        this.piclist = piclist;
    }
}
