/*
 * Three public string fields, each initialised to empty rather than null.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

public class SortToken {
    /**
     * 简拼
     */
    public String simpleSpell = "";
    /**
     * 全拼
     */
    public String wholeSpell = "";
    /**
     * 原字符串
     */
    public String chName = "";
}
