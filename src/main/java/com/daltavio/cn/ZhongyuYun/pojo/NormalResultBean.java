/*
 * Holds a result string, its description and one nested OutdataBean with balance, phone-number and
 * VOS fields. The outer result and the inner RESULT and RESULT_DESC are separate fields, so a
 * caller reading a status must choose which level it checks. Nothing here keeps the two levels in
 * step.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

public class NormalResultBean {

    /**
     * Stays null until setOutdata is called, so callers must check it before calling its getters.
     */
    private OutdataBean outdata;
    private String result;
    private String result_desc;

    public OutdataBean getOutdata() {
        return outdata;
    }

    public void setOutdata(OutdataBean outdata) {
        this.outdata = outdata;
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

    /**
     * Static, so it can be created without an outer NormalResultBean. It is a different type from
     * the other OutdataBean classes in this package despite the shared simple name, so references
     * must name the outer class.
     */
    public static class OutdataBean {
        /**
         * The only numeric field here. This double reads 0.0 if never set, while the String fields
         * read null.
         */
        private double BALANCE_ALL;
        private String DEST_PHONE_NO;
        private String RESULT;
        private String RESULT_DESC;
        private String SRC_PHONE_NO;
        private String VOS_ACCOUNT;
        private String VOS_IP;
        private String VOS_PASSWORD;

        public double getBALANCE_ALL() {
            return BALANCE_ALL;
        }

        public void setBALANCE_ALL(double BALANCE_ALL) {
            this.BALANCE_ALL = BALANCE_ALL;
        }

        public String getDEST_PHONE_NO() {
            return DEST_PHONE_NO;
        }

        public void setDEST_PHONE_NO(String DEST_PHONE_NO) {
            this.DEST_PHONE_NO = DEST_PHONE_NO;
        }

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

        public String getSRC_PHONE_NO() {
            return SRC_PHONE_NO;
        }

        public void setSRC_PHONE_NO(String SRC_PHONE_NO) {
            this.SRC_PHONE_NO = SRC_PHONE_NO;
        }

        public String getVOS_ACCOUNT() {
            return VOS_ACCOUNT;
        }

        public void setVOS_ACCOUNT(String VOS_ACCOUNT) {
            this.VOS_ACCOUNT = VOS_ACCOUNT;
        }

        public String getVOS_IP() {
            return VOS_IP;
        }

        public void setVOS_IP(String VOS_IP) {
            this.VOS_IP = VOS_IP;
        }

        public String getVOS_PASSWORD() {
            return VOS_PASSWORD;
        }

        public void setVOS_PASSWORD(String VOS_PASSWORD) {
            this.VOS_PASSWORD = VOS_PASSWORD;
        }
    }
}
