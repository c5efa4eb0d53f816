/*
 * Holds one message: ids, a type code, text content, a file URL, a play time string, a creation
 * time string and a send/receive flag, with private fields and plain accessors.
 */
package com.minerex.jytteacher.common.model;

/**
 * 信息模型
 */
public class MessageModel {
    private int messageid;  //信息id
    private int touserid;   //接收者id
    /**
     * msgtype is a raw int; this class does not tie it to whether content or fileurl is filled.
     */
    private int msgtype;    //消息类型
    private String content; //内容
    private String fileurl; //文件路径
    /**
     * playtime is a String that this class never parses, so any duration arithmetic needs a
     * conversion first.
     */
    private String playtime;//语音时间
    /**
     * CreateTime and IsTSend start with capitals, so their setters assign them without this.; the
     * parameters createTime and isTSend differ in case and do not shadow the fields.
     */
    private String CreateTime;  //时间
    private int IsTSend; //收发标记
    
    public int getMessageid() {
        return messageid;
    }
    
    public void setMessageid(int messageid) {
        this.messageid = messageid;
    }
    public int getTouserid() {
        return touserid;
    }
    public void setTouserid(int touserid) {
        this.touserid = touserid;
    }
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
    
    public String getFileurl() {
        return fileurl;
    }
    
    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }
    
    public String getPlaytime() {
        return playtime;
    }
    
    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }
    
    public String getCreateTime() {
        return CreateTime;
    }
    
    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getIsTSend() {
        return IsTSend;
    }

    public void setIsTSend(int isTSend) {
        IsTSend = isTSend;
    }
}
