/*
 * Holds a request envelope of code, desc, time and hash strings around a nested ParamsEntity. The
 * entity has brand, phone, password, SMS and position fields plus session, model and template ids.
 * getParams builds the nested object on first use, so a caller can fill a fresh bean through
 * getParams().setX(...). Unlike BalanceParamsBean, this class has no token field at the top level;
 * the session token lives inside the nested params instead.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

public class FindPWParamsBean {

    private String code;
    private String desc;
    private String time;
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
     * Lazily creates and stores an empty ParamsEntity when none is present. After setParams(null),
     * the next call here replaces the null with a fresh empty entity instead of returning null.
     */
    public ParamsEntity getParams() {
        if (null == params) {
            params = new ParamsEntity();
        }
        return params;
    }

    public String getHash() {
        return hash;
    }

    /**
     * Holds thirteen string fields, all null until set. The getters and setters only store and
     * return values, with no checks on format or presence.
     */
    public static class ParamsEntity {

        private String BRAND_CODE;
        private String BRAND_NAME;
        private String PHONE_NO;
        private String PASSWORD;
        /**
         * The three SMS fields are independent strings; this class never relates the captcha to
         * the guid or the token.
         */
        private String SMS_CAPTCHA;
        private String SMS_GUID;
        private String SMS_TOKEN;
        private String POSITION;
        private String POSITION_STR;
        /**
         * CLEAR_PASSWORD is a separate field from PASSWORD, and nothing in this class derives one
         * from the other. A caller that needs both must set each.
         */
        private String CLEAR_PASSWORD;
        private String SESSION_TOKEN;
        private String MODEL_ID;

        public String getTEMPLATE_ID() {
            return TEMPLATE_ID;
        }

        public void setTEMPLATE_ID(String TEMPLATE_ID) {
            this.TEMPLATE_ID = TEMPLATE_ID;
        }

        /**
         * TEMPLATE_ID is declared below its accessors rather than with the other fields. Java
         * allows this, and it behaves like any other field of the entity.
         */
        private String TEMPLATE_ID;
        public String getMODEL_ID() {
            return MODEL_ID;
        }

        public void setMODEL_ID(String MODEL_ID) {
            this.MODEL_ID = MODEL_ID;
        }

        public String getCLEAR_PASSWORD() {
            return CLEAR_PASSWORD;
        }

        public void setCLEAR_PASSWORD(String CLEAR_PASSWORD) {
            this.CLEAR_PASSWORD = CLEAR_PASSWORD;
        }

        public String getSESSION_TOKEN() {
            return SESSION_TOKEN;
        }

        public void setSESSION_TOKEN(String SESSION_TOKEN) {
            this.SESSION_TOKEN = SESSION_TOKEN;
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

        public void setSMS_CAPTCHA(String SMS_CAPTCHA) {
            this.SMS_CAPTCHA = SMS_CAPTCHA;
        }

        public void setSMS_GUID(String SMS_GUID) {
            this.SMS_GUID = SMS_GUID;
        }

        public void setSMS_TOKEN(String SMS_TOKEN) {
            this.SMS_TOKEN = SMS_TOKEN;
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

        public String getSMS_CAPTCHA() {
            return SMS_CAPTCHA;
        }

        public String getSMS_GUID() {
            return SMS_GUID;
        }

        public String getSMS_TOKEN() {
            return SMS_TOKEN;
        }

        public String getPOSITION() {
            return POSITION;
        }

        public String getPOSITION_STR() {
            return POSITION_STR;
        }
    }
}
