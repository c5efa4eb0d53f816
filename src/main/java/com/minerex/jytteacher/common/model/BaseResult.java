/*
 * Holds only an integer resultcode from a server reply; an unset instance reads 0.
 */
package com.minerex.jytteacher.common.model;

/**
 * @desc 服务器返回结果基础
 */
public class BaseResult {
    private int resultcode;

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }
    

}
