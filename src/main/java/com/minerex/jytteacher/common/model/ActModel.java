/*
 * Carries one record's id, name, picture URL, start and end date strings, two int codes, content
 * text, photo count and a list of ActRecordShort entries; every field is public and also has a
 * plain getter and setter with no checks.
 */
package com.minerex.jytteacher.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 活动
 */
public class ActModel implements Serializable {
    /**
     * With Serializable and a fixed UID of 1L, serializing an instance whose actrecordlist is
     * non-null also requires that list, and each ActRecordShort in it, to be serializable.
     */
    private static final long serialVersionUID = 1L;
    public int actid;
    public String actname;
    public String mobilepic;
    /**
     * Dates stay as strings and are never parsed here, so their format is whatever was stored.
     */
    public String startdate;
    public String enddate;
    /**
     * isParentJoin and acttype are plain ints with no range check; an unset instance reads 0 for
     * each.
     */
    public int isParentJoin;
    public int acttype;
    public String actcontent;
    public List<ActRecordShort> actrecordlist;
    /**
     * photonum is stored on its own and is not computed from actrecordlist's size, so the two can
     * disagree.
     */
    public int photonum;
    
    public int getActid() {
        return actid;
    }

    public void setActid(int actid) {
        this.actid = actid;
    }

    public String getActname() {
        return actname;
    }

    public void setActname(String actname) {
        this.actname = actname;
    }

    public String getMobilepic() {
        return mobilepic;
    }

    public void setMobilepic(String mobilepic) {
        this.mobilepic = mobilepic;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public int getIsParentJoin() {
        return isParentJoin;
    }

    public void setIsParentJoin(int isParentJoin) {
        this.isParentJoin = isParentJoin;
    }

    public int getActtype() {
        return acttype;
    }

    public void setActtype(int acttype) {
        this.acttype = acttype;
    }

    public String getActcontent() {
        return actcontent;
    }

    public void setActcontent(String actcontent) {
        this.actcontent = actcontent;
    }

    public List<ActRecordShort> getActrecordlist() {
        return actrecordlist;
    }

    public void setActrecordlist(List<ActRecordShort> actrecordlist) {
        this.actrecordlist = actrecordlist;
    }

    public int getPhotonum() {
        return photonum;
    }

    public void setPhotonum(int photonum) {
        this.photonum = photonum;
    }
}
