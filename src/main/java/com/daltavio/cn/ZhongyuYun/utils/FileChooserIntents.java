package com.daltavio.cn.ZhongyuYun.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;

import java.io.File;

/**
 * The intents with which a web page's file field gets an image (X5WebView): a photo taken with the
 * camera into a file of the app's, or an image picked from the gallery; and the picked file's path.
 */
public class FileChooserIntents {

    /** Takes a photo into a new file in the app's external cache. */
    public static Intent createCaptureIntent() {
        File dir = AppApplicationLike.getAppContext().getExternalCacheDir();
        // The time in milliseconds makes each capture's file name new.
        File photo = new File(dir, "web_photo_" + System.currentTimeMillis() + ".jpg");
        // The file's URI travels as EXTRA_OUTPUT; getResultPath reads it back from this intent,
        // not from the camera's result.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
    }

    /** Picks an image from the gallery. */
    public static Intent createPickIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * The path of the file the chooser gave: the capture's own file, else the picked item's file
     * (a file: URI, or the media store's data column); null when there is none.
     */
    public static String getResultPath(Activity activity, Intent chooserIntent, Intent result) {
        // A capture intent carries its own output file, so that wins; a pick intent has none and
        // falls through to the result's data.
        Uri output = chooserIntent == null ? null : (Uri) chooserIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Uri uri = output != null ? output : (result == null ? null : result.getData());
        if (uri == null) {
            return null;
        }
        // A file: URI already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Try-with-resources closes the cursor; a null or empty cursor gives null.
        try (Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
