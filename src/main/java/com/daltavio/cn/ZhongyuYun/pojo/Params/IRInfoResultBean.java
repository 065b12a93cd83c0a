/*
 * Holds the response to the invite-page query. It has a String result and description, an
 * OutparamBean with paging counters and invite totals, and a list of OutdataBean rows with invite
 * figures. getOutparam creates and stores an empty OutparamBean when none is set, while getOutdata
 * returns the list as set, which may be null. In the sample the single row repeats the totals
 * found in outparam.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

import java.util.List;

/*
    01  查询邀请好友的页面信息 返回结果bean
 */
public class IRInfoResultBean {
    /**
     * outdata : [{"inviteCount":91,"inviteNum":2}]
     * outparam : {"COUNT":1,"RESULT":"0","PAGE_SIZE":"1","PAGE_NO":"1","inviteCount":91,"inviteNum":2}
     * result : 1
     * result_desc : 查询邀请好友数量成功
     */

    private OutparamBean outparam;
    private String result;
    private String result_desc;
    private List<OutdataBean> outdata;

    public OutparamBean getOutparam() {
        // The field is filled lazily, so this getter never returns null and changes state on its
        // first call; the new object's ints then read 0.
        if(outparam == null) outparam = new OutparamBean();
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
        // There is no lazy default here, unlike getOutparam, so callers must check for null before
        // iterating.
        return outdata;
    }

    public void setOutdata(List<OutdataBean> outdata) {
        this.outdata = outdata;
    }

    /**
     * Holds the paging figures and invite totals for the query. In the sample, COUNT 1 and
     * PAGE_SIZE 1 go with a one-element outdata list.
     */
    public static class OutparamBean {
        /**
         * COUNT : 1
         * RESULT : 0
         * PAGE_SIZE : 1
         * PAGE_NO : 1
         * inviteCount : 91
         * inviteNum : 2
         */

        private int COUNT;
        /**
         * RESULT is a String code separate from the top-level result; the sample pairs RESULT "0"
         * with result 1.
         */
        private String RESULT;
        private int PAGE_SIZE;
        private int PAGE_NO;
        private int inviteCount; // 邀请总数
        private int inviteNum; // 本月邀请数量
        private String phoneNo; // 手机号

        public int getCOUNT() {
            return COUNT;
        }

        public void setCOUNT(int COUNT) {
            this.COUNT = COUNT;
        }

        public String getRESULT() {
            return RESULT;
        }

        public void setRESULT(String RESULT) {
            this.RESULT = RESULT;
        }

        public int getPAGE_SIZE() {
            return PAGE_SIZE;
        }

        public void setPAGE_SIZE(int PAGE_SIZE) {
            this.PAGE_SIZE = PAGE_SIZE;
        }

        public int getPAGE_NO() {
            return PAGE_NO;
        }

        public void setPAGE_NO(int PAGE_NO) {
            this.PAGE_NO = PAGE_NO;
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

    /**
     * One row of the outdata list. It has the same three invite and phone fields as OutparamBean
     * but no paging data.
     */
    public static class OutdataBean {
        /**
         * inviteCount : 91
         * inviteNum : 2
         */

        private int inviteCount;
        private int inviteNum;
        /**
         * phoneNo is absent from the sample rows, so it reads null unless it is set.
         */
        private String phoneNo;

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
