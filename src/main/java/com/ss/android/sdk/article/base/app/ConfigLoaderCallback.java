/*
 * Connects the async loader to JsBridgeConfigManager: doInBackground fetches the config for a key,
 * domain and app key through fetchConfig, and onLoaded passes the result, which may be null, to
 * cacheConfig.
 */
package com.ss.android.sdk.article.base.app;

import com.ss.android.common.loader.AsyncLoader;

class ConfigLoaderCallback
        implements AsyncLoader.LoaderCallback<String, String, String, Void, CacheTask>
{
    final JsBridgeConfigManager manager;

    ConfigLoaderCallback(JsBridgeConfigManager paramJsBridgeConfigManager)
    {
        this.manager = paramJsBridgeConfigManager;
    }

    @Override
    public CacheTask doInBackground(String key, String domain, String appKey)
    {
        return this.manager.fetchConfig(key, domain, appKey);
    }

    @Override
    public void onLoaded(String key, String domain, String appKey, Void paramVoid, CacheTask config)
    {
        this.manager.cacheConfig(key, config, domain);
    }
}
