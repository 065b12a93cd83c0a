package com.ss.android.sdk.article.base.app;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

/** The answer to a page asking for the device's location: positive allows it, negative does not. */
class GeolocationDialogListener implements DialogInterface.OnClickListener {
    final JsBridge bridge;
    final GeolocationPermissions.Callback callback;
    final String origin;

    GeolocationDialogListener(JsBridge bridge, GeolocationPermissions.Callback callback, String origin) {
        this.bridge = bridge;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than the positive one denies the location. The false means the answer
        // is not remembered for this origin, so the page asks again next time.
        callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
    }
}
