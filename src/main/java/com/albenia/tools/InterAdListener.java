package com.albenia.tools;

/**
 * The host's listener of an ad show: it hears once per show whether the ad was shown, there was
 * none, or the ad server did not answer in time.
 */
public interface InterAdListener {
    /** The ad was shown. */
    int AD_SHOWN = 0;
    /** The ad server had no ad, or could not be reached; nothing is shown. */
    int NO_AD = 1;
    /** The ad did not come within the splash ad's timeout; nothing is shown. */
    int TIME_OUT = 2;

    /**
     * @param code {@link #AD_SHOWN}, {@link #NO_AD} or {@link #TIME_OUT}
     */
    void onShowAdCallback(int code);
}
