/*
 * Posts one comment action to the comment action URL on a background thread: the action string,
 * the comment id and, when an item is given, its group, item and aggregation ids. It then reports
 * the outcome to an optional handler. The message's object is the comment, so the receiver can
 * match the result to a row.
 */
package com.ss.android.sdk.article.base.app.comment;

import android.content.Context;
import android.os.Handler;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.sdk.article.base.model.UrlItem;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;

/**
 * Sends a digg or bury of a comment to the server on its own thread. The local counts are
 * already changed; a handler, when given, hears 1005 (sent) or 1006 (failed).
 */
public class CommentActionTask extends Thread {
    final Context context;
    final Handler handler;
    final String action;
    final UrlItem comment;
    final SpipeItem item;

    public CommentActionTask(Context context, Handler handler, String action, UrlItem comment, SpipeItem item) {
        super("CommentActionTask");
        // The application context keeps the thread from holding a reference to an activity.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.action = action;
        this.comment = comment;
        this.item = item;
    }

    @Override
    public void run() {
        boolean sent = false;
        try {
            UrlBuilder params = new UrlBuilder(SpipeData.COMMENT_ACTION_URL);
            params.addParam("action", action);
            params.addParam("comment_id", comment.id);
            if (item != null) {
                params.addParam("group_id", item.groupId);
                params.addParam("item_id", item.mItemId);
                params.addParam("aggr_type", item.aggrType);
            }
            String body = NetworkUtils.executePost(-1, params.getUrl(), params.getParams());
            // Any non-empty body counts as sent, because the body's content is not inspected.
            sent = body != null && body.length() > 0;
        } catch (Throwable t) {
            Logger.w("CommentActionTask", "comment " + action + " failed: " + t);
        }
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(sent ? 1005 : 1006, comment));
        }
    }
}
