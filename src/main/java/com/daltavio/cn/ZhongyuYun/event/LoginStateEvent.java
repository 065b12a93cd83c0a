package com.daltavio.cn.ZhongyuYun.event;

/**
 * The login state changed: true after a login, false after a logout.
 */
public class LoginStateEvent {

    /**
     * Kept as given; it is never derived from any other state.
     */
    private final boolean login;

    public LoginStateEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
