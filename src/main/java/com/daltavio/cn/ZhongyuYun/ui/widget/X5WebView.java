/*
 * Hosts an SDK WebView inside a RelativeLayout along with a progress bar, an offline view and a
 * refresh button, and routes page navigation, downloads, file uploads and JavaScript bridge calls
 * through its host activity. Callers configure the view with setup or setupWithOptions, then call
 * loadUrl; each page start, intercepted link and finish records the URL in pageFinishUrl and sends
 * event 5003 to the listener. Upload and picker flows begin activities for result with fixed
 * request codes, so the host activity must forward its onActivityResult here. Pages register
 * pending JS requests by type in jsRequestMap; answers are matched back with takeRequest and
 * delivered as javascript: URLs by sendResult.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;
import com.daltavio.cn.ZhongyuYun.event.JsEvent;
import com.daltavio.cn.ZhongyuYun.event.PageEventListener;
import com.daltavio.cn.ZhongyuYun.js.DownloadReceiver;
import com.daltavio.cn.ZhongyuYun.js.JavaScriptInterface;
import com.daltavio.cn.ZhongyuYun.js.JsRequestBean;
import com.daltavio.cn.ZhongyuYun.calls.ContactCallLogManager;
import com.daltavio.cn.ZhongyuYun.pojo.BaiduGPSInfoBean;
import com.daltavio.cn.ZhongyuYun.service.LocationService;
import com.daltavio.cn.ZhongyuYun.ui.activity.WebViewWithJsActivity;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.NetworkUtil;
import com.daltavio.cn.ZhongyuYun.util.TextSpans;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;
import com.daltavio.cn.ZhongyuYun.util.manager.ActivityConfigManager;
import com.daltavio.cn.ZhongyuYun.utils.FileChooserIntents;
import com.daltavio.cn.ZhongyuYun.utils.web.UrlOpener;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the refresh button on the offline view. The
 * constructors require a BaseAppCompatActivity as their context.
 */
public class X5WebView extends RelativeLayout implements View.OnClickListener {

    private WebView webView;
    private TextView mTitleView;
    private FrameLayout webViewContainer;
    private View notNetworkView;
    private Button refreshButton;
    private ProgressBar progressBar;
    /**
     * The URL that setLoadState(2) loads, so refresh reloads whatever loadUrl last stored. It is
     * empty until loadUrl is called.
     */
    private String url = "";
    /**
     * Stays true while the constructor runs configureSettings, so the cache mode starts as
     * LOAD_DEFAULT until setupWithOptions applies the caller's choice.
     */
    private boolean cacheEnabled = true;
    private PageEventListener pageEventListener;
    /**
     * The single pending upload callback, shared by openFileChooser and onActivityResult. A new
     * chooser request replaces any callback that has not yet been answered.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Kept so onActivityResult can pass the launched capture or pick intent to
     * FileChooserIntents.getResultPath.
     */
    private Intent fileChooserIntent;

    /**是否打开详情页。是则，根据规则来定。否则，在webview打开，不受规则限制。
     */
    boolean openDetailPage;
    /**
     * Holds the latest URL seen by loadUrl, onPageStarted, shouldOverrideUrlLoading or
     * onPageFinished, and is returned by getPageFinishUrl.
     */
    String pageFinishUrl;
    /**
     * When it is non-null, onPageFinished looks up the script for this code and opens it.
     */
    String activitiesCustomCode;

