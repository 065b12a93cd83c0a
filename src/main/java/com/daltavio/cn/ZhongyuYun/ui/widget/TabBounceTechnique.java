package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * The bounce of a tab that is chosen: it shrinks a little and springs back.
 */
public class TabBounceTechnique extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        // Both axes scale alike, so the tab keeps its shape: down to 85%, over to 105%, back to
        // full size.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.85f, 1.05f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.85f, 1.05f, 1f));
    }
}
