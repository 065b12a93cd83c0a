package com.ss.android.sdk.minusscreen.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.article.base.app.AppHelper;

/**
 * The image of the feed's pull-to-refresh header: it turns with the last part of the pull
 * (progress 0 to 1) and in the theme of the night mode.
 */
public class PullLoadingView extends ImageView {

    public PullLoadingView(Context context) {
        super(context);
    }

    public PullLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Progress 0 is upright, 1 a full turn; past 1 the pull is enough to refresh. */
    public void setPullProgress(float progress) {
        // Clamped so an overpull stays at one full turn. For example, 0.25 gives 90 degrees, and
        // 1.5 gives 360.
        setRotation(Math.min(progress, 1f) * 360f);
    }

    /** With no animation given, the image keeps turning while the list refreshes. */
    @Override
    public void startAnimation(Animation animation) {
        if (animation == null) {
            // The pivot is the view's centre (0.5 of its own size), so the image spins in place.
            // It takes 800 ms per turn, turns at an even speed, and repeats until cleared.
            animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(800L);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
        }
        super.startAnimation(animation);
    }

    public void setTheme(boolean nightMode) {
        // The drawable is looked up by name at run time, and AppHelper picks its themed id for the
        // mode.
        setImageResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_default_ptr_rotate"), nightMode));
    }
}
