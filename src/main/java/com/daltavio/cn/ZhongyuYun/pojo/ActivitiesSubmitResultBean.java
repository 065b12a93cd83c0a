package com.daltavio.cn.ZhongyuYun.pojo;

/**
 * Response of the activity submit request: its result code and description.
 */
public class ActivitiesSubmitResultBean {

    /**
     * result is a String code, so compare it as text. result_desc keeps its underscore because it
     * matches the JSON key.
     */
    private String result;
    private String result_desc;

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
}
