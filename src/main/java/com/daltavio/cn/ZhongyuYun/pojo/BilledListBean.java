/*
 * Holds one billed call record (caller, callee, creation, start and end times, minutes, amount,
 * and call type code and name) as ten String fields, each with a plain setter and getter. There is
 * no constructor and no validation, so every field stays null until its setter runs. The
 * numeric-looking values are kept as text exactly as supplied.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

public class BilledListBean {
    private String ID;//ID
    private String PHONE_NO;//用户号码
    private String DEST_PHONE_NO;//被叫号码
    private String TIME_CREATE;//呼叫时间
    private String TIME_START;//通话开始时间
    private String TIME_END;//通话结束时间
    /**
     * Kept as a String like the amount below, so any arithmetic or sorting by duration needs the
     * caller to parse it first and handle null or non-numeric text.
     */
    private String TOTAL_MINUTES;//通话时长，分钟数
    private String TOTAL_AMOUNT;//花费金额
    private String CALL_TYPE_CODE;//呼叫类型编码
    private String CALL_TYPE_NAME;//呼叫类型名称

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setPHONE_NO(String PHONE_NO) {
        this.PHONE_NO = PHONE_NO;
    }

    public void setDEST_PHONE_NO(String DEST_PHONE_NO) {
        this.DEST_PHONE_NO = DEST_PHONE_NO;
    }

    public void setTIME_CREATE(String TIME_CREATE) {
        this.TIME_CREATE = TIME_CREATE;
    }

    public void setTIME_START(String TIME_START) {
        this.TIME_START = TIME_START;
    }

    public void setTIME_END(String TIME_END) {
        this.TIME_END = TIME_END;
    }

    /**
     * Stores the text as given; nothing checks that it is a number or that it agrees with the
     * start and end times.
     */
    public void setTOTAL_MINUTES(String TOTAL_MINUTES) {
        this.TOTAL_MINUTES = TOTAL_MINUTES;
    }

    public void setTOTAL_AMOUNT(String TOTAL_AMOUNT) {
        this.TOTAL_AMOUNT = TOTAL_AMOUNT;
    }

    public void setCALL_TYPE_CODE(String CALL_TYPE_CODE) {
        this.CALL_TYPE_CODE = CALL_TYPE_CODE;
    }

    public void setCALL_TYPE_NAME(String CALL_TYPE_NAME) {
        this.CALL_TYPE_NAME = CALL_TYPE_NAME;
    }

    /**
     * Getters hand back the stored reference directly and return null for any field whose setter
     * was never called.
     */
    public String getID() {
        return ID;
    }

    public String getPHONE_NO() {
        return PHONE_NO;
    }

    public String getDEST_PHONE_NO() {
        return DEST_PHONE_NO;
    }

    public String getTIME_CREATE() {
        return TIME_CREATE;
    }

    public String getTIME_START() {
        return TIME_START;
    }

    public String getTIME_END() {
        return TIME_END;
    }

    public String getTOTAL_MINUTES() {
        return TOTAL_MINUTES;
    }

    public String getTOTAL_AMOUNT() {
        return TOTAL_AMOUNT;
    }

    public String getCALL_TYPE_CODE() {
        return CALL_TYPE_CODE;
    }

    public String getCALL_TYPE_NAME() {
        return CALL_TYPE_NAME;
    }

}
