/*
 * Shows a short toast from a resource id or a text, doing nothing when the context is missing, the
 * id is 0, or the text is null or empty.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.widget.Toast;

/** Short toasts from a string resource or a text. */
public class ToastUtils {

    public static void showToast(Context context, int resId) {
        if (context != null && resId != 0) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String text) {
        if (context != null && !StringUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
