package com.daltavio.cn.ZhongyuYun.js;

/**
 * The number a web page asks the app to call (do_type_call).
 */
public class CallInfo {

    /**
     * Returned as given, with no check that it is a dialable number.
     */
    private String phoneNum;

    public String getPhoneNum() {
        return phoneNum;
    }
}
