package com.ss.android.sdk.article.base.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The WebChromeClient of the SDK's pages: a page's file input opens the system picker from the
 * hosting fragment, and the fragment hands the picked file back through onActivityResult.
 */
public class BaseWebChromeClient extends WebChromeClient {
    /** Request code of the file picker. */
    public static final int REQUEST_FILE_CHOOSER = 1001;

    protected final Fragment fragment;
    /** The activity that hosts the page when no fragment does. */
    protected final Activity activity;
    /**
     * The one file request waiting for an answer; null when none is pending.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public BaseWebChromeClient(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    public BaseWebChromeClient(Activity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                     FileChooserParams params) {
        // Each callback must get exactly one value, so one still pending is answered with null
        // before the new one takes its place.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        try {
            if (fragment != null) {
                fragment.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
            } else {
                activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
            }
            return true;
        } catch (Exception e) {
            filePathCallback = null;
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The hosting fragment or activity must pass its onActivityResult here, or the page's file
        // input never gets an answer.
        if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null) {
            // A cancelled pick gives a null value, which still answers the callback.
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }

    /** The old form of a console line, still given each line by onConsoleMessage. */
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

    @Override
    public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
        onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
        // True marks the line as handled, so the WebView does not also log it itself.
        return true;
    }
}
