/*
 * Each field starts null and stays null until its setter runs. Only versionNum has a getter, so it
 * is the single value other code can read back.
 */
package com.daltavio.cn.ZhongyuYun.js;

/**
 * The app as a web page gets it (do_type_app_info): version, client version and package.
 */
public class AppInfo {

    private String versionName;
    private String versionNum;
    /**
     * clientVersionNo and clientVersionId are kept apart, so setting one leaves the other
     * untouched.
     */
    private String clientVersionNo;
    private String clientVersionId;
    private String packageName;

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public void setClientVersionNo(String clientVersionNo) {
        this.clientVersionNo = clientVersionNo;
    }

    public void setClientVersionId(String clientVersionId) {
        this.clientVersionId = clientVersionId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
