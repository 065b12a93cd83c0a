package com.ss.android.sdk.article.base.app;

import android.content.Context;

import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.article.base.spipe.model.ActionEvent;

/** Sends a user's action on a feed cell (a dislike with its reasons) through the settings' action queue. */
public class AdHelper {
    private final ArticleConfig mConfig;

    public AdHelper(Context context, ArticleConfig config) {
        mConfig = config;
    }

    /** The event, with the item it is about when there is one. */
    public void sendEvent(ActionEvent event, SpipeItem item) {
        // With no event or no settings, nothing is sent.
        if (event == null || mConfig == null) {
            return;
        }
        // The item, when given, decides which of the two calls carries the event.
        if (item != null) {
            mConfig.onEventSentWithItem(event, item);
        } else {
            mConfig.onEventSent(event);
        }
    }
}
