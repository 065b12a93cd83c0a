/*
 * Posts ad feedback for one ad id on a low-priority background thread, trying the request a
 * limited number of times. The constructor stores the application context (or null), the ad id and
 * the action name. run() passes these to sendAdAction with DEFAULT_RETRY_COUNT, which builds the
 * request, picks the endpoint and loops until it gets a response or meets an error that cannot be
 * retried.
 */
package com.ss.android.sdk.minusscreen.feed.action;

import android.content.Context;

import com.ss.android.common.BaseThread;
import com.ss.android.common.TaskPriority;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.minusscreen.common.settings.ApiUrls;

import java.util.HashMap;

/**
 * 广告相关操作
 */
public class AdActionTask extends BaseThread {
    private Context appContext;
    private final long adId;
    private final String actionName;

    /** 操作的默认重试次数 */
    private static final int DEFAULT_RETRY_COUNT = 2;

    public AdActionTask(Context context, long adId, String actionName) {
        super(TaskPriority.Level.LOW);
        // A null context is accepted and stored as null; otherwise only the application context is
        // kept, so the task never holds the caller's own context.
        appContext = context != null ? context.getApplicationContext() : null;
        this.adId = adId;
        this.actionName = actionName;
    }

    /**
     * 发送广告反馈
     */
    private static boolean sendAdAction( Context context, long adId, String action, int retryCount) {
        boolean success = false;
        // At most retryCount attempts; with a count of zero or less no request is made and the
        // result is false.
        for (int i = 0; i < retryCount; i++) {
            try {
                // An empty action sends nothing, but the loop still runs to its limit and the
                // method returns false.
                if (!StringUtils.isEmpty(action)) {
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("ad_id", String.valueOf(adId));
                    String urlMcr = ApiUrls.AD_ACTION_URL;
                    // Only the exact name "undislike" picks the second endpoint; the action name
                    // itself is never sent, only ad_id.
                    if ("undislike".equals(action)) {
                        urlMcr = ApiUrls.AD_UNDISLIKE_URL;
                    }

                    String resp = NetworkUtils.executePost(20480, urlMcr, paramsMap);
                    // Any non-empty body counts as success without parsing; an empty body does not
                    // break, so the next pass tries again.
                    if (!StringUtils.isEmpty(resp)) {
                        success = true;
                        break;
                    }
                }
            } catch (Throwable e) {
                int errorCode = AppUtil.toErrorCode(context, e);
                // Error codes 13 and 14 fall through to the next pass; any other code ends the
                // loop with false. With the count of 2, two retryable failures in a row also end
                // with false.
                if (errorCode == 13 || errorCode == 14) {
                    // 可重试的错误
                } else {
                    break;
                }
            }
        }
        return success;
    }


    @Override
    public void run() {
        sendAdAction(appContext,adId,actionName,DEFAULT_RETRY_COUNT);
    }

}
