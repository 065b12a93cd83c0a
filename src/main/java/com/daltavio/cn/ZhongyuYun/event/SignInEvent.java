package com.daltavio.cn.ZhongyuYun.event;

/**
 * Result of the daily sign-in (type 0): success, the failure message and the text to show.
 */
public class SignInEvent {

    private final int type;
    private final boolean success;
    /**
     * Meant for a failure, while signInText is meant for display; neither has to be set.
     */
    private final String message;
    private final String signInText;

    public SignInEvent(int type, boolean success, String message, String signInText) {
        this.type = type;
        this.success = success;
        this.message = message;
        this.signInText = signInText;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getSignInText() {
        return signInText;
    }
}
