package com.daltavio.cn.ZhongyuYun.webservice;

/**
 * One MOBILE_DATASET row of a database answer read by XMLTool: a key and its value.
 */
public class DatasetInfo {

    /**
     * Plain public fields with no checks; both start null.
     */
    public String key;
    public String value;
}
