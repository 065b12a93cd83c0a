/*
 * Holds the logged-in user's phone number, token, nickname, sex and birthday as strings; there are
 * setters but no getters, so anything reading the values has to take them from the fields
 * directly.
 */
package com.daltavio.cn.ZhongyuYun.js;

/**
 * The logged-in user as a web page gets it (do_type_user_info).
 */
public class UserInfo {

    /**
     * All five fields stay null until their setters run.
     */
    private String phoneNum;
    private String token;
    private String userNickName;
    private String userSex;
    private String userBirthday;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }
}
