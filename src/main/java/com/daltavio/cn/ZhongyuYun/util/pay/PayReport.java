package com.daltavio.cn.ZhongyuYun.util.pay;

/**
 * What is reported about a payment.
 */
public class PayReport {

    /**
     * An order about to be paid: its sales order number, pay order id and product.
     */
    public static class OrderData {

        /**
         * Each field stays null until its setter is called. Nothing in this class reads or checks
         * the values.
         */
        private String certId;
        private String payApplyCode;
        private String prodCode;
        private String prodType;

        public void setCertId(String certId) {
            this.certId = certId;
        }

        public void setPayApplyCode(String payApplyCode) {
            this.payApplyCode = payApplyCode;
        }

        public void setProdCode(String prodCode) {
            this.prodCode = prodCode;
        }

        public void setProdType(String prodType) {
            this.prodType = prodType;
        }
    }
}
