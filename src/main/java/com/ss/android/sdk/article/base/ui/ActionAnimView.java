package com.ss.android.sdk.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/** The "+1" that rises and fades over a digg button when it is pressed. */
public class ActionAnimView extends TextView {

    public ActionAnimView(Context context) {
        super(context);
    }

    public ActionAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the view, floats it up by its height while it fades out, and hides it again. */
    public void performAnim() {
        // Clears a running animation, so a quick second press starts over instead of stacking.
        clearAnimation();
        setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        // At least 1 pixel, so a view not laid out yet (height 0) still moves.
        set.addAnimation(new TranslateAnimation(0, 0, 0, -Math.max(getHeight(), 1)));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        // The set shares its duration: rise and fade both last 600 ms.
        set.setDuration(600);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the view's space, so hiding it does not change the layout.
                setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(set);
    }

    // detail page
    /** Places the animation at x, y of its parent. */
    public void setLocation(int x, int y) {
        setX(x);
        setY(y);
    }
}
