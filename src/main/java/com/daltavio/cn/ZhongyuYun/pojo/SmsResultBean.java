/*
 * Holds two strings, an error code and a value named mid, set and read through plain accessors;
 * both start null.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

public class SmsResultBean {

    private String errorCode;
    private String mid;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMid() {
        return mid;
    }
}
