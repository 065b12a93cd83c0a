/*
 * Keeps the download arguments from showDownloadConfirmDialog. When the dialog's confirm button is
 * clicked, it starts that download through AppUtil.openUrlWithUserAgent and stores the resulting
 * id in the caller's array.
 */
package com.ss.android.sdk.article.base.util;

import android.content.Context;
import android.content.DialogInterface;

import org.json.JSONObject;

/**
 * 下载确认监听器
 */
final class DownloadConfirmListener implements DialogInterface.OnClickListener
{		
	final Context context;
    final String url;
    final String userAgent;
    final String referer;
    final String fileName;
    final long extraValue;
    final JSONObject extJson;
    final long [] resultHolder;
    
    DownloadConfirmListener(Context context, String url, String userAgent, String referer, String fileName, long extraValue, JSONObject extJson, long [] resultHolder) {
        this.context = context;
        this.url = url;
        this.userAgent = userAgent;
        this.referer = referer;
        this.fileName = fileName;
        this.extraValue = extraValue;
        this.extJson = extJson;
        this.resultHolder = resultHolder;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked. The id, which may be -1, is written only when the
        // holder has at least one slot.
        long downloadId = AppUtil.openUrlWithUserAgent(context, url, userAgent, referer, fileName, extraValue, extJson);
        if (resultHolder != null && resultHolder.length > 0)
            resultHolder[0] = downloadId;
    }
}
