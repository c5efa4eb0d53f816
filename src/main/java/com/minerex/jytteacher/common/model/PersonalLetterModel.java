/*
 * Holds one conversation entry: a contact id, a head image, a name, the last message's type, time
 * and content, and an unread count, with private fields and plain accessors.
 */
package com.minerex.jytteacher.common.model;

/**
 * 私信
 */
public class PersonalLetterModel {
    private int linkmanid; //联系人ID
    /**
     * HeadUrl, LastTime and Content start with capitals, so their setters assign them directly;
     * the lowercase parameter names keep them from shadowing the fields.
     */
    private String HeadUrl; //头像
    private String linkname; //联系人名字
    private int msgtype; //消息类型
    private String LastTime; //服务器返回时间 
    private String Content; //服务器返回内容
    /**
     * unreadnum is not checked and can hold any int, including negatives.
     */
    private int unreadnum; //未读消息数
    public int getLinkmanid() {
        return linkmanid;
    }
    public void setLinkmanid(int linkmanid) {
        this.linkmanid = linkmanid;
    }
    public String getHeadUrl() {
        return HeadUrl;
    }
    public void setHeadUrl(String headUrl) {
        HeadUrl = headUrl;
    }
    public String getLinkname() {
        return linkname;
    }
    public void setLinkname(String linkname) {
        this.linkname = linkname;
    }
    public int getMsgtype() {
        return msgtype;
    }
    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }
    public String getLastTime() {
        return LastTime;
    }
    public void setLastTime(String lastTime) {
        LastTime = lastTime;
    }
    public String getContent() {
        return Content;
    }
    public void setContent(String content) {
        Content = content;
    }
    public int getUnreadnum() {
        return unreadnum;
    }
    public void setUnreadnum(int unreadnum) {
        this.unreadnum = unreadnum;
    }
    
    
}
