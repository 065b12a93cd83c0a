package com.ss.android.sdk.article.base.app;

/** A screen that shows the SDK's hints as its own toasts: an icon and a text. */
public interface ToastHost {
    /**
     * Both arguments are resource ids, not the icon or the text themselves.
     */
    void showCustomToast(int iconResId, int textResId);
}
