package com.daltavio.cn.ZhongyuYun.event;

/**
 * An asynchronous answer to a JS request: the request type and the result JSON for its callback.
 */
public class JsCallbackEvent {

    private final String requestType;
    private final String resultJson;

    public JsCallbackEvent(String requestType, String resultJson) {
        this.requestType = requestType;
        this.resultJson = resultJson;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getResultJson() {
        return resultJson;
    }
}
