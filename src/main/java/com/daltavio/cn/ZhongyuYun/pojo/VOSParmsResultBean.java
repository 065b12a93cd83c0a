/*
 * Carries three strings named VOS_IP, VOS_ACC and VOS_PW, matching the keys listed in the class
 * comment. Each is null until its setter runs.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

public class VOSParmsResultBean {

    /**
     * VOS_IP : <string/>
     * VOS_ACC : <string/>
     * VOS_PW : <string/>
     */

    private String VOS_IP;
    private String VOS_ACC;
    /**
     * Stored and returned as plain text, with no masking in the accessors.
     */
    private String VOS_PW;

    public String getVOS_IP() {
        return VOS_IP;
    }

    public void setVOS_IP(String VOS_IP) {
        this.VOS_IP = VOS_IP;
    }

    public String getVOS_ACC() {
        return VOS_ACC;
    }

    public void setVOS_ACC(String VOS_ACC) {
        this.VOS_ACC = VOS_ACC;
    }

    public String getVOS_PW() {
        return VOS_PW;
    }

    public void setVOS_PW(String VOS_PW) {
        this.VOS_PW = VOS_PW;
    }
}
