package com.daltavio.cn.ZhongyuYun.js;

/**
 * A value that a web page keeps in the app's database under a key (afinal entity; the page's
 * "do_type_database" request: type load or save).
 */
public class DatabaseInfo {

    public int id;
    public String type;
    public String key;
    public String value;
}
