/*
 * Carries an order request as strings: outer code, desc, time, token and hash fields, and a nested
 * ParamsBean holding the user id, brand, phone, product, quantity, pay method and position values.
 * Every accessor just reads or writes its field. The exception is getParams, which creates the
 * nested ParamsBean when none is present, so setters on it can be chained straight away.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

//流量商城参数
public class RechargeTimeOrderParamsBean {

    private String code;
    private String desc;
    private String time;
    private String token;
    /**
     * This nested type is named ParamsBean, not ParamsEntity as in the sibling request classes, so
     * code that builds several request types must use that name here.
     */
    private ParamsBean params;
    private String hash;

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

    /**
     * Lazy creation: the first call stores a new ParamsBean and later calls return it. A
     * getParams().setPROD_CODE(...) on a new object therefore sticks instead of being lost on a
     * temporary.
     */
    public ParamsBean getParams() {
        if(params == null) {
            params = new ParamsBean();
        }
        return params;
    }

    /**
     * Passing null clears the nested values; the next getParams call creates an empty ParamsBean
     * rather than returning null.
     */
    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * Nine string fields, all null until set. The getters and setters only copy references and
     * apply no defaults.
     */
    public static class ParamsBean {

        private String LOGIN_USER_ID;
        private String BRAND_CODE;
        private String BRAND_NAME;
        private String PHONE_NO;
        private String PROD_CODE;
        /**
         * The quantity is text, not a number, so the caller supplies something like "1". A
         * negative, zero or non-numeric string is stored without complaint.
         */
        private String QUANTITY;
        /**
         * Stored as given; nothing here restricts which codes are accepted.
         */
        private String PAY_METHOD_CODE;
        private String POSITION;
        private String POSITION_STR;

        public String getLOGIN_USER_ID() {
            return LOGIN_USER_ID;
        }

        public void setLOGIN_USER_ID(String LOGIN_USER_ID) {
            this.LOGIN_USER_ID = LOGIN_USER_ID;
        }

        public String getBRAND_CODE() {
            return BRAND_CODE;
        }

        public void setBRAND_CODE(String BRAND_CODE) {
            this.BRAND_CODE = BRAND_CODE;
        }

        public String getBRAND_NAME() {
            return BRAND_NAME;
        }

        public void setBRAND_NAME(String BRAND_NAME) {
            this.BRAND_NAME = BRAND_NAME;
        }

        public String getPHONE_NO() {
            return PHONE_NO;
        }

        public void setPHONE_NO(String PHONE_NO) {
            this.PHONE_NO = PHONE_NO;
        }

        public String getPROD_CODE() {
            return PROD_CODE;
        }

        public void setPROD_CODE(String PROD_CODE) {
            this.PROD_CODE = PROD_CODE;
        }

        public String getQUANTITY() {
            return QUANTITY;
        }

        public void setQUANTITY(String QUANTITY) {
            this.QUANTITY = QUANTITY;
        }

        public String getPAY_METHOD_CODE() {
            return PAY_METHOD_CODE;
        }

        public void setPAY_METHOD_CODE(String PAY_METHOD_CODE) {
            this.PAY_METHOD_CODE = PAY_METHOD_CODE;
        }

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
    }
}
