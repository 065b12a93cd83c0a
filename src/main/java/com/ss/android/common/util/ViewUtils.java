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
            view.setBackgroundResource(resId);
        }
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static int dpToPx(Context context, float dp) {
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
            view.setBackgroundColor(resources.getColor(colorResId));
        }
    }

    /** Sets a view's width and height; -3 leaves that side as it is. */
    public static void setSize(View view, int width, int height) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width != -3) {
            params.width = width;
        }
        if (height != -3) {
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
