/*
 * Unfolds a view from its top edge: the y scale and the alpha both run from 0 to 1 together, on
 * the timing of the library's BaseViewAnimator.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * The long-press bar's entrance: it unfolds downwards and fades in.
 */
public class ShowAnimator extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        // A pivot at the top makes the view grow downwards; the default centre pivot would grow it
        // both ways.
        target.setPivotY(0);
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f));
    }
}
