/*
 * Posts one user action on an item to ApiUrls.ITEM_ACTION_URL on a background thread and reports
 * it through an ActionResult that it fills in as it goes. The constructor seeds the result with
 * the action, time, item and platforms. send() builds the form, posts it and copies the server's
 * counts or error into the result. run() turns send's outcome into resultCode and posts that same
 * object as obj, with resultCode as what. Only connect and network timeouts are tried again; a
 * refusal or any other error ends at once.
 */
package com.ss.android.sdk.article.base.spipe.request;

import android.content.Context;
import android.os.Handler;

import com.ss.android.common.ResponseHelper;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.article.base.spipe.model.ActionResult;
import com.ss.android.sdk.article.base.spipe.model.PlatformItem;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.minusscreen.common.settings.ApiUrls;

import org.json.JSONObject;

import java.util.List;

/**
 * Sends a user's action on an item to the server (ApiUrls.ITEM_ACTION_URL) on its own thread,
 * shared to the platforms given; network errors are tried again up to the retry count. The
 * handler gets 1005 (done) or 1006 (failed) with the ActionResult.
 */
public class ItemActionThread extends Thread {
    private final Context mContext;
    private final Handler mHandler;
    private final ActionResult mResult = new ActionResult();
    private final long mAdId;
    private final int mRetry;

    public ItemActionThread(Context context, Handler handler, String action, long time, SpipeItem item, long adId,
                            List<PlatformItem> users, int retry) {
        super("ItemActionThread");
        mContext = context.getApplicationContext();
        mHandler = handler;
        mResult.action = action;
        mResult.time = time;
        mResult.item = item;
        mResult.users = users;
        // True only when at least one platform was given.
        mResult.showSuccessToast = users != null && !users.isEmpty();
        mAdId = adId;
        mRetry = retry;
    }

    public void startRequest() {
        start();
    }

    @Override
    public void run() {
        mResult.resultCode = send() ? 1005 : 1006;
        // Without a handler the result is built but not delivered.
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(mResult.resultCode, mResult));
        }
    }

    private boolean send() {
        SpipeItem item = mResult.item;
        UrlBuilder params = new UrlBuilder();
        params.addParam("action", mResult.action);
        params.addParam("group_id", item.groupId);
        params.addParam("item_id", item.mItemId);
        params.addParam("aggr_type", item.aggrType);
        // ad_id is sent only for a positive id.
        if (mAdId > 0) {
            params.addParam("ad_id", mAdId);
        }
        if (mResult.users != null && !mResult.users.isEmpty()) {
            StringBuilder platforms = new StringBuilder();
            for (PlatformItem platform : mResult.users) {
                // Names are joined in list order, with a comma only before the second and later
                // ones: "a", "b" gives "a,b".
                platforms.append(platforms.length() > 0 ? "," : "").append(platform.name);
            }
            params.addParam("platforms", platforms.toString());
        }
        // At least one attempt is always made: retry 0 or negative tries once, retry 3 up to three
        // times.
        for (int attempt = 0; attempt < Math.max(mRetry, 1); attempt++) {
            try {
                String body = NetworkUtils.executePost(20480, ApiUrls.ITEM_ACTION_URL, params.getParams());
                // An empty body is not parsed; json stays null, which the refusal branch below
                // allows for.
                JSONObject json = StringUtils.isEmpty(body) ? null : new JSONObject(body);
                if (!ResponseHelper.isSuccess(json)) {
                    JSONObject data = json != null ? json.optJSONObject("data") : null;
                    // A refusal is not retried: error_code from data, or ERROR_API_ERROR when
                    // there is no data; expired_platform is null when absent.
                    mResult.errorCode = data != null ? data.optInt("error_code") : AppUtil.ERROR_API_ERROR;
                    mResult.userIds = data != null ? data.optString("expired_platform", null) : null;
                    return false;
                }
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    // Counts the server leaves out stay -1, as do all four when data is null.
                    mResult.diggCount = data.optInt("digg_count", -1);
                    mResult.buryCount = data.optInt("bury_count", -1);
                    mResult.likeCount = data.optInt("like_count", -1);
                    mResult.commentCount = data.optInt("comment_count", -1);
                    mResult.userIds = data.optString("expired_platform", null);
                }
                return true;
            } catch (Throwable t) {
                mResult.errorCode = AppUtil.toErrorCode(mContext, t);
                // The last attempt's error code is what the handler sees.
                if (mResult.errorCode != AppUtil.ERROR_CONNECT_TIMEOUT && mResult.errorCode != AppUtil.ERROR_NETWORK_TIMEOUT) {
                    return false;
                }
            }
        }
        // Reached only when every attempt timed out.
        return false;
    }
}
