package com.daltavio.cn.ZhongyuYun.event;

/**
 * The user logged in (true) or out (false); the prize-task list reloads on login.
 */
public class LoginEvent {

    /**
     * False means a logout; only true makes the task list reload.
     */
    private final boolean login;

    public LoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
