/*
 * Plain holder for the ids and MD5 lists of successful, failed and repeated installs, each a
 * public string that starts empty.
 */
package com.daltavio.cn.ZhongyuYun.OrderSqlite;

/**
 * 自动下载安装业务
 */
public class APP_INSTALL_INFO {

    public String APP_RPS = "";
    public String SUCCEE_APPS = "";//安装成功的软件ID集合。
    public String FAIL_APPS = "";//安装失败的软件ID集合。
    public String REPEAT_APPS = "";//重复安装的软件ID集合。
    public String SUCCEE_APPS_MD5 = "";//安装成功软件MD5。
    public String FAIL_APPS_MD5 = "";//安装失败软件MD5。
    public String REPEAT_APPS_MD5 = "";//重复安装软件MD5。
}
