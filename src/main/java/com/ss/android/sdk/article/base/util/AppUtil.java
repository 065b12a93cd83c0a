/*
 * Gathers static helpers for networking and downloads. They map exceptions to numeric error codes
 * and string resources, send tracking URLs from a background task, and hand download URLs to
 * AppDownloadManager, falling back to an ACTION_VIEW intent. They also load pages into a WebView
 * with an optional Referer, fetch images and raw HTTP bodies under size limits, and check for
 * installed packages and resolvable intents. Two pieces of static state are shared: the
 * application context stored by setAppContext, which downloadImages and requestUrl fall back on,
 * and a cached user agent string. showDownloadConfirmDialog either downloads at once or leaves the
 * same download call to DownloadConfirmListener, which runs it when the user confirms.
 */
package com.ss.android.sdk.article.base.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.ss.android.common.util.CancelChecker;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkException;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.StatsReporter;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UserAgentProvider;
import com.ss.android.common.util.WebViewUtils;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.app.AppDownloadManager;
import com.ss.android.sdk.article.base.app.DownloadTracker;
import com.ss.android.sdk.article.base.model.HttpResponse;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.article.base.model.ImageUrl;
import com.ss.android.sdk.article.base.model.UrlItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONObject;

/**
 * 应用级工具类 - 整合网络/文件下载/字符串/Intent/WebView等应用层工具方法
 */
public class AppUtil {
	/**
	 * 应用上下文引用
	 */
	private static Context appContext = null;

	/**
	 * 设置应用上下文
	 * @param ctx 应用上下文
	 */
	public static void setAppContext(Context ctx) {
		// Stored for the whole process and null until this is called. downloadImages uses it when
		// it gets no context, and requestUrl passes it to toErrorCode for the connectivity check.
		appContext = ctx;
	}
	
	/**
	 * 错误码：无连接
	 */
	public static final int ERROR_NO_CONNECTIONS = 12;
	/**
	 * 错误码：连接超时
	 */
	public static final int ERROR_CONNECT_TIMEOUT = 13;
	/**
	 * 错误码：网络超时
	 */
	public static final int ERROR_NETWORK_TIMEOUT = 14;
	/**
	 * 错误码：网络错误
	 */
	public static final int ERROR_NETWORK_ERROR = 15;
	/**
	 * 错误码：服务器错误
	 */
	public static final int ERROR_SERVER_ERROR = 16;
	/**
	 * 错误码：API错误
	 */
	public static final int ERROR_API_ERROR = 17;
	/**
	 * 错误码：未知错误
	 */
	public static final int ERROR_UNKNOWN = 18;
	/**
	 * 错误码：服务不可用
	 */
	public static final int ERROR_SERVICE_UNAVAILABLE = 19;
	/**
	 * 错误码：响应过大
	 */
	public static final int ERROR_RESPONSE_TOO_LARGE = 20;
	/**
	 * 错误码：SSL验证失败
	 */
	public static final int ERROR_SSL_PEER_UNVERIFIED = 21;
	
	/**
	 * 判断是否为网络错误码
	 * @param code 错误码
	 * @return 是否为网络错误
	 */
	public static boolean isNetworkErrorCode(int code) {
		// Only the three transport failures return true. ERROR_NO_CONNECTIONS (12) and the server,
		// API and size codes return false.
		return code == ERROR_CONNECT_TIMEOUT ||
				code == ERROR_NETWORK_TIMEOUT ||
				code == ERROR_NETWORK_ERROR;
	}
	
	/**
	 * 将异常转换为错误码
	 * @param ctx 应用上下文
	 * @param ex 异常对象
	 * @return 错误码
	 */
	public static int toErrorCode(Context ctx, Throwable ex) {
        // Stays ERROR_UNKNOWN for any throwable that matches none of the branches below.
        int errorCode = ERROR_UNKNOWN;
        // The order matters: SocketException and SSLPeerUnverifiedException are both IOException
        // subtypes, so they must be tested before the IOException branch, or they would map to
        // ERROR_NETWORK_ERROR.
        if (ex instanceof SocketTimeoutException)
            errorCode = ERROR_NETWORK_TIMEOUT;
        else if (ex instanceof SocketException) {
            Logger.v("AppUtil", "api socket exception: " + ex);
            errorCode = ERROR_NETWORK_ERROR;
        }
        else if (ex instanceof SSLPeerUnverifiedException) {
            errorCode = ERROR_SSL_PEER_UNVERIFIED;
            Logger.v("AppUtil", "api ssl exception: " + ex);
        }
        else if (ex instanceof IOException) {
            Logger.v("AppUtil", "api io exception: " + ex);
            errorCode = ERROR_NETWORK_ERROR;
        }
        else
            Logger.w("AppUtil", "api exception: " + ex);

        // A timeout or network error is turned into ERROR_NO_CONNECTIONS when the device reports
        // no network. For example, an IOException while offline yields 12 instead of 15. With a
        // null context this check is skipped.
        if (ctx != null && (errorCode == ERROR_NETWORK_ERROR || errorCode == ERROR_NETWORK_TIMEOUT) && !NetworkUtils.isNetworkAvailable(ctx))
            errorCode = ERROR_NO_CONNECTIONS;
        
        return errorCode;
	}
    
