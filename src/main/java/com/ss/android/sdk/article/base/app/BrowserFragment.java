/*
 * Hosts a web page in a fragment: onCreateView inflates the layout and finds the progress bar,
 * WebView and fullscreen video frame, then onActivityCreated reads the launch arguments, sets up
 * cookies, settings and both clients, and loads the first URL, with extra request headers when the
 * arguments carry them as JSON. The nested chrome client drives the progress bar and the
 * fullscreen custom view. The nested view client routes navigation: web URLs go to the stats
 * tracker and an overridable hook, a custom scheme goes to the JS bridge, and other schemes are
 * intercepted or opened as an external view. Lifecycle callbacks forward to the bridge, the stats
 * tracker and the WebView helpers. A delayed handler message blocks network loads when the
 * fragment is still inactive two minutes after a pause. onActivityCreated must run before the
 * handler, tracker or clients are used.
 */
package com.ss.android.sdk.article.base.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ss.android.common.ui.view.FullscreenVideoFrame;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.ReleasableResource;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.ScreenUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UiHandler;
import com.ss.android.common.util.WebViewTweaker;
import com.ss.android.sdk.analytics.event.UserStats;
import com.ss.android.sdk.app.ui.AbsFragment;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.activity.AbsBrowserActivity;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.article.base.stats.event.AppAdEvent;
import com.ss.android.sdk.article.base.ui.webview.BaseWebChromeClient;
import com.ss.android.sdk.article.base.ui.webview.BaseWebViewClient;
import com.ss.android.sdk.article.base.ui.webview.WebViewSettingsHelper;
import com.ss.android.sdk.article.base.util.AppUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UiHandler.Callback because the UiHandler built in onActivityCreated is given this
 * fragment, so its delayed messages arrive in handleMessage.
 */
