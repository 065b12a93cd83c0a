package com.albenia.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albenia.activity.AdManager;
import com.albenia.activity.SdBrActivity;
import com.albenia.common.AdClickHandler;
import com.albenia.common.AdConfig;
import com.albenia.tools.ImageLoader;
import com.albenia.tools.InterAdListener;

import org.json.JSONObject;

/**
 * The banner ad. It loads an ad off the main thread and reports to SaidConfig's handler: 4 (show)
 * then 7 with {@link InterAdListener#AD_SHOWN}, or 7 with {@link InterAdListener#NO_AD}. With the
 * host's layout the view shows the image along its bottom until it is clicked (then 5 closes it);
 * without one, the ad opens in SdBrActivity.
 */
public class BannerAdView extends ImageView {
    private final boolean mIsTest;
    private final FrameLayout mLayout;
    private final Handler mHandler;
    private JSONObject mAd;

    public BannerAdView(Context context, boolean isTest, FrameLayout layout, Handler handler) {
        super(context);
        mIsTest = isTest;
        mLayout = layout;
        mHandler = handler;
        setScaleType(ScaleType.FIT_XY);
        // With WRAP_CONTENT height, the view's height follows the image's aspect ratio.
        setAdjustViewBounds(true);
    }

    /** Loads a new ad. */
    public void reload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getAd blocks, hence its own thread. The banner has no timeout.
                JSONObject ad = AdManager.getInstance().getAd(AdManager.TYPE_BANNER, mIsTest);
                // Set before the messages are sent, so showAd, run for message 4, finds it.
                mAd = ad;
                if (ad != null) {
                    // Message 4 goes before 7, so the host hears AD_SHOWN after the show was asked
                    // for.
                    mHandler.sendEmptyMessage(4);
                }
                mHandler.obtainMessage(7, ad != null ? InterAdListener.AD_SHOWN
                        : InterAdListener.NO_AD, 0).sendToTarget();
            }
        }, "ad-banner").start();
    }

    /** Shows the loaded ad, on the main thread. */
    public void showAd() {
        // Precondition: an ad has loaded (message 4). With none, mAd is null.
        String imageUrl = mAd.optString("img");
        if (mLayout == null) {
            // The activity reads the image URL from this static and the bitmap from ImageLoader's
            // cache.
            AdConfig.bannerImageUrl = imageUrl;
            getContext().startActivity(AdManager.putExtras(
                    new Intent(getContext(), SdBrActivity.class), "banner", mAd));
            return;
        }
        // An empty prefix, so the click listener reads back the bare keys.
        final Intent extras = AdManager.putExtras(new Intent(), "", mAd);
        // An image that has left the cache gives a null bitmap, and the view shows nothing.
        setImageBitmap(ImageLoader.getInstance().getCachedBitmap(imageUrl));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // One click only: message 5 drops this view.
                setOnClickListener(null);
                AdConfig.clickTag = "banner click:";
                AdClickHandler.handleClick((Application) getContext().getApplicationContext(),
                        extras.getStringExtra("imgclick"), extras.getStringExtra("deeplink"),
                        extras.getStringArrayListExtra("imgthclkurl"));
                mHandler.sendEmptyMessage(5);
            }
        });
        // Removed first, so a second showAd moves the view instead of adding a view that already
        // has a parent.
        closeAd();
        mLayout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Takes the ad out of the host's layout (SdBrActivity closes itself). */
    public void closeAd() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
