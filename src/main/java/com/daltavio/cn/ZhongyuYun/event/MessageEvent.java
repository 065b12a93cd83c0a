package com.daltavio.cn.ZhongyuYun.event;

/**
 * A finished request, named by its code ("VOP3130" the invite ranking).
 */
public class MessageEvent {

    /**
     * Receivers match this code against the request they are waiting for.
     */
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
