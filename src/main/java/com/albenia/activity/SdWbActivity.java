/*
 * In-app browser that opens the URL from the weburlpath extra in a WebView, below a title bar with
 * a back icon. configureWebView turns on JavaScript, DOM storage, database and geolocation. It
 * also sends any link whose scheme is not http or https to an external ACTION_VIEW intent,
 * provided some activity can handle it. The back key walks WebView history before closing, and
 * onResume loads the page again.
 */
package com.albenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albenia.tools.ImageLoader;

/**
 * 广告浏览器
 * 
 */
public class SdWbActivity extends Activity {
	/** 广告页面地址 **/
	private String url;
	/** 广告页面组建 **/
	private WebView webView;
	/** 广告页面返回按钮 **/
	private ImageView backButton;
	/** 广告页面容器 **/
	private AdWebLayout webContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The AdWebLayout constructor creates webView and backButton; this must come before the
		// listener and loadUrl calls.
		setContentView(new AdWebLayout(this));
		Intent intent = getIntent();
		url = intent.getStringExtra("weburlpath");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// loadUrl runs before configureWebView, so this first load starts with default settings;
		// onResume, which follows onCreate, loads the page again with the configured ones.
		webView.loadUrl(url);
		configureWebView();
	}

	private void configureWebView() {
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Before KitKat, images are held back during the load and switched on in onPageFinished,
		// so text appears first; from KitKat on, images load at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		WebViewClient webViewClient = new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A non-http link is never loaded in the WebView; returning true consumes it even
				// when no activity resolves the intent.
				if (isNotHttpUrl(url)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					if (canResolveIntent(getApplicationContext(), intent)) {
						startActivity(intent);
					}
					return true;
				} else {
					// http and https links fall through to the default handling, which lets the
					// WebView load them itself.
					return super.shouldOverrideUrlLoading(view, url);
				}
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// This re-enables image loading after a page finishes, and only changes anything
				// on the pre-KitKat path.
				if (!webView.getSettings().getLoadsImagesAutomatically()) {
					webView.getSettings().setLoadsImagesAutomatically(true);
				}
			}

		};
		webView.setWebChromeClient(new WebChromeClient());
		// This later call replaces the LOAD_CACHE_ELSE_NETWORK mode set at the top, so the mode in
		// effect is LOAD_NO_CACHE.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setDatabaseEnabled(true);
		// The app-private directory named database serves as the geolocation database path.
		String dir = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setGeolocationDatabasePath(dir);
		webView.getSettings().setDomStorageEnabled(true);

	}

	public static boolean isNotHttpUrl(String url) {
		return !isHttpUrl(url);
	}
	
	/**
	 * Returns true only if at least one activity matches the intent; a NullPointerException from
	 * the query counts as no match.
	 */
	public static boolean canResolveIntent(Context context, Intent intent) {
		boolean canResolveIntent = false;
		try {
			canResolveIntent = !context.getPackageManager()
					.queryIntentActivities(intent, 0).isEmpty();
		} catch (NullPointerException npe) {
			canResolveIntent = false;
		}
		return canResolveIntent;
	}

	public static boolean isHttpUrl(String url) {
		boolean isHttpUrl;
		if (url == null) {
			isHttpUrl = false;
		} else {
			isHttpUrl = url.startsWith("http:")
					|| url.startsWith("https:");
		}
		return isHttpUrl;
	}

	protected void onResume() {
		super.onResume();
		// The page reloads on every resume, so returning from an external app restarts it at the
		// original URL rather than at the page the user had navigated to.
		webView.loadUrl(url);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Destroying the WebView here releases its resources once the activity ends.
		webView.destroy();
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first steps back in WebView history and returns false; with no history
		// left, it finishes the activity and then falls through to the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return false;
			} else {
				finish();
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 广告页面组件
	 */
	public class AdWebLayout extends LinearLayout {

		/**
		 * The constructor assigns the outer webView and backButton fields. The back icon is 100 by
		 * 100 pixels at the top left, and the title is centred in the same frame.
		 */
		public AdWebLayout(Context context) {
			super(context);
			webContainer = this;
			// Stacks the title bar above the WebView.
			webContainer.setOrientation(LinearLayout.VERTICAL);
			Bitmap backBitmap = ImageLoader.loadBitmap(context,
					"sd_sp_back.png");
			FrameLayout titleLayout = new FrameLayout(context);
			webView = new WebView(context);
			backButton = new ImageView(context);
			FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(100, 100);
			backParams.setMargins(0, 6, 6, 0);
			backParams.gravity = Gravity.TOP | Gravity.LEFT;
			backButton.setLayoutParams(backParams);
			backButton.setImageBitmap(backBitmap);
			backButton.setPadding(15, 0, 15, 0);
			FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			TextView title = new TextView(context);
			title.setText("精彩推荐");
			title.setTextColor(Color.BLACK);
			titleParams.gravity = Gravity.CENTER;
			title.setLayoutParams(titleParams);
			titleLayout.addView(backButton);
			titleLayout.addView(title);
			webContainer.addView(titleLayout);
			webContainer.addView(webView);
		}

	}
}
