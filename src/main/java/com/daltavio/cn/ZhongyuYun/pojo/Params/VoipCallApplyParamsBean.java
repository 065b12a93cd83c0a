/*
 * Carries a VoIP call permission request as strings with plain getters and setters, with the
 * request's own values in a nested ParamsEntity. No value is checked, trimmed or derived here, so
 * time, token and hash must already be in their final form when set. getParams never returns null,
 * because it creates an empty ParamsEntity on demand.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

/**
 * VoIP call permission request: code, desc, time, token and hash around the params object.
 */
public class VoipCallApplyParamsBean {

    private String code;
    private String desc;
    private String time;
    private String token;
    private String hash;
    private ParamsEntity params;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public ParamsEntity getParams() {
        // created on first use, so callers can chain getParams().setX(...)
        if (params == null) {
            params = new ParamsEntity();
        }
        return params;
    }

    /**
     * Accepts null; the next getParams then makes a new empty ParamsEntity, so values set earlier
     * through getParams no longer reach this bean.
     */
    public void setParams(ParamsEntity params) {
        this.params = params;
    }

    /**
     * The request data.
     */
    public static class ParamsEntity {

        /**
         * POSITION and POSITION_STR are stored independently; nothing keeps one in step with the
         * other.
         */
        private String POSITION;
        private String POSITION_STR;
        /** The number to call back (a call-back's request only). */
        private String DEST_PHONE_NO;

        public String getPOSITION() {
            return POSITION;
        }

        public void setPOSITION(String POSITION) {
            this.POSITION = POSITION;
        }

        public String getPOSITION_STR() {
            return POSITION_STR;
        }

        public void setPOSITION_STR(String POSITION_STR) {
            this.POSITION_STR = POSITION_STR;
        }

        public String getDEST_PHONE_NO() {
            return DEST_PHONE_NO;
        }

        /**
         * Stored as given; no number format is checked.
         */
        public void setDEST_PHONE_NO(String DEST_PHONE_NO) {
            this.DEST_PHONE_NO = DEST_PHONE_NO;
        }
    }
}
