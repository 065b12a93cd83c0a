/*
 * Two version-guarded WebView settings. One turns on remote debugging of web contents only for
 * builds flagged debuggable, on KitKat or later. The other sets mixed-content compatibility mode
 * on Lollipop or later. A null argument makes either method do nothing.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {
    public static void setWebContentsDebuggingEnabled(Context context){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && context != null) {
            ApplicationInfo appInfo = context.getApplicationInfo();
            // FLAG_DEBUGGABLE is a bit in ApplicationInfo.flags, so it is tested by masking rather
            // than by equality.
            if(  (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE))){
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    public static void setMixedContentMode(WebSettings webSettings){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && webSettings != null) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
