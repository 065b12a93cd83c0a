/*
 * Supplies the SDK environment's concrete pieces: the article JS bridge, AdsAppActivity as the
 * launcher activity, and DetailTitleBarHelper for the comment screen title bar.
 */
package com.ss.android.sdk.minusscreen.app;

import android.app.Activity;
import android.content.Context;

import com.ss.android.sdk.host.AppConfig;
import com.ss.android.sdk.article.base.activity.CommentActivity;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.app.JsBridge;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.detail.presenter.ArticleJsBridge;
import com.ss.android.sdk.minusscreen.detail.ui.DetailTitleBarHelper;

public class MinusScreenAppData extends AppEnvironment {

    public MinusScreenAppData(AppConfig appConfig) {
        super(appConfig);
    }

    /**
     * Throws IllegalStateException unless the inherited instance field holds a MinusScreenAppData.
     */
    public static MinusScreenAppData getAppData() {
        if (instance instanceof MinusScreenAppData) {
            return (MinusScreenAppData) instance;
        } else {
            throw new IllegalStateException("MinusScreenAppData not init or invalid");
        }
    }


    @Override
    public JsBridge createAppHelper(Context context) {
        return new ArticleJsBridge(this, context);
    }

    @Override
    public Class<? extends ActivityLauncher> getMainActivityClass() {
        return AdsAppActivity.class;
    }

    /**
     * The activity is not used; each call returns a new helper.
     */
    @Override
    public CommentActivity.CommentHost createTitleBarHelper(final Activity activity) {
        return new DetailTitleBarHelper();
    }

    /** The SDK's logs on or off. */
    public void setDebugMode(boolean debugMode) {
        // Delegates straight to the inherited setDebug.
        setDebug(debugMode);
    }
}
