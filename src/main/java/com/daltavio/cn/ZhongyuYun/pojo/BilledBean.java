/*
 * Maps a paged bill list reply: a result string and its description, an OutparamEntity with the
 * page counters, and a list of BilledListBean rows.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import java.util.ArrayList;
import java.util.List;

public class BilledBean {

    private String result;
    private String result_desc;
    private OutparamEntity outparam;
    private List<BilledListBean> outdata;

    public void setResult(String result) {
        this.result = result;
    }

    public void setResult_desc(String result_desc) {
        this.result_desc = result_desc;
    }

    public void setOutparam(OutparamEntity outparam) {
        this.outparam = outparam;
    }

    public void setOutdata(List<BilledListBean> outdata) {
        this.outdata = outdata;
    }

    public String getResult() {
        return result;
    }

    public String getResult_desc() {
        return result_desc;
    }

    /**
     * May return null, as no default is made for outparam.
     */
    public OutparamEntity getOutparam() {
        return outparam;
    }

    /**
     * Never returns null: a missing list is replaced by an empty ArrayList that is stored, so rows
     * a caller adds to it remain. For example, getOutdata().add(row) on a fresh bean makes
     * getOutdata().size() return 1.
     */
    public List<BilledListBean> getOutdata() {
        if (outdata == null) {
            outdata = new ArrayList<>();
        }
        return outdata;
    }

    /**
     * Paging values are kept as Strings, so a caller must parse PAGE_NO and PAGE_COUNT itself;
     * nothing here checks that the page number stays within the count.
     */
    public static class OutparamEntity {

        private String PAGE_COUNT;
        private String PAGE_NO;
        private String PAGE_SIZE;
        private String RESULT;
        private String RESULT_DESC;

        public void setPAGE_COUNT(String PAGE_COUNT) {
            this.PAGE_COUNT = PAGE_COUNT;
        }

        public void setPAGE_NO(String PAGE_NO) {
            this.PAGE_NO = PAGE_NO;
        }

        public void setPAGE_SIZE(String PAGE_SIZE) {
            this.PAGE_SIZE = PAGE_SIZE;
        }

        public void setRESULT(String RESULT) {
            this.RESULT = RESULT;
        }

        public void setRESULT_DESC(String RESULT_DESC) {
            this.RESULT_DESC = RESULT_DESC;
        }

        public String getPAGE_COUNT() {
            return PAGE_COUNT;
        }

        public String getPAGE_NO() {
            return PAGE_NO;
        }

        public String getPAGE_SIZE() {
            return PAGE_SIZE;
        }

        public String getRESULT() {
            return RESULT;
        }

        public String getRESULT_DESC() {
            return RESULT_DESC;
        }
    }
}
