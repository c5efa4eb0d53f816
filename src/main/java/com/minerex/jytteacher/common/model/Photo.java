/*
 * Holds a record's id, URL, type code and video length string, with private fields and plain
 * accessors; these four fields have the same names as the first four fields of Record.
 */
package com.minerex.jytteacher.common.model;

public class Photo {
    private int recordid;//回忆id
    private String recordurl;//回忆地址
    private int recodetype;//回忆类型
    /**
     * videolength is kept as text; this class does not parse it.
     */
    private String videolength;//时间
    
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
    
    
}
