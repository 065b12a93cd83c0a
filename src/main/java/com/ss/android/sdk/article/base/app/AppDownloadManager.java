/*
 * Queues a file download with the platform DownloadManager into the public Downloads directory and
 * returns the queue id, or -1 on any failure. enqueueDownload picks a file name, a title and a
 * MIME type and copies the headers onto the request. It uses the nested helper only on API 11 and
 * above, so the newer notification call is never reached on older systems.
 */
package com.ss.android.sdk.article.base.app;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ToastUtils;

import java.io.File;
import java.util.Map;

@TargetApi(9)
public class AppDownloadManager
{
    /**
     * Keeps the API 11 call apart so that it is only loaded and run behind the SDK check in
     * enqueueDownload.
     */
    @TargetApi(11)
    private static class NotificationVisibilityHelper
    {
        public void applyNotificationVisibility(DownloadManager.Request paramRequest)
        {
            // 1 is VISIBILITY_VISIBLE_NOTIFY_COMPLETED, so the notification shows while
            // downloading and stays after the download finishes.
            paramRequest.setNotificationVisibility(1);
        }
    }

  public static long enqueueDownload(String urlString, String maybeFileName, boolean useDefaultNamingLogic, Context context, String mimeType, Map<String, String> requestHeaders, boolean showToast) {
    long result = -1L;

    if (context == null) {
      return result;
    }
    DownloadManager localDownloadManager;
    try
    {
      localDownloadManager = (DownloadManager)context.getSystemService("download");
      if (localDownloadManager == null) {
        return result;
      }
    }
    catch (Exception e)
    {
      return result;
    }
    try
    {
      Uri uri = Uri.parse(urlString);
      String fileName = uri.getLastPathSegment();
      // With no last path segment, the caller's name is used. Failing that, the default name is
      // used only when default naming is on; otherwise nothing is queued.
      if (StringUtils.isEmpty(fileName)) {
        if (!StringUtils.isEmpty(maybeFileName)) {
            fileName = maybeFileName;
        } else {
            if (!useDefaultNamingLogic) {
                return -1L;
            }
            fileName = "default.apk";
        }
      }
      
      // The title is taken before the suffix step below. For a URL ending in game with no name
      // given, the title is game while the file becomes game.apk.
      String title = StringUtils.isEmpty(maybeFileName) ? fileName : maybeFileName;
      DownloadManager.Request request = new DownloadManager.Request(uri);

      if (requestHeaders != null) {
        for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
          request.addRequestHeader(entry.getKey(), entry.getValue());
        }
      }

      if (Build.VERSION.SDK_INT >= 11) {
        new NotificationVisibilityHelper().applyNotificationVisibility(request);
      }

      if ((useDefaultNamingLogic) && (!fileName.endsWith(".apk"))) {
        fileName  = fileName + ".apk";
      }
      
      // Any .apk file, and any file under default naming, gets the package-archive type, which
      // replaces the caller's mimeType.
      if ((useDefaultNamingLogic) || (fileName.endsWith(".apk"))) {
        mimeType = "application/vnd.android.package-archive";
      }
      
      if (!StringUtils.isEmpty(mimeType)) {
        request.setMimeType(mimeType);
      }
      request.setTitle(title);

      File mbs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
      // If the Downloads directory is missing and cannot be created, the method returns -1 before
      // queueing.
      if ((mbs != null) && (!mbs.exists()) && (!mbs.mkdirs())) {
        return result;
      }
      request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
      request.setAllowedOverRoaming(false); 
      
      result = localDownloadManager.enqueue(request);
      
      if (showToast) {
        ToastUtils.showToast(context, ResourceHelper.getInstance().getIdentifier("string", "jrtt_toast_download_app"));
      }
    }
    catch (Throwable localThrowable)
    {
      // Any throwable makes the result -1, including one thrown by the toast after a successful
      // enqueue.
      Logger.d("MyDownloadManager", "add download task error:" + localThrowable);
      result = -1L;
    }
    return result;
  }
}
