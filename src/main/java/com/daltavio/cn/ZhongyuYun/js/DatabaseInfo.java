package com.daltavio.cn.ZhongyuYun.js;

/**
 * A value that a web page saves under its key in the app's database, or loads (do_type_database,
 * type "save" or "load"); kept by FinalDb, one row per key.
 */
public class DatabaseInfo {

    /**
     * FinalDb's row id; the page names its row by key, not by this id.
     */
    private int id;
    /**
     * Read as "save" or "load"; setType lets it be replaced after the request arrives.
     */
    private String type;
    private String key;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
