package com.ss.android.sdk.article.base.app;

/** An activity that shows the SDK's own toast (an icon and a text). */
public interface ToastHost {
    void showCustomToast(int iconRes, int textRes);
}
