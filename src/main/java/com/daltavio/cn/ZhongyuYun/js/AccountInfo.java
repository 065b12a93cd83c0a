/*
 * Holds the client details that getClientInfo in JavaScriptInterface fills and turns into JSON
 * with Gson, so each field name here is a key the page reads. All six values are strings,
 * including the version code. The class is a plain bean with one getter and setter per field and
 * no logic of its own.
 */
package com.daltavio.cn.ZhongyuYun.js;

public class AccountInfo {
    private String phoneNum;
    private String versionName;
    private String versionCode;
    private String imei;
    private String clientVersionId;
    private String clientVersionNo;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getClientVersionId() {
        return clientVersionId;
    }

    public void setClientVersionId(String clientVersionId) {
        this.clientVersionId = clientVersionId;
    }

    public String getClientVersionNo() {
        return clientVersionNo;
    }

    public void setClientVersionNo(String clientVersionNo) {
        this.clientVersionNo = clientVersionNo;
    }
}
