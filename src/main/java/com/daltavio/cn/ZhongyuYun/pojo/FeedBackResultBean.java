/*
 * Response body with an outer result flag and description and a nested outdata bean that carries
 * its own RESULT and RESULT_DESC pair. Both levels are plain getters and setters. toString prints
 * the outer fields followed by the nested bean's own toString.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

/**
 * 功能说明：响应报文体<br>
 */
public class FeedBackResultBean {
    /**
     * 结果标识
     */
    private String result;
    /**
     * 结果描述：
     */
    private String result_desc;
    /**
     * 出参数据包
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
     * Strings are wrapped in single quotes; a null field prints as null, and a null outdata prints
     * as outdata=null without quotes.
     */
    @Override
    public String toString() {
        return "FeedBackResultBean{" +
                "result='" + result + '\'' +
                ", result_desc='" + result_desc + '\'' +
                ", outdata=" + outdata +
                '}';
    }

    /**
     * Static nested class, so it can be created without an enclosing FeedBackResultBean.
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

        @Override
        public String toString() {
            return "OutdataBean{" +
                    "RESULT='" + RESULT + '\'' +
                    ", RESULT_DESC='" + RESULT_DESC + '\'' +
                    '}';
        }
    }
}
