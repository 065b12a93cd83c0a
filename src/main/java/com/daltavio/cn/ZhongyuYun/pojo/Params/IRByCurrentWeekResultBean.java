/*
 * Holds the response to the current-week invite query. It has a String result and description,
 * plus an OutdataBean with the invite count and invite number. The outdata getter creates and
 * stores an empty OutdataBean when none is set, so callers can chain calls without a null check.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

/**
 * 03 查询当公周邀请好友的数量和乐豆数量 返回结果bean
 */
public class IRByCurrentWeekResultBean {



    /**
     * outdata : {"RESULT":"0","inviteCount":91,"inviteNum":2}
     * result : 1
     * result_desc : 查询成功
     */

    private OutdataBean outdata;
    /**
     * result is a String, so it is compared with "1" as in the sample. The RESULT inside outdata
     * is a separate code, "0" in the sample.
     */
    private String result;
    private String result_desc;

    public OutdataBean getOutdata() {
        // The created instance is stored, so later calls return the same object. After
        // setOutdata(null), the next get returns a fresh object whose ints are 0 and whose Strings
        // are null.
        if(outdata == null) outdata = new OutdataBean();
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

    public static class OutdataBean {
        /**
         * RESULT : 0
         * inviteCount : 91
         * inviteNum : 2
         */

        private String RESULT;
        private int inviteCount;
        private int inviteNum;
        private String phoneNo;

        public String getRESULT() {
            return RESULT;
        }

        public void setRESULT(String RESULT) {
            this.RESULT = RESULT;
        }

        public int getInviteCount() {
            return inviteCount;
        }

        public void setInviteCount(int inviteCount) {
            this.inviteCount = inviteCount;
        }

        public int getInviteNum() {
            return inviteNum;
        }

        public void setInviteNum(int inviteNum) {
            this.inviteNum = inviteNum;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }
    }
}
