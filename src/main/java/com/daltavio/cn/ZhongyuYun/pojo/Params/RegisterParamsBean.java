/*
 * Carries a registration request as strings: outer code, desc, time and hash fields, with no token
 * field, unlike the other request beans. It also holds a nested ParamsEntity of sixteen values
 * covering brand, phone, password, SMS, registration type, position, session, package, model and
 * template. The constructor creates the nested entity up front, so a new bean can be filled
 * through getParams immediately. getParams does not create one lazily, so its non-null result
 * depends on that constructor step and on setParams never being given null.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

//注册参数
public class RegisterParamsBean {

    private String code;
    private String desc;
    private String time;
    /**
     * Set to a new empty entity by the constructor, so it is non-null on any new instance until
     * setParams replaces it.
     */
    private ParamsEntity params;
    private String hash;

    /**
     * Eager creation here replaces the lazy getter used in the other request beans. Removing it
     * would make a fresh bean's getParams return null, and any getParams().setX(...) call would
     * throw NullPointerException.
     */
    public RegisterParamsBean(){
        // A field without an initializer is null when the constructor body starts, so this
        // condition always holds here and the entity is always created.
        if (params == null) {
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

    /**
     * Unlike the lazy getters elsewhere, nothing here restores a default: after setParams(null),
     * getParams returns null until a new entity is set.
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

    /**
     * Returns the field as it is, with no null check or creation, so it relies on the constructor
     * having filled it.
     */
    public ParamsEntity getParams() {
        return params;
    }

    public String getHash() {
        return hash;
    }

    /**
     * All sixteen fields start null and are stored exactly as passed. PASSWORD and CLEAR_PASSWORD
     * are separate fields, and neither setter derives one from the other.
     */
    public static class ParamsEntity {
        private String BRAND_CODE;
        private String BRAND_NAME;
        private String PHONE_NO;
        private String PASSWORD;
        private String AGENT_CODE;
        private String SMS_CAPTCHA;
        private String SMS_GUID;
        private String SMS_TOKEN;
        private String REG_TYPE;
        private String POSITION;
        private String POSITION_STR;
        /**
         * Its accessors, like those for TEMPLATE_ID, MODEL_ID, PACKAGE_SOURCE and CLEAR_PASSWORD,
         * are declared getter-first above the older setter-then-getter blocks. Accessor order has
         * no effect on behaviour.
         */
        private String SESSION_TOKEN;
        private String CLEAR_PASSWORD;
        private String PACKAGE_SOURCE;
        private String MODEL_ID;
        private String TEMPLATE_ID;

        public String getTEMPLATE_ID() {
            return TEMPLATE_ID;
        }

        public void setTEMPLATE_ID(String TEMPLATE_ID) {
            this.TEMPLATE_ID = TEMPLATE_ID;
        }

        public String getMODEL_ID() {
            return MODEL_ID;
        }

        public void setMODEL_ID(String MODEL_ID) {
            this.MODEL_ID = MODEL_ID;
        }

        public String getPACKAGE_SOURCE() {
            return PACKAGE_SOURCE;
        }

        public void setPACKAGE_SOURCE(String PACKAGE_SOURCE) {
            this.PACKAGE_SOURCE = PACKAGE_SOURCE;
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

        /**
         * Each setter only assigns its field. No setter reads or changes another field, so the
         * values can be set in any order.
         */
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

        public void setAGENT_CODE(String AGENT_CODE) {
            this.AGENT_CODE = AGENT_CODE;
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

        public void setREG_TYPE(String REG_TYPE) {
            this.REG_TYPE = REG_TYPE;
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

        public String getAGENT_CODE() {
            return AGENT_CODE;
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

        public String getREG_TYPE() {
            return REG_TYPE;
        }

        public String getPOSITION() {
            return POSITION;
        }

        public String getPOSITION_STR() {
            return POSITION_STR;
        }
    }
}
