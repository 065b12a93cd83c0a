/*
 * Holds a request envelope of code, desc, time, version and hash strings around a nested
 * ParamsBean. ParamsBean's fields cover client identity, login details, payment method, product,
 * quantity and price, contact details and a recharge phone number. It also holds a further nested
 * object with region, face amount and operator. Construction is eager: building a
 * FlowOrderParamsBean builds its ParamsBean, which builds its OTHERPROPERTIESBean. So a new bean
 * has the whole three-level tree in place, and callers can chain getters into setters at once.
 * Every leaf value is a String, including quantity and prices, and no method validates or converts
 * them.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

public class FlowOrderParamsBean {


    private String code;
    private String desc;
    private String time;
    /**
     * Among the parameter beans shown, only this envelope has version; it is a plain string with
     * no default.
     */
    private String version;
    private String hash;
    private ParamsBean params;

    /**
     * params still holds its default null when this body runs, so every new instance gets its own
     * empty ParamsBean before any getter is called.
     */
    public FlowOrderParamsBean() {
        if(null == params){
            params = new ParamsBean();
        }
    }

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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the stored object without creating one. After setParams(null) this returns null, and
     * chained calls such as getParams().setPROD_CODE(...) throw NullPointerException.
     */
    public ParamsBean getParams() {
        return params;
    }

    /**
     * Replaces the whole nested tree; the previous ParamsBean, with any values already set on it,
     * is no longer reachable from this bean.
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
     * Has twenty-seven fields: twenty-six strings and one nested OTHERPROPERTIESBean. The strings
     * all start null; only OTHER_PROPERTIES is filled in at construction.
     */
    public static class ParamsBean {
        /**
         * CLIENT_TYPE : <string/>
         * CLIENT_NAME : <string/>
         * CLIENT_VERSION : <string/>
         * CLIENT_CODE : <string/>
         * CLIENT_ID : <string/>
         * CLIENT_POSITION : <string/>
         * CLIENT_POSITION_STR : <string/>
         * LOGIN_USER_ID : <string/>
         * LOGIN_STAFF_ID : <string/>
         * LOGIN_TOKEN : <string/>
         * PAY_METHOD_CODE : <string/>
         * PAY_METHOD_NAME : <string/>
         * PROD_TYPE : <string/>
         * PROD_CODE : <string/>
         * PROD_NAME : <string/>
         * QUANTITY : <string/>
         * QUANTITY_UNIT : <string/>
         * PROD_PRICE : <string/>
         * UNIT_PRICE_NAME : <string/>
         * CONTACT_USER : <string/>
         * CONTACT_PHONE : <string/>
         * CONTACT_EMAIL : <string/>
         * CONTACT_QQ : <string/>
         * CONTACT_WEIXIN : <string/>
         * CONTACT_ADDRESS : <string/>
         * RECHARGE_PHONE_NO : <string/>
         * OTHER_PROPERTIES : {"REGION_NAME":"<string/>","FACE_AMOUNT":"<string/>","OPERATOR":"<string/>"}
         */

        private String CLIENT_TYPE;
        private String CLIENT_NAME;
        private String CLIENT_VERSION;
        private String CLIENT_CODE;
        private String CLIENT_ID;
        /**
         * CLIENT_POSITION and CLIENT_POSITION_STR are independent strings, and nothing keeps them
         * consistent. The same holds for the POSITION and POSITION_STR pair in the other parameter
         * beans.
         */
        private String CLIENT_POSITION;
        private String CLIENT_POSITION_STR;
        /**
         * The three LOGIN_ fields are stored exactly as given. This class does not check that the
         * token belongs to the user id or the staff id.
         */
        private String LOGIN_USER_ID;
        private String LOGIN_STAFF_ID;
        private String LOGIN_TOKEN;
        private String PAY_METHOD_CODE;
        private String PAY_METHOD_NAME;
        private String PROD_TYPE;
        private String PROD_CODE;
        private String PROD_NAME;
        /**
         * QUANTITY is a String, not a number. For example, QUANTITY "2" and PROD_PRICE "5.00" stay
         * as text here; a total of 10.00 exists only if some caller parses and multiplies them.
         */
        private String QUANTITY;
        private String QUANTITY_UNIT;
        private String PROD_PRICE;
        private String UNIT_PRICE_NAME;
        /**
         * Six contact strings follow. This class does not require any of them, so each may be left
         * null.
         */
        private String CONTACT_USER;
        private String CONTACT_PHONE;
        private String CONTACT_EMAIL;
        private String CONTACT_QQ;
        private String CONTACT_WEIXIN;
        private String CONTACT_ADDRESS;
        /**
         * RECHARGE_PHONE_NO is separate from CONTACT_PHONE; setting one never fills in the other.
         */
        private String RECHARGE_PHONE_NO;
        /**
         * Non-null after construction because of the constructor below. It can become null again
         * only through setOTHER_PROPERTIES(null).
         */
        private OTHERPROPERTIESBean OTHER_PROPERTIES;

        /**
         * OTHER_PROPERTIES is still null when this body runs, so each ParamsBean gets its own
         * empty OTHERPROPERTIESBean. This is the second level of the eager tree started by
         * FlowOrderParamsBean's constructor.
         */
        public ParamsBean() {
            if(null == OTHER_PROPERTIES){
                OTHER_PROPERTIES = new OTHERPROPERTIESBean();
            }
        }

        public String getCLIENT_TYPE() {
            return CLIENT_TYPE;
        }

        public void setCLIENT_TYPE(String CLIENT_TYPE) {
            this.CLIENT_TYPE = CLIENT_TYPE;
        }

        public String getCLIENT_NAME() {
            return CLIENT_NAME;
        }

        public void setCLIENT_NAME(String CLIENT_NAME) {
            this.CLIENT_NAME = CLIENT_NAME;
        }

        public String getCLIENT_VERSION() {
            return CLIENT_VERSION;
        }

        public void setCLIENT_VERSION(String CLIENT_VERSION) {
            this.CLIENT_VERSION = CLIENT_VERSION;
        }

        public String getCLIENT_CODE() {
            return CLIENT_CODE;
        }

        public void setCLIENT_CODE(String CLIENT_CODE) {
            this.CLIENT_CODE = CLIENT_CODE;
        }

        public String getCLIENT_ID() {
            return CLIENT_ID;
        }

        public void setCLIENT_ID(String CLIENT_ID) {
            this.CLIENT_ID = CLIENT_ID;
        }

        public String getCLIENT_POSITION() {
            return CLIENT_POSITION;
        }

        public void setCLIENT_POSITION(String CLIENT_POSITION) {
            this.CLIENT_POSITION = CLIENT_POSITION;
        }

        public String getCLIENT_POSITION_STR() {
            return CLIENT_POSITION_STR;
        }

        public void setCLIENT_POSITION_STR(String CLIENT_POSITION_STR) {
            this.CLIENT_POSITION_STR = CLIENT_POSITION_STR;
        }

        public String getLOGIN_USER_ID() {
            return LOGIN_USER_ID;
        }

        public void setLOGIN_USER_ID(String LOGIN_USER_ID) {
            this.LOGIN_USER_ID = LOGIN_USER_ID;
        }

        public String getLOGIN_STAFF_ID() {
            return LOGIN_STAFF_ID;
        }

        public void setLOGIN_STAFF_ID(String LOGIN_STAFF_ID) {
            this.LOGIN_STAFF_ID = LOGIN_STAFF_ID;
        }

        public String getLOGIN_TOKEN() {
            return LOGIN_TOKEN;
        }

        public void setLOGIN_TOKEN(String LOGIN_TOKEN) {
            this.LOGIN_TOKEN = LOGIN_TOKEN;
        }

        public String getPAY_METHOD_CODE() {
            return PAY_METHOD_CODE;
        }

        public void setPAY_METHOD_CODE(String PAY_METHOD_CODE) {
            this.PAY_METHOD_CODE = PAY_METHOD_CODE;
        }

        public String getPAY_METHOD_NAME() {
            return PAY_METHOD_NAME;
        }

        public void setPAY_METHOD_NAME(String PAY_METHOD_NAME) {
            this.PAY_METHOD_NAME = PAY_METHOD_NAME;
        }

        public String getPROD_TYPE() {
            return PROD_TYPE;
        }

        public void setPROD_TYPE(String PROD_TYPE) {
            this.PROD_TYPE = PROD_TYPE;
        }

        public String getPROD_CODE() {
            return PROD_CODE;
        }

        public void setPROD_CODE(String PROD_CODE) {
            this.PROD_CODE = PROD_CODE;
        }

        public String getPROD_NAME() {
            return PROD_NAME;
        }

        public void setPROD_NAME(String PROD_NAME) {
            this.PROD_NAME = PROD_NAME;
        }

        public String getQUANTITY() {
            return QUANTITY;
        }

        public void setQUANTITY(String QUANTITY) {
            this.QUANTITY = QUANTITY;
        }

        public String getQUANTITY_UNIT() {
            return QUANTITY_UNIT;
        }

        public void setQUANTITY_UNIT(String QUANTITY_UNIT) {
            this.QUANTITY_UNIT = QUANTITY_UNIT;
        }

        public String getPROD_PRICE() {
            return PROD_PRICE;
        }

        public void setPROD_PRICE(String PROD_PRICE) {
            this.PROD_PRICE = PROD_PRICE;
        }

        public String getUNIT_PRICE_NAME() {
            return UNIT_PRICE_NAME;
        }

        public void setUNIT_PRICE_NAME(String UNIT_PRICE_NAME) {
            this.UNIT_PRICE_NAME = UNIT_PRICE_NAME;
        }

        public String getCONTACT_USER() {
            return CONTACT_USER;
        }

        public void setCONTACT_USER(String CONTACT_USER) {
            this.CONTACT_USER = CONTACT_USER;
        }

        public String getCONTACT_PHONE() {
            return CONTACT_PHONE;
        }

        public void setCONTACT_PHONE(String CONTACT_PHONE) {
            this.CONTACT_PHONE = CONTACT_PHONE;
        }

        public String getCONTACT_EMAIL() {
            return CONTACT_EMAIL;
        }

        public void setCONTACT_EMAIL(String CONTACT_EMAIL) {
            this.CONTACT_EMAIL = CONTACT_EMAIL;
        }

        public String getCONTACT_QQ() {
            return CONTACT_QQ;
        }

        public void setCONTACT_QQ(String CONTACT_QQ) {
            this.CONTACT_QQ = CONTACT_QQ;
        }

        public String getCONTACT_WEIXIN() {
            return CONTACT_WEIXIN;
        }

        public void setCONTACT_WEIXIN(String CONTACT_WEIXIN) {
            this.CONTACT_WEIXIN = CONTACT_WEIXIN;
        }

        public String getCONTACT_ADDRESS() {
            return CONTACT_ADDRESS;
        }

        public void setCONTACT_ADDRESS(String CONTACT_ADDRESS) {
            this.CONTACT_ADDRESS = CONTACT_ADDRESS;
        }

        public String getRECHARGE_PHONE_NO() {
            return RECHARGE_PHONE_NO;
        }

        public void setRECHARGE_PHONE_NO(String RECHARGE_PHONE_NO) {
            this.RECHARGE_PHONE_NO = RECHARGE_PHONE_NO;
        }

        /**
         * Returns the stored nested object itself, so setting its fields changes what this
         * ParamsBean holds.
         */
        public OTHERPROPERTIESBean getOTHER_PROPERTIES() {
            return OTHER_PROPERTIES;
        }

        /**
         * Accepts null. After that, getOTHER_PROPERTIES returns null and chained setter calls
         * fail, because nothing rebuilds the object lazily.
         */
        public void setOTHER_PROPERTIES(OTHERPROPERTIESBean OTHER_PROPERTIES) {
            this.OTHER_PROPERTIES = OTHER_PROPERTIES;
        }

        /**
         * Holds three strings matching the REGION_NAME, FACE_AMOUNT and OPERATOR keys in the class
         * comment above; all start null.
         */
        public static class OTHERPROPERTIESBean {
            /**
             * REGION_NAME : <string/>
             * FACE_AMOUNT : <string/>
             * OPERATOR : <string/>
             */

            private String REGION_NAME;
            /**
             * FACE_AMOUNT is text, like the other amounts in this tree; no numeric type or range
             * is enforced here.
             */
            private String FACE_AMOUNT;
            private String OPERATOR;

            public String getREGION_NAME() {
                return REGION_NAME;
            }

            public void setREGION_NAME(String REGION_NAME) {
                this.REGION_NAME = REGION_NAME;
            }

            public String getFACE_AMOUNT() {
                return FACE_AMOUNT;
            }

            public void setFACE_AMOUNT(String FACE_AMOUNT) {
                this.FACE_AMOUNT = FACE_AMOUNT;
            }

            public String getOPERATOR() {
                return OPERATOR;
            }

            public void setOPERATOR(String OPERATOR) {
                this.OPERATOR = OPERATOR;
            }
        }
    }
}
