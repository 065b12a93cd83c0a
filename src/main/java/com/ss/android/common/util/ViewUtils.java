package com.ss.android.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/** View helpers that skip null views and unchanged values. */
public class ViewUtils {

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setViewVisibility(View view, int visibility) {
        setVisibility(view, visibility);
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            // A null drawable removes the background.
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void setViewBackground(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void setViewBackground(View view, int resId) {
        setBackgroundResource(view, resId);
    }

    public static void setBackgroundResource(View view, int resId) {
        if (view != null) {
            // A resId of 0 removes the background.
            view.setBackgroundResource(resId);
        }
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds half up: 1.5 dp at density 2 is 3 px; 0.3 dp at density 1 gives 0 (0.3 + 0.5 =
        // 0.8).
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // feed
    /** Sets a view's background to a colour resource; a null view is left alone. */
    public static void setBackgroundColor(View view, Resources resources, int colorResId) {
        if (view != null && resources != null && colorResId != 0) {
            // Colour id 0 or null resources also leave the view as it is. Resolved with no theme.
            view.setBackgroundColor(resources.getColor(colorResId));
        }
    }

    /** Sets a view's width and height; -3 leaves that side as it is. */
    public static void setSize(View view, int width, int height) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        // -3 is neither MATCH_PARENT (-1) nor WRAP_CONTENT (-2), so both can still be passed.
        if (width != -3) {
            params.width = width;
        }
        if (height != -3) {
            params.height = height;
        }
        // The params are set back so the new size takes effect; changing the fields alone does
        // not.
        view.setLayoutParams(params);
    }

    // detail page
    /** A short toast of the text resource, from the view's context; nothing for a missing view or text. */
    public static void showToast(View view, int textRes) {
        if (view != null && textRes != 0) {
            android.widget.Toast.makeText(view.getContext(), textRes, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Where child lies in ancestor: its left and top (with centered, its center) summed up the
     * parents to ancestor, into out.
     */
    public static void getRelativeLocation(View ancestor, View child, int[] out, boolean centered) {
        int x = 0;
        int y = 0;
        View v = child;
        // If ancestor is not above child, the sum runs to the root. Scroll offsets and
        // translations are not counted.
        while (v != null && v != ancestor) {
            x += v.getLeft();
            y += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (centered) {
            // Uses the child's own size: a 100x40 child at 10,20 gives 60,40.
            x += child.getWidth() / 2;
            y += child.getHeight() / 2;
        }
        // out needs at least two slots.
        out[0] = x;
        out[1] = y;
    }

    /** A count as shown under an article: as it is below ten thousand, else in 万 with one decimal. */
    public static String formatCount(int count) {
        // 9999 gives "9999", 12345 gives "1.2万", 100000 gives "10.0万". Negative counts stay plain
        // numbers.
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Locale.US keeps a dot as the decimal separator on every device.
        return String.format(java.util.Locale.US, "%.1f万", count / 10000f);
    }
}
