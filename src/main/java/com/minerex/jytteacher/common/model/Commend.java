/*
 * Holds one observer's id, type code, picture URL, nickname and date string, as public fields with
 * plain accessors.
 */
package com.minerex.jytteacher.common.model;

/**
 * Unlike Comment, it has no id or content field and does not implement Serializable.
 */
public class Commend {
    public int observerid;
    public int observertype;
    public String observerpic;
    public String nickname;
    /**
     * commentdate is kept as an unparsed string.
     */
    public String commentdate;
    
    public int getObserverid() {
        return observerid;
    }
    public void setObserverid(int observerid) {
        this.observerid = observerid;
    }
    public int getObservertype() {
        return observertype;
    }
    public void setObservertype(int observertype) {
        this.observertype = observertype;
    }
    public String getObserverpic() {
        return observerpic;
    }
    public void setObserverpic(String observerpic) {
        this.observerpic = observerpic;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getCommentdate() {
        return commentdate;
    }
    public void setCommentdate(String commentdate) {
        this.commentdate = commentdate;
    }
    
    
}
