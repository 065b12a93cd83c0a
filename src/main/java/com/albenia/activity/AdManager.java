package com.albenia.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.albenia.SaidConfig;
import com.albenia.common.AdConfig;
import com.albenia.tools.ImageLoader;
import com.albenia.tools.InterAdListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches the ads from the ad server ({@link AdConfig#serverUrl}): GET ad?type=&channel=&test=
 * answers one ad as JSON, {"img": image URL, "imgclick": click URL, "deeplink": deep link,
 * "imgthclkurl": [third-party click URLs]}, or no content when there is none. An ad counts only
 * once its image is in ImageLoader's cache.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    /** Ad types, as SaidConfig names them. */
    public static final String TYPE_BANNER = "2";
    public static final String TYPE_SPLASH = "4";
    private static final AdManager INSTANCE = new AdManager();

    /** Ads fetched ahead by {@link #cacheAds}, by type; each is shown once. */
    private final Map<String, JSONObject> mCachedAds = new ConcurrentHashMap<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches a splash and a banner ad with their images in the background, so that the first
     * show needs no round trip. Runs once per process: it sets {@link AdConfig#isCached}. The
     * listener, which may be null, hears nothing: only a show reports to the host.
     */
    public void cacheAds(Context context, InterAdListener listener) {
        // Set before the thread starts, so a caller that checks it skips a second cache even while
        // this one runs. It stays set when both fetches fail.
        AdConfig.isCached = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String type : new String[] {TYPE_SPLASH, TYPE_BANNER}) {
                    JSONObject ad = fetchAd(type, false);
                    if (ad != null) {
                        // A failed fetch leaves no entry, so getAd fetches that type when it is
                        // shown.
                        mCachedAds.put(type, ad);
                    }
                }
            }
        }, "ad-cache").start();
    }

    /**
     * Takes the cached ad of this type, or fetches one; null when the server has none or can't be
     * reached. Blocks: call it off the main thread.
     */
    public JSONObject getAd(String type, boolean isTest) {
        // Removed rather than read, so a cached ad is handed out once. A second caller finds
        // nothing and fetches its own.
        JSONObject ad = mCachedAds.remove(type);
        return ad != null ? ad : fetchAd(type, isTest);
    }

    private JSONObject fetchAd(String type, boolean isTest) {
        try {
            // The channel is encoded because it goes into the query, e.g. "a b" becomes "a%20b".
            byte[] body = ImageLoader.download(AdConfig.serverUrl + "ad?type=" + type
                    + "&channel=" + Uri.encode(SaidConfig.getChannelid()) + "&test=" + isTest);
            // An empty body (204, or any status but 200) means no ad.
            if (body == null || body.length == 0) {
                return null;
            }
            JSONObject ad = new JSONObject(new String(body, StandardCharsets.UTF_8));
            // An ad whose "img" is missing, empty or can't be loaded is dropped, so every ad
            // returned has its image downloaded.
            return ImageLoader.getInstance().fetchBitmap(ad.optString("img", null)) != null ? ad : null;
        } catch (IOException | JSONException e) {
            Log.w(TAG, "no ad of type " + type, e);
            return null;
        }
    }

    /**
     * Puts an ad's click URL, deep link and third-party click URLs into the extras that the ad
     * activities read: prefix + "imgclick", "deeplink", "imgthclkurl".
     */
    public static Intent putExtras(Intent intent, String prefix, JSONObject ad) {
        ArrayList<String> thirdPartyUrls = new ArrayList<>();
        JSONArray urls = ad.optJSONArray("imgthclkurl");
        // Without "imgthclkurl" the list stays empty rather than null.
        for (int i = 0; urls != null && i < urls.length(); i++) {
            thirdPartyUrls.add(urls.optString(i));
        }
        return intent.putExtra(prefix + "imgclick", ad.optString("imgclick", null))
                .putExtra(prefix + "deeplink", ad.optString("deeplink", null))
                .putStringArrayListExtra(prefix + "imgthclkurl", thirdPartyUrls);
    }
}