	/**
	 * 根据错误码获取错误提示文案资源ID
	 * @param errorCode 错误码
	 * @return 文案资源ID
	 */
    public static int getErrorStringId(int errorCode) {
        int ret;
        // The string resource is looked up by name at runtime through ResourceHelper.
        // ERROR_UNKNOWN, ERROR_RESPONSE_TOO_LARGE, ERROR_SSL_PEER_UNVERIFIED and any unlisted code
        // all fall to the default unknown-error text.
        switch (errorCode) {
        case ERROR_NO_CONNECTIONS:
            ret = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_error_no_connections");
            break;
        case ERROR_CONNECT_TIMEOUT:
            ret = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_error_connect_timeout");
            break;
        case ERROR_NETWORK_TIMEOUT:
            ret = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_error_network_timeout");
            break;
        case ERROR_NETWORK_ERROR:
            ret = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_error_network_error");
            break;
        case ERROR_SERVER_ERROR:
            ret = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_error_server_error");
            break;
        case ERROR_API_ERROR:
            ret = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_error_api_error");
            break;
        case ERROR_SERVICE_UNAVAILABLE:
            ret = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_error_service_unavailable");
            break;
        default:
            ret = ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_error_unknown");
            break;
        }
        return ret;
    }

	/**
	 * Sends the URLs as given, without encoding them first.
	 */
	public static void sendTrackUrls(List<String> trackUrls, Context context)
	{
		sendTrackUrls(trackUrls, context, false);
	}

	public static void sendTrackUrls(List<String> trackUrls, Context context, boolean autoEnCode)
	{
		// Nothing starts when there is no context, no URL or no network. Tracking hits in those
		// cases are dropped, not queued.
		if (context != null
				&& trackUrls!=null && !trackUrls.isEmpty()
				&& NetworkUtils.isNetworkAvailable(context))
		{
			// Each call starts its own AsyncTask, so the requests run off the calling thread.
			new TrackUrlTask(trackUrls, autoEnCode).execute();
		}
	}

	/**
	 * Background task that sends a GET to each tracking URL, with one extra try after a timeout.
	 * Its result is 0 in every case.
	 */
	private static class TrackUrlTask extends AsyncTask<String, Integer, Integer>
	{
		private List<String> urls = null;
		private boolean autoEnCode;

		public TrackUrlTask(List<String> _trackUrls, boolean _autoEnCode)
		{
			if(_trackUrls != null && !_trackUrls.isEmpty())
			{
				// The list is copied, so later changes to the caller's list do not change which
				// URLs are sent.
				urls = new ArrayList<String>();
				urls.addAll(_trackUrls);
				if(Logger.isDebugEnabled())
					Logger.d("AppUtil", "urls = " + _trackUrls.toString());
			}
			else {
				if(Logger.isDebugEnabled())
					Logger.d("AppUtil", "urls is empty");
			}
			autoEnCode = _autoEnCode;
		}

		@Override
		protected Integer doInBackground(String... params)
		{
			// execute() is called with no arguments, so params is empty and the URLs come from the
			// constructor's copy.
			return sendTracks(params);
		}

		protected Integer sendTracks(String... params)
		{
			if (urls != null && !urls.isEmpty())
			{
				for (String url : urls)
				{
					if (isHttpUrl(url))
					{
						if (autoEnCode)
							url = StringUtils.encodeUrl(url);
						try {
							// The stats report is best effort. Any exception while building or
							// sending it is swallowed, so the GET still happens.
							if(StatsReporter.getInstance().isEnabled()){
								JSONObject paras = new JSONObject();
								paras.put("TrackUrl", url);
								StatsReporter.getInstance().report(paras);
							}
						} catch (Exception ex) {
						}
						// 仅在超时时重试，最多请求 2 次
						for(int i = 0; i < 2; i ++)
						{
							try {
								// The response is not used. Returning without an exception counts
								// as success and ends the retry loop.
								NetworkUtils.doGet(40960, url, false, false);
								break;
							} catch (Exception ex) {
								Logger.d("AdsStats", "error=" + ex.toString());
								// Only a SocketTimeoutException leads to the second attempt. Any
								// other error, or a second timeout, moves on to the next URL.
								if (ex instanceof SocketTimeoutException)
									continue;
								break;
							}
						}
					}
				}
				return 0;
			}
			else
				return 0;
		}
	}
	
	/**
	 * 打开下载链接 (APP下载)
	 * @see #openUrl(String, String, Context, boolean, String, Map, boolean, JSONObject)
	 * @param url 下载链接
	 * @param mime mime类型
	 * @param context 应用上下文
	 * @param isAd 是否是广告
	 * @param ext 扩展(包含统计用的label)
	 * @return 下载链接ID
	 */
	public static long openUrl(String url, String mime, Context context, boolean isAd, JSONObject ext)
	{
		// Passes a null hint name and null headers on down the overload chain, which ends in the
		// eleven-argument openUrl.
		return openUrl(url, mime, context, isAd, null, null, ext);
	}

    
	/**
	 * 打开下载链接 (APP下载)
	 * @see #openUrl(String, String, Context, boolean, String, Map, boolean, JSONObject)
	 * @param url 下载链接
	 * @param mime mime类型
	 * @param context 应用上下文
	 * @param isAd 是否是广告
	 * @param downloadHintName 下载提示名
	 * @param extraHeaders 额外所需请求头
	 * @return 下载链接ID
	 */
	public static long openUrl(String url, String mime, Context context, boolean isAd, String downloadHintName, Map<String, String>extraHeaders, JSONObject ext)
	{
		return openUrl(url, mime, context, isAd, downloadHintName, extraHeaders, true, ext);
	}

