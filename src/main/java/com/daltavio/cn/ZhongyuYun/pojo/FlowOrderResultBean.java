/*
 * Carries the reply to an order: a top-level result code and description, plus an OutparamBean
 * with its own RESULT, sales order number and payment order id. Each member only stores or returns
 * a string or a reference, and none of them checks its value.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

/**
 * Response of an order (data flow or talk time).
 */
public class FlowOrderResultBean {

    private String result;
    private String result_desc;
    /**
     * Stays null until setOutparam runs, and getOutparam does not create it on demand. A reply
     * without this part therefore leaves callers a null to check before they read SALES_ORDER_NO
     * or PAY_ORDER_ID.
     */
    private OutparamBean outparam;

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
     * The order: its result, sales order number and payment order id.
     */
    public static class OutparamBean {

        private String RESULT;
        private String SALES_ORDER_NO;
        private String PAY_ORDER_ID;

        public String getRESULT() {
            return RESULT;
        }

        public void setRESULT(String RESULT) {
            this.RESULT = RESULT;
        }

        public String getSALES_ORDER_NO() {
            return SALES_ORDER_NO;
        }

        public void setSALES_ORDER_NO(String SALES_ORDER_NO) {
            this.SALES_ORDER_NO = SALES_ORDER_NO;
        }

        public String getPAY_ORDER_ID() {
            return PAY_ORDER_ID;
        }

        public void setPAY_ORDER_ID(String PAY_ORDER_ID) {
            this.PAY_ORDER_ID = PAY_ORDER_ID;
        }
    }
}
