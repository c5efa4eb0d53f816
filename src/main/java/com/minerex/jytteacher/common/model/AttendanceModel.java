/*
 * Holds count fields for a class or a child, with their ids, names and a head-image URL; all
 * fields are private and have plain accessors that do no validation.
 */
package com.minerex.jytteacher.common.model;

/**
 * 考勤
 */
public class AttendanceModel {
    private int classid;
    private String classname;
    /**
     * Class and child ids share one model; whichever pair is not set reads 0 and null.
     */
    private int childid;
    private String childname;
    /**
     * The count fields are independent ints: nothing here checks that they are non-negative or
     * that they add up to any total.
     */
    private int registercount;
    private int leavecount;
    private int sickcount;
    private int restdaycount;
    /**
     * The getter and setter keep this exact spelling (getAttdaycouut), so any mapping that matches
     * by property name must use attdaycouut.
     */
    private int attdaycouut;
    private int absencecount;//缺勤
    private String headurl;

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public int getRegistercount() {
        return registercount;
    }

    public void setRegistercount(int registercount) {
        this.registercount = registercount;
    }

    public int getLeavecount() {
        return leavecount;
    }

    public void setLeavecount(int leavecount) {
        this.leavecount = leavecount;
    }

    public int getSickcount() {
        return sickcount;
    }

    public void setSickcount(int sickcount) {
        this.sickcount = sickcount;
    }

    public int getRestdaycount() {
        return restdaycount;
    }

    public void setRestdaycount(int restdaycount) {
        this.restdaycount = restdaycount;
    }

    public int getAttdaycouut() {
        return attdaycouut;
    }

    public void setAttdaycouut(int attdaycouut) {
        this.attdaycouut = attdaycouut;
    }

    public int getChildid() {
        return childid;
    }

    public void setChildid(int childid) {
        this.childid = childid;
    }

    public String getChildname() {
        return childname;
    }

    public void setChildname(String childname) {
        this.childname = childname;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public int getAbsencecount() {
        return absencecount;
    }

    public void setAbsencecount(int absencecount) {
        this.absencecount = absencecount;
    }
}
