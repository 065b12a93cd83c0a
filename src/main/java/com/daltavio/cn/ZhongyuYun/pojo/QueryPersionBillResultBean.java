/*
 * Holds one page of bill entries: a result string and description, an OutparamBean with COUNT,
 * PAGE_NO and PAGE_SIZE, and a list of OutdataBean entries. Callers read outparam for the paging
 * numbers and then walk the outdata list. The paging numbers are ints here, so a missing value
 * reads as 0 rather than null, unlike the String paging fields in RechargeRecordsResultBean.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import java.util.List;

public class QueryPersionBillResultBean {

    /**
     * Null until setOutparam is called, so check it before reading the counts.
     */
    private OutparamBean outparam;
    private String result;
    private String result_desc;
    /**
     * The list is stored by reference: setOutdata keeps the caller's list and getOutdata hands
     * that same list back, so edits made through either side show up in this bean.
     */
    private List<OutdataBean> outdata;

    public OutparamBean getOutparam() {
        return outparam;
    }

    public void setOutparam(OutparamBean outparam) {
        this.outparam = outparam;
    }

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

    public List<OutdataBean> getOutdata() {
        return outdata;
    }

    public void setOutdata(List<OutdataBean> outdata) {
        this.outdata = outdata;
    }

    /**
     * Static nested class holding the paging values and a RESULT string that is separate from the
     * outer result.
     */
    public static class OutparamBean {

        /**
         * The int fields default to 0 when never set, so a zero COUNT cannot be told apart from an
         * absent one.
         */
        private int COUNT;
        private int PAGE_NO;
        private int PAGE_SIZE;
        private String RESULT;

        public int getCOUNT() {
            return COUNT;
        }

        public void setCOUNT(int COUNT) {
            this.COUNT = COUNT;
        }

        public int getPAGE_NO() {
            return PAGE_NO;
        }

        public void setPAGE_NO(int PAGE_NO) {
            this.PAGE_NO = PAGE_NO;
        }

        public int getPAGE_SIZE() {
            return PAGE_SIZE;
        }

        public void setPAGE_SIZE(int PAGE_SIZE) {
            this.PAGE_SIZE = PAGE_SIZE;
        }

        public String getRESULT() {
            return RESULT;
        }

        public void setRESULT(String RESULT) {
            this.RESULT = RESULT;
        }
    }

    /**
     * One bill entry. It is a separate type from RechargeRecordsResultBean.OutdataBean even though
     * both have AMOUNT, AMOUNT_GIFT and TITLE.
     */
    public static class OutdataBean {

        /**
         * The only int field in the entry. RechargeRecordsResultBean keeps a field with the same
         * name as a String, so copying between the two needs conversion.
         */
        private int ACTIVITYMINUTIES;
        /**
         * Amounts are Strings, so sums or comparisons need parsing by the caller, which must
         * handle null and non-numeric text.
         */
        private String AMOUNT;
        private String AMOUNT_GIFT;
        private String AMOUNT_MINUTES;
        private String BILL_TYPE;
        /**
         * CREATE_TIME is a plain String, and no date parsing or format check happens here.
         */
        private String CREATE_TIME;
        private String DEST_PHONE_NO;
        private String REMARK;
        private String SOURCE_TYPE_CODE;
        private String TITLE;

        public int getACTIVITYMINUTIES() {
            return ACTIVITYMINUTIES;
        }

        public void setACTIVITYMINUTIES(int ACTIVITYMINUTIES) {
            this.ACTIVITYMINUTIES = ACTIVITYMINUTIES;
        }

        public String getAMOUNT() {
            return AMOUNT;
        }

        public void setAMOUNT(String AMOUNT) {
            this.AMOUNT = AMOUNT;
        }

        public String getAMOUNT_GIFT() {
            return AMOUNT_GIFT;
        }

        public void setAMOUNT_GIFT(String AMOUNT_GIFT) {
            this.AMOUNT_GIFT = AMOUNT_GIFT;
        }

        public String getAMOUNT_MINUTES() {
            return AMOUNT_MINUTES;
        }

        public void setAMOUNT_MINUTES(String AMOUNT_MINUTES) {
            this.AMOUNT_MINUTES = AMOUNT_MINUTES;
        }

        public String getBILL_TYPE() {
            return BILL_TYPE;
        }

        public void setBILL_TYPE(String BILL_TYPE) {
            this.BILL_TYPE = BILL_TYPE;
        }

        public String getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(String CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getDEST_PHONE_NO() {
            return DEST_PHONE_NO;
        }

        public void setDEST_PHONE_NO(String DEST_PHONE_NO) {
            this.DEST_PHONE_NO = DEST_PHONE_NO;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public String getSOURCE_TYPE_CODE() {
            return SOURCE_TYPE_CODE;
        }

        public void setSOURCE_TYPE_CODE(String SOURCE_TYPE_CODE) {
            this.SOURCE_TYPE_CODE = SOURCE_TYPE_CODE;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }
    }
}
