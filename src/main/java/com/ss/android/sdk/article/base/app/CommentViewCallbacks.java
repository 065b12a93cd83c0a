package com.ss.android.sdk.article.base.app;

/** An activity that shows comments: it shows the SDK's toast (an icon and a text) and switches night mode. */
public interface CommentViewCallbacks {
    /**
     * Both values are resource ids.
     */
    void showToastRes(int iconRes, int textRes);

    void toggleNightMode();
}
