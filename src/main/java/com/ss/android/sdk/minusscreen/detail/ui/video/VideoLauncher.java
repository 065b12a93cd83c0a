package com.ss.android.sdk.minusscreen.detail.ui.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;

/**
 * Plays a video a page links to full screen, in the device's video player: the video's URL with
 * the page it came from, the page's user agent and the article's ids as extras.
 */
public class VideoLauncher {

    public static void launch(Context context, String videoUrl, String videoJson, String pageUrl,
                              String userAgent, Bundle extras) {
        // Without a context or a URL there is nothing to play, so nothing happens.
        if (context == null || StringUtils.isEmpty(videoUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        if (extras != null) {
            // The bundle goes in first, so video_json, referer and user_agent below replace any
            // keys of the same name in it.
            intent.putExtras(extras);
        }
        intent.putExtra("video_json", videoJson);
        intent.putExtra("referer", pageUrl);
        intent.putExtra("user_agent", userAgent);
        try {
            ActivityLauncher.startActivity(context, intent);
        } catch (Exception e) {
            // no player on the device: the page stays as it is
        }
    }
}
