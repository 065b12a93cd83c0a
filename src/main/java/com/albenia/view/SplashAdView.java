package com.albenia.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albenia.activity.AdManager;
import com.albenia.activity.SdSpActivity;
import com.albenia.common.AdClickHandler;
import com.albenia.common.AdConfig;
import com.albenia.tools.ImageLoader;
import com.albenia.tools.InterAdListener;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The splash ad. It loads an ad off the main thread and reports to SaidConfig's handler: 2 (show)
 * then 7 with {@link InterAdListener#AD_SHOWN}, or 7 with {@link InterAdListener#NO_AD}; if no
 * answer comes within the timeout, 6 with {@link InterAdListener#TIME_OUT} then 3 (close) instead.
 * With the host's layout the view shows the image there for the display time; without one, the
 * ad opens in SdSpActivity, which counts the same time down.
 */
public class SplashAdView extends ImageView {
    /** How long the host waits for the ad. */
    private static final long TIMEOUT_MILLIS = 3000;
    /** How long the ad stays in the host's layout. */
    private static final long SHOW_MILLIS = 6000;

    /** Timeout of the current load; cancelled when the ad comes or the view is closed. */
    public Timer timer;
    private final boolean mIsTest;
    private final FrameLayout mLayout;
    private final Handler mHandler;
    /** Whether the current load has reported, by its answer or its timeout. */
    private boolean mSettled;
    private JSONObject mAd;
    /** Closes the ad at the end of its display time. */
    private final Runnable mCloser = new Runnable() {
        @Override
        public void run() {
            closeAd();
        }
    };

    public SplashAdView(Context context, boolean isTest, FrameLayout layout, Handler handler) {
        super(context);
        mIsTest = isTest;
        mLayout = layout;
        mHandler = handler;
        setScaleType(ScaleType.FIT_XY);
    }

    /** Loads a new ad. */
    public void reload() {
        final Timer load;
        synchronized (this) {
            // A new Timer per load. The field marks the current load, so an older load's answer or
            // timeout fails settle.
            load = timer = new Timer("ad-timeout");
            // Reset under the same lock as the timer, so settle never sees a new timer with an old
            // mSettled.
            mSettled = false;
        }
        // Fires 3000 ms after the load starts unless settle cancelled it first.
        load.schedule(new TimerTask() {
            @Override
            public void run() {
                // On a timeout the host hears 6 then 3, and never 7 for this load.
                if (settle(load)) {
                    mHandler.obtainMessage(6, InterAdListener.TIME_OUT, 0).sendToTarget();
                    mHandler.sendEmptyMessage(3);
                }
            }
        }, TIMEOUT_MILLIS);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject ad = AdManager.getInstance().getAd(AdManager.TYPE_SPLASH, mIsTest);
                // An answer after the timeout is dropped. AdManager has already handed it out, so
                // it is lost.
                if (settle(load)) {
                    // Only the load that settles first writes mAd.
                    mAd = ad;
                    if (ad != null) {
                        mHandler.sendEmptyMessage(2);
                    }
                    mHandler.obtainMessage(7, ad != null ? InterAdListener.AD_SHOWN
                            : InterAdListener.NO_AD, 0).sendToTarget();
                }
            }
        }, "ad-splash").start();
    }

    /** Lets only the first of a load's answer and its timeout report. */
    private synchronized boolean settle(Timer load) {
        // load != timer: a reload has started since. mSettled: the other side of this load already
        // reported.
        if (load != timer || mSettled) {
            return false;
        }
        mSettled = true;
        // Cancelling ends the Timer's thread, whichever side won.
        load.cancel();
        return true;
    }

    /** Shows the loaded ad, on the main thread. */
    public void showAd() {
        String imageUrl = mAd.optString("img");
        if (mLayout == null) {
            AdConfig.splashImageUrl = imageUrl;
            getContext().startActivity(AdManager.putExtras(
                    new Intent(getContext(), SdSpActivity.class), "splash", mAd));
            return;
        }
        final Intent extras = AdManager.putExtras(new Intent(), "", mAd);
        setImageBitmap(ImageLoader.getInstance().getCachedBitmap(imageUrl));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdConfig.clickTag = "splash click:";
                AdClickHandler.handleClick((Application) getContext().getApplicationContext(),
                        extras.getStringExtra("imgclick"), extras.getStringExtra("deeplink"),
                        extras.getStringArrayListExtra("imgthclkurl"));
                // A click closes the ad at once, which also cancels the scheduled close.
                closeAd();
            }
        });
        // closeAd also drops a pending close, so a repeated showAd starts the 6000 ms again.
        closeAd();
        mLayout.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs on the main thread through the view's queue.
        postDelayed(mCloser, SHOW_MILLIS);
    }

    /** Takes the ad out of the host's layout (SdSpActivity closes itself). */
    public void closeAd() {
        // The pending close is dropped first, so an early close leaves nothing to fire later.
        removeCallbacks(mCloser);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
