package com.ss.android.common.util;

/**
 * The host's configuration object for the news SDK, handed in when the SDK starts
 * (FeedCallback.getSdkConfig) and kept by ArticleSdk. The SDK's code calls nothing on it yet.
 */
public interface SdkConfig {
}
