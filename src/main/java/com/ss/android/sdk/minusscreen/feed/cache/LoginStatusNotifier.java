/*
 * Turns account login changes into "login" or "logout" events through JsBridge. It registers with
 * SpipeData when built and remembers the current state. On each callback it sends an event only
 * when isLogin() has actually changed. onDestroy removes the listener.
 */
package com.ss.android.sdk.minusscreen.feed.cache;

import android.content.Context;

import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.app.JsBridge;
import com.ss.android.sdk.article.base.spipe.LoginStateListener;
import com.ss.android.sdk.article.base.spipe.SpipeData;

import org.json.JSONObject;

/**
 * 登录状态通知框架
 */

public class LoginStatusNotifier extends JsBridge implements LoginStateListener {

    private SpipeData accountManager;

    private boolean loggedIn;

    public LoginStatusNotifier(ArticleConfig hostDelegate, Context context) {
        super(hostDelegate, context);
        this.accountManager = SpipeData.getInstance();
        // The state is read at construction, so a callback that does not change it sends nothing.
        this.loggedIn = accountManager.isLogin();
        this.hostDelegate = hostDelegate;
        this.accountManager.addLoginListener(this);
    }


    @Override
    public void onLoginStateChanged(boolean success, int code) {
        boolean newLoggedIn = accountManager.isLogin();
        // The success and code arguments are ignored, and the decision rests on isLogin() alone.
        // Repeated callbacks while logged in send nothing.
        if(newLoggedIn != loggedIn) {
            loggedIn = newLoggedIn;
            String eventName = newLoggedIn?"login":"logout";
            // The flag is already updated before sending, so a failed event is swallowed and is
            // not sent again.
            try {
                JSONObject params = new JSONObject();
                params.put("code",1);
                sendEvent(eventName,params);
            } catch(Exception e) {
                // do nothing
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(accountManager != null) {
            accountManager.removeLoginListener(this);
        }
    }
}
