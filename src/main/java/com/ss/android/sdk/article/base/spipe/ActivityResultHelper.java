package com.ss.android.sdk.article.base.spipe;

import android.content.Intent;

/**
 * Results of the account screens (platform login and binding). Signing in to a platform is a
 * service the SDK does not run here (a plain stand-in): no such screen is started, so no result
 * is ever one of its own.
 */
public class ActivityResultHelper {

    /**
     * Always false, so callers must deal with every result themselves.
     */
    public static boolean handleResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
