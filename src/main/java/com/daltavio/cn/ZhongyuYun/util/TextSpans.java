package com.daltavio.cn.ZhongyuYun.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers for styled text.
 */
public class TextSpans {

    /**
     * The text with the first occurrence of part in the given colour resource; when part is empty
     * or not in the text, the text stays plain.
     */
    public static SpannableStringBuilder colorSpan(Context context, String text, String part, int colorRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // indexOf of an empty part would give 0, so an empty or null part becomes -1 and the text
        // stays plain. For example, text "abcabc" with part "bc" colours only indices 1 to 3.
        int start = TextUtils.isEmpty(part) ? -1 : text.indexOf(part);
        if (start >= 0) {
            // EXCLUSIVE_EXCLUSIVE means characters inserted later at either edge do not take the
            // colour.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
                    start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Closes the soft keyboard that view's window shows.
     */
    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // With flags 0 the keyboard is hidden however it was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Gives view the focus and opens the soft keyboard for it.
     */
    public static void showSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first, as the keyboard opens for the focused view. Unlike
        // hideSoftInput, view must not be null here.
        view.requestFocus();
        if (imm != null) {
            // SHOW_IMPLICIT is a request that the system may decline.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Brings the screen back in its resting state: no soft keyboard over view.
     */
    public static void applySpans(Activity activity, View view) {
        hideSoftInput(activity, view);
    }

    /**
     * Turns a refresh icon once, to show that the reload has started.
     */
    public static void setClickRefreshAnimation(View view) {
        if (view != null) {
            // rotationBy adds to the current rotation, so every tap turns the view one full turn
            // in half a second.
            view.animate().rotationBy(360f).setDuration(500).start();
        }
    }

    /**
     * Puts text on the clipboard and says so.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "number" only describes the clip; the clip's content is text itself.
        clipboard.setPrimaryClip(ClipData.newPlainText("number", text));
        ToastUtils.showShortToast("已复制到剪贴板");
    }

    /**
     * Opens the phone's messages with a new SMS to number.
     */
    public static void sendSms(Activity activity, String number) {
        // When no app handles smsto:, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
    }
}
