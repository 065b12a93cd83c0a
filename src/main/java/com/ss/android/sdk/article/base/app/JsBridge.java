/*
 * Connects a WebView page to native code through two channels: single bridge URLs that name a
 * whitelisted host and carry query parameters, and a queued JSON call protocol. The page's
 * `reportLocalEvent` calls post URLs to a main-looper handler, which routes them to `handleUri`. A
 * dispatch_message URL makes the bridge ask the page for its queue. The page answers with a
 * private setresult URL carrying Base64 JSON, and each call in it runs through `handleJsCall`, a
 * permission check, `dispatchMethod` and finally `sendCallback`. Config results arrive through the
 * static `dispatchJsConfigLoaded` broadcast, and they decide which methods a non-internal page may
 * call. `setWebView` must be called first, or replies are dropped.
 */
package com.ss.android.sdk.article.base.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ss.android.common.util.IntentUtils;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.common.util.CallbackList;
import com.ss.android.common.util.UiHandler;
import com.ss.android.common.util.WebViewUtils;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.host.AppConfig;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.analytics.event.UserStats;
import com.ss.android.sdk.core.ui.ActivityComponent;
import com.ss.android.sdk.core.ui.PageHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements `UiHandler.Callback` so that messages posted to its own main-looper handler come back
 * through `handleMessage`; that is how JavaScript-thread calls reach the UI thread.
 */
public class JsBridge implements UiHandler.Callback {
    private static final String TAG = JsBridge.class.getSimpleName();
    /**
     * Used without null checks in `handleJsCall`, `fillAppInfo`, `fillSupportInfo` and
     * `showGeolocationDialog`, so it must be non-null once calls arrive; `reportLocalEvent` drops
     * every URL while it is null.
     */
    protected ArticleConfig hostDelegate;
    protected WeakReference<PageHost> hostRef;
    protected WeakReference<ImageGalleryHost> imageGalleryRef;
    protected Handler handler;

    /**
     * Both arrays are filled at most once, guarded by `methodListsLoaded`, and are then returned
     * as the supportList in app info replies.
     */
    private final JSONArray publicMethods = new JSONArray();
    private final JSONArray legacyMethods = new JSONArray();
    /**
     * Shared by `fillAppInfo` and `fillSupportInfo`, so the method arrays are built once by
     * whichever of the two runs first.
     */
    private boolean methodListsLoaded;
    /**
     * Timestamp in milliseconds of the last accepted refresh_user_info request, used to throttle
     * repeated refreshes.
     */
    private long lastRefreshTime;
    /**
     * Cache from level name to method list, filled lazily by `getAllowedMethods`; unknown levels
     * are never stored.
     */
    private HashMap<String, List<String>> methodListsByLevel;

    /**
     * Key built by `CacheTask.joinKey` for a config request still waiting on the network; always
     * set and cleared together with `pendingCallbackId`.
     */
    private String pendingHost;
    private String pendingCallbackId;
    /**
     * Config accepted for the current page. Its `pendingUrls` list gates which functions a
     * non-internal page may call, and its `failedUrls` list gates whether device_id and user_id
     * are revealed.
     */
    private CacheTask jsConfig = null;
    protected JsBridgeConfigManager configManager;

    protected WeakReference<Context> contextRef;

    /**
     * Static list holding every bridge created by the constructor, so a config result is broadcast
     * to all live bridges, and each decides whether the result is its own.
     */
    protected static CallbackList<JsBridge> instances = new CallbackList<JsBridge>();
    /**
     * Fans one config-loaded result out to every registered bridge; null entries in the list are
     * skipped.
     */
    static void dispatchJsConfigLoaded(String host, CacheTask context, String url) {
        if (Logger.debug())
            Logger.d(TAG, "onJsConfigLoaded " + host);
        for (JsBridge jsBridge : instances) {
            if (jsBridge != null)
                jsBridge.onJsConfigResult(host, context, url);
        }
    }

    /**
     * Completes a deferred config request only when `host` equals the key saved by
     * `handleConfigRequest` and `url` equals the host of the page now shown. Otherwise the pending
     * pair is still cleared, but no callback is sent.
     */
    private void onJsConfigResult(String host, CacheTask context, String url) {
        String webUrl = null;
        if (host != null && host.equals(pendingHost) && !StringUtils.isEmpty(pendingCallbackId)) {
            String callbackId = pendingCallbackId;
            pendingHost = null;
            pendingCallbackId = null;
            WebView webView = getWebView();
            if (webView != null)
                webUrl = webView.getUrl();
            // A page that has since navigated to a non-http URL gets no reply, because the
            // callback is tied to the page that asked.
            if (!StringUtils.isEmpty(webUrl) && AppUtil.isHttpUrl(webUrl)) {
                try {
                    Uri uri = Uri.parse(webUrl);
                    String tempHost = uri.getHost();
                    if (tempHost != null && tempHost.equals(url)) {
                        JSONObject result = new JSONObject();
                        // A null context means the load failed: the reply carries code 0 and
                        // `jsConfig` becomes null, so later calls from this page fall back to the
                        // public method list.
                        result.put("code", context != null ? 1 : 0);
                        jsConfig = context;
                        sendCallback(callbackId, result);
                    }
                } catch (Exception e) {
                    //
                }
            }
        }
    }

    /**
     * True from API level 17 upward; `reportLocalEventFallback` uses it to decide whether to route
     * URLs itself.
     */
    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * Methods any page may call. This list is the last-resort permission check in `handleJsCall`,
     * and it is also added to the advertised support list.
     */
    protected void addPublicMethods(List<String> list) {
        list.add("config");
        list.add("appInfo");
        list.add("close");
        list.add("gallery");
    }

