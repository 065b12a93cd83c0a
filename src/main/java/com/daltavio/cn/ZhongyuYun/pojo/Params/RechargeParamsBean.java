/*
 * Carries one top-up request as strings: outer code, desc, time, token and hash fields, and a
 * nested ParamsEntity with brand, phone, card and position values. The setters store values as
 * given, and the getters return them unchanged. getParams is the one method with logic: it creates
 * the nested entity on first access, so callers can fill it through the returned reference without
 * building it first.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

//话费充值参数
public class RechargeParamsBean {

    private String code;
    private String desc;
    private String time;
    private String token;
    /**
     * Null until set or until getParams first runs; after that, getParams keeps returning this
     * same object.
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
     * Replacing null with a new entity here means callers never need a null check. A later
     * setParams(null) makes the next call produce a fresh, empty entity again.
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
     * Seven string fields, all null until set. No setter trims, checks length or validates format,
     * so the phone and card values reach readers exactly as the caller wrote them.
     */
    public static class ParamsEntity {
        private String BRAND_CODE;
        private String BRAND_NAME;
        private String PHONE_NO;
        private String CARD_NO;
        private String CARD_PASS;
        private String POSITION;
        private String POSITION_STR;

        public void setBRAND_CODE(String BRAND_CODE) {
            this.BRAND_CODE = BRAND_CODE;
        }

        public void setBRAND_NAME(String BRAND_NAME) {
            this.BRAND_NAME = BRAND_NAME;
        }

        public void setPHONE_NO(String PHONE_NO) {
            this.PHONE_NO = PHONE_NO;
        }

        public void setCARD_NO(String CARD_NO) {
            this.CARD_NO = CARD_NO;
        }

        public void setCARD_PASS(String CARD_PASS) {
            this.CARD_PASS = CARD_PASS;
        }

        public void setPOSITION(String POSITION) {
            this.POSITION = POSITION;
        }

        public void setPOSITION_STR(String POSITION_STR) {
            this.POSITION_STR = POSITION_STR;
        }

        public String getBRAND_CODE() {
            return BRAND_CODE;
        }

        public String getBRAND_NAME() {
            return BRAND_NAME;
        }

        public String getPHONE_NO() {
            return PHONE_NO;
        }

        public String getCARD_NO() {
            return CARD_NO;
        }

        public String getCARD_PASS() {
            return CARD_PASS;
        }

        public String getPOSITION() {
            return POSITION;
        }

        public String getPOSITION_STR() {
            return POSITION_STR;
        }
    }
}
