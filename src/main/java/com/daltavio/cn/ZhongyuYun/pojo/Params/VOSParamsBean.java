/*
 * Carries one request as strings: outer code, desc, time, token and hash fields, and a nested
 * ParamsEntity with a destination phone number and two position fields. Accessors only copy
 * values. getParams creates the nested entity on first read, so callers can fill it in place
 * without a null check.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

//查询VOS使用零钱
public class VOSParamsBean {

    private String code;
    private String desc;
    private String time;
    private String token;
    /**
     * Null until setParams assigns it or getParams creates it. Once created, getParams returns
     * this same object on each call.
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
     * Creating the entity here lets getParams().setDEST_PHONE_NO(...) work on a new bean. After a
     * setParams(null), the next call creates a fresh entity with all three fields null.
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
     * Three string fields, all null until set. The phone number is stored as given, with no format
     * or length check.
     */
    public static class ParamsEntity {
        private String DEST_PHONE_NO;
        private String POSITION;
        private String POSITION_STR;

        public void setDEST_PHONE_NO(String DEST_PHONE_NO) {
            this.DEST_PHONE_NO = DEST_PHONE_NO;
        }

        public void setPOSITION(String POSITION) {
            this.POSITION = POSITION;
        }

        public void setPOSITION_STR(String POSITION_STR) {
            this.POSITION_STR = POSITION_STR;
        }

        public String getDEST_PHONE_NO() {
            return DEST_PHONE_NO;
        }

        public String getPOSITION() {
            return POSITION;
        }

        public String getPOSITION_STR() {
            return POSITION_STR;
        }
    }
}
