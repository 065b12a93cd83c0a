/*
 * A flat bean with five string fields and their getters and setters. It has no outer code, desc,
 * time, token or hash fields and no nested params object, and it has no logic beyond storing and
 * returning values.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

//第一登陆  获取验证码验证图片参数
public class SmsRequestAndPictureVerifyParamsBean {
    /**
     * Field names here are lower or camel case, unlike the upper-case names in the nested params
     * classes, so the property names callers see differ in style as well.
     */
    private String phonenum;
    private String key;
    private String valiCode;
    private String templateid;
    private String modelid;
    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getValiCode() {
        return valiCode;
    }

    public void setValiCode(String valiCode) {
        this.valiCode = valiCode;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTemplateid() {
        return templateid;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    public String getModelid() {
        return modelid;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }


}
