package com.ss.android.sdk.article.base.app;

import android.os.Handler;

/**
 * 用于屏蔽Account的实现
 */
public interface AccountProvider {

    /**
     * 当前用户的SESSION KEY
     */
    String getSessionKey();

    /**
     * 当前用户的用户名
     */
    String getUserName();

    /**
     * 当前用户的头像地址
     */
    String getAvatarUrl();

    /**
     * 注册HANDLER
     */
    void attachHandler(Handler handler, int msg);

}
