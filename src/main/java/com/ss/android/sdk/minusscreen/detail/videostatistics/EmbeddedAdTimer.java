package com.ss.android.sdk.minusscreen.detail.videostatistics;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.sdk.article.base.spipe.item.FakeItemKey;

/** Counts the play time of a video with an ad in it; the listener hears when the ad's time came. */
public class EmbeddedAdTimer implements Runnable {
    /** The play time after which the embedded ad shows. */
    static final long AD_DELAY_MILLIS = 15000L;

    /** Hears that the item's embedded ad may show now. */
    public interface Listener {
        void onEmbeddedAdTime(FakeItemKey item, long adId);
    }

    final Listener listener;
    final FakeItemKey item;
    final long adId;
    /**
     * Main looper, so the listener always hears on the UI thread, whatever thread calls start.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    public EmbeddedAdTimer(Listener listener, FakeItemKey item, long adId) {
        this.listener = listener;
        this.item = item;
        this.adId = adId;
    }

    public void start() {
        // No ad (an id of 0 or less) posts nothing. Each start posts one more run; cancel removes
        // all pending ones.
        if (adId > 0) {
            handler.postDelayed(this, AD_DELAY_MILLIS);
        }
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        listener.onEmbeddedAdTime(item, adId);
    }
}
