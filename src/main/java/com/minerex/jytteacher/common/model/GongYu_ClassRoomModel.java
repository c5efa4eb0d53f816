/*
 * Holds one classroom entry: an id, a title, a count and a list of GongYu_VideoModel items, with
 * private fields and plain accessors.
 */
package com.minerex.jytteacher.common.model;

import java.util.List;

/**
 * 我的课堂
 */
public class GongYu_ClassRoomModel {
    private int classRoomID;        //课堂ID
    private String classRoomTitle;  //课堂标题
    /**
     * classRoomNum is set on its own and never computed from photoList, so it can differ from
     * photoList.size().
     */
    private int classRoomNum;       //数量
    private List<GongYu_VideoModel> photoList; //照片列表
    
    public int getClassRoomID() {
        return classRoomID;
    }
    public void setClassRoomID(int classRoomID) {
        this.classRoomID = classRoomID;
    }
    public String getClassRoomTitle() {
        return classRoomTitle;
    }
    public void setClassRoomTitle(String classRoomTitle) {
        this.classRoomTitle = classRoomTitle;
    }
    public int getClassRoomNum() {
        return classRoomNum;
    }
    public void setClassRoomNum(int classRoomNum) {
        this.classRoomNum = classRoomNum;
    }
    public List<GongYu_VideoModel> getPhotoList() {
        return photoList;
    }
    /**
     * The setter stores the given list reference, so later changes to that list show through
     * getPhotoList.
     */
    public void setPhotoList(List<GongYu_VideoModel> photoList) {
        this.photoList = photoList;
    }
    
}
