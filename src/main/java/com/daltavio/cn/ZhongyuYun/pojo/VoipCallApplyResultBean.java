/*
 * Holds a result made of callbackRecord, result and result_desc strings plus a nested outdata
 * object. The nested object carries its own RESULT and RESULT_DESC pair, and the two levels can
 * hold different values. toString renders the four top-level fields on one line.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

public class VoipCallApplyResultBean {


    private String callbackRecord;
    private OutdataBean outdata;
    private String result;
    private String result_desc;

    public String getCallbackRecord() {
        return callbackRecord;
    }

    public void setCallbackRecord(String callbackRecord) {
        this.callbackRecord = callbackRecord;
    }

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

    @Override
    public String toString() {
        // outdata is appended through its own toString, which OutdataBean does not override. So it
        // prints in the default class-name@hash form, or as null when unset.
        return "VoipCallApplyResultBean{" +
                "callbackRecord='" + callbackRecord + '\'' +
                ", outdata=" + outdata +
                ", result='" + result + '\'' +
                ", result_desc='" + result_desc + '\'' +
                '}';
    }

    /**
     * Two strings, both null until set; nothing copies them to or from the outer result fields.
     */
    public static class OutdataBean {

        private String RESULT;
        private String RESULT_DESC;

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
    }
}
