/*
 * Downloads a panel's HTML template and/or its JSON data, stores them on the item's PanelInfo and
 * queues the item in ArticleDbCache. When fetchTemplate is set, run() fetches the template first
 * and fetches data only if that succeeded. Otherwise it fetches only the data. It then posts
 * message 10 on success or 11 otherwise, with the panel as obj. A successful template fetch clears
 * the stored data and sets data_flag to "false", and the data fetch that follows in run() refills
 * both. The static fetch methods do not depend on the thread and can also be called directly.
 */
package com.ss.android.sdk.minusscreen.feed.action.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ss.android.common.BaseThread;
import com.ss.android.common.ResponseHelper;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.minusscreen.common.db.ArticleDbCache;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.model.panel.PanelInfo;

import org.json.JSONObject;

/**
 * 频道数据提取
 */
public class PanelFetchThread extends BaseThread {

    private Handler handler;
    private CacheItem panel;
    private Context appContext;
    private boolean fetchTemplate;

    public PanelFetchThread(Context context, CacheItem panel, Handler handler, boolean fetchTemplate) {
        // The context must be non-null; only its application context is kept.
        this.appContext = context.getApplicationContext();
        this.handler = handler;
        this.panel = panel;
        this.fetchTemplate = fetchTemplate;
    }

    @Override
    public void run() {
        int what;
        ArticleDbCache cache = ArticleDbCache.getInstance(appContext);
        boolean success = false;

        // A failed template fetch skips the data fetch, so run() reports 11.
        if (fetchTemplate) {
            if (fetchPanelTemplate(cache, panel)) {
                success = fetchPanelData(cache, panel);
            }
        } else {
            success = fetchPanelData(cache, panel);
        }

        if (success) {
            what = 10;
        } else {
            what = 11;
        }

        if (handler != null) {
            Message msg = handler.obtainMessage(what, panel);
            handler.sendMessage(msg);
        }
    }

    /**
     * 拉取频道数据
     */
	public static boolean fetchPanelData(ArticleDbCache cache, CacheItem panel) {
        boolean success = false;
        if (Logger.debug()) {
            Logger.d("PanelThread", "fetch panel data");
        }
        // A non-panel item, a missing PanelInfo or an invalid PanelInfo returns false, with no
        // request and no cache write.
        if (panel != null && panel.isPanelItem()) {
            PanelInfo panelInfo = panel.panelInfo;
            if (panelInfo != null && panelInfo.isValid()) {
                String url = panelInfo.dataUrl;

                try {
                    String content = NetworkUtils.executeGet(-1, url);
                    if (!StringUtils.isEmpty(content)) {
                        JSONObject obj = new JSONObject(content);
                        // A body that ResponseHelper does not accept is logged, and the previous
                        // panelInfo.data stays in place.
                        if (!ResponseHelper.isSuccess(obj)) {
                            Logger.d("PanelThread", "get panel data error: " + obj);
                        } else {
                            // id and category are added to the response object itself, so the
                            // stored data carries them.
                            obj.put("id", panelInfo.id);
                            obj.put("category", panel.mCategory);
                            panelInfo.data = obj;
                            success = true;
                        }
                    }
                } catch (Exception e) {
                    Logger.e("PanelThread", "exception when get panel data : " + e.toString());
                }

                // Runs after every attempt on a valid panel, whether it failed or not. For
                // example, a failed fetch after an earlier success writes data_flag "false" with a
                // new timestamp but keeps the earlier JSON string under "data".
                if (cache != null) {
                    try {
                        panelInfo.dataFlag = success;
                        panelInfo.lastTimestamp = System.currentTimeMillis();
                        // These extras mirror the PanelInfo fields. panelInfo.dataFlag and
                        // lastTimestamp are set before the writes, so they change even if a write
                        // throws.
                        CacheItem.putExtra(panel, "last_timestamp", String.valueOf(panelInfo.lastTimestamp));
                        CacheItem.putExtra(panel, "data_flag", String.valueOf(panelInfo.dataFlag));
                        CacheItem.putExtra(panel, "data", panelInfo.data != null ? panelInfo.data.toString() : "");
                        cache.queueCell(panel);
                    } catch (Exception ignored) {}
                }
            }
        }
        return success;
	}

    /**
     * 拉取频道模板
     */
    public static boolean fetchPanelTemplate(ArticleDbCache cache, CacheItem panel) {
        boolean success = false;
        if (Logger.debug()) {
            Logger.d("PanelThread", "fetch panel html");
        }
        if (panel != null && panel.isPanelItem()) {
            PanelInfo panelInfo = panel.panelInfo;
            if (panelInfo != null && panelInfo.isValid()) {
                String url = panelInfo.templateUrl;
                try {
                    String content = NetworkUtils.executeGet(-1, url);
                    // Each early return skips the cache write below.
                    if (StringUtils.isEmpty(content)) {
                        return success;
                    }
                    JSONObject response = new JSONObject(content);
                    if (!ResponseHelper.isSuccess(response)) {
                        Logger.d("PanelThread", "get panel template html error: " + response);
                        return success;
                    }
                    // With org.json, getJSONObject throws when "data" is absent or not an object;
                    // the catch below then leaves success false.
                    JSONObject data = response.getJSONObject("data");
                    if (data == null) {
                        return success;
                    }
                    // optString gives "" when a key is absent. Both fields are overwritten before
                    // the emptiness check, so a failed fetch can still blank them in memory.
                    panelInfo.templateHtml = data.optString("template_html");
                    panelInfo.templateMd5 = data.optString("template_md5");
                    if (StringUtils.isEmpty(panelInfo.templateHtml)) {
                        success = false;
                    } else {
                        success = true;
                    }
                } catch (Exception e) {
                    Logger.e("PanelThread", "exception when get panel template html : " + e.toString());
                    success = false;
                }

                // Clearing the data and both stale flags makes the stored data match the new
                // template. It happens only on success and only when a cache is given.
                if (success && cache != null) {
                    panelInfo.data = null;
                    panelInfo.dataStale = false;
                    panelInfo.templateStale = false;
                    CacheItem.putExtra(panel, "template_html", panelInfo.templateHtml);
                    CacheItem.putExtra(panel, "data", "");
                    CacheItem.putExtra(panel, "data_flag", "false");
                    cache.queueCell(panel);
                }
            }
        }
        return success;
    }

}
