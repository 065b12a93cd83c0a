package com.ss.android.sdk.minusscreen.common.control;

import android.app.Activity;

import com.ss.android.sdk.article.base.app.OnItemActionListener;
import com.ss.android.sdk.minusscreen.common.ui.opener.ArticleOpener;

/**
 * What a feed list is, for the cells that log their actions: its kind (mode 1 a category's list)
 * and its category.
 */
public class FeedController {
    private int mMode;
    private String mCategory;

    public FeedController(Activity activity, OnItemActionListener actionListener, ArticleOpener opener, int listType,
                          boolean showDislike, boolean showFavor) {
        // Only listType is kept, as the starting mode; the other arguments are not stored.
        mMode = listType;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public String getCategory() {
        return mCategory;
    }
}
