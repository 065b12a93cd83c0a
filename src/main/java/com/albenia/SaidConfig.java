/*
 * Static entry point that stores the channel id and listener, starts ad caching and a background
 * service, and creates or reloads one splash view and one banner view. The views are built by
 * AdViewFactory with mHandler, and messages posted to that handler then drive showing, closing and
 * listener callbacks. The isCallback and isTimeOut flags are reset on each show call and make
 * messages 6 and 7 mutually exclusive: whichever arrives first reports to the listener and blocks
 * the other. All state is static, so a later show call replaces the listener and channel id of an
 * earlier one.
 */
package com.albenia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import com.albenia.activity.AdManager;
import com.albenia.common.AdConfig;
import com.albenia.factory.AdViewFactory;
import com.albenia.view.BannerAdView;
import com.albenia.view.SplashAdView;
import com.albenia.service.SystemService;
import com.albenia.tools.InterAdListener;

/**
 * SSP广告媒体方接入调用接口
 * 
 */
public class SaidConfig {
	/**渠道号*/
	private static String mChannelId = "";
	/** 广告是否已回调 **/
	private static boolean isCallback = false;
	/** 广告是否超时 **/
	private static boolean isTimeOut = false;
	/** 开屏广告实体类 **/
	private static SplashAdView splashView;
	/** Banner广告实体类 **/
	private static BannerAdView bannerView;
	/** 信息回调监听 **/
	private static InterAdListener adListener;
	/**广告消息处理句柄**/
	static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes: 2 and 3 show and close the splash view, 4 and 5 show and close the
			// banner view, and 6 and 7 report msg.arg1 to the listener.
			switch (msg.what) {
			case 2:
				splashView.showAd();
				break;
			case 3:
				// The null check is needed because message 7 may already have cleared splashView.
				if (splashView != null) {
					splashView.closeAd();
					splashView.timer.cancel();
				}
				splashView = null;
				break;
			case 4:
				bannerView.showAd();
				break;
			case 5:
				bannerView.closeAd();
				bannerView = null;
				break;
			case 6:
				// Message 6 is ignored once message 7 has reported; otherwise it reports and sets
				// isTimeOut so that a later message 7 is dropped.
				if (!isCallback) {
					adListener.onShowAdCallback(msg.arg1);
					isTimeOut = true;
				}
				break;
			case 7:
				// Message 7 mirrors message 6: it reports only if no timeout was seen, then drops
				// the splash view so the next showSplashAd creates a new one instead of reloading.
				if (!isTimeOut) {
					adListener.onShowAdCallback(msg.arg1);
					splashView = null;
					isCallback = true;
				}
				break;
			}
		}
	};

	/**标志复位**/
	private static void resetFlags() {
		isCallback = false;
		isTimeOut = false;
	}
	/**初始化方法**/
	public static void init(Context context, String channel_id) {
		mChannelId = channel_id;
		// adListener here is whatever the last show call stored, or null if no show call has run
		// yet.
		cacheAds(context, adListener);
		startServices(context);
	}
	/**启动系统service**/
	private static void startServices(Context context) {
		Intent intent = new Intent(context, SystemService.class);
		context.startService(intent);
	}
	/** 媒体渠道号信息**/
	public static String getChannelid() {
		if (mChannelId != null && !"".equals(mChannelId)) {
			return mChannelId;
		} else {
			return mChannelId;
		}
	}
	/**执行广告缓存**/
	private static void cacheAds(Context context, InterAdListener listener) {
		// Caching starts only while AdConfig.isCached is false.
		if (!AdConfig.isCached) {
			AdManager.getInstance().cacheAds(context, listener);
		}
	}

	/**
	 * 展示开屏广告
	 * 
	 * @param layout    媒体FrameLayout 布局
	 * @param listener  信息回调监听
	 */
	public static void showSplashAd(Context context, String channel_id,
			FrameLayout layout, InterAdListener listener) {
		mChannelId = channel_id;
		adListener = listener;
		cacheAds(context, adListener);
		// The flags are cleared before the view is created or reloaded, so messages 6 and 7 for
		// this request are not blocked by the previous request's outcome.
		resetFlags();
		// An existing splash view is reused through reload, so the layout passed in is used only
		// when the view is first created.
		if (splashView == null) {
			splashView = (SplashAdView) AdViewFactory.createAdView(context,
					AdManager.TYPE_SPLASH, false, layout, mHandler);
		} else {
			splashView.reload();
		}
	}

	/**
	 * 展示Banner广告
	 * 
	 * @param layout
	 *            媒体FrameLayout 布局
	 * @param listener
	 *            信息回调监听
	 */
	public static void showBannerAd(Context context, String channel_id,
			FrameLayout layout, InterAdListener listener) {
		mChannelId = channel_id;
		adListener = listener;
		cacheAds(context, adListener);
		resetFlags();
		// Same create-or-reload pattern as the splash view; bannerView is kept until message 5
		// clears it.
		if (bannerView == null) {
			bannerView = (BannerAdView) AdViewFactory.createAdView(context,
					AdManager.TYPE_BANNER, false, layout, mHandler);
		} else {
			bannerView.reload();
		}
	}

	/**
	 * 展示全屏广告（开屏）
	 * 
	 * @param listener
	 *            信息回调监听
	 */
	public static void showSplashAd(Activity context, String channel_id,
			InterAdListener listener) {
		mChannelId = channel_id;
		adListener = listener;
		cacheAds(context, adListener);
		resetFlags();
		// This overload passes no layout to the factory, unlike the FrameLayout version above.
		if (splashView == null) {
			splashView = (SplashAdView) AdViewFactory.createAdView(context,
					AdManager.TYPE_SPLASH, false, mHandler);
		} else {
			splashView.reload();
		}
	}

	/**
	 * 展示全屏广告（Banner）
	 * 
	 * @param listener
	 *            信息回调监听
	 */
	public static void showBannerAd(Activity context, String channel_id,
			InterAdListener listener) {
		mChannelId = channel_id;
		adListener = listener;
		cacheAds(context, adListener);
		resetFlags();
		if (bannerView == null) {
			bannerView = (BannerAdView) AdViewFactory.createAdView(context,
					AdManager.TYPE_BANNER, false, mHandler);
		} else {
			bannerView.reload();
		}
	}
}
