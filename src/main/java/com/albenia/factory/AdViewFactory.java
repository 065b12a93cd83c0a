package com.albenia.factory;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.albenia.activity.AdManager;
import com.albenia.view.BannerAdView;
import com.albenia.view.SplashAdView;

/**
 * Makes the ad view of an ad type and starts loading its ad; the view reports through the handler.
 */
public class AdViewFactory {

    /** An ad view that shows its ad in its own activity. */
    public static View createAdView(Context context, String adType, boolean isTest,
            Handler handler) {
        // A null layout makes the ad open in its own activity.
        return createAdView(context, adType, isTest, null, handler);
    }

    /**
     * An ad view for the host's layout, or, with a null layout, one that shows its ad in its own
     * activity; null for an unknown type.
     *
     * @param adType {@link AdManager#TYPE_SPLASH} or {@link AdManager#TYPE_BANNER}
     * @param isTest asks the ad server for a test ad
     */
    public static View createAdView(Context context, String adType, boolean isTest,
            FrameLayout layout, Handler handler) {
        if (AdManager.TYPE_SPLASH.equals(adType)) {
            SplashAdView view = new SplashAdView(context, isTest, layout, handler);
            // Loading starts here, so the caller gets the view before the ad. Everything after
            // this comes through the handler.
            view.reload();
            return view;
        } else if (AdManager.TYPE_BANNER.equals(adType)) {
            BannerAdView view = new BannerAdView(context, isTest, layout, handler);
            view.reload();
            return view;
        }
        // An unknown type loads nothing, and the handler hears nothing.
        return null;
    }
}
