/*
 * Carries the parameters sent to request navigation bar data: the root node id, the depth to
 * fetch, device and login identifiers, and the client version and channel values. All eight fields
 * are Strings with plain accessors. An unset field reads null, and no default depth is filled in
 * by this class.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

/**
 *
 *  向服务器请求 导航栏 的参数实体
 *
 */
public class NavigationBarInfoParamsBean {

    /**
     * navId : 111
     * deepth : 111
     * imei : 2121212
     *  staffCode 员工编码，用于保存员工登录信息
     *  authToken  用户授权码，登陆成功后获取
     */



    private String navId; //导航栏根节点ID

    /**
     * deepth is spelled as in the sample key, and it is kept as a String although the sample value
     * is numeric.
     */
    private String deepth;  //导航深度 （默认为一级菜单）

    private String imei; // 手机客户端唯一标识

    private String staffCode; // 员工编码
    private String authToken;  // 用户授权码，登陆成功后获取

    /**
     * clientVersionId, clientVersionNo and channelId are not in the sample block and have no field
     * notes; they are passed through unchanged.
     */
    private String clientVersionId;
    private String clientVersionNo;
    private String channelId;

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getNavId() {
        return navId;
    }

    public void setNavId(String navId) {
        this.navId = navId;
    }

    public String getDeepth() {
        return deepth;
    }

    public void setDeepth(String deepth) {
        this.deepth = deepth;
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

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