    public X5WebView(Context context) {
        super(context);
        init(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Set by casting the constructor's context, so any other context type throws
     * ClassCastException during construction. destroy sets it to null.
     */
    BaseAppCompatActivity mActivity;
    private void init(Context context) {
        mActivity = (BaseAppCompatActivity) context;
        // Passing this as the root attaches the inflated children to this layout, so layoutView is
        // this view and the lookups search its own children.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.common_webview, this);

        webViewContainer = (FrameLayout) layoutView.findViewById(R.id.webViewLayout);
        webView = (WebView) layoutView.findViewById(R.id.webView_content);
        notNetworkView = layoutView.findViewById(R.id.not_network);
        refreshButton = (Button) layoutView.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);

        progressBar = (ProgressBar) layoutView.findViewById(R.id.pb_progress);

        // The two client fields are instance initializers, and those run before any constructor
        // body calls init. They are therefore already assigned at this point.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        configureSettings();

        // jsInterface has no initializer, so it is still null at this point in construction and is
        // created once per view.
        if(jsInterface == null) {
            jsInterface = new JavaScriptInterface(mActivity);
        }
        // Makes the interface visible to page scripts as the global JsManager object. It is added
        // before any URL is loaded.
        webView.addJavascriptInterface(jsInterface, "JsManager");
    }

    /**
     * 在加载url之前設置好
     */
    public void setup(PageEventListener pageEventListener, TextView titleView, boolean cacheEnabled) {
        // Same as setupWithOptions with openDetailPage false, so every link stays in this WebView
        // and is not sent to a detail activity.
        this.setupWithOptions(pageEventListener, titleView, cacheEnabled, false);
    }

    /**
     * 在加载url之前設置好
     */
    public void setupWithOptions(PageEventListener pageEventListener, TextView titleView, boolean cacheEnabled,
                                 boolean openDetailPage) {
        this.pageEventListener = pageEventListener;
        this.mTitleView = titleView;
        this.cacheEnabled = cacheEnabled;
        this.openDetailPage = openDetailPage;
        // Reapplies the cache mode because configureSettings ran in the constructor, before the
        // caller's cacheEnabled value was known.
        this.webView.getSettings().setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Does no network check and loads at once through setLoadState(2). Only refresh switches to
     * the offline view when no network is available.
     */
    public void loadUrl(String url) {
        this.url = url;
        this.pageFinishUrl = url;
        setLoadState(2);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        //设置JavaScriptCanOpenWindowsAutomatically 可以后,Javascript可以通过"window.open"打开新窗口.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Long.MAX_VALUE sets no practical upper bound on the app cache size.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginsEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // createInstance must come before getInstance, or getInstance has no instance to return.
        CookieSyncManager.createInstance(mActivity);
        CookieSyncManager.getInstance().sync();


        //先阻止加载网络图片，加载进度到80或页面加载完成后再放开。
        settings.setBlockNetworkImage(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染的优先级

        //设置默认缩放密度。
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        // 开启 DOM storage API功能
        settings.setDomStorageEnabled(true);
        // 开启Geolocation
        settings.setGeolocationEnabled(true);
        // Mode 0 is Context.MODE_PRIVATE, so the geolocation database lives in an app-private
        // directory.
        String dir = AppApplicationLike.getAppContext().getDir("geolocation", 0).getPath();
        settings.setGeolocationDatabasePath(dir);
        // 开启 database storage API功能
        settings.setDatabaseEnabled(true);
        //设置数据库路径。
        String dbPath = AppApplicationLike.getAppContext().getFilesDir().getAbsolutePath() + "/web_cache";
        settings.setDatabasePath(dbPath);
        settings.setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);// 设置缓存模式
        settings.setAppCacheEnabled(true);// 开启缓存
        settings.setAppCachePath(dbPath);
        settings.setLoadsImagesAutomatically(true);// 自动加载图片
        // 获取初始焦点
        settings.setNeedInitialFocus(true);

        // setMixedContentMode checks the API level again itself, so this outer check only skips
        // the call on older devices.
        if (Build.VERSION.SDK_INT >= 21) {
            //web view允许https与http混合访问。
            setMixedContentMode(settings);
        }

        //应用可调试时开启网页远程调试
        setWebContentsDebuggingEnabled(mActivity);

        // Every download the page starts goes through openOrDownload, which first tries to open
        // the link in another app.
        webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, contentLength) ->
                openOrDownload(downloadUrl, userAgent, contentDisposition, mimetype, contentLength));
    }


