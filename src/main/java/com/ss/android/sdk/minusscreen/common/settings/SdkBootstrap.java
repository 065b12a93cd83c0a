package com.ss.android.sdk.minusscreen.common.settings;

import android.content.Context;
import android.content.res.Resources;

import com.ss.android.common.util.ResourceHelper;

/**
 * Sizes the feed's views take from the screen, worked out once when the SDK starts: where the
 * dislike menu sits by its icon, and the size of a large image on a tablet.
 */
public class SdkBootstrap {
    public static int popupHorizontalMargin;
    public static int popupVerticalMargin;
    public static int popupArrowOffset;
    public static int largeWidth;
    public static int largeHeight;

    public static void init(Context context) {
        // ResourceHelper must be initialised before getIdentifier is used below.
        ResourceHelper.init(context);
        ResourceHelper res = ResourceHelper.getInstance();
        Resources resources = context.getResources();
        popupHorizontalMargin = resources.getDimensionPixelSize(res.getIdentifier("dimen", "jrtt_dislike_popup_horizontal_margin"));
        popupVerticalMargin = resources.getDimensionPixelSize(res.getIdentifier("dimen", "jrtt_dislike_popup_vertical_margin"));
        popupArrowOffset = resources.getDimensionPixelSize(res.getIdentifier("dimen", "jrtt_dislike_popup_arrow_offset"));
        // a tablet's large image takes two thirds of the screen's width, at 16:9
        int width = resources.getDisplayMetrics().widthPixels;
        // Integer arithmetic: a width of 1080 gives 720 × 405.
        largeWidth = width * 2 / 3;
        largeHeight = largeWidth * 9 / 16;
    }
}
