/*
 * Passes the view setters and dp conversion through to ViewUtils, reads display metrics from the
 * context's resources, and shows toasts at a chosen gravity; displayToast resolves a string
 * resource and centers it through showToast.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/** Screen metrics, toasts and the null-safe view setters of ViewUtils. */
public class UIUtils {

    public static void setViewVisibility(View view, int visibility) {
        ViewUtils.setVisibility(view, visibility);
    }

    public static void setViewBackground(View view, int resId) {
        ViewUtils.setBackgroundResource(view, resId);
    }

    public static void setViewBackground(View view, Drawable drawable) {
        ViewUtils.setBackground(view, drawable);
    }

    public static void setText(TextView view, CharSequence text) {
        ViewUtils.setText(view, text);
    }

    public static int dipToPx(Context context, float dp) {
        return ViewUtils.dpToPx(context, dp);
    }

    public static int pxToDip(Context context, float px) {
        // Rounds to the nearest dip: 75 px at density 2.0 is 37.5, and adding 0.5 then truncating
        // gives 38.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // These are pixels of the current display configuration, so width and height swap when the
        // device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status bar dimension by name; returns 0 when the system defines
        // none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void showToast(Context context, String text, int gravity) {
        if (context == null || StringUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // The zero offsets place the toast exactly at the given gravity.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void displayToast(Context context, int resId) {
        // A missing context or a 0 id shows nothing.
        if (context != null && resId != 0) {
            showToast(context, context.getString(resId), Gravity.CENTER);
        }
    }
}
