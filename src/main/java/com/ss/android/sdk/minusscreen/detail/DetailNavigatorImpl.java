/*
 * Opens the SDK's screens for feed actions. Web-type articles without JavaScript go to the in-app
 * browser with the article URL and title. Other articles go to DetailActivity with the caller's
 * extra map copied into the intent. Essays, essay ids and search go to their own activities.
 * putMapExtras converts the untyped map into typed intent extras.
 */
package com.ss.android.sdk.minusscreen.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.Essay;
import com.ss.android.sdk.minusscreen.common.ui.FeedActionListener;
import com.ss.android.sdk.minusscreen.detail.ui.DetailActivity;
import com.ss.android.sdk.minusscreen.detail.ui.essay.EssayDetailActivity;
import com.ss.android.sdk.minusscreen.detail.ui.search.SearchActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DetailNavigatorImpl implements FeedActionListener {

    @Override
    public void openDetail(Context context, HashMap<String, Object> extraData, ArticleItem sdkObject, boolean dislikeClick) {
        Intent intent = null;
        // A null item, a non-web item or a web item with JavaScript enabled takes the
        // DetailActivity path instead.
        if (sdkObject != null && sdkObject.isWebType() && !sdkObject.isJsEnabled()) {
            intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("use_swipe", true);
            intent.putExtra("use_anim", true);
            intent.putExtra("show_toolbar", true);
            intent.setData(Uri.parse(sdkObject.mArticleUrl));

            // The title extra is set only for a non-empty title, so the browser receives no title
            // key otherwise.
            if (!StringUtils.isEmpty(sdkObject.mTitle)) {
                intent.putExtra("title", sdkObject.mTitle);
            }

        } else {
            intent = new Intent(context, DetailActivity.class);
            // Here extraData is the only source of the activity's arguments; sdkObject is not put
            // into the intent on this path.
            putMapExtras(intent, extraData);
        }
        ActivityLauncher.startActivity(context, intent);
    }


    @Override
    public void openDetailFromFragment(Context context, Fragment fragment, HashMap<String, Object> extraData, int req, ArticleItem sdkObject ,boolean dislikeClick) {
        Intent intent = new Intent(context, DetailActivity.class);
        putMapExtras(intent, extraData);
        // A request code of 0 means no result is expected, so a plain start is used and the
        // fragment's onActivityResult is not called.
        if (req == 0) {
            fragment.startActivity(intent);
        } else {
            fragment.startActivityForResult(intent, req);
        }
    }

    @Override
    public void openEssayDetail(Context context, Essay item, boolean inDetail, String from) {
        EssayDetailActivity.start(context, item, inDetail, from);
    }


    @Override
    public void openEssayDetailById(Context context, long itemId, boolean inDetail) {
        EssayDetailActivity.startById(context, itemId, inDetail);

    }

    @Override
    public void openSearch(Context context) {
        // A null context does nothing; no search screen is opened.
        if (context != null) {
            context.startActivity(new Intent(context, SearchActivity.class));
        }
    }

    /**
     * Copies each entry by the first type it matches: Integer, String, Boolean, then any other
     * Serializable. The boxed types are tested first so they land as int, String and boolean
     * extras rather than serialized objects. For example, {"id": 5, "flag": true} gives an int
     * extra and a boolean extra. Null values and values of any other type are skipped without
     * error. A null map adds nothing.
     */
    private void putMapExtras(Intent intent, HashMap<String, Object> params) {
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Integer) {
                    intent.putExtra(entry.getKey(), (Integer) entry.getValue());
                } else if (value instanceof String) {
                    intent.putExtra(entry.getKey(), (String) entry.getValue());
                } else if (value instanceof Boolean) {
                    intent.putExtra(entry.getKey(), (Boolean) entry.getValue());
                } else if (value instanceof Serializable) {
                    intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
                }
            }
        }
    }
}
