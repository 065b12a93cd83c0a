package com.ss.android.sdk.minusscreen.common.article.query;

import android.content.Context;

import com.ss.android.common.ResponseHelper;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.sdk.article.base.ApiConstants;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries of the feed server: the hosts the settings name for the article stream and its
 * fallback, and the tip of a category.
 */
public class ArticleQueryThread {
    private static volatile List<String> sFullHosts = new ArrayList<String>();
    private static volatile List<String> sFallbackHosts = new ArrayList<String>();

    public static void setFullHosts(List<String> hosts) {
        sFullHosts = hosts != null ? hosts : new ArrayList<String>();
    }

    public static void setFallbackHosts(List<String> hosts) {
        sFallbackHosts = hosts != null ? hosts : new ArrayList<String>();
    }

    /** Fetches a category's tip into it: success, the tip's text and its extra data. */
    public static void fetchCategoryTip(Context context, CategoryTip tip) throws Exception {
        UrlBuilder url = new UrlBuilder(ApiConstants.buildUrl("/2/article/category/tip/"));
        url.addParam("category", tip.key);
        url.addParam("version", tip.version);
        if (tip.city != null) {
            url.addParam("city", tip.city);
        }
        JSONObject json = new JSONObject(NetworkUtils.executeGet(-1, url.build()));
        tip.success = ResponseHelper.isSuccess(json);
        JSONObject data = json.optJSONObject("data");
        if (tip.success && data != null) {
            tip.content = data.optString("tip");
            JSONObject extra = data.optJSONObject("extra");
            tip.extra = extra != null ? extra.toString() : null;
        }
    }
}