    /**
     * Methods added to the advertised support list for version 2 and later pages. They are not
     * used as a permission list in `handleJsCall`.
     */
    protected void addProtectedMethods(List<String> list) {
        list.add("isAppInstalled");
        list.add("open");

    }

    /**
     * Methods a page with message version below 2 may call without a config, unless the host
     * delegate disables the legacy bridge.
     */
    protected void addLegacyMethods(List<String> list) {
        list.add("isAppInstalled");
        list.add("open");
        list.add("appInfo");
        list.add("close");
        list.add("gallery");
    }

    /**
     * Returns the cached list for a level, or builds it through the matching add method. For
     * example, `getAllowedMethods("public")` builds `[config, appInfo, close, gallery]` once and
     * returns the same list afterwards. An unknown level yields a fresh empty list each time.
     */
    protected List<String> getAllowedMethods(String func_level) {
        List<String> list = methodListsByLevel.get(func_level);
        if (list != null)
            return list;
        list = new ArrayList<>();
        boolean handled = true;
        if (JsLevel.PUBLIC.equals(func_level)) {
            addPublicMethods(list);
        } else if (JsLevel.PROTECTED.equals(func_level)) {
            addProtectedMethods(list);
        } else if (JsLevel.LEGACY.equals(func_level)) {
            addLegacyMethods(list);
        } else {
            handled = false;
        }
        if (handled)
            methodListsByLevel.put(func_level, list);
        return list;
    }

    /**
     * Source of the support list only when `fillAppInfo` runs before `fillSupportInfo`.
     */
    protected void addDefaultMethods(List<String> list) {
        list.add("isAppInstalled");
        list.add("appInfo");
        list.add("open");
        list.add("close");
        list.add("gallery");
    }

    protected WeakReference<WebView> webViewRef;
    protected WeakReference<AlertDialog> geoDialogRef;

    /**
     * Holds the context weakly, so the bridge does not keep an Activity alive, and registers
     * itself in the static `instances` list so it receives config results.
     */
    public JsBridge(ArticleConfig hostDelegate, Context context) {
        methodListsLoaded = false;
        lastRefreshTime = 0;
        methodListsByLevel = new HashMap<>();
        this.hostDelegate = hostDelegate;
        this.contextRef = new WeakReference<Context>(context);
        // Bound to the main looper, so every URL and JS call posted from the JavaScript thread is
        // handled on the UI thread.
        handler = new UiHandler(Looper.getMainLooper(), this);
        // With a null context `configManager` stays null, and `handleConfigRequest` then answers
        // every config request with code 0.
        if (context != null)
            configManager = JsBridgeConfigManager.getInstance(context);
        instances.add(this);
    }

    /**
     * Required before any callback or event can reach the page; `getWebView` returns null until
     * this is set or after the WebView is collected.
     */
    public void setWebView(WebView webView) {
        webViewRef = new WeakReference<WebView>(webView);
    }

    public void setHost(PageHost host) {
        if (host != null)
            hostRef = new WeakReference<PageHost>(host);
        else
            hostRef = null;

    }

    /**
     * An explicit gallery host takes precedence over a context that implements `ImageGalleryHost`;
     * passing null clears it.
     */
    public void setImageGalleryHost(ImageGalleryHost host) {
        imageGalleryRef = null;
        if (host != null)
            imageGalleryRef = new WeakReference<ImageGalleryHost>(host);
    }

    /**
     * Accepts a URI only if its scheme is the bridge scheme and its host is in `hostWhitelist`. A
     * null host makes the `ConcurrentHashMap` lookup throw, and the catch turns that into false.
     */
    public boolean isBridgeUri(Uri uri) {
        if (uri != null) {
            try {
                final String scheme = uri.getScheme();
                if (Constants.SCHEME.equals(scheme)) {
                    String host = uri.getHost();
                    return hostWhitelist.containsKey(host);
                }
            } catch (Exception e) {
                //
            }

        }
        return false;
    }

    // Handles bridge URLs directly on API levels below 17
    public void reportLocalEventFallback(String url) {
        // From API 17 on, this method does nothing, and the page is left to call
        // `reportLocalEvent` itself.
        if (!isJellyBeanOrLater()) {
            if (url != null && url.startsWith(Constants.SCHEME_PREFIX)) {
                reportLocalEvent(url);
            }
        }
    }

