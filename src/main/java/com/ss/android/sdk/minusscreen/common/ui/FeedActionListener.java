/*
 * Callbacks the host app supplies for opening pages from the feed. Essay cells look the current
 * listener up in AppEnvironment on every tap and call openEssayDetail on it.
 */
package com.ss.android.sdk.minusscreen.common.ui;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.Essay;

import java.util.HashMap;

/** Opens what the feed leads to: an article's detail page, an essay, the search. */
public interface FeedActionListener {
    void openDetail(Context context, HashMap<String, Object> extraData, ArticleItem item, boolean dislikeClick);

    void openDetailFromFragment(Context context, Fragment fragment, HashMap<String, Object> extraData,
                                int requestCode, ArticleItem item, boolean dislikeClick);

    /**
     * BaseEssayHolder calls this when a cell is tapped anywhere but its dislike icon. It passes
     * inDetail false and the cell's category as from.
     */
    void openEssayDetail(Context context, Essay item, boolean inDetail, String from);

    void openEssayDetailById(Context context, long itemId, boolean inDetail);

    void openSearch(Context context);
}
