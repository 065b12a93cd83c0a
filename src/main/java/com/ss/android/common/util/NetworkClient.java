package com.ss.android.common.util;

/**
 * The host's HTTP client, handed in when the detail SDK starts (DetailHostConfig.getNetworkClient)
 * and kept by BaseArticleSdk. The SDK's requests go through NetworkUtils; nothing calls this yet.
 */
public interface NetworkClient {
}
