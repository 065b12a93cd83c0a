/*
 * Fetches one page of comments for a CommentRequest's item and fills the request in place: the
 * total, the ban and footer flags, and up to three parsed lists. execute() runs this on its own
 * thread and posts the request to the handler, which must not be null. load() can also be called
 * directly on a thread of the caller's choosing. parseComment turns one comment JSON object into a
 * UrlItem and is shared with CommentPoster.
 */
package com.ss.android.sdk.article.base.app.comment;

import android.content.Context;
import android.os.Handler;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.sdk.article.base.model.UrlItem;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a page of comments on its own thread and hands the filled request back: message 1003 on
 * success, 1004 with its errorCode set on failure.
 */
public class CommentLoadTask extends Thread {
    final Context context;
    final Handler handler;
    final CommentRequest request;

    public CommentLoadTask(Context context, Handler handler, CommentRequest request) {
        super("CommentLoadTask");
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.request = request;
    }

    public void execute() {
        start();
    }

    @Override
    public void run() {
        boolean success = load(context, request);
        handler.sendMessage(handler.obtainMessage(success ? 1003 : 1004, request));
    }

    /** Loads the request's page of comments into it; false (with its error code) when it failed. */
    public static boolean load(Context context, CommentRequest request) {
        boolean success = false;
        try {
            // triple picks the all-sections URL over the single-list one; both get the same
            // parameters.
            UrlBuilder url = new UrlBuilder(request.triple ? SpipeData.ALL_COMMENTS_URL : SpipeData.GET_COMMENTS_URL);
            url.addParam("group_id", request.item.groupId);
            url.addParam("item_id", request.item.mItemId);
            url.addParam("aggr_type", request.item.aggrType);
            url.addParam("tab", request.type);
            url.addParam("offset", request.offset);
            url.addParam("count", request.count);
            if (request.cursor > 0) {
                url.addParam("cursor", request.cursor);
            }
            // A body that is not a JSON object makes this constructor throw; the catch then sets
            // an error code and the task reports failure.
            JSONObject json = new JSONObject(NetworkUtils.executeGet(-1, url.build()));
            // Only a message of exactly "success" counts; anything else is an API error and leaves
            // the lists empty.
            if (!"success".equals(json.optString("message"))) {
                request.errorCode = AppUtil.ERROR_API_ERROR;
            } else {
                request.totalCount = json.optInt("total_number", -1);
                request.banned = json.optBoolean("ban_comment");
                request.showFooter = json.optBoolean("show_footer");
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    // The normal list's has-more flag is read from the top level of the response,
                    // while the hot and friend flags come from inside data.
                    readList(data.optJSONArray("recent_comments"), json.optBoolean("has_more"), request.normalList);
                    readList(data.optJSONArray("hot_comments"), data.optBoolean("hot_has_more"), request.hotList);
                    readList(data.optJSONArray("friend_comments"), data.optBoolean("friend_has_more"), request.friendList);
                }
                success = true;
            }
        } catch (Throwable t) {
            request.errorCode = AppUtil.toErrorCode(context, t);
        }
        return success;
    }

    private static void readList(JSONArray array, boolean hasMore, CommentList list) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject c = array.optJSONObject(i);
            if (c != null) {
                list.comments.add(parseComment(c));
            }
        }
        list.hasMore = hasMore;
        // total is the number of rows parsed from this page, not the server's count: for example,
        // an array of 20 with one non-object entry gives total 19.
        list.total = list.comments.size();
    }

    static UrlItem parseComment(JSONObject c) {
        UrlItem item = new UrlItem();
        // Missing fields fall back to the opt* defaults: 0 for numbers, false for flags and an
        // empty string for text. key is the id as text, so a missing id gives key "0".
        item.id = c.optLong("id");
        item.key = String.valueOf(item.id);
        item.groupId = c.optLong("group_id");
        item.text = c.optString("text");
        item.userId = c.optLong("user_id");
        item.userName = c.optString("user_name");
        item.avatarUrl = c.optString("avatar_url");
        item.createTime = c.optLong("create_time");
        item.diggCount = c.optInt("digg_count");
        item.buryCount = c.optInt("bury_count");
        item.userDigg = c.optBoolean("user_digg");
        item.userBury = c.optBoolean("user_bury");
        item.verified = c.optBoolean("user_verified");
        return item;
    }
}
