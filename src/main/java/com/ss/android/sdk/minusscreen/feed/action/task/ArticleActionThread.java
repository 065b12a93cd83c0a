/*
 * Sends one article action to ITEM_ACTION_URL on a background thread and reports the outcome to a
 * Handler. The constructor copies the action name, item version and subject group id from the item
 * into an ActionParams. run() calls sendActionRequest, then posts message 1005 on success or 1006
 * otherwise, with that same ActionParams as obj. This lets the receiver read actionType, timestamp
 * and the errorCode left by the last attempt. Both the context and the feed item must be non-null,
 * because the constructor dereferences them.
 */
package com.ss.android.sdk.minusscreen.feed.action.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ss.android.common.BaseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.settings.ApiUrls;

/**
 * 文章操作
 */
public class ArticleActionThread extends BaseThread {

    private final Context appContext;
    private final Handler handler;
    private final ActionParams actionParams;
    /**
     * The initial value of 1 is always replaced by the constructor argument.
     */
    private int retryCount = 1;

    public ArticleActionThread(Context context, Handler handler, int action, long timestamp, ArticleItem feedItem, long adId, int retryCount) {
        super("ArticleActionThread");
        this.appContext = context.getApplicationContext();
        this.handler = handler;
        this.actionParams = new ActionParams(action,timestamp,feedItem,adId);
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        int what;
        if (sendActionRequest(actionParams,appContext, retryCount)) {
            what = 1005;
        } else {
            what = 1006;
        }

        // With a null handler the request is still sent, but its outcome is dropped.
        if (handler != null) {
            Message msg = handler.obtainMessage(what, actionParams);
            handler.sendMessage(msg);
        }
    }

    private static boolean sendActionRequest(ActionParams actionParams,Context context, int retryCount) {
        boolean success = false;

        ArticleItem item = actionParams.feedItem;
        int retry = 0;
        // Unlike AdActionTask, only exceptions with code 13 or 14 count as another attempt. A
        // response, whether empty or not, and an empty action name all stop the loop at once. With
        // a count of 2, two retryable exceptions end with false.
        while (retry < retryCount) {
            // Reset to 18 on every pass. It is replaced only when a non-retryable error stores its
            // own code, so success and retry exhaustion both leave 18.
            actionParams.errorCode = 18;
            try {
                if (!StringUtils.isEmpty(actionParams.action)) {
                    UrlBuilder resp = new UrlBuilder();
                    resp.addParam("action", actionParams.action);
                    // The item-related parameters are added only when feedItem is non-null, since
                    // the public field can be reassigned after construction.
                    if(item != null) {
                        resp.addParam("group_id", item.groupId);
                        resp.addParam("item_id", item.mItemId);
                        resp.addParam("aggr_type", item.aggrType);
                    }
                    // ad_id is added only when positive. item_version and subject_group_id are
                    // always sent, even when they are 0.
                    if(actionParams.adId > 0) {
                        resp.addParam("ad_id", actionParams.adId);
                    }
                    resp.addParam("item_version",actionParams.itemVersion);
                    resp.addParam("subject_group_id",actionParams.subjectGroupId);

                    String resptext = NetworkUtils.executePost(20480, ApiUrls.ITEM_ACTION_URL, resp.getParams());
                    // An empty body returns false immediately, without another attempt.
                    if (resptext == null || resptext.length() == 0) {
                        break;
                    } else {
                        success = true;
                        break;
                    }
                } else {
                    break;
                }
            } catch (Throwable thr) {
                int errorCode = AppUtil.toErrorCode(context, thr);
                if (errorCode == 13 || errorCode == 14) {
                    // 可重试的错误
                    retry++;
                    continue;
                } else {
                    //其他异常
                    actionParams.errorCode = errorCode;
                    break;
                }
            }
        }
        return success;
    }

    public static class ActionParams {
        public int actionType;
        public String action;
        public long timestamp;
        public long itemVersion;
        public long subjectGroupId;
        public long adId;
        public ArticleItem feedItem;
        public int errorCode;

        public ActionParams(int actionType,long timestamp,ArticleItem feedItem,long adId) {
            this.actionType = actionType;
            // The name comes from SpipeData for the numeric type; an empty result makes
            // sendActionRequest return false without a request.
            this.action = SpipeData.getActionName(actionType);
            this.timestamp = timestamp;
            // Version and subject group id are copied here, so later changes on the item do not
            // change the request.
            this.itemVersion = feedItem.mItemVersion;
            this.subjectGroupId = feedItem.mSubjectGroupId;
            this.adId = adId;
            this.feedItem = feedItem;
        }
    }
}
