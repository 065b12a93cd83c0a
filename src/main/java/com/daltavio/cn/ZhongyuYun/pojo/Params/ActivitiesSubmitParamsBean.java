/*
 * Holds seven string fields (player, activity, client version id and number, phone, staff code and
 * certId) with plain getters and setters. Unlike the other parameter beans here, it has no code,
 * desc, time or hash envelope and no nested params object. Every field stays null until its setter
 * runs.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

public class ActivitiesSubmitParamsBean {

    private String playerId;
    private String activityId;
    private String clientVersionId;
    /**
     * clientVersionNo is a separate string from clientVersionId, and nothing here ties the two
     * together or checks that they agree.
     */
    private String clientVersionNo;
    private String phoneNo;
    private String staffCode;
    private String certId;

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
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

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }
}
