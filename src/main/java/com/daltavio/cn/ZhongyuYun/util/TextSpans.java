package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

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
        int start = TextUtils.isEmpty(part) ? -1 : text.indexOf(part);
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
                    start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
