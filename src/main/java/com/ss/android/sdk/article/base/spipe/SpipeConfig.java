package com.ss.android.sdk.article.base.spipe;

/** The account platform the SDK reports itself as to the news server (the detail SDK's is "13"). */
public class SpipeConfig {
    /**
     * Volatile so that a value set on one thread is seen on the others. It is null until set.
     */
    private static volatile String sPlatformId;

    public static void setPlatformId(String platformId) {
        sPlatformId = platformId;
    }

    public static String getPlatformId() {
        return sPlatformId;
    }
}
