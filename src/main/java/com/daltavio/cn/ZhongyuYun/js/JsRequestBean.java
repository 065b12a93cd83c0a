package com.daltavio.cn.ZhongyuYun.js;

/**
 * A web page's request to the app (JS doSomethingByH5): its type, its data as a JSON string, and the
 * page's function that gets the answer, with or without the result as its argument.
 */
public class JsRequestBean {

    /**
     * Named after the page's JSON keys, underscores included; renaming a field breaks the mapping.
     */
    private String request_type;
    /**
     * JSON text of its own, read again into the class for request_type.
     */
    private String request_data;
    private String request_callback_method;
    /**
     * When false, the callback is called with no argument.
     */
    private boolean request_callback_have_param;

    public String getRequest_type() {
        return request_type;
    }

    public String getRequest_data() {
        return request_data;
    }

    public String getRequest_callback_method() {
        return request_callback_method;
    }

    public boolean isRequest_callback_have_param() {
        return request_callback_have_param;
    }
}
