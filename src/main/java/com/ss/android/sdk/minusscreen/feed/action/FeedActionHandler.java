/*
 * Routes dislike and undislike actions (types 9 and 10) on ARTICLE-type ArticleItems through an ad
 * feedback path, and sends everything else to DiggBuryHelper. For a routed action it first reports
 * onActionSent for the item, plus a derived subject item when one applies. It then starts an
 * ArticleActionThread that reports back through mHandler with message 1005 on success or 1006 on
 * failure. handleMessage turns a 1005 into onActionResult calls using the ActionParams carried in
 * the message, and passes any message without ActionParams to the parent. The timestamp taken in
 * handleAdFeedback travels in ActionParams so both callbacks carry the same value.
 */
package com.ss.android.sdk.minusscreen.feed.action;

import android.content.Context;
import android.os.Message;
import android.widget.TextView;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.sdk.article.base.app.DiggBuryHelper;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.article.base.spipe.ArticleCallback;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.feed.action.task.ArticleActionThread;

public class FeedActionHandler extends DiggBuryHelper {

    public FeedActionHandler(Context applicationContext, AppEnvironment environment, TextView digView, TextView buryView) {
        super(applicationContext,environment,digView,buryView);
    }

    @Override
    public void sendAction(int type, SpipeItem item, long adId) {
        ArticleItem feedItem = null;

        // Only types 9 and 10 on a ArticleItem with itemType 1 take the ad feedback path;
        // everything else goes to the parent.
        if(type == 9 || type == 10) {
           if(item instanceof ArticleItem) {
                feedItem = (ArticleItem)item;
                if(feedItem.itemType != ArticleCallback.ARTICLE) {
                    feedItem = null;
                }
           }
        }

        if(feedItem != null) {
             handleAdFeedback(type,feedItem,adId);
        } else {
            super.sendAction(type,item,adId);
        }
    }


    /**
     * The optimistic onActionSent calls happen before any network check, so the callback is
     * updated even when no request is sent.
     */
    private void handleAdFeedback(int actionType, ArticleItem originalFeedItem, long adId) {
        long timestamp = System.currentTimeMillis();
        // 主贴更新
        mCallback.onActionSent(actionType,timestamp,originalFeedItem);
        //关联主贴更新
        if((originalFeedItem.mSubjectGroupId > 0) && (originalFeedItem.mSubjectGroupId != originalFeedItem.groupId)) {
            ArticleItem subjectItem = new ArticleItem(originalFeedItem.mSubjectGroupId,0,0);
            subjectItem.userDislike = (actionType == 9);
            mCallback.onActionSent(actionType,timestamp,subjectItem);
        }

        //发送给服务器
        if (NetworkUtils.isNetworkAvailable(mAppContext)) {
            new ArticleActionThread(mAppContext, mHandler, actionType, timestamp, originalFeedItem, adId,2).start();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        ArticleActionThread.ActionParams params;

        // Only messages 1005 and 1006 whose obj is an ActionParams are handled here. A 1006 with
        // ActionParams matches neither branch below, so it produces no callback and does not reach
        // the parent.
        if((msg.what == 1005) || (msg.what == 1006)) {
            if(msg.obj instanceof ArticleActionThread.ActionParams) {
                params = (ArticleActionThread.ActionParams)msg.obj;
            } else {
                params = null;
            }
        } else {
            params = null;
        }

        if(params == null) {
            super.handleMessage(msg);
        } else if(msg.what == 1005) {
            int actionType = params.actionType;
            if(actionType == 9 || actionType == 10) {
                // 通知主贴及关联主贴的操作结果
                if(params.feedItem != null) {
                    mCallback.onActionResult(actionType,params.timestamp,params.feedItem,false);
                    // Uses the subject group id captured in ActionParams when the thread was
                    // built, under the same rule used in handleAdFeedback.
                    if((params.subjectGroupId>0) && (params.subjectGroupId != params.feedItem.groupId)) {
                        ArticleItem subjectItem = new ArticleItem(params.subjectGroupId,0,0);
                        subjectItem.userDislike = (actionType == 9);
                        mCallback.onActionResult(actionType,params.timestamp,subjectItem,false);
                    }

                }
            }
        }
    }

    @Override
    protected void onSelectedChanged(TextView view, boolean selected) {
        // 不设置动画
    }
}
