/*
 * Holds the request values a third-party caller sends when a 乐豆 gain is logged. Unlike the app
 * variant it has no activity or template id, and it identifies the caller through customCode
 * instead. All six fields are Strings with plain accessors, so an unset field reads as null.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

/*
    记录第三方 获取乐豆 的 日志参数实体
 */
public class ActiviesLogTscCustomParamsBean {


    /**
     * playerId : 19221
     * customCode : xm
     * clientVersionNo : 1.0.1
     * clientVersionId : 3
     * certId : testdata
     */

    private String authToken;// 用户授权码，登陆成功后获取
    private String playerId;// 总监活动参与内容ID，为用户正常登录玩家ID，游客登录可为空
    /**
     * The code is stored exactly as given; nothing here checks it against the codes the platform
     * defines.
     */
    private String customCode;// 第三方标识，由总监平台定义并提供
    private String clientVersionNo;// 客户端版本号
    private String clientVersionId;// 终端类型ID
    private String certId;// 应用证书ID

    /**
     * authToken is absent from the sample block, so it is the one value a caller working from that
     * sample must supply separately.
     */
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

    public String getCustomCode() {
        return customCode;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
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
