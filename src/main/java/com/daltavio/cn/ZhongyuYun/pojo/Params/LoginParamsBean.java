/*
 * Holds a request envelope of code, desc, time and hash strings around a nested ParamsEntity with
 * brand, phone, password and position strings. The nested object is created in the constructor
 * rather than lazily. getParams returns whatever is stored without rebuilding it.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

public class LoginParamsBean {


    private String code;
    private String desc;
    private String time;
    private ParamsEntity params;
    private String hash;

    /**
     * params is null when this body runs, so each instance starts with its own empty ParamsEntity.
     */
    public LoginParamsBean() {
        if (null == params) {
            params = new ParamsEntity();
        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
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

    /**
     * Unlike FindPWParamsBean.getParams, this method does no lazy creation. After setParams(null)
     * it returns null, and getParams().setPHONE_NO(...) throws NullPointerException.
     */
    public ParamsEntity getParams() {

        return params;
    }

    public String getHash() {
        return hash;
    }

    /**
     * Seven string fields, all null until set, with no validation in any accessor.
     */
    public static class ParamsEntity {

        private String BRAND_CODE;
        private String BRAND_NAME;
        private String PHONE_NO;
        private String PASSWORD;
        private String POSITION;
        private String POSITION_STR;
        /**
         * Kept beside PASSWORD as an independent string. The class never derives one from the
         * other, so a caller that needs both must set each.
         */
        private String CLEAR_PASSWORD;

        public String getCLEAR_PASSWORD() {
            return CLEAR_PASSWORD;
        }

        public void setCLEAR_PASSWORD(String CLEAR_PASSWORD) {
            this.CLEAR_PASSWORD = CLEAR_PASSWORD;
        }

        public void setBRAND_CODE(String BRAND_CODE) {
            this.BRAND_CODE = BRAND_CODE;
        }

        public void setBRAND_NAME(String BRAND_NAME) {
            this.BRAND_NAME = BRAND_NAME;
        }

        public void setPHONE_NO(String PHONE_NO) {
            this.PHONE_NO = PHONE_NO;
        }

        public void setPASSWORD(String PASSWORD) {
            this.PASSWORD = PASSWORD;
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

        public String getPASSWORD() {
            return PASSWORD;
        }

        public String getPOSITION() {
            return POSITION;
        }

        public String getPOSITION_STR() {
            return POSITION_STR;
        }
    }
}
