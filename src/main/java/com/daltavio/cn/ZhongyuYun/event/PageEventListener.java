package com.daltavio.cn.ZhongyuYun.event;

/**
 * The host of a web page: told what the page does (5001 a JS request came in, 5003 the page's
 * history changed, so the back button may change).
 */
public interface PageEventListener {

    /**
     * o depends on type; for 5001 it carries the JS request.
     */
    void doSomething(int type, Object o);

    String getLogTag();
}