	/**
	 * 打开下载链接 (APP下载)
	 * @see #openUrl(String, String, Context, boolean, String, Map, boolean, boolean, boolean, boolean, JSONObject)
	 * @param url 下载链接
	 * @param mime mime类型
	 * @param context 应用上下文
	 * @param isAd 是否是广告
	 * @param downloadHintName 下载提示名
	 * @param extraHeaders 额外所需请求头
	 * @param isExternalStorageReady 未使用，总是按 true 传递
	 * @return 下载链接ID
	 */
	public static long openUrl(String url, String mime, Context context, boolean isAd, String downloadHintName, Map<String, String>extraHeaders, boolean isExternalStorageReady, JSONObject ext)
	{
		// The storage and response-header flags are forwarded as true and autoOpen and onlyWifi as
		// false, whatever this caller passed.
		return openUrl(url, mime, context, isAd, downloadHintName, extraHeaders, true, true, false, false, ext);
	}

	/**
	 * 打开下载链接 (APP下载)
	 * @param url 链接
	 * @param mime mime类型
	 * @param context 应用上下文
	 * @param isAd 是否是广告
	 * @param downloadHintName 下载提示名
	 * @param extraHeaders 额外所需头
	 * @param isExternalStorageReady 外部存储是否准备就绪
	 * @param needResponseHeadersAlways 未使用
	 * @param autoOpen 未使用
	 * @param onlyWifi 未使用
	 * @param ext 扩展
	 * @return 下载链接ID
	 */
	public static long openUrl(String url, String mime, Context context, boolean isAd, String downloadHintName, Map<String, String>extraHeaders, boolean isExternalStorageReady, boolean needResponseHeadersAlways, boolean autoOpen, boolean onlyWifi, JSONObject ext)
	{
		// -1 is returned whenever nothing was enqueued, including when the fallback intent is
		// launched.
		long ret = -1;
		if (StringUtils.isEmpty(url) || context == null)
			return ret;

		// The download stat is logged before any attempt, so it is sent even when both the enqueue
		// and the fallback fail.
		logDownloadStat(context, ext);

		// AppDownloadManager is tried only on Gingerbread and later. Earlier versions go straight
		// to the ACTION_VIEW fallback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			ret = AppDownloadManager.enqueueDownload(url, mime, isAd, context, downloadHintName, extraHeaders, isExternalStorageReady);
            // Any negative id from the manager is normalized to -1 before falling through to the
            // intent.
            if (ret >= 0)
                return ret;
            else
            	ret = -1;
		}

		// 下载管理器不可用时交给系统处理
        try {
            // The fallback hands the URL to an activity handling ACTION_VIEW. Any exception from
            // parsing or launching is ignored, and the caller still gets -1.
            Uri downloadUri = Uri.parse(url);
            ActivityLauncher.startActivity(context, new Intent(Intent.ACTION_VIEW, downloadUri));
        } catch (Exception e) {
        }

