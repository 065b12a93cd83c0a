package com.ss.android.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

/**
 * Replacement of the news SDK's pull-to-refresh fork (not served in a usable form), written from
 * its callers: what a list sets on its refresh headers (texts, colours, images, theme).
 */
public interface ILoadingLayout {
    void setPullLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setTextColor(int color);

    void setLoadingDrawable(Drawable drawable);

    void setProgressDrawable(Drawable drawable);

    void setTheme(boolean isNightMode);
}