public class BrowserFragment extends AbsFragment implements
        UiHandler.Callback, ImageGalleryHost {

    /**
     * Video view currently placed in fullscreenFrame; while it is non-null, onShowCustomView
     * rejects any second view.
     */
    View customView;
    /**
     * Callback that arrived with customView; onHideCustomView calls it once the view has been
     * removed.
     */
    WebChromeClient.CustomViewCallback customViewCallback;
    @SuppressWarnings("deprecation")
    public WebView webView;
    protected JsBridge jsBridge;
    /**
     * URL from the launch arguments, set in onActivityCreated; download reports compare it with
     * the current page URL, and each page start passes it to the stats tracker.
     */
    protected String initUrl;
    /**
     * Passed to the tracker's exit event in onDestroy.
     */
    String lastUrl;

    private ProgressBar progressBar;
    /**
     * Resumed in onResume, paused in onStop, then stopped and cleared in onDestroy.
     */
    LargeImageLoader lifecycleListener;
    /**
     * Released once in onDestroy and then cleared, so it is never released twice.
     */
    ReleasableResource pendingCleanup;
    private Resources resources;
    /**
     * Posted 500 ms after a load ends by scheduleHideProgress and cancelled by every setProgress
     * call, so a late progress update keeps the bar on screen.
     */
    Runnable progressHideTask;
    Handler handler;
    final long progressTimeout = 3000;
    public BrowserStatsTracker statsTracker;
    protected PageLoadListener pageListener;

    /**
     * Set true by each progress update and false by onLoadFinished; refresh uses it to choose
     * between stopping and reloading.
     */
    public boolean loading = false;
    /**
     * Read from the arguments; when true the WebView uses cached content before the network.
     */
    private boolean appCacheEnabled;
    protected boolean useDayNight = false;
    protected boolean nightMode = false;
    boolean showWebTitle = false;// 是否使用web端的title(默认使用外部传入的title)

    /**
     * Set by the first doUpdateVisitedHistory; while it is false and finishOnExit is set,
     * handleDownload finishes the activity when no confirmation dialog is shown.
     */
    boolean historyUpdated = false;
    /**
     * True when adId is positive or gdLabel is non-empty; gates the ad events sent in onPause and
     * onDestroy.
     */
    private boolean hasAdOrLabel;
    /**
     * From the arguments; a positive value skips the download allow-list check and enables history
     * tracking in the stats tracker.
     */
    long adId = 0;

    /**
     * Replaced in onActivityCreated by the config's HTML video setting; when false,
     * onShowCustomView returns without using the view or its callback.
     */
    private boolean fullscreenEnabled = true;// 是否可以网页全屏
    /**
     * Parsed from the wap_headers argument; malformed JSON leaves it null, and pages then load
     * without extra headers.
     */
    private JSONObject wapHeaders;// 加载网页时需要加的http request header

    /**
     * Sent two minutes after onPause and removed again by onResume.
     */
    private static final int MSG_CHECK_ACTIVE = 10011;

    FullscreenVideoFrame fullscreenFrame;
    boolean finishOnExit = false;

    /**
     * Notified by the view client on page start, on error with the WebView error code, and on page
     * finish.
     */
    public interface PageLoadListener {
        void onPageStarted2();
        void onError(int errCode);
        void onPageFinished2();
    }

    /**
     * Resolves the layout by name at run time; an overriding layout must still contain the
     * progress bar, WebView and fullscreen frame ids that onCreateView looks up.
     */
    protected int getLayoutResId() {
        return ResourceHelper.getInstance().getIdentifier("layout", "jrtt_browser_fragment");
    }

    /**
     * 查找页面中的WebView,子类可以重写
     */
    protected WebView findWebView(View parent) {
        // onCreateView calls methods on the result at once, so an override must not return null.
        return (WebView) parent.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ss_webview"));
    }

    public void setFinishOnExit(boolean value) {
        this.finishOnExit = value;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Not attached to the container; the fragment framework adds the returned root itself.
        View root = inflater.inflate(getLayoutResId(), container, false);

        this.progressBar = (ProgressBar) root.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ss_htmlprogessbar"));

        this.webView = findWebView(root);
        // Starts invisible; loadUrl hides it again before each load and, with show set, posts a
        // ShowWebViewRunnable one second later.
        this.webView.setVisibility(View.INVISIBLE);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.fullscreenFrame = (FullscreenVideoFrame) root.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_customview_layout"));
        this.fullscreenFrame.setListener(new FullscreenCloseListener(this));

        return root;
    }

    /**
     * Creates the bridge only once, so later calls do nothing; it needs dataManager and context,
     * which onActivityCreated assigns before calling it.
     */
    protected void initJsBridge() {
        if (jsBridge == null) {
            jsBridge = dataManager.createAppHelper(context);
            jsBridge.setImageGalleryHost(this);
            jsBridge.setWebView(webView);
        }
    }

    Context context;
    private ArticleConfig dataManager;
    private int appAdFrom;
    private String gdLabel;
    private String gdExtJson;
    private static final long RESUME_TIMEOUT = 3000L;
    private long resumeTime = 0L;

    BrowserChromeClient chromeClient;

    class BrowserChromeClient extends BaseWebChromeClient {

        BrowserChromeClient() {
            super(BrowserFragment.this);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Each update shows the bar and cancels any pending hide; reaching 100 schedules the
            // hide.
            setProgress(newProgress);
            if (newProgress >= 100) {
                scheduleHideProgress();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (showWebTitle && getActivity() != null && !StringUtils.isEmpty(title)) {
                getActivity().setTitle(title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // With fullscreen video disabled the request is dropped and the callback is never
            // called.
            if(!fullscreenEnabled){
                return;
            }
            // if a view already exists then immediately terminate the new one
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // Only an AbsBrowserActivity host is told about fullscreen; any other host only gets
            // the window fullscreen flag set below.
            if (getActivity() != null && getActivity() instanceof AbsBrowserActivity) {
                ((AbsBrowserActivity) getActivity()).enterFullscreen();
            }

            customViewCallback = callback;
            fullscreenFrame.addView(view);
            customView = view;
            ScreenUtils.setFullScreen(getActivity(), true);

            fullscreenFrame.setVisibility(View.VISIBLE);
            fullscreenFrame.requestFocus();
        }

        @Override
        public void onHideCustomView() {
            // Nothing is shown, so the stale callback is dropped without being called.
            if (customView == null) {
                customViewCallback = null;
                return;
            }

            if (getActivity() != null && getActivity() instanceof AbsBrowserActivity) {
                ((AbsBrowserActivity) getActivity()).exitFullscreen();
            }

            fullscreenFrame.setVisibility(View.GONE);
            fullscreenFrame.removeView(customView);
            ScreenUtils.setFullScreen(getActivity(), false);

            customView = null;
            // Called last, after the frame is hidden and customView is cleared, so a new
            // onShowCustomView is no longer rejected.
            customViewCallback.onCustomViewHidden();
        }

        @Override
        public void onConsoleMessage(final String message, final int lineNumber, final String sourceID) {
            if (Logger.debug()) {// 只在调试状态下打印控制台信息
                Logger.d(TAG, message + " -- line " + lineNumber);
            }

            // Each console message is also handed to the bridge as a fallback event report; any
            // exception from it is ignored so console output cannot disturb the page.
            try {
                // Reads the field once so the null check and the call use the same reference.
                JsBridge bridge = jsBridge;
                if (bridge != null) {
                    bridge.reportLocalEventFallback(message);
                }
            } catch (Exception ex) {
                // ignore
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Without a bridge the prompt is never answered.
            JsBridge bridge = jsBridge;
            if (bridge != null) {
                bridge.showGeolocationDialog(origin, callback);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            JsBridge bridge = jsBridge;
            if (bridge != null) {
                bridge.dismissGeolocationDialog();
            }
        }
    }

    /**
     * Logs the WebView's back-forward list under TAG with the given label.
     */
    static void reportEvent(WebView webView, String tag) {
        AppUtil.logBackForwardList(webView, TAG, tag);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void handleDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            final Activity activity = getActivity();
            if (activity != null) {
                if (adId > 0 || dataManager.isDownloadAllowed(url)) {
                    JSONObject json = new JSONObject();
                    JSONObject extra = new JSONObject();
                    extra.put("url", url);

                    String referer = null;
                    if (webView != null) {
                        referer = webView.getUrl();
                        extra.put("referer_url", referer);
                    }

                    // init_url is added only when the page has moved away from the launch URL.
                    if (!StringUtils.isEmpty(referer) && !referer.equals(initUrl)) {
                        extra.put("init_url", initUrl);
                    }
                    extra.put("ad_id", adId);
                    // Marks downloads admitted by the allow list rather than by an ad.
                    if (adId <= 0) {
                        extra.put("in_white_list", 1);
                    }

                    json.put("label", "browser");
                    json.put("ext_json", extra);

                    // One-element array lets the dialog helper hand back a download id.
                    final long[] downloadId = new long[1];
                    AlertDialog dialog = AppUtil.showDownloadConfirmDialog(activity, dataManager, url, userAgent, contentDisposition, mimetype, contentLength, json, downloadId);
                    // No dialog was shown; a fragment opened with finishOnExit whose page never
                    // recorded history closes its activity.
                    if (dialog == null) {
                        if (finishOnExit && !historyUpdated && !activity.isFinishing()) {
                            activity.finish();
                        }
                    } else {
                        // Kept in a field and wrapped before being attached to the dialog.
                        dismissListener = new BrowserDownloadDialogListener(this, activity);
                        dialog.setOnDismissListener(new DismissListenerWrapper(dismissListener));
                    }
                } else {
                    JSONObject json = new JSONObject();
                    JSONObject extra = new JSONObject();
                    extra.put("url", url);
                    if (webView != null) {
                        extra.put("referer_url", webView.getUrl());
                    }
                    json.put("label", "browser");
                    json.put("ext_json", extra);

                    AppUtil.logDownloadBanned(activity, json);
                }
            }
        } catch (Exception e) {}
    }

    private DownloadDialogListener dismissListener;

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler and hide task are created here, so setProgress and scheduleHideProgress must
        // not run before this method.
        this.handler = new UiHandler(this);
        this.progressHideTask = new HideProgressRunnable(this);
        this.context = getActivity();
        this.dataManager = ArticleConfig.getInstance();
        this.resources = this.context.getResources();
        this.fullscreenEnabled = dataManager.isAllowHtmlVideo();
        // Called after context and dataManager are assigned, which initJsBridge needs.
        initJsBridge();

        String url = "";
        Bundle args = getArguments();
        boolean disableHw = false;
        String webViewTrackKey = null, referer = null;
        // Without arguments the URL stays empty and every flag keeps its default.
        if (args != null) {
            disableHw = args.getBoolean("bundle_no_hw_acceleration", false);
            appCacheEnabled = args.getBoolean("bundle_enable_app_cache", false);
            url = args.getString("bundle_url");
            if (url == null) {
                url = "";
            }
            webViewTrackKey = args.getString("webview_track_key");
            useDayNight = args.getBoolean("bundle_use_day_night", false);
            referer = args.getString("referer");
            adId = args.getLong("ad_id", 0);
            showWebTitle = args.getBoolean("bundle_user_webview_title", false);
            appAdFrom = args.getInt("bundle_app_ad_from", 0);
            gdLabel = args.getString("gd_label");
            gdExtJson = args.getString("gd_ext_json");
            String wapHeaders = args.getString("wap_headers");
            try {
                if (!StringUtils.isEmpty(wapHeaders)) {
                    this.wapHeaders = new JSONObject(wapHeaders);
                }
            } catch (JSONException e) {
            }
        }

        // Hardware acceleration is turned off when either the argument or the global config asks
        // for it.
        if (!disableHw) {
            disableHw = dataManager.isHardwareAccelerationDisabled();
        }

        final CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are enabled before the configureCookies hook so a subclass can change that
        // policy.
        cookieManager.setAcceptCookie(true);
        configureCookies(cookieManager);

        webView.setDownloadListener(new BrowserDownloadListener(this));
        WebViewSettingsHelper.with(getActivity()).enableHardwareAcceleration(!disableHw).apply(this.webView);
        dataManager.applyUserAgent(this.webView);
        this.webView.setWebViewClient(new BrowserWebViewClient());
        this.chromeClient = new BrowserChromeClient();
        this.webView.setWebChromeClient(chromeClient);
        this.webView.getSettings().setCacheMode(this.appCacheEnabled ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);

        // Read after applyUserAgent so the stats see the agent the WebView will really send.
        String ua = this.webView.getSettings().getUserAgentString();
        if (!StringUtils.isEmpty(ua)) {
            UserStats.setUserAgent(ua);
        }

        if (getActivity() instanceof BrowserActivity) {
            ((BrowserActivity) getActivity()).onBrowserFragmentCreated();
        }

        this.initUrl = url;
        this.statsTracker = new BrowserStatsTracker();
        this.hasAdOrLabel = this.adId > 0 || !StringUtils.isEmpty(gdLabel);
        // Track id comes from the URL first and falls back to the webview_track_key argument; when
        // both are empty the tracker gets none.
        String id = BrowserStatsTracker.getTrackId(url);//trackid
        if (StringUtils.isEmpty(id)) {
            id = webViewTrackKey;
        }
        if (!StringUtils.isEmpty(id)) {
            this.statsTracker.setTrackId(id);
        }

        // With custom headers the referer argument is not passed; without them loadWebUrl gets the
        // referer.
        if (wapHeaders != null && wapHeaders.length() > 0) {
            HashMap<String, String> headerMap = new HashMap<>();
            AppUtil.fillHeaders(headerMap, null, wapHeaders);
            AppUtil.loadWebUrlWithHeaders(url, webView, headerMap);
        } else {
            AppUtil.loadWebUrl(url, webView, referer, true);
        }
    }

    /**
     * Hook for subclasses, called after cookies are enabled and before the first load; the default
     * does nothing.
     */
    protected void configureCookies(CookieManager cm) {
    }

    public void loadUrl(String url) {
        loadUrl(url, false);
    }

    /**
     * Hides the WebView and loads with the same wap headers as the first load; with show set, a
     * ShowWebViewRunnable is posted after 1000 ms. Does nothing when the WebView is null.
     */
    public void loadUrl(String url, boolean show) {
        if(webView != null) {
            webView.setVisibility(View.INVISIBLE);
            if (wapHeaders != null && wapHeaders.length() > 0) {
                HashMap<String, String> headerMap = new HashMap<>();
                AppUtil.fillHeaders(headerMap, null, wapHeaders);
                AppUtil.loadWebUrlWithHeaders(url, webView, headerMap);
            } else {
                AppUtil.loadWebUrl(url, webView);
            }
            if (show) {
                webView.postDelayed(new ShowWebViewRunnable(this), 1000);
            }
        }
    }

    public void clearHistory() {
        if (webView != null) {
            webView.clearHistory();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // chromeClient is null until onActivityCreated, so earlier results are not forwarded.
        if (this.chromeClient != null) {
            this.chromeClient.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void openActionView(String url) {
        try {
            AppUtil.canLaunchActivityFor(getActivity(), url, null, BrowserActivity.class);
        } catch (Exception e) {
            Logger.w("TAG", "action view " + url + " exception: " + e);
        }
    }

    class BrowserWebViewClient extends BaseWebViewClient {

        @SuppressWarnings("deprecation")
        @Override
        public void onLoadResource(WebView view, String url) {
            if (Logger.debug()) {
                if (!AppUtil.isHttpUrl(url)) {
                    Logger.d(TAG, "onLoadResource " + url);
                }
            }

            JsBridge bridge = jsBridge;
            if (bridge != null) {
                try {
                    bridge.dispatchBridgeUrl(url);
                } catch (Exception ex) {
                    //
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Logger.debug()) {
                Logger.d(TAG, "shouldOverrideUrlLoading " + url);
            }

            if (AppUtil.isHttpUrl(url)) {
                if (statsTracker != null) {
                    statsTracker.onOverrideUrl(view, url);
                }
                if (handleUrlOverride(view, url)) {
                    return true;
                }

                return false;
            }

            boolean shouldOverrideUrl = false;
            try {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme().toLowerCase();
                // Empty and about: schemes fall through and the WebView loads them itself.
                if (!TextUtils.isEmpty(scheme) && !"about".equals(scheme)) {
                    // The custom scheme is always consumed, whether or not the bridge recognises
                    // the URI.
                    if ("bytedance".equals(scheme)) {
                        //handle bridge
                        if (jsBridge != null && jsBridge.isBridgeUri(uri)) {
                            try {
                                jsBridge.handleUri(uri);
                            } catch (Exception ex) {
                                Logger.w(TAG, "TTAndroidObj handleUri exception: " + ex);
                            }
                        } else {
                            // override resource loading
                            handleBytedanceUri(uri, view);
                        }
                        //consume bytedance schema
                        shouldOverrideUrl = true;
                    } else if (!"http".equals(scheme) && !"https".equals(scheme)) {
                        // consume url override if the url is intercepted
                        boolean consume = dataManager.interceptUrl(url);
                        if (consume) {
                            shouldOverrideUrl = true;
                        } else {
                            if ("sslocal".equals(scheme)
                                    || "localsdk".equals(scheme)) {
                                // convert local scheme url before opening it
                                url = ActivityLauncher.toLocalSdkUrl(url);
                            }
                            try {
                                openActionView(url);
                            } catch (Exception e) {
                                Logger.w("TAG", "action view " + url + " exception: " + e);
                            }

                            // Consumed even when opening the view failed, so the WebView never
                            // tries to load this scheme.
                            shouldOverrideUrl = true;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.w("TAG", "view url " + url + " exception: " + e);
            }

            return shouldOverrideUrl;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // A failed load also ends progress, so the bar is hidden.
            BrowserFragment.this.scheduleHideProgress();

            if (BrowserFragment.this.pageListener != null) {
                BrowserFragment.this.pageListener.onError(errorCode);
            }

            if (BrowserFragment.this.statsTracker != null) {
                BrowserFragment.this.statsTracker.onReceivedError(view, errorCode, failingUrl);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (Logger.debug()) {
                Logger.v(TAG, "doUpdateVisitedHistory " + view.getUrl() + " " + url + " " + isReload);
            }
            super.doUpdateVisitedHistory(view, url, isReload);

            // Once set it stays true, which stops handleDownload from finishing the activity.
            historyUpdated = true;
            reportEvent(view, "updateHistory");

            // Only ad pages report history changes to the tracker.
            if (adId > 0) {
                statsTracker.onUpdateVisitedHistory(view, url, isReload);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (Logger.debug()) {
                Logger.v(TAG, "onPageFinished " + url);
            }

            // The tracker and listener are told before the base class finishes its own handling.
            if (statsTracker != null) {
                statsTracker.onPageFinished(view, url);
            }

            if (pageListener != null) {
                pageListener.onPageFinished2();
            }

            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (Logger.debug()) {
                Logger.v(TAG, "onPageStarted " + url);
            }

            if (pageListener != null) {
                pageListener.onPageStarted2();
            }

            if (statsTracker != null) {
                statsTracker.onPageStarted(view, url, true, initUrl);
            }
        }
    }

    /**
     * Toggles: stops a load in progress, otherwise reloads.
     */
    public void refresh() {
        if (loading) {
            webView.stopLoading();
        } else {
            webView.reload();
        }
    }

    /**
     * 检测日夜间模式同时更新背景色
     */
    @SuppressWarnings("deprecation")
    protected void updateBackgroundColor() {
        // The day color is always applied first; the night color is used only when useDayNight is
        // set and the config reports night mode, which is re-read on every call.
        webView.setBackgroundColor(resources.getColor(ResourceHelper.getInstance().getIdentifier("color", "jrtt_browser_fragment_bg")));
        nightMode = dataManager.isNightMode();
        Logger.d(TAG, String.valueOf(useDayNight));
        if (useDayNight) {
            if (nightMode) {
                webView.setBackgroundColor(resources
                        .getColor(ResourceHelper.getInstance().getIdentifier("color", "jrtt_browser_fragment_bg_night")));
            } else {
                webView.setBackgroundColor(resources.getColor(ResourceHelper.getInstance().getIdentifier("color", "jrtt_browser_fragment_bg")));
            }
        }
    }

    /**
     * 如果为true,则监控页面加载显示进度
     */
    protected boolean isProgressEnabled() {
        // When false each progress update hides the bar, and onLoadFinished leaves the bar alone.
        return true;
    }

    private static final String TAG = "BrowserFragment";

    @Override
    public void onResume() {
        if (webView != null) {
            // Undoes the network block that MSG_CHECK_ACTIVE may have applied and cancels a
            // pending check.
            webView.getSettings().setBlockNetworkLoads(false);

            if (handler != null) {
                this.handler.removeMessages(MSG_CHECK_ACTIVE);
            }
        }

        // Start time for the stay duration measured in onPause.
        resumeTime = System.currentTimeMillis();
        super.onResume();
        WebViewTweaker.onResume(this.webView);
        if (this.lifecycleListener != null) {
            this.lifecycleListener.resume();
        }
        updateBackgroundColor();

        if (this.jsBridge != null) {
            this.jsBridge.onResume();
        }
    }

    @Override
    public void showImageGallery(List<ImageInfo> infoList, int showIndex) {
        if (infoList == null || infoList.isEmpty() || isFragmentDestroyed()) {
            return;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        super.onPause();

        final Activity activity = getActivity();
        // Ad events are sent only when the activity is finishing, not on an ordinary pause.
        // Example: a pause 5000 ms after resume exceeds RESUME_TIMEOUT of 3000 ms and sends a stay
        // time; 2000 ms sends none.
        if (this.hasAdOrLabel && this.statsTracker != null && activity != null && activity.isFinishing()) {
            AppAdEvent appAdEvent = new AppAdEvent(0L);
            this.statsTracker.sendAppAdEvent(webView, appAdEvent, adId);

            long duration = (System.currentTimeMillis() - resumeTime);
            if (duration > RESUME_TIMEOUT) {
                this.statsTracker.sendStayTime(activity, duration, adId);
            }
        }

        WebViewTweaker.onPause(webView);
        WebViewLifecycleHelper.onPause(getActivity(), this.webView);

        // For pages that are not internal and an activity that is not finishing, a check is
        // scheduled 120000 ms later.
        if (handler != null && activity != null && !activity.isFinishing()
                && !jsBridge.isInternalUrl(initUrl)) {
            this.handler.sendEmptyMessageDelayed(MSG_CHECK_ACTIVE, 2 * 60 * 1000);
        }

        if (this.jsBridge != null) {
            this.jsBridge.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.lifecycleListener != null) {
            this.lifecycleListener.pause();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onDestroy() {
        // The ad exit event is sent before the general exit event, and the WebView is destroyed
        // last, after the bridge.
        super.onDestroy();
        if (lifecycleListener != null) {
            lifecycleListener.stop();
            lifecycleListener = null;
        }

        if (pendingCleanup != null) {
            pendingCleanup.release();
            pendingCleanup = null;
        }

        if (this.hasAdOrLabel && this.statsTracker != null) {
            this.statsTracker.sendAdExitEvent(getActivity(), adId);
        }

        if (statsTracker != null) {
            this.statsTracker.sendExitEvent(getActivity(), adId, lastUrl);
        }

        if (this.jsBridge != null) {
            this.jsBridge.onDestroy();
        }
        WebViewLifecycleHelper.onDestroy(webView);
    }

    /**
     * Returns true when history was available and the back press was consumed.
     */
    public boolean goBackIfPossible() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        // A check that finds the fragment inactive blocks network loads; onResume lifts the block.
        switch (msg.what) {
            case MSG_CHECK_ACTIVE:
                if (!isActive() && webView != null) {
                    try {
                        webView.getSettings().setBlockNetworkLoads(true);
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param progress
     */
    public void setProgress(int progress) {
        // Marks a load in progress and cancels any pending hide; needs the handler from
        // onActivityCreated.
        this.loading = true;
        if (progressBar != null) {
            progressBar.setProgress(progress);
            handler.removeCallbacks(progressHideTask);
            if (!isProgressEnabled()) {
                progressBar.setVisibility(View.GONE);
            } else if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hide progress bar.
     */
    public void onLoadFinished() {
        loading = false;
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE && isProgressEnabled()) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts the 500 ms hide timer and posts a LoadFinishedRunnable after 100 ms; called at 100
     * percent progress and on load errors.
     */
    public void scheduleHideProgress() {
        handler.removeCallbacks(progressHideTask);
        handler.postDelayed(progressHideTask, 500);
        webView.postDelayed(new LoadFinishedRunnable(this), 100);
    }

    /**
     * Hook for custom-scheme URIs the bridge does not recognise; the navigation is consumed
     * whatever this does.
     */
    protected void handleBytedanceUri(Uri uri, WebView view) {
        // do nothing for default
    }

    /**
     * Hook for web URLs, called after the tracker is notified; returning true consumes the
     * navigation.
     */
    protected boolean handleUrlOverride(WebView webView, String urlString) {
        // return true if we handle the URL; otherwise return false
        return false;
    }
}