    /**
     * Hands the URL to any app that handles ACTION_VIEW. Only when startActivity throws, for
     * example when no app matches, does it fall back to downloadApk. Failures in both steps are
     * printed and otherwise ignored.
     */
    final void openOrDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
            //打开失败，开始下载
            try {
                downloadApk(url, userAgent, contentDisposition, mimetype, contentLength);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 下载文件
     */
    private void downloadApk(String url, final String userAgent, String contentDisposition,
                            String mimetype, long contentLength) {
        ToastUtils.showShortToast("开始下载...");
        // Only the APK MIME type is enqueued. For any other type, the method ends after the toast.
        if ("application/vnd.android.package-archive".equals(mimetype)) {
            try{
                DownloadManager downloadManager = (DownloadManager) AppApplicationLike.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(url);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setVisibleInDownloadsUi(true);

                //设置文件名
                String fileName = System.currentTimeMillis() + ".apk";
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

                // 允许使用的网络类型，这里是移动网络和wifi都可以
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

                long downLoadID = downloadManager.enqueue(request);

                String filePath = "file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile() + "/" + fileName;
                // Keyed by the id returned by enqueue, which is how completed downloads are
                // matched to their files.
                DownloadReceiver.downloadMap.put(downLoadID, filePath);
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void openFileBrowser() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            // Request code 103 is answered by the file-browser branch of onActivityResult.
            mActivity.startActivityForResult(Intent.createChooser(intent, "File Browser"), 103);
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog for choosing how to pick an image,
     * if the activity is still running.
     */
    public void showChooserDialog() {
        // The builder is created before the activity check, so a finishing activity still gets a
        // builder, but no dialog is shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Cancelling answers the page's pending upload with null, so the page is not left waiting
        // for a file.
        builder.setOnCancelListener(dialog -> onChooserCancelled(dialog));
        builder.setTitle(R.string.options);
        // The item index is passed to onChooserOptionSelected. Index 0 means capture, and any
        // other index means pick.
        builder.setItems(R.array.options, (dialog, which) -> onChooserOptionSelected(dialog, which));

        // Skips show() when the activity is missing or finishing, because a dialog needs a live
        // window to attach to.
        if(mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if(builder != null) {
            builder.show();
        }
    }

    /**
     * Passes null to the callback and clears it, matching the empty result of a dismissed chooser.
     */
    final void onChooserCancelled(DialogInterface dialog) {
        if (null != filePathCallback) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * Index 0 launches the capture intent with code 101, and any other index launches the pick
     * intent with code 102. The intent is saved in fileChooserIntent so the result path can be
     * resolved later.
     */
    private void onChooserOptionSelected(DialogInterface dialog, int intItem) {
        try {
            if(intItem == 0) {
                fileChooserIntent = FileChooserIntents.createCaptureIntent();
                mActivity.startActivityForResult(fileChooserIntent, 101);
            }else {
                fileChooserIntent = FileChooserIntents.createPickIntent();
                mActivity.startActivityForResult(fileChooserIntent, 102);
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onReceivedTitle and onPageFinished. It does nothing when setup was never given a
     * title view.
     */
    public void setHeadTitle(String title) {
        if(mTitleView != null) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(title);
        }
    }
    /**
     * Field initializer that runs before init, so setWebViewClient receives a non-null client.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Records the new page URL and tells the listener through event 5003.
            pageFinishUrl = url;
            notifyPageEvent();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the request instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Stops and clears the failed page, then switches to the offline view. The refresh
            // button on that view calls setLoadState(2) again.
            webView.stopLoading();
            webView.clearView();
            setLoadState(1);
        }

        /**
         * 处理外部协议的链接，其余链接在当前 WebView 中加载。
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The checks run in this order: detail-page routing, then the browser: prefix, payment
            // schemes, and mail, map and phone schemes. Anything left, including a URL whose
            // handler threw, is loaded in this view.
            LogUtil.logDebug("xxxx", "webview____url: " + url);
            try {
                // With openDetailPage set, every non-empty URL except the three listed
                // channel-list patterns opens in a new WebViewWithJsActivity, and this view does
                // not navigate.
                if(openDetailPage && !TextUtils.isEmpty(url)) {
                    if(!url.contains("//open.toutiao.com/?utm_source=")
                            && !url.contains("//open.toutiao.com/channels/")
                            && !url.contains("//zzd.sm.cn/webapp/static/channel-manage")
                            ) {
                        WebViewWithJsActivity.startActivity(mActivity, "详情", url, "LJZXZX");
                        return true;
                    }
                }

                // Strips the prefix, so a browser: prefix followed by an http URL leaves only the
                // http URL, which is sent to an external viewer. If startActivity throws, the
                // catch below loads the stripped URL in this view.
                if (url.startsWith("browser:")) {
                    url = url.substring("browser:".length(), url.length());
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mActivity.startActivity(intent);
                    return true;
                }

                // Returns true on both success and failure, so the WebView never tries to load
                // this app-only scheme. A failure shows an install toast instead.
                if(url.startsWith("weixin://wap/pay?")) {
                    try{
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mActivity.startActivity(intent);
                        return true;
                    }catch (Throwable e) {
                        e.printStackTrace();
                        ToastUtils.showShortToast("请安装微信");
                        return true;
                    }
                }

                // The second prefix already matches everything the first does. Both branches send
                // the URL to an external app.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mActivity.startActivity(intent);
                        return true;
                    }catch (Throwable e) {
                        // Offers to install the missing app only while the activity can still show
                        // a dialog. Either way the URL is consumed.
                        if(mActivity == null || mActivity.isFinishing()) {
                            return true;
                        }

                        new AlertDialog.Builder(mActivity)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", (dialog, which) -> openAlipayDownload(dialog, which))
                                .setNegativeButton("取消", null)
                                .show();
                        return true;
                    }
                }

                // Mail, map and phone links go to system handlers. If none is installed,
                // startActivity throws and the URL falls through to the loading code below.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mActivity.startActivity(intent);
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Records and reports the URL before loading it, so the listener can see a navigation
            // before onPageStarted fires.
            pageFinishUrl = url;
            notifyPageEvent();

            // With a non-empty URL and no hit-test result, the URL is loaded explicitly here and
            // consumed. In every other case the SDK default decides.
            WebView.HitTestResult  hitTestResult = view.getHitTestResult();
            if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                view.loadUrl(url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        // Opens the install page in an external viewer. A failure is only printed.
        final void openAlipayDownload(DialogInterface dialog, int which){
            try {
                Uri      uri      = Uri.parse("https://d.alipay.com");
                Intent   intent   = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Sets the title, reports the URL, lifts the image block in case progress never reported
        // exactly 80, and then runs any activity script.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setHeadTitle(view.getTitle());

            pageFinishUrl = url;
            notifyPageEvent();
            view.getSettings().setBlockNetworkImage(false);

            //有活动代码时，取出对应的内容并打开
            if(activitiesCustomCode != null){
                // No script is opened when the manager has nothing for this code.
                String jsCode = ActivityConfigManager.getInstance().getScript(activitiesCustomCode);
                if(!TextUtils.isEmpty(jsCode)){
                    UrlOpener.getInstance().open(mActivity, jsCode, true);
                }
            }
        }
    };

    /**
     * Field initializer that is assigned before init installs it.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setHeadTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            progressBar.setProgress(progress);
            // The exact match on 80 unblocks images only if progress reports that value. Otherwise
            // onPageFinished lifts the block.
            if(progress == 80) {
                view.getSettings().setBlockNetworkImage(false);
            }
            // The bar shows at every value below 100 and hides at 100, so a new load makes it
            // visible again.
            if(progress == 100) {
                progressBar.setVisibility(GONE);
            }else {
                progressBar.setVisibility(VISIBLE);
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if(!TextUtils.isEmpty(acceptType)) {
                if(acceptType.contains("image")) {
                    filePathCallback = uploadMsg;
                    showChooserDialog();
                }else { //file-manager
                    filePathCallback = uploadMsg;
                    openFileBrowser();
                }
            }else {
                filePathCallback = uploadMsg;
                openFileBrowser();
            }
        }

        // Defers to the SDK default. The upload handling in this class goes through
        // openFileChooser's single-Uri callback.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

    };


    /**
     * Sends event code 5003 with no payload. It does nothing when no listener is set or after
     * destroy.
     */
    final void notifyPageEvent() {
        if(pageEventListener != null) {
            pageEventListener.doSomething(5003, null);
        }
    }

    /**
     * State 1 shows the offline view, and state 2 shows the WebView and loads url. Any other value
     * changes nothing.
     */
    final void setLoadState(int state) {
        switch (state) {
            case 1://无网络
                notNetworkView.setVisibility(VISIBLE);
                webView.setVisibility(GONE);
                break;
            case 2://成功
                notNetworkView.setVisibility(GONE);
                webView.setVisibility(VISIBLE);
                webView.loadUrl(url);
                LogUtil.logDebug("xxxx", "webview____mUrl: " + url);
                break;
        }
    }

    /**
     * Returns null after destroy.
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * Forwards the host's lifecycle calls. After destroy, webView is null and the call is skipped.
     */
    public void onResume() {
        if(webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        if(webView != null) {
            webView.onPause();
        }
    }

    /**
     * Clears pending JS requests first, so later takeRequest calls return null. It then clears the
     * cache and tears down the WebView, releasing the activity and the listener.
     */
    public void destroy() {
        if(jsRequestMap != null) {
            jsRequestMap.clear();
            jsRequestMap = null;
        }

        if(webView != null) {
            webView.clearCache(true);
            // On API 21 and above the view is detached from its container before destroy. On older
            // versions it is destroyed first and then detached.
            if (Build.VERSION.SDK_INT >= 21) {
                if(webViewContainer != null) {
                    webViewContainer.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            } else {
                webView.removeAllViews();
                webView.destroy();
                if(webViewContainer != null) {
                    webViewContainer.removeView(webView);
                }
            }

            // Nulling the field makes onResume, onPause, canGoBack and a repeated destroy skip the
            // WebView.
            webView = null;
        }

        mActivity = null;
        pageEventListener = null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                refresh();
                break;
            default:
                break;
        }
    }

    /**
     * Animates the error icon, then chooses between reloading url with state 2 and staying offline
     * with state 1, based on current connectivity.
     */
    public void refresh() {
        TextSpans.setClickRefreshAnimation(findViewById(R.id.iv_error_icon));
        if(NetworkUtil.isNetworkAvailable(AppApplicationLike.getAppContext())) {
            setLoadState(2);
        }else{
            setLoadState(1);
        }
    }

    /**
     * Enables remote debugging of web contents on KitKat and later,
     * if the application is debuggable.
     */
    public static void setWebContentsDebuggingEnabled(Context context) {
        // Remote debugging is enabled only when the app's manifest marks it debuggable. A null
        // context skips the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && context != null) {
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                LogUtil.logError("xxxx", "setWebContentsDebuggingEnabled___true");
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    public static void setMixedContentMode(WebSettings settings) {
        // The Lollipop check makes this a no-op on older devices, and a null settings argument is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && settings != null) {
            // 始终允许混合内容
            settings.setMixedContentMode(0);
        }
    }


    /**
     * Determine if the webView can go back.
     */
    public boolean canGoBack()  {
        // Returns false after destroy instead of touching a null WebView.
        boolean flag = false;
        if(webView!= null) {
            flag = webView.canGoBack();
        }

        return flag;
    }

    /**
     *  Handle WebView's back action
     * @return  Return whether the back behavior is executed
     */
    public boolean goBackOrExit() {
        // Steps back through page history when possible. Otherwise it finishes the host activity.
        // It reports true in both cases.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {//退出网页
            mActivity.finish();
        }

        return true;
    }

    /**
     * Handle WebView activity result. Call this method inside your
     * hosting Activity's corresponding onActivityResult method.
     *
     * 101、102：图片；103：文件；1220：二维码；52611：联系人。
     *
     * @param requestCode   Request code returned by the host app
     * @param resultCode    Result code returned by the host app
     * @param intent        Intent object returned by the host app
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Must receive every result from the host activity. Codes that are not listed are ignored.
        String sourcePath = "";
        switch (requestCode) {
            case 101:
            case 102:
                try {
                    // No upload is pending, so the capture or pick result is dropped.
                    if (null == filePathCallback) {
                        return;
                    }

                    // Resolves a local path from the saved launch intent and the returned data. An
                    // empty path or a file that does not exist answers the page with null.
                    sourcePath = FileChooserIntents.getResultPath(mActivity, fileChooserIntent, intent);
                    if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
                        filePathCallback.onReceiveValue(null);
                        LogUtil.logError("xxxx", "sourcePath empty or not exists.");
                        return;
                    }

                    Uri     fileUri = Uri.fromFile(new File(sourcePath));
                    filePathCallback.onReceiveValue(fileUri);
                } catch (Exception e) {
                    filePathCallback.onReceiveValue(null);
                    e.printStackTrace();
                }
                break;

            //File Browser
            case 103:
                try {
                    if (null != filePathCallback) {
                        Uri result = null;
                        if(intent != null) {
                            // A null intent or a result other than RESULT_OK answers the page with
                            // null. The callback is then cleared so the next chooser starts fresh.
                            result = resultCode == Activity.RESULT_OK ? intent.getData() : null;
                        }
                        if (null != filePathCallback) {
                            filePathCallback.onReceiveValue(result);
                            filePathCallback = null;
                        }
                    }
                }catch (Throwable e) {
                    // On failure the page still gets a null answer, so its upload request
                    // resolves.
                    if (null != filePathCallback) {
                        filePathCallback.onReceiveValue(null);
                    }

                    e.printStackTrace();
                }
                break;

            case 52611:
                // The parsed number goes into a list. A null number leaves the list empty, which
                // shows the no-number toast. A single number is returned as {"phoneNum": number}.
                if (resultCode == Activity.RESULT_OK) {
                    String picked = ContactCallLogManager.parsePickedContactNumber(mActivity, requestCode, resultCode, intent);
                    ArrayList<String> phones = new ArrayList<>();
                    if (picked != null) {
                        phones.add(picked);
                    }
                    if (null == phones || phones.size() == 0) {
                        ToastUtils.showShortToast("联系人没有手机号码");
                        return;
                    }

                    if (phones.size() == 1) {
                        String phoneNum = phones.get(0);
                        LogUtil.logError("webview", "onActivityResult__phoneNum: " + phoneNum);
                        if (phoneNum == null) {
                            ToastUtils.showShortToast("联系人没有手机号码");
                            return;
                        }

                        // Consumes the pending contact request. If the page never registered one,
                        // sendResult receives null and does nothing.
                        JsRequestBean requestBean = takeRequest("do_type_choose_contact");
                        JSONObject resultJson = new JSONObject();
                        try {
                            resultJson.put("phoneNum", phoneNum);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                        sendResult(requestBean, resultJson.toString());
                    } else {
                        showPhoneChoice(phones);
                    }
                }
                break;

            //二维码
            case 1220:
                // Only result_type 1 returns result_string, so a value X becomes
                // {"qr_code_url":"X"}. A null intent, missing extras or any other type returns an
                // empty qr_code_url and shows a failure toast.
                if(resultCode == Activity.RESULT_OK) {
                    // Taken before the checks, so each path below answers the same pending
                    // request.
                    JsRequestBean request = takeRequest("do_type_qr_code");

                    if(intent == null) {
                        sendResult(request, "{\"qr_code_url\": \"\"}");
                        ToastUtils.showShortToast("解析二维码失败");
                        return;
                    }

                    Bundle bundle = intent.getExtras();
                    if(bundle == null) {
                        sendResult(request, "{\"qr_code_url\": \"\"}");
                        ToastUtils.showShortToast("解析二维码失败");
                        return;
                    }

                    if(bundle.getInt("result_type") == 1) {
                        sendResult(request, "{\"qr_code_url\":\"" + bundle.getString("result_string") + "\"}");
                    }else if(bundle.getInt("result_type") == 2){
                        sendResult(request, "{\"qr_code_url\": \"\"}");
                        ToastUtils.showShortToast("解析二维码失败");
                    }else {
                        sendResult(request, "{\"qr_code_url\": \"\"}");
                        ToastUtils.showShortToast("解析二维码失败");
                    }
                }
                break;
        }
    }

    /**
     * Shows a single-choice list with the first number preselected. ChoiceListener tracks which
     * row was last tapped.
     */
    private void showPhoneChoice(ArrayList<String> phones) {
        final String[] strs = phones.toArray(new String[phones.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.DialogTheme);
        builder.setTitle("请选择一个号码");

        final ChoiceListener choiceListener = new ChoiceListener();
        builder.setSingleChoiceItems(strs, 0, choiceListener);
        builder.setPositiveButton("确定", (dialog, which) -> onPhoneChosen(choiceListener, strs, dialog, which));
        // The dialog is not shown once the activity is finishing.
        if(mActivity.isFinishing()) {
            return;
        }

        builder.show();
    }


    private void onPhoneChosen(ChoiceListener choiceListener, String[] strs, DialogInterface dialog, int which) {

        // If the user confirms without tapping, getSelectedIndex is still 0, which matches the
        // preselected row.
        String phoneNum = strs[choiceListener.getSelectedIndex()];
        LogUtil.logDebug("webview", "phoneNum" + ":" + phoneNum);
        // A blank entry shows the no-number toast and sends nothing back to the page.
        if (phoneNum == null || phoneNum.trim().length() == 0) {
            ToastUtils.showShortToast("联系人没有手机号码");
        } else {
            JsRequestBean requestBean = takeRequest("do_type_choose_contact");

            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("phoneNum", phoneNum);
            }catch (JSONException e) {
                e.printStackTrace();
            }

            sendResult(requestBean, resultJson.toString());
        }
    }

    /* 与JS通信相关 */
    private HashMap<String, JsRequestBean> jsRequestMap;
    private JavaScriptInterface jsInterface;
    /**
     * Beans that are null or have an empty request type are ignored.
     */
    public void addRequest(JsRequestBean bean) {
        if(bean != null && !TextUtils.isEmpty(bean.getRequest_type())) {
            if(jsRequestMap == null) {
                jsRequestMap = new HashMap<>();
            }
            jsRequestMap.put(bean.getRequest_type(), bean);
        }
    }

    /**
     * Data events answer with their own parameter, the GPS event answers with the location, and
     * navigation or share events answer with an empty result. Any other type is ignored.
     */
    public void dispatchJsEvent(JsEvent event) {
        if(event != null) {
            switch (event.getType()) {
                case "do_type_user_info":
                case "do_type_app_info":
                case "do_type_phone_info":
                case "do_type_database":
                case "do_type_paysdk":
                case "do_type_phonecity":
                    sendResult(takeRequest(event.getType()), event.getParam());
                    break;
                case "do_type_get_gps":
                    sendLocation(event.getType());
                    break;
                case "do_type_jump_login":
                case "do_type_jump_register":
                case "do_type_jump_recharge_card":
                case "do_type_jump_recharge_time":
                case "do_type_jump_recharge_flow":
                case "do_type_share":
                    sendEmptyResult(event.getType());
                    break;
            }
        }
    }

    /**
     * Delivers an empty string. The callback is then called as method('') or method(), depending
     * on the bean's flag.
     */
    public void sendEmptyResult(String request_type) {
        sendResult(takeRequest(request_type), "");
    }

    /**
     * Reads and removes in one call, so each request is answered at most once. A second take of
     * the same type returns null.
     */
    public JsRequestBean takeRequest(String request_type) {
        JsRequestBean result = null;
        if(!TextUtils.isEmpty(request_type) && jsRequestMap != null) {
            result = jsRequestMap.get(request_type);
            jsRequestMap.remove(request_type);
        }

        return result;
    }

    /**
     * Nothing is sent when the bean is null or names no callback, for example when the request was
     * already taken.
     */
    public void sendResult(JsRequestBean jsRequestBean, String resultJson) {
        LogUtil.logError("webview", "jsCallBackMethod___resultJson: " + resultJson);
        if(jsRequestBean != null) {
            String jsCallBackMethod = jsRequestBean.getRequest_callback_method();
            if(!TextUtils.isEmpty(jsCallBackMethod)) {
                boolean hasParam = jsRequestBean.isRequest_callback_have_param();
                // Posting runs the load on the view's thread, so this method can be called from
                // other threads. The lambda captures the values read above.
                webView.post(() -> callJsFunction(hasParam, jsCallBackMethod, resultJson));
            }
        }
    }

    /**
     * With hasParam, a method named cb and result R give javascript:cb('E'), where E is R after
     * initSpecialCharacters. An empty result gives cb(''). Without hasParam the call is
     * javascript:cb().
     */
    private void callJsFunction(boolean hasParam, String jsCallBackMethod, String resultJson) {
        try {
            String jsUrl;
            if(hasParam) {
                resultJson = TextUtils.isEmpty(resultJson) ? "" : JavaScriptInterface.initSpecialCharacters(resultJson);
                jsUrl = "javascript:" +  jsCallBackMethod + "('" + resultJson + "')";
            }else {
                jsUrl = "javascript:" + jsCallBackMethod + "()";
            }
            LogUtil.logError("webview", "loadUrl__js: " + jsUrl);
            webView.loadUrl(jsUrl);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendLocation(String request_type) {
        // Takes the request before checking the location, so it is consumed even when the answer
        // is empty.
        JsRequestBean request = takeRequest(request_type);
        final BaiduGPSInfoBean baiduGPSInfo = LocationService.getLocation();
        // A missing location, or one without a city, answers with an empty string. Otherwise the
        // whole bean is serialized with Gson.
        if(baiduGPSInfo == null || TextUtils.isEmpty(baiduGPSInfo.getCity())) {
            sendResult(request, "");
            return;
        }

        sendResult(request, new Gson().toJson(baiduGPSInfo));
    }

    /**
     * May be null until a URL has been loaded or seen by the clients.
     */
    public String getPageFinishUrl() {
        return pageFinishUrl;
    }

    /**
     * Takes effect at the next onPageFinished. Null turns the script lookup off.
     */
    public void setActivitiesCustomCode(String code){
        activitiesCustomCode = code;
    }

    /**
     * Records the last row tapped in the phone-choice dialog for onPhoneChosen to read when the
     * user confirms.
     */
    class ChoiceListener implements DialogInterface.OnClickListener {
        /**
         * Starts at 0 to match the row that setSingleChoiceItems preselects.
         */
        private int selectedIndex = 0;

        private ChoiceListener() {}

        @Override
        public void onClick(DialogInterface dialog, int which) {
            selectedIndex = which;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }
    }
}
