/*
 * Holds one message tied to a child id. It stores ids, a creation date string, read, reply and
 * delete flags, content and reply text, the fastercontent and fastertype pair, and a picture URL
 * with its description. Fields are private, with plain accessors that do no validation.
 */
package com.minerex.jytteacher.common.model;

/**
 * 联系人短信模型
 */
public class ContactMessage {
    private int contactid;
    private int childid;
    private String childname;
    private String createdate;
    /**
     * isreply, isread and isDel are int flags rather than booleans; nothing here restricts them to
     * 0 and 1, and each reads 0 when unset.
     */
    private int isreply;
    private String replycontent;
    private int isread;
    private String content;
    /**
     * fastercontent is stored beside content and neither is filled from the other, so the caller
     * decides which one to read.
     */
    private String fastercontent;
    private int fastertype;
    /**
     * picurl and picdescript are independent; either may be null while the other is set.
     */
    private String picurl;
    private String picdescript;
    private int isDel;
    /**
     * databaseId is a separate id from contactid and nothing here copies one into the other, so
     * code that looks an entry up by one must not assume the other matches.
     */
    private int databaseId;
    
    public int getContactid() {
        return contactid;
    }

    public void setContactid(int contactid) {
        this.contactid = contactid;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public int getIsreply() {
        return isreply;
    }

    public void setIsreply(int isreply) {
        this.isreply = isreply;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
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

    public String getReplycontent() {
        return replycontent;
    }

    public void setReplycontent(String replycontent) {
        this.replycontent = replycontent;
    }

    public String getFastercontent() {
        return fastercontent;
    }

    public void setFastercontent(String fastercontent) {
        this.fastercontent = fastercontent;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getPicdescript() {
        return picdescript;
    }

    public void setPicdescript(String picdescript) {
        this.picdescript = picdescript;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFastertype() {
        return fastertype;
    }

    public void setFastertype(int fastertype) {
        this.fastertype = fastertype;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public int getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(int databaseId) {
        this.databaseId = databaseId;
    }
}
