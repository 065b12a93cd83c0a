/*
 * Holds the request values an app client sends when a 乐豆 gain for an activity is logged. Each of
 * the seven fields is a String with a plain getter and setter. Nothing is validated or defaulted,
 * so any field left unset reads as null.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

/*
    记录APP 获取乐豆(手机)的 日志参数实体
 */
public class ActiviesLogTscAppParamsBean {



    /**
     * activityId : 11
     * appTemplateId : 22
     * playerId : 19221
     * clientVersionNo : 1.0.1
     * clientVersionId : 3
     * certId : testdata
     */

    private String activityId; // 活动ID
    /**
     * Like activityId, this is kept as text although the sample shows a numeric value such as 22,
     * so it is passed on as given and never parsed here.
     */
    private String appTemplateId;// APP模板类型ID
    /**
     * authToken does not appear in the sample block above, so a caller copying that sample must
     * still set it, or the getter returns null.
     */
    private String authToken;// 用户授权码，登陆成功后获取,必填
    private String playerId; // 总监活动参与内容ID，当APP为指定客户端类型，且APP 为模板类型时返回（当用户授权码匹配玩家有效时，返回有效，否则为空）,游客登录可为空
    private String clientVersionNo;// 客户端版本号
    private String clientVersionId;// 客户端类型ID
    private String certId;// 应用证书ID

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(String appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getClientVersionNo() {
        return clientVersionNo;
    }

    public void setClientVersionNo(String clientVersionNo) {
        this.clientVersionNo = clientVersionNo;
    }

    public String getClientVersionId() {
        return clientVersionId;
    }

    public void setClientVersionId(String clientVersionId) {
        this.clientVersionId = clientVersionId;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }
}
