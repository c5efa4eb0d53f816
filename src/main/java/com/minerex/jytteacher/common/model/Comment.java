/*
 * Holds one comment: its id, the observer's id, type, picture and nickname, the content text and a
 * time string, as public fields with plain accessors.
 */
package com.minerex.jytteacher.common.model;

import java.io.Serializable;

/**
 * 评论
 */
public class Comment implements Serializable{
    /**
     * Because the class is Serializable with a fixed UID of 1L, every field must be serializable
     * or transient for Java serialization of an instance to succeed.
     */
    private static final long serialVersionUID = 1L;
    public int commentid;
    public int observerid;
    public int observertype;
    public String observerpic;
    public String nickname;
    public String content;
    /**
     * browsetime is a raw string; no parsing or format check happens here.
     */
    public String browsetime;
    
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
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getBrowsetime() {
        return browsetime;
    }
    public void setBrowsetime(String browsetime) {
        this.browsetime = browsetime;
    }
    public int getCommentid() {
        return commentid;
    }
    public void setCommentid(int commentid) {
        this.commentid = commentid;
    }
}
