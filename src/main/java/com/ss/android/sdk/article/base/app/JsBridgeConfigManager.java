/*
 * Keeps one in-memory cache of bridge configurations for the process, one entry per domain and app
 * key pair. getCachedConfig answers from the cache and, when an entry is missing or stale, queues
 * a load and returns null. The loader's callback runs fetchConfig to query the config API and
 * parse three string lists, then cacheConfig stamps the result, stores it and announces it through
 * JsBridge, including a null result.
 */
package com.ss.android.sdk.article.base.app;

import android.content.Context;

import com.ss.android.common.ResponseHelper;
import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.cache.MemoryCache;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.sdk.article.base.ApiConstants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsBridgeConfigManager {
    private static JsBridgeConfigManager sInstance;
    private final Context appContext;
    private final MemoryCache<String, CacheTask> configCache;
    private final CacheTask emptyConfig;
    private AsyncLoader.LoaderCallback<String, String, String, Void, CacheTask> fetchCallback;
    private AsyncLoader<String, String, String, Void, CacheTask> fetchTask;
    
    /**
     * Synchronized so one instance is built; only the first caller's context is used, and only as
     * its application context.
     */
    public static synchronized JsBridgeConfigManager getInstance(Context paramContext)
    {
      if (sInstance == null)
        sInstance = new JsBridgeConfigManager(paramContext);
      return sInstance;
    }
    
    private JsBridgeConfigManager(Context paramContext)
    {
      this.appContext = paramContext.getApplicationContext();
      // Holds at most 16 configurations.
      this.configCache = new MemoryCache<>(16);
      // Shared result for an empty key, so callers get a non-null config without a request.
      this.emptyConfig = new CacheTask("", null, null);
      this.fetchCallback = new ConfigLoaderCallback(this);
      this.fetchTask = new AsyncLoader<>(16, 2, this.fetchCallback);
    }
    
    /**
     * A null result means not ready yet. Example: an entry 15 minutes old starts a reload and
     * returns null when online, but is returned unchanged when offline; at 25 minutes it returns
     * null either way and reloads only when online.
     */
    public CacheTask getCachedConfig(String domain, String appKey)
    {
        String key = CacheTask.joinKey(domain, appKey);
        if (StringUtils.isEmpty(key)) {
            return this.emptyConfig;
        }

        CacheTask config = configCache.get(key);
        long currentTimeMillis = System.currentTimeMillis();
        boolean connected = NetworkUtils.isNetworkAvailable(appContext);
        boolean requestNew = false;
        if (config == null) {
            requestNew = true;
        } else if (currentTimeMillis - config.updateTime >= 10 * 60 * 1000L)
        {
            if (connected) {
                requestNew = true;
            }
            if (currentTimeMillis - config.updateTime >= 20 * 60 * 1000L) {
                requestNew = true;
            }
        }

        if(requestNew) {
            if (connected) {
                fetchTask.loadData(key, domain, appKey, null);
            }
            return null;
        }

        return config;
    }
    
    /**
     * Returns null for an empty domain or app key, an empty or unsuccessful response, a missing
     * data object or any exception; otherwise copies the call, info and event arrays into
     * pendingUrls, failedUrls and loadedUrls.
     */
    CacheTask fetchConfig(String key, String domain, String appKey)
    {
        if ((StringUtils.isEmpty(domain)) || (StringUtils.isEmpty(appKey))) {
            return null;
        }
        try
        {
            String apiUrl = ApiConstants.JS_CONFIG_URL;
            UrlBuilder urlBuilder = new UrlBuilder(apiUrl);
            urlBuilder.addParam("client_id", appKey);
            urlBuilder.addParam("partner_domain", domain);

            String result = NetworkUtils.executeGet(-1, urlBuilder.build());
            if (!StringUtils.isEmpty(result))
            {
                JSONObject json = new JSONObject(result);
                if (ResponseHelper.isSuccess(json))
                {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null)
                    {
                        CacheTask reInitTask = new CacheTask(key, domain, appKey);
                        parseStringArray(data.optJSONArray("call"), reInitTask.pendingUrls);
                        parseStringArray(data.optJSONArray("info"), reInitTask.failedUrls);
                        parseStringArray(data.optJSONArray("event"), reInitTask.loadedUrls);
                        return reInitTask;
                    }
                }
                return null;
            }
            return null;
        }
        catch (Exception localException) {
        }
        return null;
    }

    /**
     * A null key is ignored; a null config is not cached but is still dispatched.
     */
    void cacheConfig(String key, CacheTask config, String domain)
    {
        if (key == null)
            return;
        if (config != null)
        {
            config.updateTime = System.currentTimeMillis();
            configCache.put(key, config);
        }
        JsBridge.dispatchJsConfigLoaded(key, config, domain);
    }
    
    /**
     * Skips empty entries, so blank strings never reach the lists.
     */
    private void parseStringArray(JSONArray array, List<String> out)
    {
        if ((array == null) || (out == null)) {
            return;
        }
        int j = array.length();
        for (int i = 0; i < j; i++)
        {
            String value = array.optString(i);
            if (StringUtils.isEmpty(value)) {
                continue;
            }
            out.add(value);
        }
    }
}
