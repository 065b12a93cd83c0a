/*
 * Models a result made of a top-level result code and description plus an outparam block. That
 * block repeats a RESULT and RESULT_DESC pair and carries a list of RESULT_DATA product entries.
 * Apart from outparam, every field is a String or a list, and each is only stored and returned
 * through its get/set pair. The one computed piece is getFaceAmountString on an entry, which joins
 * OPERATOR, REGION_NAME and FACE_AMOUNT and hands the text to TextSpans with the main_blue color
 * resource.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.util.TextSpans;

import java.util.List;

/**
 * The outer result and result_desc are kept apart from the RESULT and RESULT_DESC inside outparam;
 * nothing here copies one pair into the other or checks that they agree.
 */
public class FlowValueResultBean {

    private String result;
    private String result_desc;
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

    public static class OutparamBean {

        private String RESULT;
        private String RESULT_DESC;
        /**
         * The list is held by reference: the getter returns, and the setter stores, the same List
         * object, so changes a caller makes through it show up in this bean.
         */
        private java.util.List<RESULTDATABean> RESULT_DATA;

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

        public List<RESULTDATABean> getRESULT_DATA() {
            return RESULT_DATA;
        }

        public void setRESULT_DATA(List<RESULTDATABean> RESULT_DATA) {
            this.RESULT_DATA = RESULT_DATA;
        }

        public static class RESULTDATABean {
            /**
             * All product fields are Strings, prices and amounts included; nothing in this class
             * parses or compares them as numbers.
             */
            private String PRODUCT_NAME;
            private String DISCOUNT;
            private String OPERATOR;
            private String PROD_CODE;
            private String PROD_REMARK;
            private String PROD_TYPE;
            private String PROD_UNIT_PRICE_NAME;
            private String REGION_NAME;
            private String STARDARD_CHARGE;
            private String FACE_AMOUNT;
            private String DISCOUNTPRICE;

            /**
             * This is the only constructor, so every entry needs a face amount to be built; all
             * other fields start as null until their setters run.
             */
            public RESULTDATABean(String FACE_AMOUNT){
                this.FACE_AMOUNT = FACE_AMOUNT;
            }

            public String getSTARDARD_CHARGE() {
                return STARDARD_CHARGE;
            }

            public void setSTARDARD_CHARGE(String STARDARD_CHARGE) {
                this.STARDARD_CHARGE = STARDARD_CHARGE;
            }

            public String getREGION_NAME() {
                return REGION_NAME;
            }

            public void setREGION_NAME(String REGION_NAME) {
                this.REGION_NAME = REGION_NAME;
            }

            public String getPRODUCT_NAME() {
                return PRODUCT_NAME;
            }

            public void setPRODUCT_NAME(String PRODUCT_NAME) {
                this.PRODUCT_NAME = PRODUCT_NAME;
            }


            public String getFACE_AMOUNT() {
                return FACE_AMOUNT;
            }

            public void setFACE_AMOUNT(String FACE_AMOUNT) {
                this.FACE_AMOUNT = FACE_AMOUNT;
            }

            public String getDISCOUNT() {
                return DISCOUNT;
            }

            public void setDISCOUNT(String DISCOUNT) {
                this.DISCOUNT = DISCOUNT;
            }

            public String getDISCOUNTPRICE() {
                return DISCOUNTPRICE;
            }

            public void setDISCOUNTPRICE(String DISCOUNTPRICE) {
                this.DISCOUNTPRICE = DISCOUNTPRICE;
            }

            public String getOPERATOR() {
                return OPERATOR;
            }

            public void setOPERATOR(String OPERATOR) {
                this.OPERATOR = OPERATOR;
            }


            public String getPROD_UNIT_PRICE_NAME() {
                return PROD_UNIT_PRICE_NAME;
            }

            public void setPROD_UNIT_PRICE_NAME(String PROD_UNIT_PRICE_NAME) {
                this.PROD_UNIT_PRICE_NAME = PROD_UNIT_PRICE_NAME;
            }


            public String getPROD_CODE() {
                return PROD_CODE;
            }

            public void setPROD_CODE(String PROD_CODE) {
                this.PROD_CODE = PROD_CODE;
            }

            public String getPROD_TYPE() {
                return PROD_TYPE;
            }

            public void setPROD_TYPE(String PROD_TYPE) {
                this.PROD_TYPE = PROD_TYPE;
            }

            // Operator + region + face amount, with the face amount highlighted in blue
            public SpannableStringBuilder getFaceAmountString(Context context){
                // The three parts are joined with no separator, so OPERATOR "A", REGION_NAME "B"
                // and FACE_AMOUNT "10" give "AB10".
                String totalString = OPERATOR + REGION_NAME + FACE_AMOUNT;
                // FACE_AMOUNT goes in twice: once inside totalString, and once on its own as the
                // part that TextSpans.colorSpan receives together with main_blue.
                return TextSpans.colorSpan(context, totalString, FACE_AMOUNT, R.color.main_blue);
            }


            public String getPROD_REMARK() {
                return PROD_REMARK;
            }

            public void setPROD_REMARK(String PROD_REMARK) {
                this.PROD_REMARK = PROD_REMARK;
            }
        }
    }
}
