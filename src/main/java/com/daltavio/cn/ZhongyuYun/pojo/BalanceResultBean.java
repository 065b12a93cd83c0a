/*
 * Maps a reply made of a result string, its description and one OutdataBean of balance and plan
 * values; each accessor stores or returns a field unchanged.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

public class BalanceResultBean {

    /**
     * result and result_desc are both String, and nothing here compares result with a success
     * value, so callers decide what a given code means.
     */
    private String result;
    private String result_desc;
    /**
     * Null until setOutdata is called; callers must check it before reading any of the nested
     * values.
     */
    private OutdataBean outdata;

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

    public OutdataBean getOutdata() {
        return outdata;
    }

    public void setOutdata(OutdataBean outdata) {
        this.outdata = outdata;
    }

    /**
     * Holds every value as a String, including counts, rates and balances, so a caller needs to
     * parse them, and a missing value reads null rather than 0.
     */
    public static class OutdataBean {

/**
 * RESULT
 * SCHEME_BRAND_CODE
 * SCHEME_BRAND_NAME
 * SCHEME_CODE
 * SCHEME_NAME
 * SCHEME_TYPE
 * SCHEME_RATE
 * SCHEME_MINUTES
 * SCHEME_REMARK
 * BALANCE
 * BALANCE_GIFT
 * BALANCE_MINUTES
 * MINUTES_USED
 * TOTAL_MINUTES
 */

private String RESULT;
/**
 * Field names are upper case with underscores, and each getter and setter repeats the name after
 * get or set; for example, BALANCE_GIFT pairs with getBALANCE_GIFT and setBALANCE_GIFT.
 */
private String SCHEME_BRAND_CODE;
private String SCHEME_BRAND_NAME;
private String SCHEME_CODE;
private String SCHEME_NAME;
private String SCHEME_TYPE;
private String SCHEME_RATE;
private String SCHEME_MINUTES;
private String SCHEME_REMARK;
/**
 * BALANCE and BALANCE_GIFT are separate strings and nothing adds them, so a total such as 10.00
 * plus 2.00 giving 12.00 must be computed after parsing both.
 */
private String BALANCE;
private String BALANCE_GIFT;
/**
 * The minute values are also kept apart: no method checks that MINUTES_USED stays within
 * TOTAL_MINUTES or derives one value from the others.
 */
private String BALANCE_MINUTES;
private String MINUTES_USED;
private String TOTAL_MINUTES;
        public String getRESULT() {
            return RESULT;
        }

        /**
         * Every setter takes the value as is, with no trimming, parsing or null check.
         */
        public void setRESULT(String value) {
            this.RESULT = value;
        }

        public String getSCHEME_BRAND_CODE() {
            return SCHEME_BRAND_CODE;
        }

        public void setSCHEME_BRAND_CODE(String value) {
            this.SCHEME_BRAND_CODE = value;
        }

        public String getSCHEME_BRAND_NAME() {
            return SCHEME_BRAND_NAME;
        }

        public void setSCHEME_BRAND_NAME(String value) {
            this.SCHEME_BRAND_NAME = value;
        }

        public String getSCHEME_CODE() {
            return SCHEME_CODE;
        }

        public void setSCHEME_CODE(String value) {
            this.SCHEME_CODE = value;
        }

        public String getSCHEME_NAME() {
            return SCHEME_NAME;
        }

        public void setSCHEME_NAME(String value) {
            this.SCHEME_NAME = value;
        }

        public String getSCHEME_TYPE() {
            return SCHEME_TYPE;
        }

        public void setSCHEME_TYPE(String value) {
            this.SCHEME_TYPE = value;
        }

        public String getSCHEME_RATE() {
            return SCHEME_RATE;
        }

        public void setSCHEME_RATE(String value) {
            this.SCHEME_RATE = value;
        }

        public String getSCHEME_MINUTES() {
            return SCHEME_MINUTES;
        }

        public void setSCHEME_MINUTES(String value) {
            this.SCHEME_MINUTES = value;
        }

        public String getSCHEME_REMARK() {
            return SCHEME_REMARK;
        }

        public void setSCHEME_REMARK(String value) {
            this.SCHEME_REMARK = value;
        }

        public String getBALANCE() {
            return BALANCE;
        }

        public void setBALANCE(String value) {
            this.BALANCE = value;
        }

        public String getBALANCE_GIFT() {
            return BALANCE_GIFT;
        }

        public void setBALANCE_GIFT(String value) {
            this.BALANCE_GIFT = value;
        }

        public String getBALANCE_MINUTES() {
            return BALANCE_MINUTES;
        }

        public void setBALANCE_MINUTES(String value) {
            this.BALANCE_MINUTES = value;
        }

        public String getMINUTES_USED() {
            return MINUTES_USED;
        }

        public void setMINUTES_USED(String value) {
            this.MINUTES_USED = value;
        }

        public String getTOTAL_MINUTES() {
            return TOTAL_MINUTES;
        }

        public void setTOTAL_MINUTES(String value) {
            this.TOTAL_MINUTES = value;
        }
    }
}
