package com.ss.android.sdk.minusscreen.common.settings;

import android.content.Context;
import android.widget.TextView;

import com.ss.android.common.util.DisplayUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.article.base.app.AppHelper;

/** Puts the feed's small texts on their views: counts, and the labels of a cell. */
public class TextBinder {

    /** A count as the feed writes it; none for 0. */
    public static void bindCount(TextView view, int count) {
        if (view != null) {
            // Negative counts also show nothing.
            view.setText(count > 0 ? DisplayUtils.formatCount(count) : "");
        }
    }

    /** A cell's label: 10 hot, 11 recommended, 12 collected, each in its own colour. */
    public static void bindLabel(Context context, TextView view, int type, String text) {
        if (view == null) {
            return;
        }
        // Any type other than 11 and 12, including 10, takes the ssxinzi5 colour.
        String color = type == 12 ? "jrtt_ssxinzi7" : type == 11 ? "jrtt_ssxinzi3" : "jrtt_ssxinzi5";
        // The theme is read at bind time, so a view must be bound again after a night mode switch.
        boolean night = AppEnvironment.getInstance().isNightMode();
        view.setText(text);
        view.setTextColor(context.getResources().getColor(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("color", color), night)));
    }
}