    /**
     * Called on the WebView's JavaScript thread. It only validates the URL and posts it to the
     * main thread, returning true once the URL is queued, not once it has been handled.
     */
    @JavascriptInterface
    public boolean reportLocalEvent(String url) {
        Logger.d(TAG, "reportLocalEvent: " + url);
        if (hostDelegate != null && !StringUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                if (isBridgeUri(uri)) {
                    Message msg = handler.obtainMessage(Constants.MSG_HANDLE_LOCAL_URL);
                    msg.obj = uri;
                    handler.sendMessage(msg);
                    return true;
                }
            } catch (Exception e) {
                //
            }
        }
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case Constants.MSG_HANDLE_LOCAL_URL:
                    try {
                        Uri uri = null;
                        if (msg.obj instanceof Uri) {
                            uri = (Uri) msg.obj;
                        }
                        if (uri != null) {
                            handleUri(uri);
                        }
                    } catch (Exception e) {
                        //
                    }
                    break;
                // Carries a `JsMessage` produced by `parseMessageQueue`; messages with any other
                // obj type are ignored.
                case Constants.MSG_HANDLE_JS_CALL:
                    if (msg.obj instanceof JsBridge.JsMessage) {
                        try {
                            handleJsCall((JsMessage) msg.obj);
                        } catch (Exception e) {
                            //
                        }
                    }
                    break;
            }
        }
    }

    protected static final class Constants {
        public static final String SCHEME = "bytedance";
        public static final String HOST_CLOSE_CURRENT_PAGE = "close_current_page";

        public static final String SCHEME_PREFIX = SCHEME + "://";

        /**
         * Script loaded into the WebView when the page signals dispatch_message; the page answers
         * by navigating to a `PRIVATE_SET_RESULT_URL`.
         */
        public static final String FETCH_QUEUE_JS_FUNC =
                "javascript:ToutiaoJSBridge._fetchQueue()";

        public static final String CALLBACK_ID = "__callback_id";

        public static final String MSG_TYPE = "__msg_type";

        public static final String MSG_FUNC = "func";

        public static final String PARAMS = "params";

        public static final String MSG_TYPE_CALL = "call";

        public static final String MSG_TYPE_CALLBACK = "callback";

        public static final String MSG_TYPE_EVENT = "event";

        public static final String EVENT_ID = "__event_id";

        public static final int MSG_HANDLE_LOCAL_URL = 10;

        public static final int MSG_HANDLE_JS_CALL = 11;

        public static final String JS_FORMAT_COMPLETE = ")";

        public static final String HOST_PRIVATE = "private";

        /**
         * Prefix of the queue reply URL. The text after it is `<scene>&<Base64 JSON>`, which
         * `dispatchBridgeUrl` splits.
         */
        public static final String PRIVATE_SET_RESULT_URL =
                SCHEME_PREFIX + HOST_PRIVATE + "/setresult/";

        public static final String HOST_DISPATCH_MESSAGE = "dispatch_message";

        public static final String DISPATCH_MESSAGE_URL =
                "bytedance://dispatch_message/";

    }

    /**
     * Static and concurrent, shared by all bridges. Only hosts listed here pass `isBridgeUri`, so
     * `handleUri` branches for hosts missing from it are reached only by direct calls.
     */
    protected static Map<String, Boolean> hostWhitelist = new ConcurrentHashMap<>();

    static {
        hostWhitelist.put("log_event", true);
        hostWhitelist.put("download_app", true);
        hostWhitelist.put("disable_swipe", true);
        hostWhitelist.put("view_image_list", true);
        hostWhitelist.put(Constants.HOST_CLOSE_CURRENT_PAGE, true);
        hostWhitelist.put(Constants.HOST_PRIVATE, true);
        hostWhitelist.put(Constants.HOST_DISPATCH_MESSAGE, true);
    }

    /**
     * Runs the `onPageClosing` hook first, then finishes the context only if it is a browser
     * context that is still active and not already finishing.
     */
    private void closePage(JSONObject params) {
        onPageClosing(params);

        Context context = null;
        if (contextRef != null) {
            context = contextRef.get();
        }
        if (context != null && context instanceof ActivityComponent) {
            if (isBrowserContext(context)) {
                ActivityComponent activity = (ActivityComponent)context;
                if (activity.isActive() && !activity.isFinishing())
                    activity.finish();
            }
        }
    }

    protected void onPageClosing(JSONObject params) { }

    /**
     * Override point deciding which contexts `closePage` may finish.
     */
    protected boolean isBrowserContext(Context context) {
        return context instanceof BrowserActivity;
    }

    /**
     * Routes one bridge URL by its host. Every branch reads its own query parameters, and any
     * exception is logged instead of propagated.
     */
    public void handleUri(Uri uri) {
        try {
            String host = uri.getHost();
            if ("log_event".equals(host)) {
                String category = uri.getQueryParameter("category");
                String tag = uri.getQueryParameter("tag");
                String label = uri.getQueryParameter("label");
                // A missing or non-numeric value leaves 0, because `parseLong` throws on both and
                // the exception is ignored; ext_value works the same way.
                long value = 0;
                try {
                    value = Long.parseLong(uri.getQueryParameter("value"));
                } catch (Exception e) {
                    //
                }
                long extValue = 0;
                try {
                    extValue = Long.parseLong(uri.getQueryParameter("ext_value"));
                } catch (Exception e) {
                    //
                }
                String strExtra = uri.getQueryParameter("extra");
                JSONObject logExtra = null;
                if (!StringUtils.isEmpty(strExtra)) {
                    try {
                        logExtra = new JSONObject(strExtra);
                    } catch (Exception e) {
                        //
                    }
                }
                // The extra parameter must be a JSON object string; if it fails to parse, the
                // event is still logged with null extra.
                EventLogger.onEvent(contextRef.get(), category, tag, label, value, extValue, logExtra);
            } else if ("download_app".equals(host)) {
                String appName = uri.getQueryParameter("app_name");
                String url = uri.getQueryParameter("download_url");

                JSONObject extra = new JSONObject();
                JSONObject ext_json = new JSONObject();
                try {
                    ext_json.put("url", url);
                    if (webViewRef != null && webViewRef.get() != null)
                        ext_json.put("referer_url", webViewRef.get().getUrl());
                    extra.put("label", "jsbridge");
                    extra.put("", ext_json);
                } catch (Exception e) {
                    //
                }
                // The referer is the page currently loaded, when a WebView is still attached.
                AppUtil.openUrl(url, appName, contextRef.get(), true, extra);
            } else if ("disable_swipe".equals(host)) {
                Context context = null;
                if (contextRef != null)
                    context = contextRef.get();
                // Only a context implementing `SwipeControlHost` reacts; otherwise the URL is
                // ignored.
                if (context instanceof SwipeControlHost) {
                    ((SwipeControlHost) context).disableSwipe();
                }
            } else if ("view_image_list".equals(host)) {
                try {
                    ImageGalleryHost igHost = null;
                    if (imageGalleryRef != null)
                        igHost = imageGalleryRef.get();
                    // Same lookup order as `openImageGallery`: the explicit gallery host first,
                    // then a context that implements `ImageGalleryHost`.
                    if (igHost == null) {
                        Context context = null;
                        if (contextRef != null)
                            context = contextRef.get();
                        if (context instanceof ImageGalleryHost)
                            igHost = (ImageGalleryHost) context;
                    }
                    if (igHost != null) {
                        List<ImageInfo> imageList = new ArrayList<>();
                        int index = parseImageList(uri, imageList);
                        // Nothing is shown when decoding yields no images, for example when the
                        // data parameter is missing.
                        if (!imageList.isEmpty())
                            igHost.showImageGallery(imageList, index);
                    }
                } catch (Exception e) {
                    //
                }
            } else if ("refresh_user_info".equals(host)) {
                // Throttled to one fetch per 3000 ms. A request 2500 ms after the last accepted
                // one is dropped, while one after 3500 ms fetches and resets the timer.
                long now = System.currentTimeMillis();
                long duration = now - lastRefreshTime;
                if (contextRef != null && contextRef.get() != null && duration > 3000) {
                    lastRefreshTime = now;
                    SpipeData.getInstance().fetchStates(contextRef.get());
                }
            } else if (Constants.HOST_CLOSE_CURRENT_PAGE.equals(host)) {
                closePage(null);
            } else if (Constants.HOST_PRIVATE.equals(host) || Constants.HOST_DISPATCH_MESSAGE.equals(host)) {
                // Both hosts are handled by string prefix in `dispatchBridgeUrl`, so the full URL
                // is passed on.
                dispatchBridgeUrl(uri.toString());
            }
        } catch (Exception e) {
            Logger.w(TAG, "handleUri exception: " + e);
        }
    }

    /**
     * Decodes the data parameter as URL-safe Base64, zlib-inflates it, parses a JSON array of
     * images into `outList`, and returns the index parameter. The index is returned unclamped, and
     * a parse failure after the list is filled keeps the images and returns 0.
     */
    protected int parseImageList(Uri uri, List<ImageInfo> outList) {
        int imageIndex = 0;
        if (outList != null) {
            try {
                String data = uri.getQueryParameter("data");

                if (!StringUtils.isEmpty(data)) {
                    //Base64解码
                    byte[] base64Decoded = Base64.decode(data, Base64.URL_SAFE);
                    //ZLIB解压缩
                    Inflater compresser = new Inflater();
                    compresser.setInput(base64Decoded);
                    String json;
                    // `inflateBuffer` is static and shared by every bridge, so inflating and
                    // copying out the string must happen under its lock.
                    synchronized (inflateBuffer) {
                        int resultLength = compresser.inflate(inflateBuffer);
                        compresser.end();
                        // Output that fills the 8192-byte buffer exactly is treated as possibly
                        // truncated, and no images are added. An output of 8191 bytes passes, but
                        // one of 8192 returns index 0 with an empty list.
                        if (resultLength > 0 && resultLength < inflateBuffer.length) {
                            json = new String(inflateBuffer, 0, resultLength, "UTF-8");
                        } else
                            return imageIndex;
                    }
                    //解析json
                    JSONArray ja = new JSONArray(json);
                    int len = ja.length();
                    for (int i = 0; i < len; i++) {
                        outList.add(ImageInfo.fromJson(ja.getJSONObject(i), false));
                    }
                    String indexStr = uri.getQueryParameter("index");
                    if (!StringUtils.isEmpty(indexStr))
                        imageIndex = Integer.parseInt(indexStr);
                }
            } catch (Exception e) {
                Logger.w(TAG, "view_image_list exception: " + e);
            }
        }
        return imageIndex;
    }

    /**
     * 8192-byte scratch buffer for `parseImageList`; this caps the inflated JSON at 8191 bytes.
     */
    static final byte[] inflateBuffer = new byte[8192];

    /**
     * Lifecycle hooks with empty bodies, left for subclasses to override.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Shows a non-cancelable permission dialog for a page origin. It needs a non-empty origin, a
     * callback and an Activity context, and otherwise returns without asking.
     */
    public void showGeolocationDialog(String origin,
                                      final GeolocationPermissions.Callback callback) {
        if (StringUtils.isEmpty(origin) || callback == null)
            return;
        Activity activity = getActivity();
        if (activity == null)
            return;
        AlertDialog dialog = null;
        if (geoDialogRef != null)
            dialog = geoDialogRef.get();
        // Dismissing any visible earlier dialog keeps at most one geolocation prompt on screen.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        AlertDialog.Builder builder = hostDelegate.createDialogBuilder(activity);
        builder.setTitle(ResourceHelper.getInstance().getResourceId("string", ""));
        builder.setMessage(activity.getString(ResourceHelper.getInstance().getResourceId("string", ""), origin));
        GeolocationDialogListener listener = new GeolocationDialogListener(this, callback,
                origin);
        builder.setNegativeButton(ResourceHelper.getInstance().getResourceId("string", ""), listener);
        builder.setPositiveButton(ResourceHelper.getInstance().getResourceId("string", ""), listener);
        // Not cancelable, so the prompt closes only through one of the two buttons, both handled
        // by the same listener.
        builder.setCancelable(false);
        dialog = builder.show();
        // Held weakly, so a dismissed or destroyed dialog is not kept alive just to allow
        // `dismissGeolocationDialog`.
        geoDialogRef = new WeakReference<>(dialog);
    }

    public void dismissGeolocationDialog() {
        AlertDialog dialog = geoDialogRef != null ? geoDialogRef.get() : null;
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    protected WebView getWebView() {
        return webViewRef != null ? webViewRef.get() : null;
    }

    protected Activity getActivity() {
        Context context = contextRef != null ? contextRef.get() : null;
        // Null when the context was collected or is not an Activity, for example an application
        // context.
        return context != null ? context instanceof Activity ? (Activity)context : null : null;
    }

    /**
     * Sends a message to the page by loading script text built from the JSON into the WebView;
     * without an attached WebView the message is dropped silently.
     */
    private void sendJsMessage(JSONObject jsMessage) {
        if (jsMessage != null) {
            WebView webView = getWebView();
            if (webView != null) {
                String js = "" + jsMessage.toString() + Constants.JS_FORMAT_COMPLETE;
                WebViewUtils.loadUrl(webView, js);
                if (Logger.debug()) Logger.v(TAG, "js_msg " + js);
            }
        }
    }

    /**
     * Handles the two queue-protocol URLs: the dispatch signal, which triggers a fetch, and the
     * setresult reply, which carries the queued calls.
     */
    public void dispatchBridgeUrl(String url) {
        if (url != null && url.startsWith(Constants.SCHEME_PREFIX)) {
            try {
                // Exact comparison, so the dispatch URL with any query or extra path does nothing.
                if (url.equals(Constants.DISPATCH_MESSAGE_URL)) {
                    WebView webView = getWebView();
                    if (webView != null) {
                        WebViewUtils.loadUrl(webView, Constants.FETCH_QUEUE_JS_FUNC);
                    }
                } else if (url.startsWith(Constants.PRIVATE_SET_RESULT_URL)) {
                    int evMethodOffset = Constants.PRIVATE_SET_RESULT_URL.length();
                    // The search starts after the prefix, so a found '&' always has an index above
                    // 0; -1 means the URL has no data part and is ignored.
                    int evDataOffset = url.indexOf('&', evMethodOffset);
                    if (evDataOffset > 0) {
                        String scene;
                        String messages;
                        scene = url.substring(evMethodOffset, evDataOffset);
                        messages = url.substring(evDataOffset + 1);

                        // Only the fetch-queue scene is processed, and an empty data part after
                        // '&' is skipped.
                        if (scene.equals("SCENE_FETCHQUEUE")) {
                            if (messages.length() > 0) {
                                parseMessageQueue(messages);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                //
            }
        }
    }

    /**
     * Processes one queued call on the main thread. config is handled first and on its own;
     * appInfo always answers; every other function must pass the permission check or gets code -1.
     */
    private void handleJsCall(JsMessage jsMessage) throws JSONException {
        if (Constants.MSG_TYPE_CALL.equals(jsMessage.type)) {
            JSONObject result = new JSONObject();
            if ("config".equals(jsMessage.func)) {
                // A new config request abandons any earlier one still waiting on the network, so a
                // late result for it no longer matches.
                pendingHost = null;
                pendingCallbackId = null;
                // Without a callback id, config is not processed at all. A false return means the
                // reply is deferred to `onJsConfigResult`, or is never sent for a non-http page.
                if (!StringUtils.isEmpty(jsMessage.callbackId) && handleConfigRequest(jsMessage.callbackId, jsMessage.params, result))
                    sendCallback(jsMessage.callbackId, result);
            } else {
                String webUrl = null;
                WebView webView = getWebView();
                if (webView != null)
                    webUrl = webView.getUrl();
                CacheTask webJsConfig = jsConfig;
                // Internal pages may call anything; other pages are checked below against either
                // the legacy list or the page config, then the public list.
                boolean isInternal = isInternalUrl(webUrl);
                boolean isAllowed = isInternal;
                if (!isInternal) {
                    boolean isInJsConfig = isInternal;
                    boolean isInLegacy = isInJsConfig;
                    // Messages built by `parseMessageQueue` carry version 0, so they use the
                    // legacy list while the delegate allows it. For example, open from any page is
                    // allowed because the legacy list contains it.
                    if (!hostDelegate.isLegacyBridgeDisabled() && jsMessage.version < 2) {
                        List<String> methods = getAllowedMethods(JsLevel.LEGACY);
                        isInLegacy = methods != null && methods.contains(jsMessage.func);
                        isAllowed = isInternal || isInJsConfig || isInLegacy;
                    } else {
                        // Version 2 and later calls, or any call once legacy is disabled, are
                        // allowed only when the function appears in the current config's
                        // `pendingUrls`.
                        isInJsConfig = webJsConfig != null && webJsConfig.pendingUrls.contains(jsMessage.func);
                        isAllowed = isInternal || isInJsConfig || isInLegacy;
                    }
                    // Final fallback to the public list. Without a config, a version 2 open call
                    // is refused here, since the public list holds only config, appInfo, close and
                    // gallery.
                    if (!isAllowed) {
                        List<String> methods = getAllowedMethods(JsLevel.PUBLIC);
                        isAllowed = methods != null && methods.contains(jsMessage.func);
                    }
                }
                boolean handled = false;
                // appInfo is answered even for pages that failed every check, but the extra fields
                // it reveals depend on `isInternal` and the config.
                if ("appInfo".equals(jsMessage.func)) {
                    if (!StringUtils.isEmpty(jsMessage.callbackId)) {
                        fillSupportInfo(result, jsMessage.version, webJsConfig, isInternal);
                        sendCallback(jsMessage.callbackId, result);
                    }
                } else if (isAllowed) {
                    handled = dispatchMethod(jsMessage, result);
                    // A method that reports not handled, such as close or an unknown name, sends
                    // no callback, even when an id was given.
                    if (!StringUtils.isEmpty(jsMessage.callbackId) && handled)
                        sendCallback(jsMessage.callbackId, result);
                } else {
                    // Denied calls are answered with code -1, even when the callback id is empty.
                    result.put("code", -1);
                    sendCallback(jsMessage.callbackId, result);
                }
            }
        }
    }

    /**
     * Decides the reply to a config call. True means `result` is ready to send at once; false
     * means the reply is deferred until the config loads, or is never sent for non-http pages.
     */
    private boolean handleConfigRequest(String callId, JSONObject params, JSONObject result) throws JSONException {
        String clientId = null;
        if (params != null) {
            // Both key spellings are accepted, and client_id wins when both are present.
            if (params.has("client_id")) {
                clientId = params.optString("client_id");
            } else
                clientId = params.optString("clientID");
        }
        // Without a client id or a config manager the page gets code 0 and keeps whatever
        // `jsConfig` it had.
        if (StringUtils.isEmpty(clientId) || configManager == null) {
            result.put("code", 0);
            return true;
        }
        String webUrl = null;
        WebView webView = getWebView();
        if (webView != null)
            webUrl = webView.getUrl();
        if (StringUtils.isEmpty(webUrl) || webView == null) {
            result.put("code", 0);
            return true;
        }
        String host = null;
        try {
            Uri uri = Uri.parse(webUrl);
            host = uri.getHost();
        } catch (Exception e) {
            //
        }
        // Internal pages get code 1 without any config lookup, since they bypass the permission
        // check anyway.
        if (isInternalUrl(webUrl)) {
            result.put("code", 1);
            return true;
        }
        if (!AppUtil.isHttpUrl(webUrl)) {
            return false;
        }

        CacheTask configObj = configManager.getCachedConfig(host, clientId);
        // A cache miss while offline is answered with code 0 at once, rather than left pending.
        if (configObj == null && !NetworkUtils.isNetworkAvailable(getActivity())) {
            result.put("code", 0);
            return true;
        }
        if (configObj != null) {
            jsConfig = configObj;
            result.put("code", 1);
            return true;
        } else {
            // A cache miss while online is stored as pending and answered later by
            // `onJsConfigResult` through the static broadcast.
            pendingHost = CacheTask.joinKey(host, clientId);
            pendingCallbackId = callId;
            return false;
        }
    }

    /**
     * True for http URLs whose host is one of a fixed set of domains, matched either exactly or as
     * a subdomain through its dot-prefixed suffix; unparsable URLs give false.
     */
    public boolean isInternalUrl(String url) {
        if (AppUtil.isHttpUrl(url)) {
            try {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                if (host != null && (host.equals("") || hostEndsWith(host, "")
                    || host.equals("toutiao.com") || hostEndsWith(host, ".toutiao.com")
                    || host.equals("neihanshequ.com") || hostEndsWith(host, ".neihanshequ.com")
                    || host.equals("") || hostEndsWith(host, "")))
                    return true;
            } catch (Exception e) {
                //
            }
        }
        return false;
    }

    /**
     * An empty suffix never matches, so empty entries in the host check cannot accept every host.
     */
    private static boolean hostEndsWith(String host, String suffix) {
        return !StringUtils.isEmpty(suffix) && host.endsWith(suffix);
    }

    /**
     * One call taken from the page's queue. version keeps its default of 0 unless it is set, which
     * routes the call through the legacy permission branch.
     */
    public static class JsMessage {
        public String type;

        public String callbackId;

        public String func;

        public JSONObject params;

        public int version;

        protected JsMessage() {
        }
    }

    /**
     * Level names used as keys in `methodListsByLevel`.
     */
    protected final class JsLevel {
        public static final String PUBLIC = "public";
        public static final String PROTECTED = "protected";
        public static final String LEGACY = "legacy";
    }

    /**
     * Wraps the result in a callback envelope keyed by the call's id. A null id leaves the key
     * absent, because `JSONObject.put` removes the mapping for null.
     */
    protected void sendCallback(String callId,  JSONObject params) {
        try {
            JSONObject message = new JSONObject();
            message.put(Constants.MSG_TYPE, Constants.MSG_TYPE_CALLBACK);
            message.put(Constants.CALLBACK_ID, callId);
            if (params != null) {
                message.put(Constants.PARAMS, params);
            }
            sendJsMessage(message);
        } catch (Exception e) {
            //
        }
    }

    /**
     * Pushes an unsolicited event to the page; an empty event id sends nothing.
     */
    public void sendEvent(String eventID,  JSONObject params) {
        try {
            if (!StringUtils.isEmpty(eventID)) {
                JSONObject message = new JSONObject();
                message.put(Constants.MSG_TYPE, Constants.MSG_TYPE_EVENT);
                message.put(Constants.EVENT_ID, eventID);
                if (params != null) {
                    message.put(Constants.PARAMS, params);
                }
                sendJsMessage(message);
            }
        }  catch (Exception e) {
            //
        }
    }

    private final class MethodName {
        public static final String IS_APP_INSTALLED = "isAppInstalled";

        public static final String APP_INFO = "appInfo";

        public static final String OPEN = "open";

        public static final String CLOSE = "close";

        public static final String GALLERY = "gallery";
    }

    /**
     * Runs one allowed method and reports whether a callback should be sent. Subclasses may
     * override it to add methods, falling back to this one for the built-in names.
     */
    protected boolean dispatchMethod(JsMessage msg, JSONObject result) throws JSONException {
        boolean handled = false;
        String method = msg.func;
        JSONObject params = msg.params;
        if (MethodName.IS_APP_INSTALLED.equals(method)) {
            handled = checkAppInstalled(params, result);
        } else if (MethodName.APP_INFO.equals(method)) {
            handled = fillAppInfo(result);
        } else if (MethodName.CLOSE.equals(method)) {
            // close finishes only a `BrowserActivity` context and leaves handled false, so the
            // page gets no callback.
            Context context = null;
            if (contextRef != null)
                context = contextRef.get();
            if (context instanceof BrowserActivity) {
                ((BrowserActivity)context).finish();
            }
        } else if (MethodName.OPEN.equals(method)) {
            // open always answers code 1, even when `openSslocalPage` decides not to start
            // anything.
            openSslocalPage(msg.params);
            result.put("code", 1);
            handled = true;
        } else if (MethodName.GALLERY.equals(method)) {
            // code 1 is set before the gallery opens, so the reply is success even when no gallery
            // host exists or no images are valid.
            result.put("code", 1);
            openImageGallery(params, result);
            handled = true;
        }
        return handled;
    }

    /**
     * Decodes the Base64 queue, which is not URL-safe, into a JSON array of calls and posts each
     * one to the main thread as its own message, keeping the page's order.
     */
    private void parseMessageQueue(String base64) {
        try {
            byte[] bin = Base64.decode(base64, Base64.NO_WRAP);
            // Decoded with the platform default charset.
            String jsonMessages = new String(bin);
            if (Logger.debug())
                Logger.d(TAG, jsonMessages);
            JSONArray messages = new JSONArray(jsonMessages);
            int len = messages.length();
            for (int i = 0; i < len; i++) {
                JSONObject object = messages.getJSONObject(i);
                JsMessage msg = new JsMessage();
                // A missing message type throws, and the catch ends the whole loop, so calls after
                // that entry in the same batch are dropped, while earlier ones are already posted.
                msg.type = object.getString(Constants.MSG_TYPE);
                msg.callbackId = object.optString(Constants.CALLBACK_ID, null);
                msg.func = object.optString(Constants.MSG_FUNC);
                msg.params = object.optJSONObject(Constants.PARAMS);
                // Entries with an empty type or function are skipped silently.
                if (!StringUtils.isEmpty(msg.type) && !StringUtils.isEmpty(msg.func)) {
                    Message jsCallMsg = handler.obtainMessage(Constants.MSG_HANDLE_JS_CALL);
                    jsCallMsg.obj = msg;
                    handler.sendMessage(jsCallMsg);
                }
            }
        } catch (Exception e) {
            if (Logger.debug())
                Logger.w(TAG, "failed to parse jsbridge msg queue " + base64);
            else
                Logger.w(TAG, "failed to parse jsbridge msg queue");
        }
    }

    /**
     * Reports installed as 1, 0 or -1. For example, a missing pkg_name with an open_url some app
     * can resolve gives 1. Null params, or a collected context, gives -1. Handled is always true.
     */
    private boolean checkAppInstalled(JSONObject params, JSONObject result) throws JSONException {
        boolean handled = true;

        if (params == null)
            result.put("installed", -1);
        else {
            String packageName = params.optString("pkg_name");
            String openUrl = params.optString("open_url");

            int installed;
            Context context = null;
            if (contextRef != null)
                context = contextRef.get();
            if (context != null) {
                if (!StringUtils.isEmpty(packageName)) {
                    if (IntentUtils.isAppInstalled(context, packageName))
                        installed = 1;
                    else
                        installed = 0;
                } else {
                    installed = -1;
                }
                // The open_url check runs only when the package check did not already give 1, and
                // it can turn -1 or 0 into 1, or -1 into 0.
                if (installed != 1 && !StringUtils.isEmpty(openUrl)) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(openUrl));
                    if (IntentUtils.canResolve(context, intent))
                        installed = 1;
                    else
                        installed = 0;
                }
            } else
                installed = -1;
            result.put("installed", installed);
        }
        return handled;
    }

    /**
     * Builds the app info reply. The support list comes from the default method list when this
     * runs before `fillSupportInfo`; the app name prefers `getAppName`.
     */
    private boolean fillAppInfo(JSONObject result) throws JSONException {
        if (!methodListsLoaded) {
            methodListsLoaded = true;
            List<String> supportList = new ArrayList<>();
            addDefaultMethods(supportList);
            try {
                for (String name : supportList) {
                    publicMethods.put(name);
                }
            } catch (Exception e) {
                //
            }
        }
        AppConfig host = hostDelegate.getHostApp();
        String appName = getAppName();
        result.put("appName", StringUtils.isEmpty(appName) ? host.getAppName() : appName);
        result.put("appVersion", host.getVersionName());
        result.put("versionCode", host.getVersionCode());
        result.put("netType", NetworkUtils.getNetworkType(host.getContext()));
        result.put("supportList", publicMethods);
        return true;
    }

    /**
     * Builds the appInfo reply for the queue protocol and may add device_id, user_id and, in debug
     * builds, the config's own lists.
     */
    private void fillSupportInfo(JSONObject result,  int version, CacheTask configObj, boolean isInternalHost) throws JSONException {
        if (!methodListsLoaded) {
            methodListsLoaded = true;
            try {
                for (String name : getAllowedMethods(JsLevel.PUBLIC)) {
                    publicMethods.put(name);
                }
                for (String name : getAllowedMethods(JsLevel.PROTECTED)) {
                    publicMethods.put(name);
                }
                for (String name : getAllowedMethods(JsLevel.LEGACY)) {
                    legacyMethods.put(name);
                }
            } catch (Exception e) {
                //
            }
        }
        AppConfig host = hostDelegate.getHostApp();
        String appName = getAppName();
        result.put("appName", StringUtils.isEmpty(appName) ? host.getAppName() : appName);
        result.put("appVersion", host.getVersionName());
        result.put("versionCode", host.getVersionCode());
        result.put("netType", NetworkUtils.getNetworkType(host.getContext()));
        // Version 1 and below sees the legacy list; later versions see public plus protected.
        // Neither list reflects the page's own permissions.
        result.put("supportList", version <= 1 ? legacyMethods : publicMethods);
        boolean isInMethodList;
        boolean isInInfoList;
        // Internal pages always get both identifiers. Other pages get them only when the config
        // lists device_id or user_id in `failedUrls`; without a config, neither is added.
        if (isInternalHost) {
            isInMethodList = true;
            isInInfoList = true;
        } else if(configObj != null) {
            isInMethodList = configObj.failedUrls.contains("device_id");
            isInInfoList = configObj.failedUrls.contains("user_id");
        } else {
            isInMethodList = false;
            isInInfoList = false;
        }
        String device_id = UserStats.getDeviceId();
        if (isInMethodList && !StringUtils.isEmpty(device_id))
            result.put("device_id", device_id);
        SpipeData spipeData = SpipeData.getInstance();
        if (spipeData.isLogin() && isInInfoList)
            result.put("user_id", spipeData.getUserId());
        // Debug builds echo both config lists, so the page can see what it was granted.
        if (configObj != null && Logger.debug()) {
            JSONArray ja = new JSONArray();
            for (String item : configObj.pendingUrls) {
                ja.put(item);
            }
            result.put("callList", ja);

            ja = new JSONArray();
            for (String item : configObj.failedUrls) {
                ja.put(item);
            }
            result.put("infoList", ja);
        }
    }

    /**
     * Override to replace the host app name in app info replies; null or empty keeps the host's
     * own name.
     */
    protected String getAppName() {
        return null;
    }

    /**
     * Opens the gallery from call params. Valid image_list entries are used first, and the images
     * string array is used only when that yields nothing.
     */
    private void openImageGallery(JSONObject params, JSONObject result ) {
        try {
            ImageGalleryHost igHost = null;
            if (imageGalleryRef != null)
                igHost = imageGalleryRef.get();
            if (igHost == null) {
                Context context = null;
                if (contextRef != null)
                    context = contextRef.get();
                if (context instanceof ImageGalleryHost)
                    igHost = (ImageGalleryHost) context;
            }
            if (igHost != null) {
                int index = params.optInt("index", 0);
                List<ImageInfo> imageList = new ArrayList<>();
                JSONArray ja;
                ja = params.optJSONArray("image_list");
                if (ja != null && ja.length() > 0) {
                    int len = ja.length();
                    for (int i = 0; i < len; i++) {
                        ImageInfo item = ImageInfo.fromJson(ja.getJSONObject(i), false);
                        if (item.isValid())
                            imageList.add(item);
                    }
                }

                // Only http URLs from images are kept, and they are wrapped without extra
                // metadata.
                if (imageList.isEmpty() && (ja = params.optJSONArray("images")) != null && ja.length() > 0) {
                    int len = ja.length();
                    for (int i = 0; i < len; i++) {
                        String item = ja.getString(i);
                        if (AppUtil.isHttpUrl(item))
                            imageList.add(new ImageInfo(item, null));
                    }
                }
                // An out-of-range index is reset rather than rejected. With 3 images, an index of
                // 7 or -1 opens at image 0.
                if (index < 0 || index >= imageList.size())
                    index = 0;
                if (!imageList.isEmpty())
                    igHost.showImageGallery(imageList, index);
            }
        } catch (Exception e) {
            //
        }
    }

    /**
     * Opens a native page from the type param as an sslocal URL with args as query parameters. It
     * needs an Activity context that is active, or one that is not an `ActivityComponent`.
     */
    private void openSslocalPage(JSONObject params) {
        try {
            Context context = null;
            Activity act = null;
            if (contextRef != null)
                context = contextRef.get();
            if (context instanceof Activity)
                act = (Activity)context;
            if (act != null && (!(act instanceof ActivityComponent) || ((ActivityComponent)act).isActive())) {
                String url = params.optString("type");
                // A type containing ':' is refused, so the page can name a target only inside the
                // sslocal scheme and cannot supply a full URL with its own scheme.
                if (!StringUtils.isEmpty(url) && url.indexOf(':') < 0) {
                    final String scheme = "sslocal://";
                    UrlBuilder ub = new UrlBuilder(scheme + url);
                    JSONObject args = params.optJSONObject("args");
                    if (args != null && args.length() > 0) {
                        Iterator<String> it = args.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            // Only integers, longs, doubles and strings become parameters;
                            // booleans, nulls, arrays and nested objects are dropped.
                            Object value = args.get(key);
                            if (value instanceof Integer)
                                ub.addParam(key, ((Integer)value).intValue());
                            else if (value instanceof Long)
                                ub.addParam(key, ((Long)value).longValue());
                            else if (value instanceof Double)
                                ub.addParam(key, ((Double)value).doubleValue());
                            else if (value instanceof String)
                                ub.addParam(key, (String)value);
                        }
                    }
                    url = ub.build();
                    if (Logger.debug())
                        Logger.v(TAG, "js open: " + url);
                    // The launcher receives the built URL with no extras and an empty class array.
                    ActivityLauncher.startActivity(act, url, null, new Class[] { });
                }
            }
        } catch (Exception e) {
            //
        }
    }

    /**
     * Share payload read from a JSON object.
     */
    public static class ShareData {
        public String platform;
        public String title;
        public String description;
        public String imageUrl;
        public String url;

        /**
         * platform and title are required, so `getString` throws if either is missing. The other
         * fields default to empty strings, and a null json leaves every field unchanged.
         */
        public void fromJson(JSONObject json) throws JSONException {
            if (json != null) {
                platform = json.getString("platform");
                title = json.getString("title");
                description = json.optString("desc");
                imageUrl = json.optString("image");
                url = json.optString("url");
            }
        }
    }
}
