/*
 * Carries the request for a random draw in an activity. The caller fills six String fields and the
 * getters return them unchanged. Nothing checks that the fields marked as required are actually
 * set.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

/*
    // 01 儿童节折现卡随机抽奖请求参数bean
 */
public class ActiviesOpenPrizeParamsBean {



    /**
     * conditionId : 111
     * playerId : 47213
     * activityId : 16
     * clientVersionId : 3
     */

    private String authToken; //用户授权码，登陆成功后获取,必填
    /**
     * This is held as text although the sample shows 111, so callers compare it as a String.
     */
    private String conditionId; //活动条件ID，获取成功后的记录ID
    private String playerId; //当前用户的玩家ID，非匿名玩家可传值,必填
    private String activityId; //活动ID,必填
    private String clientVersionId; //客户端类型ID,必填
    private String mobile; //手机号，对于手机端传手机号，非手机端传值为空,必填

    /**
     * authToken and mobile are not in the sample block, so both stay null unless they are set
     * explicitly.
     */
    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
