/*
 * Holds the response to a payment-status query. It has a String result and description, plus an
 * OutparamBean with the order's title, amount, unit, pay method, status and ids. Every field is a
 * String, including those the sample shows as numbers, so callers must parse amounts and ids
 * themselves. getOutparam returns the field as set and may return null, so check it before reading
 * the status.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

/**
 * 查询支付是否成功 返回结果bean
 */
public class PayIsSuccessResultBean {
    /**
     * outparam : {"ORDER_TITLE":"会员 %2d %2d %2d个月","ORDER_PAY_METHOD_CODE":"1i","PAY_STATUS_TIME":20190123214617,"PAY_STATUS":"OK","ORDER_AMOUNT":10,"ORDER_DETAILS":"%7B%7D","PAY_STATUS_DESC":"已支付","ORDER_PAY_METHOD_NAME":"支付宝web","RESULT_DESC":"用户支付，交易成功","ORDER_AMOUNT_UNIT":"RMB","ORDER_AMOUNT_UNIT_NAME":"元","RESULT":"OK","PAY_ORDER_ID":2505583}
     * result : 1
     * result_desc : 查询成功
     */

    private OutparamBean outparam;
    /**
     * This is the top-level result, "1" in the sample; it is separate from the OK values inside
     * outparam.
     */
    private String result;
    private String result_desc;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult_desc() {
        return result_desc;
    }

    public void setResult_desc(String result_desc) {
        this.result_desc = result_desc;
    }

    public OutparamBean getOutparam() {
        return outparam;
    }

    public void setOutparam(OutparamBean outparam) {
        this.outparam = outparam;
    }

    /**
     * Holds the order and payment details. The class only stores them and interprets none of the
     * codes.
     */
    public static class OutparamBean {
        /**
         * ORDER_TITLE : 会员 %2d %2d %2d个月
         * ORDER_PAY_METHOD_CODE : 1i
         * PAY_STATUS_TIME : 20190123214617
         * PAY_STATUS : OK
         * ORDER_AMOUNT : 10
         * ORDER_DETAILS : %7B%7D
         * PAY_STATUS_DESC : 已支付
         * ORDER_PAY_METHOD_NAME : 支付宝web
         * RESULT_DESC : 用户支付，交易成功
         * ORDER_AMOUNT_UNIT : RMB
         * ORDER_AMOUNT_UNIT_NAME : 元
         * RESULT : OK
         * PAY_ORDER_ID : 2505583
         */

        private String ORDER_TITLE;
        /**
         * The method code is kept as received; the sample value 1i is not purely numeric, so it
         * cannot be held as a number.
         */
        private String ORDER_PAY_METHOD_CODE;
        /**
         * The sample value is too large for an int; as a String it is kept whole, and any parsing
         * is left to the caller.
         */
        private String PAY_STATUS_TIME;
        /**
         * PAY_STATUS and RESULT both read OK in the sample but are distinct keys. Both are
         * Strings, so compare them with equals.
         */
        private String PAY_STATUS;
        /**
         * The amount is numeric text, 10 in the sample; its unit comes separately in
         * ORDER_AMOUNT_UNIT and ORDER_AMOUNT_UNIT_NAME.
         */
        private String ORDER_AMOUNT;
        /**
         * This is stored in the percent-encoded form shown in the sample; nothing here decodes it.
         */
        private String ORDER_DETAILS;
        private String PAY_STATUS_DESC;
        private String ORDER_PAY_METHOD_NAME;
        private String RESULT_DESC;
        private String ORDER_AMOUNT_UNIT;
        private String ORDER_AMOUNT_UNIT_NAME;
        private String RESULT;
        /**
         * The order id is a String although the sample shows a number, so it keeps its exact
         * digits and is compared with equals.
         */
        private String PAY_ORDER_ID;

        public String getPAY_STATUS() {
            return PAY_STATUS;
        }

        public void setPAY_STATUS(String PAY_STATUS) {
            this.PAY_STATUS = PAY_STATUS;
        }

        public String getPAY_STATUS_DESC() {
            return PAY_STATUS_DESC;
        }

        public void setPAY_STATUS_DESC(String PAY_STATUS_DESC) {
            this.PAY_STATUS_DESC = PAY_STATUS_DESC;
        }

        public String getORDER_AMOUNT() {
            return ORDER_AMOUNT;
        }

        public void setORDER_AMOUNT(String ORDER_AMOUNT) {
            this.ORDER_AMOUNT = ORDER_AMOUNT;
        }

        public String getPAY_STATUS_TIME() {
            return PAY_STATUS_TIME;
        }

        public void setPAY_STATUS_TIME(String PAY_STATUS_TIME) {
            this.PAY_STATUS_TIME = PAY_STATUS_TIME;
        }

        public String getORDER_PAY_METHOD_CODE() {
            return ORDER_PAY_METHOD_CODE;
        }

        public void setORDER_PAY_METHOD_CODE(String ORDER_PAY_METHOD_CODE) {
            this.ORDER_PAY_METHOD_CODE = ORDER_PAY_METHOD_CODE;
        }

        public String getORDER_DETAILS() {
            return ORDER_DETAILS;
        }

        public void setORDER_DETAILS(String ORDER_DETAILS) {
            this.ORDER_DETAILS = ORDER_DETAILS;
        }

        /**
         * The sample title contains %2d placeholders; this getter returns the title raw, and
         * nothing here fills them in.
         */
        public String getORDER_TITLE() {
            return ORDER_TITLE;
        }

        public void setORDER_TITLE(String ORDER_TITLE) {
            this.ORDER_TITLE = ORDER_TITLE;
        }

        public String getORDER_PAY_METHOD_NAME() {
            return ORDER_PAY_METHOD_NAME;
        }

        public void setORDER_PAY_METHOD_NAME(String ORDER_PAY_METHOD_NAME) {
            this.ORDER_PAY_METHOD_NAME = ORDER_PAY_METHOD_NAME;
        }

        public String getRESULT_DESC() {
            return RESULT_DESC;
        }

        public void setRESULT_DESC(String RESULT_DESC) {
            this.RESULT_DESC = RESULT_DESC;
        }

        public String getORDER_AMOUNT_UNIT() {
            return ORDER_AMOUNT_UNIT;
        }

        public void setORDER_AMOUNT_UNIT(String ORDER_AMOUNT_UNIT) {
            this.ORDER_AMOUNT_UNIT = ORDER_AMOUNT_UNIT;
        }

        public String getORDER_AMOUNT_UNIT_NAME() {
            return ORDER_AMOUNT_UNIT_NAME;
        }

        public void setORDER_AMOUNT_UNIT_NAME(String ORDER_AMOUNT_UNIT_NAME) {
            this.ORDER_AMOUNT_UNIT_NAME = ORDER_AMOUNT_UNIT_NAME;
        }

        public String getRESULT() {
            return RESULT;
        }

        public void setRESULT(String RESULT) {
            this.RESULT = RESULT;
        }

        public String getPAY_ORDER_ID() {
            return PAY_ORDER_ID;
        }

        public void setPAY_ORDER_ID(String PAY_ORDER_ID) {
            this.PAY_ORDER_ID = PAY_ORDER_ID;
        }
    }
}
