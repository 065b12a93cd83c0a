/*
 * Holds one profile-change request as plain strings: an outer set of code, desc, time, token and
 * hash, plus a nested ParamsEntity with the profile values. Nothing here checks or converts any
 * value. The only logic is in getParams, which creates the nested object the first time it is
 * read, so callers can fill inner fields in place.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

public class ModifyUserInfoParamsBean {

    private String code;
    private String desc;
    private String time;
    private String token;
    /**
     * Null until setParams or the first getParams call; getParams never returns null, because it
     * swaps null for an empty entity.
     */
    private ParamsEntity params;
    private String hash;

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * A null argument is accepted; the next getParams call then hands back a new empty
     * ParamsEntity, and any inner values set before are gone.
     */
    public void setParams(ParamsEntity params) {
        this.params = params;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public String getToken() {
        return token;
    }

    /**
     * Once created, every later call returns the same instance, so getParams().setUSER_SEX(...)
     * followed by getParams().getUSER_SEX() reads back the stored value.
     */
    public ParamsEntity getParams() {
        if (params == null) {
            params = new ParamsEntity();
        }
        return params;
    }

    public String getHash() {
        return hash;
    }

    /**
     * All five fields start null and are stored exactly as given, so the caller must supply the
     * birthday and sex in whatever text form the receiver expects.
     */
    public static class ParamsEntity {
        private String USER_NICK_NAME;
        private String USER_SEX;
        private String USER_BIRTHDAY;
        private String POSITION;
        private String POSITION_STR;

        public void setUSER_NICK_NAME(String USER_NICK_NAME) {
            this.USER_NICK_NAME = USER_NICK_NAME;
        }

        public void setUSER_SEX(String USER_SEX) {
            this.USER_SEX = USER_SEX;
        }

        public void setUSER_BIRTHDAY(String USER_BIRTHDAY) {
            this.USER_BIRTHDAY = USER_BIRTHDAY;
        }

        public void setPOSITION(String POSITION) {
            this.POSITION = POSITION;
        }

        public void setPOSITION_STR(String POSITION_STR) {
            this.POSITION_STR = POSITION_STR;
        }

        public String getUSER_NICK_NAME() {
            return USER_NICK_NAME;
        }

        public String getUSER_SEX() {
            return USER_SEX;
        }

        public String getUSER_BIRTHDAY() {
            return USER_BIRTHDAY;
        }

        public String getPOSITION() {
            return POSITION;
        }

        public String getPOSITION_STR() {
            return POSITION_STR;
        }
    }
}
