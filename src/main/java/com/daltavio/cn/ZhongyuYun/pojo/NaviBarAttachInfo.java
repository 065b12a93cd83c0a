package com.daltavio.cn.ZhongyuYun.pojo;

/**
 * The attach JSON of a navigation bar item: how it is shown ("bar", "pictures", "grid_title",
 * "grid_notitle") and whether it needs a logged-in user (1).
 */
public class NaviBarAttachInfo {

    private String type;
    /**
     * Holds 0 until set, which is not the value 1 that marks a login requirement.
     */
    private int isLogin;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }
}
