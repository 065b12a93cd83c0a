package com.ss.android.sdk.minusscreen.common.ui.opener;

import com.ss.android.sdk.article.base.app.OnItemActionListener;

/** The list page that a feed cell reports its clicks to, and that says whether the user sees it. */
public interface ArticleOpener extends OnItemActionListener {
    /**
     * Lets a feed cell ask whether its list page is shown to the user.
     */
    boolean isVisibleToUser();
}
