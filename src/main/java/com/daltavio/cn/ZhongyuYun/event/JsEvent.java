package com.daltavio.cn.ZhongyuYun.event;

/**
 * An event for the web pages and the screens around them: a type ("SCREEN_ON", "do_type_share" ...) and its parameter.
 */
public class JsEvent {

    private final String type;
    /**
     * Its form depends on type; it is kept exactly as given.
     */
    private final String param;

    public JsEvent(String type, String param) {
        this.type = type;
        this.param = param;
    }

    public String getType() {
        return type;
    }

    public String getParam() {
        return param;
    }
}
