package com.albenia.common;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.albenia.activity.SdWbActivity;
import com.albenia.service.SystemService;

import java.util.ArrayList;

/**
 * What a click on an ad does: the third-party click URLs are reported by SystemService, then the
 * ad's deep link opens in the app that handles it, or else its click URL in SdWbActivity.
 */
public class AdClickHandler {
    private static final String TAG = "AdClickHandler";

    public static void handleClick(Application context, String clickUrl, String deepLink,
            ArrayList<String> thirdPartyUrls) {
        // clickTag names the view of the last click, set just before this call.
        Log.d(TAG, AdConfig.clickTag + clickUrl);
        // The reports are sent before anything opens, so they go out even when neither link opens.
        if (thirdPartyUrls != null && !thirdPartyUrls.isEmpty()) {
            context.startService(new Intent(context, SystemService.class)
                    .putStringArrayListExtra(SystemService.EXTRA_REPORT_URLS, thirdPartyUrls));
        }
        if (!TextUtils.isEmpty(deepLink)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A deep link that no app handles falls back to the click URL. With neither, the click
            // only reports.
            if (SdWbActivity.canResolveIntent(context, intent)) {
                context.startActivity(intent);
                return;
            }
        }
        if (!TextUtils.isEmpty(clickUrl)) {
            context.startActivity(new Intent(context, SdWbActivity.class)
                    .putExtra("weburlpath", clickUrl)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
