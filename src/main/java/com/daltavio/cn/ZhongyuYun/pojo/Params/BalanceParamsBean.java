/*
 * Holds a request envelope of hash, code, desc, time and token strings plus a nested params object
 * with two position strings. The nested object is created lazily by getParams, so callers can
 * write into it without a null check.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

public class BalanceParamsBean {

    private String hash;
    private String code;
    private String desc;
    private String time;
    private String token;
    private ParamsEntity params;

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
     * On the first call, if none was set, this creates and stores an empty ParamsEntity, so this
     * getter has a side effect. The object returned is the stored one, so calling setters on it
     * changes this bean.
     */
    public ParamsEntity getParams() {
        if(params == null){
            params = new ParamsEntity();
        }
        return params;
    }

    public String getHash() {
        return hash;
    }

    public static class ParamsEntity {

        private String POSITION;
        private String POSITION_STR;

        public void setPOSITION(String POSITION) {
            this.POSITION = POSITION;
        }

        public void setPOSITION_STR(String POSITION_STR) {
            this.POSITION_STR = POSITION_STR;
        }

        public String getPOSITION() {
            return POSITION;
        }

        public String getPOSITION_STR() {
            return POSITION_STR;
        }
    }
}
