/*
 * Turns the launch URI's host and query parameters into a parameter map, then opens the matching
 * screen through the environment's feed action listener, or falls back to an intent for the app's
 * own package. startAppActivity calls buildAppParams first. A null map selects the launch-intent
 * path; that happens for an unknown host, for a detail link without a positive group id, or for
 * any exception while parsing. Both paths mark the request with stay_tt set to 1.
 */
package com.ss.android.sdk.minusscreen.app;

import android.content.Intent;
import android.text.TextUtils;

import com.ss.android.common.util.IntentUtils;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.minusscreen.common.model.Essay;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.ui.FeedActionListener;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.article.base.spipe.SpipeData;

import java.util.HashMap;

public class AdsAppActivity extends ActivityLauncher {

    /**
     * Started directly when non-null. This class assigns it only when no parameter map could be
     * built, so a non-null map leads to the listener path unless the field was set elsewhere.
     */
    Intent appIntent;

    @Override
    protected void startAppActivity() {
        if (Logger.debug()) {
            Logger.d("AdsAppActivity", "startAppActivity start");
        }
        HashMap<String, Object> params = buildAppParams();
        if (params == null) {
            appIntent = IntentUtils.getLaunchIntent(AdsAppActivity.this, getPackageName());
        }
        if (appIntent != null) {
            appIntent.putExtra("stay_tt", 1);
            startIntent(AdsAppActivity.this, appIntent);
            if (Logger.debug()) {
                Logger.d("AdsAppActivity", "startAppActivity end");
            }
        } else {
            FeedActionListener actionListener = AppEnvironment.getInstance().getFeedActionListener();
            // Nothing is opened when no listener is available, or when the map is null and no
            // launch intent was found.
            if (params != null && actionListener != null) {
                params.put("stay_tt", 1);
                String action = (String) params.get("action_activity");
                // The stored action picks the screen: detail opens the article detail with the
                // whole map, and essay_detail opens by group id. The search_activity action from
                // buildSearchParams matches neither branch.
                if ("detail".endsWith(action)) {
                    actionListener.openDetail(AdsAppActivity.this, params, null, false);
                } else if ("essay_detail".equals(action)) {
                    // buildAppParams stores group_id as a long, so it comes back boxed as a Long
                    // to unbox here.
                    long groupId = (Long) params.get("group_id");
                    actionListener.openEssayDetailById(AdsAppActivity.this, groupId, false);
                }
                if (Logger.debug()) {
                    Logger.d("AdsAppActivity", "startAppActivity end");
                }
            }
        }
    }

    /**
     * Builds the map for the hosts detail, search and essay_detail; other hosts leave it null. The
     * shared extras are appended once a map exists. Any exception discards the whole map, so the
     * caller falls back to the launch intent.
     */
    private HashMap<String, Object> buildAppParams() {
        HashMap<String, Object> params = null;
        if (Logger.debug()) {
            Logger.d("AdsAppActivity", "getAppIntent start");
        }
        try {
            if ("detail".equals(host)) {
                if (Logger.debug()) {
                    Logger.d("AdsAppActivity", "detail start");
                }
                long groupId = parseLongParam("groupid");
                long itemId = getLongParam("item_id", 0L);
                int aggrType = getIntParam("aggr_type", 0);
                long adId = parseLongParam("ad_id");
                // These flags read the raw query string and stay false when there is no URI.
                boolean showComment = this.uri == null ? false : parseBooleanParam(this.uri.getQueryParameter("showcomment"));
                boolean noHw = this.uri == null ? false : parseBooleanParam(this.uri.getQueryParameter("no_hw"));

                // A detail link is usable only with a positive group id: groupid=0 leaves params
                // null even when item_id and ad_id are given.
                if (groupId > 0) {
                    String detailSourceLabel = getStringParam("gd_label");
                    params = new HashMap<String, Object>();

                    params.put("action_activity", host);
                    params.put("view_single_id", true);
                    params.put("group_id", groupId);
                    params.put("item_id", itemId);
                    params.put("aggr_type", aggrType);

                    if (!StringUtils.isEmpty(detailSourceLabel)) {
                        params.put("detail_source", detailSourceLabel);
                    }
                    // Optional keys are added only when meaningful, so their absence means the
                    // default; for example ad_id=0 adds no ad_id key.
                    if (adId > 0) {
                        params.put("ad_id", adId);
                    }

                    if (noHw) {
                        params.put("bundle_no_hw_acceleration", noHw);
                    }
                    if (showComment) {
                        params.put("is_jump_comment", showComment);
                    }

                    if (Logger.debug()) {
                        Logger.d("AdsAppActivity", "detail end");
                    }
                }
            }
            if ("search".equals(host)) {
                params = buildSearchParams();
            }
            if ("essay_detail".equals(host)) {
                params = new HashMap<String, Object>();
                params.put("action_activity", host);
                long groupId = parseLongParam("groupid");
                AppEnvironment appEnvironment = AppEnvironment.getInstance();
                boolean hasImage = appEnvironment.isNetworkImageAllowed(this);
                params.put("group_id", groupId);
                // Clears any pending essay and share callback so the essay screen does not start
                // with state left by an earlier one.
                appEnvironment.setPendingEssay((Essay) null);
                SpipeData.getInstance().setShareCallback((SpipeItem) null);
                params.put("allow_network_image", hasImage);
                params.put("use_swipe", true);
                params.put("use_anim", true);
            }
            // Extras common to all three hosts. For example category_id=7 adds category_id 7 while
            // 0 adds nothing, and list_type is added only when parseIntParam does not return -1.
            if (params != null) {
                String growthFrom = this.uri.getQueryParameter("growth_from");
                if (!TextUtils.isEmpty(growthFrom)) {
                    params.put("growth_from", growthFrom);
                }

                long categoryId = parseLongParam("category_id");
                if (categoryId > 0) {
                    params.put("category_id", categoryId);
                }

                String fromCate = getStringParam("from_category");
                if (!StringUtils.isEmpty(fromCate)) {
                    params.put("from_category", fromCate);
                }
                String extJsonStr = getStringParam("gd_ext_json");
                if (!StringUtils.isEmpty(extJsonStr)) {
                    params.put("gd_ext_json", extJsonStr);
                }
                int listType = parseIntParam("list_type");
                if (listType != -1) {
                    params.put("list_type", listType);
                }
                // Every built map gets swipe_mode 2.
                params.put("swipe_mode", 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            params = null;
        }
        return params;
    }

    /**
     * Returns the intent unchanged, adding no extras.
     */
    @Override
    protected Intent wrapIntent(Intent intent) {
        return intent;
    }

    /**
     * Returns null without a URI; otherwise keyword and from are copied straight from the query
     * and may be stored as null values.
     */
    protected HashMap<String, Object> buildSearchParams() {
        HashMap<String, Object> appParams = null;
        if (this.uri != null) {
            appParams = new HashMap<String, Object>();
            appParams.put("action_activity", "search_activity");
            appParams.put("keyword", this.uri.getQueryParameter("keyword"));
            appParams.put("from", this.uri.getQueryParameter("from"));
        }
        return appParams;
    }


}