		return ret;
    }
		
	/**
	 * 判断是否是网络地址(以http://或https://开头)
	 * @param url 链接
	 * @return 是否是网络地址(以http://或https://开头)
	 */
	public static boolean isHttpUrl(String url) {
		return !StringUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/**
	 * A URL that is no web page (a local file, about:, javascript: ...) is never intercepted.
	 */
	public static boolean isExcludedUrl(String url) {
		return !isHttpUrl(url);
	}
	
	/**
	 * 加载WEB地址
	 * @see #loadWebUrl(String, WebView, String, boolean)
	 * @param url 链接
	 * @param webView WebView
	 */
	public static void loadWebUrl(String url, WebView webView) {
	    // Null referer with auto-set on, so http(s) URLs get the referer from ArticleConfig.
	    loadWebUrl(url, webView, null, true);
	}
	
	/**
	 * 加载WEB地址
	 * @param url 链接
	 * @param webView WebView
	 * @param referer 引用页
	 * @param autoSetReferer 是否自动设置引用页
	 */
	public static void loadWebUrl(String url, WebView webView, String referer, boolean autoSetReferer) {
		if (webView != null && !StringUtils.isEmpty(url)) {
			// Despite the variable name, this is the exact http/https prefix check from isHttpUrl.
			boolean mightBeHttpUrl = isHttpUrl(url);
            Context context = webView.getContext();
            if (mightBeHttpUrl && context != null)
                url = DownloadTracker.getInstance().filterUrl(url);
			// A referer passed in wins. The configured one is used only when none is given and
			// autoSetReferer is true.
			if (mightBeHttpUrl && autoSetReferer && StringUtils.isEmpty(referer))
	            referer = ArticleConfig.getInstance().getHttpReferer();
			// Non-web URLs such as javascript: or file: never carry a Referer, even one passed in
			// explicitly.
			if (!mightBeHttpUrl)
				referer = null;
	        // With a referer, WebView.loadUrl gets a one-entry header map. Otherwise loading goes
	        // through WebViewUtils.loadUrl.
	        if (!StringUtils.isEmpty(referer)) {
	            HashMap<String, String> headers = new HashMap<String, String>();
	            headers.put("Referer", referer);
	            webView.loadUrl(url, headers);
	        } else
	            WebViewUtils.loadUrl(webView, url);
		}
	}

	/**
	 * 加载WEB地址
	 * @param url 链接
	 * @param webView WebView
	 * @param headers 请求头
	 */
	public static void loadWebUrlWithHeaders(String url, WebView webView,
			HashMap<String, String> headers) {
		if (webView != null && !StringUtils.isEmpty(url)) {
			isHttpUrl(url);
			webView.getContext();
			// A null or empty header map takes the same WebViewUtils.loadUrl path that loadWebUrl
			// uses without a referer.
			if (headers != null && !headers.isEmpty()) {
				webView.loadUrl(url, headers);
				return;
			}
			WebViewUtils.loadUrl(webView, url);
		}
	}
	
	/**
	 * 用户UA (User Agent)
	 */
	private static String userAgent = null;
	/**
	 * 是否已尝试通过创建WebView获取用户UA
	 */
	private static boolean userAgentProbed = false;
	
	/**
	 * 获取用户UA
	 * @param context 应用上下文
	 * @param webView WebView
	 * @return 用户UA
	 */
	public static String getUserAgent(Context context, WebView webView)
	{
		// The lookup order is: the given WebView's settings, then the cached value, then
		// UserAgentProvider, then one probe WebView. A non-empty answer from the first step also
		// refreshes the cache.
		String ret = null;
		if (webView != null)
		{
			ret = webView.getSettings().getUserAgentString();
			if (!StringUtils.isEmpty(ret))
			{
				userAgent = ret;
				return ret;
			}
		}
		if (!StringUtils.isEmpty(userAgent))
			ret = userAgent;
		else
		{
			// The provider's result replaces the cache even when it is empty. The probe below may
			// then fill it.
			userAgent = UserAgentProvider.getUserAgent(context);
			if (!StringUtils.isEmpty(userAgent))
				ret = userAgent;
			else
			{
				// The probe needs no WebView argument and an Activity context. Once it has been
				// attempted it never runs again, so an application context gets only the
				// provider's value, possibly null.
				if (!userAgentProbed)
				{
					if (webView == null && context != null && context instanceof Activity)
					{
						//仅在Activity时尝试获取一次
						userAgentProbed = true;
						try
						{
							// Any Throwable from creating the WebView is swallowed. The flag is
							// already set, so a failure is not retried.
							webView = new WebView(context);
							userAgent = webView.getSettings().getUserAgentString();
						}
						catch (Throwable t)
						{}
					}
				}
				// This may still be null or empty when every source failed.
				ret = userAgent;
			}
		}
		return ret;
	}
	
	/**
	 * 显示下载确认提示框
	 * @param context 应用上下文(应为Activity)
	 * @param config 全局配置
	 * @param url 地址
	 * @param userAgent 用户UA
	 * @param referer 引用页
	 * @param fileName 文件名
	 * @param extraValue 附加值
	 * @param extJson 扩展(包含label)
	 * @param resultHolder 下载链接ID
	 * @return 弹出的提示框，未弹出时为null
	 */
	public static AlertDialog showDownloadConfirmDialog(Context context, ArticleConfig config, String url, String userAgent, String referer, String fileName, long extraValue, JSONObject extJson, long [] resultHolder) {
        // When the config allows a direct download of this URL, no dialog is shown and the id is
        // written to resultHolder[0] at once. Otherwise the id is written only after the user
        // confirms, so reading resultHolder right after this returns sees it unchanged.
        if (context != null && config != null && !StringUtils.isEmpty(url)) {
			if (config.isDirectDownloadAllowed(url))
			{				
		        long downloadId = openUrlWithUserAgent(context, url, userAgent, referer, fileName, extraValue, extJson);
		        if (resultHolder != null && resultHolder.length > 0)
		            resultHolder[0] = downloadId;
		        return null;
			}
			else
			{
		        // The title is the raw URL. Cancel has no listener, so it only closes the dialog.
		        AlertDialog.Builder builder = createThemedAlertBuilder(context, config.isNightMode());
		        builder.setTitle(url).setMessage(ResourceHelper.getInstance().getIdentifier("string", "jrtt_file_download_confirm"));
		        builder.setNegativeButton(ResourceHelper.getInstance().getIdentifier("string", "jrtt_label_cancel"), null);
		        // The listener keeps the same arguments and makes the same openUrlWithUserAgent
		        // call when the confirm button is pressed.
		        builder.setPositiveButton(ResourceHelper.getInstance().getIdentifier("string", "jrtt_label_confirm"), new DownloadConfirmListener(context, url, userAgent, referer, fileName, extraValue, extJson, resultHolder));
		        return builder.show();
			}
        }
        return null;
    }
	
	/**
	 * 打开下载链接，可指定用户UA
	 * @param context 应用上下文
	 * @param url 链接
	 * @param userAgent 用户UA
	 * @param referer 引用页
	 * @param fileName 文件名
	 * @param extraValue 附加值
	 * @param extJson 扩展(包含标签)
	 * @return 下载链接ID
	 */
	static long openUrlWithUserAgent(Context context, String url, String userAgent, String referer, String fileName, long extraValue, JSONObject extJson) {
        // User-Agent is the only header added here. With an empty agent, headers stays null.
        Map<String, String> headers = null;
        if (!StringUtils.isEmpty(userAgent)) {
            headers = new HashMap<String, String>();
            headers.put("User-Agent", userAgent);
        }
        // isAd is false, and the call continues through the eight-argument openUrl.
        return openUrl(url, null, context, false, fileName, headers, true, extJson);
    }
	
	/**
	 * 根据夜间模式选择 Holo 深色或浅色主题
	 */
    static class ThemedAlertBuilder extends AlertDialog.Builder {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public ThemedAlertBuilder(Context context, boolean isOuterNightMode) {
            // Needs API 11; createThemedAlertBuilder checks the version before constructing this.
            super(context, isOuterNightMode ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT);
        }
    }

	/**
	 * 创建弹出框构造器
	 * @param context 应用上下文
	 * @param isOuterNightMode 是否外部夜间模式
	 * @return 弹出框构造器
	 */
	public static AlertDialog.Builder createThemedAlertBuilder(Context context, boolean isOuterNightMode) {
        // Below Honeycomb the Holo themes are not available, so the night-mode flag is ignored and
        // a default builder is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new ThemedAlertBuilder(context, isOuterNightMode);
        } else {
            return new AlertDialog.Builder(context);
        }
    }

	/**
	 * Only used after createThemedProgressDialog's Honeycomb check, since it refers to the API 11
	 * constructor and Holo themes.
	 */
	static class ThemedProgressDialogFactory {
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public static ProgressDialog createProgressDialog(Context context,
				boolean isNightMode) {
			return new ProgressDialog(context,
					isNightMode ? ProgressDialog.THEME_HOLO_DARK
							: ProgressDialog.THEME_HOLO_LIGHT);
		}
	}

	/**
	 * 创建进度提示框
	 * @param context 应用上下文
	 * @param isNightMode 是否是夜间模式
	 * @return 进度提示框
	 */
	public static ProgressDialog createThemedProgressDialog(Context context,
			boolean isNightMode) {
		// As with the alert builder, older versions get an unthemed dialog and isNightMode has no
		// effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return ThemedProgressDialogFactory.createProgressDialog(context,
					isNightMode);
		} else {
			return new ProgressDialog(context);
		}
	}

	/**
	 * 下载图片列表
	 * @param context 应用上下文
	 * @param maxDownloadSize 最大下载大小
	 * @param groupId 组
	 * @param imageUrls 图片地址
	 * @param savePath 保存路径
	 * @param tempDir 传给下载器的附加路径
	 * @param saveFileName 保存文件名
	 * @param callback 回调
	 * @param checker 回调取消检查器
	 * @return 是否下载成功
	 * @throws NetworkException
	 * @throws IOException
	 */
    public static boolean downloadImages(Context context, int maxDownloadSize, String groupId, String imageUrls, String savePath, String tempDir, String saveFileName, ResultCallback<String> callback, CancelChecker checker) throws NetworkException, IOException   
    {
    	// saveFileName is also used as the cache key.
    	return downloadImages(context, maxDownloadSize, groupId, imageUrls, savePath, tempDir, saveFileName, callback, saveFileName, checker);
    }

	/**
	 * 下载图片列表
	 * @param context 应用上下文
	 * @param maxDownloadSize 最大下载大小
	 * @param groupId 组
	 * @param imageUrls 图片地址
	 * @param savePath 保存路径
	 * @param tempDir 传给下载器的附加路径
	 * @param saveFileName 保存文件名
	 * @param callback 回调
	 * @param cacheKey 缓存键
	 * @param checker 回调取消检查器
	 * @return 是否下载成功
	 * @throws NetworkException
	 * @throws IOException
	 */
    public static boolean downloadImages(Context context, int maxDownloadSize, String groupId, String imageUrls, String savePath, String tempDir, String saveFileName, ResultCallback<String> callback, String cacheKey, CancelChecker checker) throws NetworkException, IOException
    {
        // ImageInfo.parseImageUrls turns the string into ImageUrl entries before the download loop
        // runs.
        return downloadImages(context, maxDownloadSize, groupId, ImageInfo.parseImageUrls(groupId, imageUrls), savePath, tempDir, saveFileName, callback, cacheKey, checker);
    }

	/**
	 * 下载图片列表，依次尝试最多3个地址
	 * @param context 应用上下文
	 * @param maxDownloadSize 最大下载大小
	 * @param groupId 组
	 * @param imageUrls 图片地址列表
	 * @param savePath 保存路径
	 * @param tempDir 传给下载器的附加路径
	 * @param saveFileName 保存文件名
	 * @param callback 回调
	 * @param cacheKey 缓存键
	 * @param checker 回调取消检查器
	 * @return 是否下载成功
	 * @throws NetworkException
	 * @throws IOException
	 */
	public static boolean downloadImages(Context context, int maxDownloadSize, String groupId,
			List<ImageUrl> imageUrls, String savePath, String tempDir, String saveFileName, ResultCallback<String> callback, String cacheKey,
			CancelChecker checker) throws NetworkException, IOException {
		// The loop tries candidates in order. It returns true on the first success and false on a
		// reported failure, a lost network or too many tries. Only I/O exceptions move on to the
		// next candidate.
		boolean ret = false;
		// Zero or negative means no limit was given, and 10 * 1024 * 1024 = 10485760 bytes is
		// used.
		if (maxDownloadSize <= 0)
			maxDownloadSize = 10 * 1024 * 1024; // 10M
		if (imageUrls == null || imageUrls.isEmpty())
			return ret;
		// Falls back to the stored application context. If that is also null, the network checks
		// and the failure bookkeeping below are skipped.
		if (context == null) {
			context = appContext;
		}
		int tryCount = 0;
		for (ImageUrl imageUrl : imageUrls) {
			if (imageUrl == null)
				continue;
			String url = imageUrl.url;
			if (StringUtils.isEmpty(url))
				continue;
			// Only entries with a non-empty URL count as tries. For example, [null, "", a, b, c,
			// d] downloads a, b and c at most, and reaching d returns false without trying it.
			tryCount ++;
			if (tryCount > 3)
				return false;
			
	        if (Logger.isDebugEnabled())                                                                                            
                Logger.v("AppUtil", "try image: " + groupId + " " + url);
			// One-element arrays act as out-parameters. downloadFile fills them with the content
			// size and the server IP used in the reports below.
			int contentSize[] = new int[1];
			String ip[] = new String[1];
			long startTime = System.currentTimeMillis();
			long costTime;
			// Being offline before a try ends the whole method with false instead of moving to the
			// next URL.
			try{
				//检查网络
				if (context != null && !NetworkUtils.isNetworkAvailable(context))
					return false;
				ret = NetworkUtils.downloadFile(maxDownloadSize, url, savePath, tempDir, saveFileName, callback, cacheKey, checker, imageUrl.extraData, ip, contentSize);
				costTime = System.currentTimeMillis() - startTime;
				// A false return ends the method without trying the remaining URLs. The failure is
				// reported with code 1 unless the checker says the download was canceled.
				if (ret == false)
				{
					if (checker == null || !checker.isCanceled())
						DownloadTracker.getInstance().reportImageResult(url, costTime, contentSize[0], 1, ip[0], null);
                    return false;
				}
                try {
                    // Checks the saved file to add its size to the shared cache-size counter. It
                    // also fills contentSize when downloadFile left it at zero or below. A size of
                    // Integer.MAX_VALUE or more is not copied, since it would not fit the int.
                    // Errors here are ignored.
                    File f = new File(savePath, saveFileName);
                    if (f.isFile()) {
                        long size = f.length();
                        if (size > 0) {
                            ArticleConfig.cacheSizeDelta.addAndGet(size);
                            if (contentSize[0] <= 0 && size < Integer.MAX_VALUE)
                                contentSize[0] = (int) size;
                        }
                    }
                } catch (Exception e) { }
				// Success is reported with status 200 before the success counter is bumped.
				DownloadTracker.getInstance().reportImageResult(url, costTime, contentSize[0], 200, ip[0], null);

				DownloadTracker.getInstance().onImageSuccess();

				// Without a context the network-type sampling is skipped, but the download still
				// counts as a success.
				if (context == null)
					return true;
				//3/10 概率上报网络类型与耗时
				if (new Random().nextInt(10) < 3)
				{
					// A type whose value is 0 is not reported.
					int networkTypeInt = NetworkUtils.getNetworkType(context).getValue();//mobile, wifi or else
					if (networkTypeInt != 0)
					{
						DownloadTracker.getInstance().reportNetworkCost(url, networkTypeInt, costTime);
					}
				}
				return true;
			}
			catch (Throwable t) {
				costTime = System.currentTimeMillis() - startTime;
				// Maps the throwable to a status code for the report and for reportNetworkError
				// below.
				int statusCode = NetworkUtils.getErrorStatus(t, ip);
				DownloadTracker.getInstance().reportImageResult(url, costTime, contentSize[0], statusCode, ip[0], t);
				
				// SocketException and SocketTimeoutException are both IOException subtypes, so
				// this is an IOException test. Any other throwable, including runtime errors, is
				// rethrown after being reported.
				boolean newerTry = (t instanceof SocketException) || (t instanceof IOException) || (t instanceof SocketTimeoutException);
                if (!newerTry) // 非 IO 异常直接抛出
                    throw t;
                
                // Without a context the method stops here instead of trying the next URL.
                if (context == null)
                	return false;
                
                DownloadTracker.getInstance().onImageFailure();
                
				// Being offline after a failure also ends the method. The loop goes on to the next
				// candidate only while the device is connected.
				boolean hasNetwork = NetworkUtils.isNetworkAvailable(context);
				if (!hasNetwork)
					return false;
                
				NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
				// A null or NONE type is reported as 0.
				int networkTypeInt = (networkType == null || networkType == NetworkUtils.NetworkType.NONE) ? 0 : networkType.getValue();//mobile, wifi or else
				DownloadTracker.getInstance().reportNetworkError(url, networkTypeInt, statusCode);
                Logger.v("AppUtil","failed to load image: " + url + " " + t);
                continue;
            }
		}
		// Reached when every candidate failed with an I/O error, or when every entry was null or
		// had an empty URL.
		return false;
	}

	/**
	 * 请求地址，获取并返回结果
	 * @param url 链接
	 * @param maxSize 最大大小
	 * @param extraHeaders 扩展头部
	 * @return HTTP请求结果
	 */
	public static HttpResponse requestUrl(String url, int maxSize, Map<String, String> extraHeaders)
	{
		// statusCode holds either an HTTP status or one of the ERROR_ codes (12 to 21), which
		// cannot be confused with HTTP statuses. It starts at ERROR_UNKNOWN, so an empty URL
		// returns that.
		HttpResponse ret = new HttpResponse(url);
        ret.statusCode = ERROR_UNKNOWN;
		if (StringUtils.isEmpty(url))
			return ret;
		HttpURLConnection conn = null; 
		InputStream stream = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Extra headers are set after this setup, so setRequestProperty replaces any
			// same-named property set here.
			NetworkUtils.initConnection(conn);
			if(extraHeaders != null){
				for(Map.Entry<String, String> entry : extraHeaders.entrySet())
					conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
			conn.connect();
			ret.statusCode = conn.getResponseCode();
            // After connecting, getURL reflects any redirect that was followed. finalUrl is set
            // only when it differs from the requested URL.
            String responseUrl = conn.getURL().toString();
            if (!StringUtils.isEmpty(responseUrl) && !url.equals(responseUrl))
                ret.finalUrl = responseUrl;
			
			// For any status other than 200, body and contentType stay unset and only the status
			// is returned.
			if (ret.statusCode == HttpURLConnection.HTTP_OK)
			{
				int length = conn.getContentLength();
				// A declared Content-Length above maxSize is rejected before reading. For example,
				// maxSize 1000 and length 5000 yield ERROR_RESPONSE_TOO_LARGE. A length of -1
				// (unknown) passes and is checked while reading.
				if (maxSize > 0 && length >= 0 && maxSize < length)
				{
					ret.statusCode = ERROR_RESPONSE_TOO_LARGE;
					return ret;
				}
				stream = conn.getInputStream();
				//若是gzip格式，则解压
				if ("gzip".equalsIgnoreCase(conn.getContentEncoding()))
                    stream = new GZIPInputStream(stream);
				ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
                byte[] buff = new byte[4096];
                while (true) {
                    // read returns -1 at end of stream; a 0 result also ends the loop.
                    int bytes = stream.read(buff);
                    if (bytes <= 0)
                        break;
                    baos.write(buff, 0, bytes);
                    // The limit applies to decoded bytes, so a gzip body can pass the
                    // Content-Length check and still be cut off here.
                    if (maxSize > 0 && baos.size() > maxSize) {
                        ret.statusCode = ERROR_RESPONSE_TOO_LARGE;
                        // close without reading the rest bytes.
                        stream.close();
                        // Cleared so the finally block does not close the stream a second time.
                        stream = null;
                        return ret;
                    }
                }
                ret.body = baos.toByteArray();
                ret.contentType = conn.getContentType();
			}
		} catch (Throwable t) {
			// Any throwable, including a MalformedURLException or a failed cast, becomes an ERROR_
			// code through toErrorCode with the stored application context.
			ret.statusCode = toErrorCode(appContext, t);
        } finally {
			if (stream != null)
				try {
					stream.close();
				} catch (Exception ex) {}
			// disconnect runs on every path, after the stream has been closed.
			if (conn != null)
				try {
					conn.disconnect();
				} catch (Exception ex) {}
		}
		return ret;
	}
	
	/**
	 * 判断是否已安装指定包，或是否有Activity可处理指定链接
	 */
	public static boolean canHandleUrl(Context ctx, String packageName, String url)
	{
		// An installed package is enough; the URL is not checked in that case.
		if (!StringUtils.isEmpty(packageName))
		{
			if (IntentUtils.isAppInstalled(ctx, packageName))
				return true;
		}
		
		if(!StringUtils.isEmpty(url)){
			Uri urlUri = Uri.parse(url);
			String scheme = urlUri.getScheme();
			Intent intent = new Intent("com.ss.android.sdk." + scheme);
			if (IntentUtils.canResolve(ctx, intent))
				return true;
			intent = new Intent();
			intent.setData(urlUri);
			if (IntentUtils.canResolve(ctx, intent))
				return true;
		}
		return false;
	}

	/**
	 * 是否可以调用Activity来处理
	 * @param ctx 应用上下文
	 * @param scheme Url规划
	 * @param host Url域名
	 * @param targetClass 目标Activity
	 * @return 是否可以调用Activity来处理
	 */
	public static boolean canLaunchActivityFor(Context ctx, String scheme, String host, Class<?> targetClass)
	{
		// Wraps the single class in an array for ActivityLauncher.
		return ActivityLauncher.canOpenActivity(ctx, scheme, host, new Class<?> [] {targetClass});
	}
	   
	/**
	 * 根据URL判断是否可以跳转
	 */
	public static boolean canLaunchActivity(Context ctx, String url)
	{
		return ActivityLauncher.canOpenUrl(ctx, url, null);
	}
	/**
	 * 根据URL判断是否可以跳转
	 */
	public static boolean canLaunchActivityWithArg(Context ctx, String url, String AdData)
	{
		return ActivityLauncher.canOpenUrl(ctx, url, AdData);
	}
	
	/**
	 * 忽略#后的片段比较 是否是当前URL
	 * @param url 链接
	 * @param currentUrl 当前链接
	 * @return 是否是当前URL
	 */
	public static boolean isSameUrlIgnoringFragment(String url, String currentUrl) {
		// Null on either side never matches, not even null with null.
		if (url == null || currentUrl == null)
			return false;
		if (url.equals(currentUrl))
			return true;
		int end = url.indexOf('#');
		// Only end > 0 trims, so a '#' at index 0 is kept. For example, "a#x" and "a#y" both trim
		// to "a" and match.
		if (end > 0)
			url = url.substring(0, end);
		end = currentUrl.indexOf('#');
		if (end > 0)
			currentUrl = currentUrl.substring(0, end);
		return url.equals(currentUrl);
	}
	
	/**
	 * 打印WEBVIEW历史
	 * @param webView WEBVIEW
	 * @param flag TAG
	 * @param where 调用位置
	 */
	public static void logBackForwardList(WebView webView, String flag, String where)
	{
		// Returns at once when Logger.isDebug() is false or there is no WebView.
		if (!Logger.isDebug() || webView == null)
			return;
		
		// Reads a copy of the history, so logging does not touch the WebView's live list.
		WebBackForwardList list = webView.copyBackForwardList();
		if (list == null)
			return;
		Logger.v(flag, "BackForwardList " + where + " " + list.getCurrentIndex()
				+ " " + list.getSize()
                + " " + webView.canGoBack()
                + " " + webView.canGoBackOrForward(-1)
                + " " + webView.canGoBackOrForward(-2));
		for (int i = 0; i < list.getSize(); i++)
		{
			WebHistoryItem item = list.getItemAtIndex(i);
			// Null entries are logged as "null".
			String url = item != null ? item.getUrl() : null;
			Logger.v(flag, "history " + i + " " + url);
		}
	}

	/**
	 * 获取指定包的版本号VERSIONCODE
	 * @param context 应用上下文
	 * @param packageName 包名
	 * @return 版本号VERSIONCODE
	 */
	public static int getVersionCode(Context context, String packageName){
	    // -1 means a null context, an empty package name, or a package that is not installed.
	    int versionCode = -1;
		if (context != null && !TextUtils.isEmpty(packageName)) {
			try {
			    PackageManager pm = context.getPackageManager();
			    PackageInfo pi = pm.getPackageInfo(packageName, 0);
                versionCode = pi.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			}
        }
        return versionCode;
    }

	/**
	 * 判断指定包是否有更新的版本(根据VersionCode)
	 * @param context 应用上下文
	 * @param versionCode 包新版本号
	 * @param packageName 包名
	 * @return 是否有更新的版本
	 */
	public static boolean isVersionNewer(Context context, String versionCode, String packageName) {
		boolean isNewer = false;
		int code = -1;
		code = getVersionCode(context, packageName);
		if (code != -1 && !TextUtils.isEmpty(versionCode)) {
			try {
				// For example, installed code 100 with versionCode "101" gives true, while "100"
				// gives false. A non-numeric string, or a package that is not installed, leaves
				// the result false.
				if (Integer.valueOf(versionCode) > code) {
					isNewer = true;
				}
			} catch (NumberFormatException ne) {

			}
		}
		return isNewer;
	}

	/**
	 * 发送统计事件(仅限下载链接)
	 * @param context 应用上下文
	 * @param extJson 包含标签
	 */
	private static void logDownloadStat(Context context, JSONObject extJson) {
		// Only a non-empty label is logged. The nested ext_json object, possibly null, is sent
		// with the event.
		if (context != null && extJson != null) {
			try {
				String label = extJson.optString("label");
				JSONObject json = extJson.optJSONObject("ext_json");
				if(!StringUtils.isEmpty(label)){
					EventLogger.onEvent(context, "wap_stat", "app_download", label, 0L, 0L, json);
				}
			} catch (Exception e) {
			}
        }
    }

	/**
	 * 返回第二个列表中 key 未在第一个列表出现过的项(同时去除自身重复)
	 * @param oldItems 第一个列表
	 * @param newItems 第二个列表
	 * @return 新列表
	 */
	public static List<UrlItem> mergeUniqueItems(List<UrlItem> oldItems,
			List<UrlItem> newItems) {
		// Keys from oldItems seed the set. Each new item with an unseen key is added and its key
		// recorded, so only the first of any duplicates in newItems is kept. For example, old keys
		// {1} and new keys [1, 2, 2, 3] give the items with keys 2 and 3, in that order.
		final List<UrlItem> ret = new ArrayList<UrlItem>();
		if (newItems == null || newItems.isEmpty())
			return ret;
		final List<UrlItem> oldList = oldItems != null ? oldItems : new ArrayList<UrlItem>();
		
		// A HashMap with one shared placeholder value works as a set of keys.
		final Object present = new Object();
    	final HashMap<Object, Object> oldKeys = new HashMap<Object, Object>(); 
		for(UrlItem item : oldList)
		{
			oldKeys.put(item.key, present);
		}	
		for(UrlItem item : newItems)
		{
			if(!oldKeys.containsKey(item.key))
			{
				oldKeys.put(item.key, present);
				ret.add(item);
			}
		}	
		return ret;
	}

	/**
	 * 发送统计事件(APP下载被禁止)
	 * @param context 应用上下文
	 * @param extJson 包含标签label
	 */
	public static void logDownloadBanned(Context context, JSONObject extJson) {
		// Same flow as logDownloadStat, but the event is app_download_banned.
		if (context != null && extJson != null) {
			try {
				String label = extJson.optString("label");
				JSONObject json = extJson.optJSONObject("ext_json");
				if(!StringUtils.isEmpty(label)){
					EventLogger.onEvent(context, "wap_stat", "app_download_banned", label, 0L, 0L, json);
				}
			} catch (Exception e) {
			}
        }
    }

	/**
	 * 填充HEAD
	 * @param headers HEAD
	 * @param userAgent 用户UA
	 * @param extJson 扩展
	 */
	public static void fillHeaders(HashMap<String, String> headers, String userAgent, JSONObject extJson) {
    	if (headers != null) {
    		if(extJson != null){
        		// Each key with a non-empty value becomes a header of the same name. optString
        		// gives non-string values as their text form.
        		final Iterator<String> it = extJson.keys();
        		while(it != null && it.hasNext()){
        			try {
    					final String headerName = it.next();
    					final String headerValue = extJson.optString(headerName);
    		    		if (!StringUtils.isEmpty(headerName) && !StringUtils.isEmpty(headerValue))
    		    			headers.put(headerName, headerValue);
    				} catch (Exception e) {
    				}
        		}
    		}
        	// Applied last, so it replaces any "User-Agent" key that came from extJson.
        	if (!StringUtils.isEmpty(userAgent))
        		headers.put("User-Agent", userAgent);
    	}    	
    }
}
