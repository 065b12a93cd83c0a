package com.albenia.common;

/**
 * Settings and state of the ad SDK, shared by SaidConfig, the ad views and the ad activities.
 */
public class AdConfig {
    /** Base URL of the ad server (a placeholder host; tests and the start point it at a stand-in). */
    public static String serverUrl = "https://ad.server.example/";
    /** Set once the ads have been cached in this process, so that caching runs once. */
    public static boolean isCached = false;
    /** Image URL of the splash ad that SdSpActivity shows, from ImageLoader's cache. */
    public static String splashImageUrl;
    /** Image URL of the banner ad that SdBrActivity shows, from ImageLoader's cache. */
    public static String bannerImageUrl;
    /** Which ad the last click came from ("splash click:", "banner click:"), logged with it. */
    public static String clickTag = "";
}
