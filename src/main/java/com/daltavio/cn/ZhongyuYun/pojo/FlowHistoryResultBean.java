/*
 * Response for a paged order history: an outer result and description wrap an outparam bean that
 * carries its own result, description, page number, page count, page size and a list of order
 * rows. Each order row records quantity, unit price name, operator, face amount, region, order id,
 * status and its description, recharge phone, creation time, sale money, product code and name,
 * sales order number, remark and payment method. Only the order row class implements Serializable;
 * the outer bean and outparam do not. No field has a default or validation, so anything not set
 * stays null, 0 or 0.0.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import java.io.Serializable;
import java.util.List;

public class FlowHistoryResultBean {

    private String result;
    private String result_desc;
    /**
     * Null until set, so callers must check it before reading paging values or rows.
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
     * Static nested class, so it can be built on its own without an outer result bean.
     */
    public static class OutparamBean {

        private String RESULT;
        private String RESULT_DESC;
        /**
         * Page number, count and size are held as Strings, so paging arithmetic needs the caller
         * to parse them and handle null or non-numeric text.
         */
        private String PAGE_NO;
        private String PAGE_COUNT;
        private String PAGE_SIZE;
        private List<RESULTDATABean> RESULT_DATA;

        public String getRESULT() {
            return RESULT;
        }

        public void setRESULT(String RESULT) {
            this.RESULT = RESULT;
        }

        public String getRESULT_DESC() {
            return RESULT_DESC;
        }

        public void setRESULT_DESC(String RESULT_DESC) {
            this.RESULT_DESC = RESULT_DESC;
        }

        public String getPAGE_NO() {
            return PAGE_NO;
        }

        public void setPAGE_NO(String PAGE_NO) {
            this.PAGE_NO = PAGE_NO;
        }

        public String getPAGE_COUNT() {
            return PAGE_COUNT;
        }

        public void setPAGE_COUNT(String PAGE_COUNT) {
            this.PAGE_COUNT = PAGE_COUNT;
        }

        public String getPAGE_SIZE() {
            return PAGE_SIZE;
        }

        public void setPAGE_SIZE(String PAGE_SIZE) {
            this.PAGE_SIZE = PAGE_SIZE;
        }

        /**
         * Returns the stored list, or null when none was set; no empty list is created here.
         */
        public List<RESULTDATABean> getRESULT_DATA() {
            return RESULT_DATA;
        }

        public void setRESULT_DATA(List<RESULTDATABean> RESULT_DATA) {
            this.RESULT_DATA = RESULT_DATA;
        }

        /**
         * Implements Serializable without a declared serialVersionUID, so Java computes one from
         * the class structure. Changing the fields changes that value, and instances serialized
         * before the change can no longer be read back.
         */
        public static class RESULTDATABean implements Serializable {

            /**
             * An int, so an unset quantity reads as 0 rather than null, unlike the String fields.
             */
            private int ORDER_SALE_NUM;
            private String UNIT_PRICE_NAME;
            private String OPERATOR;
            /**
             * The face amount is text while the sale money below is a double; converting between
             * them is left to callers.
             */
            private String FACE_AMOUNT;
            private String REGION_NAME;
            private String ORDER_ID;
            private String ORDER_STATUS;
            private String ORDER_STATUS_DESC;
            private String ORDER_RECHARGE_PHONE;
            private String ORDER_CREATE_TIME;
            /**
             * When unset, this reads as 0.0, which cannot be told apart from a real zero amount.
             */
            private double ORDER_SALE_MONEY;
            private String ORDER_PROD_CODE;
            private String ORDER_PROD_NAME;
            private String SALES_ORDER_NO;
            private String REMARK;
            private String PAY_METHOD_NAME;

            public int getORDER_SALE_NUM() {
                return ORDER_SALE_NUM;
            }

            public void setORDER_SALE_NUM(int ORDER_SALE_NUM) {
                this.ORDER_SALE_NUM = ORDER_SALE_NUM;
            }

            public String getUNIT_PRICE_NAME() {
                return UNIT_PRICE_NAME;
            }

            public void setUNIT_PRICE_NAME(String UNIT_PRICE_NAME) {
                this.UNIT_PRICE_NAME = UNIT_PRICE_NAME;
            }

            public String getOPERATOR() {
                return OPERATOR;
            }

            public void setOPERATOR(String OPERATOR) {
                this.OPERATOR = OPERATOR;
            }

            public String getFACE_AMOUNT() {
                return FACE_AMOUNT;
            }

            public void setFACE_AMOUNT(String FACE_AMOUNT) {
                this.FACE_AMOUNT = FACE_AMOUNT;
            }

            public String getREGION_NAME() {
                return REGION_NAME;
            }

            public void setREGION_NAME(String REGION_NAME) {
                this.REGION_NAME = REGION_NAME;
            }

            public String getORDER_ID() {
                return ORDER_ID;
            }

            public void setORDER_ID(String ORDER_ID) {
                this.ORDER_ID = ORDER_ID;
            }

            public String getORDER_STATUS() {
                return ORDER_STATUS;
            }

            public void setORDER_STATUS(String ORDER_STATUS) {
                this.ORDER_STATUS = ORDER_STATUS;
            }

            public String getORDER_STATUS_DESC() {
                return ORDER_STATUS_DESC;
            }

            public void setORDER_STATUS_DESC(String ORDER_STATUS_DESC) {
                this.ORDER_STATUS_DESC = ORDER_STATUS_DESC;
            }

            public String getORDER_RECHARGE_PHONE() {
                return ORDER_RECHARGE_PHONE;
            }

            public void setORDER_RECHARGE_PHONE(String ORDER_RECHARGE_PHONE) {
                this.ORDER_RECHARGE_PHONE = ORDER_RECHARGE_PHONE;
            }

            public String getORDER_CREATE_TIME() {
                return ORDER_CREATE_TIME;
            }

            public void setORDER_CREATE_TIME(String ORDER_CREATE_TIME) {
                this.ORDER_CREATE_TIME = ORDER_CREATE_TIME;
            }

            /**
             * Returns a double, so summing several orders can show binary rounding, such as 0.1
             * plus 0.2 giving 0.30000000000000004.
             */
            public double getORDER_SALE_MONEY() {
                return ORDER_SALE_MONEY;
            }

            public void setORDER_SALE_MONEY(double ORDER_SALE_MONEY) {
                this.ORDER_SALE_MONEY = ORDER_SALE_MONEY;
            }

            public String getORDER_PROD_CODE() {
                return ORDER_PROD_CODE;
            }

            public void setORDER_PROD_CODE(String ORDER_PROD_CODE) {
                this.ORDER_PROD_CODE = ORDER_PROD_CODE;
            }

            public String getORDER_PROD_NAME() {
                return ORDER_PROD_NAME;
            }

            public void setORDER_PROD_NAME(String ORDER_PROD_NAME) {
                this.ORDER_PROD_NAME = ORDER_PROD_NAME;
            }

            public String getSALES_ORDER_NO() {
                return SALES_ORDER_NO;
            }

            public void setSALES_ORDER_NO(String SALES_ORDER_NO) {
                this.SALES_ORDER_NO = SALES_ORDER_NO;
            }

            public String getREMARK() {
                return REMARK;
            }

            public void setREMARK(String REMARK) {
                this.REMARK = REMARK;
            }

            public String getPAY_METHOD_NAME() {
                return PAY_METHOD_NAME;
            }

            /**
             * Like the other setters, stores the value with no check, so null or empty text is
             * kept as given.
             */
            public void setPAY_METHOD_NAME(String PAY_METHOD_NAME) {
                this.PAY_METHOD_NAME = PAY_METHOD_NAME;
            }
        }
    }
}
