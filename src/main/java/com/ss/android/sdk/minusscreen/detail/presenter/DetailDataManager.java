/*
 * Holds process-wide state for detail-page feed items and comment deletion. getInstance creates a
 * single instance on first use, bound to the application context, and items are looked up in a
 * cache keyed by the decimal string of their id. startCommentTask runs a DeleteCommentThread that
 * reports through a main-looper handler. Message 10001 reaches onDeleteEvent, which on failure
 * posts a delete action and on success marks items deleted and strips comments from cached items,
 * notifying listeners. Message 10 writes an item to the database cache under the user id captured
 * at construction.
 */
package com.ss.android.sdk.minusscreen.detail.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.ss.android.common.util.ListenerContainer;
import com.ss.android.common.util.UiHandler;
import com.ss.android.common.util.ObjectCache;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.spipe.model.ActionEvent;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.db.ArticleDbCache;
import com.ss.android.sdk.minusscreen.common.data.model.CommentItem;
import com.ss.android.sdk.minusscreen.common.data.model.FeedItem;
import com.ss.android.sdk.minusscreen.common.data.model.FetchRequest;
import com.ss.android.sdk.minusscreen.detail.comment.DeleteCommentThread;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DetailDataManager implements UiHandler.Callback {
    /**
     * Created by the first getInstance call; later calls ignore the context they pass.
     */
    private static DetailDataManager instance;
    private final Context appContext;
    private final SpipeData userSession;
    /**
     * Captured once at construction, and only when logged in, otherwise 0; it is the user key for
     * database updates.
     */
    private long userId = 0;
    private ListenerContainer<ItemStateListener> mStateListeners = new ListenerContainer<>();
    public final ListenerContainer<ItemRemovalListener> listeners = new ListenerContainer<>();
    private FetchRequest<FeedItem> mPendingFetch = null;
    /**
     * Keyed by String.valueOf(id), so id 123 is stored under "123".
     */
    protected ObjectCache<String, FeedItem> mItemCache = new ObjectCache<>();

    private Handler mHandler;

    public interface ItemStateListener {
        void onItemChanged(long id);
        void onItemRemoved(long id);
    }

    public interface ItemRemovalListener {
        void onItemRemoved(long adId);
        void onItemsRemoved(long adId, Set<Long> msgIds);
    }

    public static DetailDataManager getInstance(Context context){
        if(null == instance){
            instance = new DetailDataManager(context);
        }
        return instance;
    }

    protected DetailDataManager(Context context) {
        // Keeps the application context rather than the context it was given.
        appContext = context.getApplicationContext();
        userSession = SpipeData.getInstance();

        if (userSession.isLogin()) {
            userId = userSession.getUserId();
        }

        // Results posted to this handler are processed by handleMessage on the main thread.
        mHandler = new UiHandler(Looper.getMainLooper(), this);
    }

    /**
     * Get the item of specified id
     *
     * @param groupId the specified item id
     * @return article item
     */
    public FeedItem getItemById(long groupId) {
        if (groupId <= 0) {
            return null;
        }
        String idStr = String.valueOf(groupId);
        return mItemCache.get(idStr);
    }

    /**
     * The base body is empty; every in-memory change in this class calls it afterwards.
     */
    public void onItemChanged(FeedItem item) {

    }

    /**
     * Mark the specified item should be removed
     *
     * @param groupId Id of the item to be removed
     */
    void removeItem(long groupId) {
        if (groupId <= 0) {
            return;
        }
        FeedItem adItem = getItemById(groupId);
        if (adItem != null) {
            // The item is flagged rather than removed from the cache, so getItemById still returns
            // it. Removal listeners are notified even when the item is not cached.
            adItem.deleted = true;
            onItemChanged(adItem);
        }

        for (ItemRemovalListener listener : listeners) {
            if (listener != null) {
                listener.onItemRemoved(groupId);
            }
        }
    }

    /**
     * Mark the items reported by the removal listeners for this id as removed
     *
     * @param adId Id passed to the removal listeners
     */
    public void removeCommentsFor(long adId) {
        // With no listeners there is no one to report ids, so the method returns early.
        if (adId <= 0 || listeners.isEmpty()) {
            return;
        }

        // Listeners add ids into this shared set, so duplicate ids collapse to one.
        Set<Long> commentIds = new HashSet<>();
        for (ItemRemovalListener listener : listeners) {
            if (listener != null) {
                listener.onItemsRemoved(adId, commentIds);
            }
        }
        if (commentIds.isEmpty()) {
            return;
        }

        // Each reported id is looked up as an item id; ids that are not cached are skipped.
        for (long commentId : commentIds) {
            FeedItem ad = getItemById(commentId);
            if (ad != null) {
                ad.deleted = true;
                onItemChanged(ad);
            }
        }
    }

    /**
     * 从ad中删除评论
     * @param adItem ad
     * @param commentId commentId 需要删除的评论id
     */
    private void removeComment(FeedItem adItem, long commentId) {
        if (commentId <= 0 || adItem == null) {
            return;
        }
        boolean removed = false;
        // Every comment whose id matches is removed in a single pass.
        Iterator<CommentItem> it = adItem.commentData.comments.iterator();
        while (it.hasNext()) {
            CommentItem m = it.next();
            if (m.id == commentId) {
                it.remove();
                removed = true;
            }
        }
        if (removed) {
            adItem.commentCount--;
            onItemChanged(adItem);
            // Each listener first receives the item id as changed, then the comment id as removed.
            for (ItemStateListener listener : mStateListeners) {
                if (listener != null) {
                    listener.onItemChanged(adItem.id);
                    listener.onItemRemoved(commentId);
                }
            }
        }
    }

    /**
     * Start the task of deleting the comment with the given id
     *
     * @param id Id of the comment to delete
     */
    public void startCommentTask(long adId, long id) {
        if (id > 0) {
            logDeleteEvent("comment");
            // The thread reports its outcome to mHandler; onDeleteEvent accepts type 4 together
            // with 5 and 6.
            new DeleteCommentThread(appContext, mHandler, id, 4, true).execute();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        switch(msg.what) {
            case 10:
                if (msg.obj instanceof FeedItem) {
                    ArticleDbCache.getInstance(appContext).updateItem(userId, (FeedItem) msg.obj);
                }
                break;
            case 10001:
                if (msg.obj instanceof DeleteCommentThread.DeleteCommentParams) {
                    onDeleteEvent((DeleteCommentThread.DeleteCommentParams) msg.obj);
                }
                break;
        }
    }

    /**
     * 评论删除的回调
     * @param params params
     */
    void onDeleteEvent(DeleteCommentThread.DeleteCommentParams params) {
        // Only positive ids with type 4, 5 or 6 are processed.
        if (params == null || params.id <= 0 || !(params.type == 5 || params.type == 6 || params.type == 4)) {
            return;
        }
        // An errorCode of 0 or below is taken as success.
        if (params.errorCode > 0) {
            // 评论删除失败
            AppEnvironment.getInstance().postAction(new ActionEvent("delete", params.id, params.type, System.currentTimeMillis(), null));
        } else {
            // 删除dongtai
            for (long dongtaiId : params.dongtaiIds) {
                if (dongtaiId > 0) {
                    // removeItem flags the cached item and notifies the removal listeners.
                    removeItem(dongtaiId);
                }
            }
            // 删除评论
            for (Pair<Long, Long> pair : params.replyPairs) {
                // first is the item id and second is the comment id; both must be positive, and
                // the pair is skipped if the item is not cached.
                long itemId = pair.first;
                long commentId = pair.second;
                if (itemId > 0 && commentId > 0) {
                    // 从内存中删除
                    FeedItem ad = getItemById(itemId);
                    if (ad != null) {
                        removeComment(ad, commentId);
                    }
                }
            }
        }
    }

    // Reports a delete event for the given page
    protected void logDeleteEvent(String page) {
        // A null or empty page name logs nothing.
        if (!StringUtils.isEmpty(page)) {
            EventLogger.onEvent(appContext, "delete", page);
        }
    }

}
