/*
 * Fills its background with a colour taken from a five-colour ARGB animation that is positioned by
 * seeking to a play time derived from ViewPager scroll progress. The inner relay turns scroll
 * events into a play time and forwards every page event to an optional outside listener. The
 * animator is created on the first seek.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ColorAnimationView extends View implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    private class PageChangeRelay implements ViewPager.OnPageChangeListener
    {
        public int getCount() {
            return count;
        }

        private int count;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
            int count = getCount() - 1;
            if(count != 0)
            {
                // Maps scrolling across pages onto 0 to 3000 ms: with count - 1 = 3, position 1
                // and offset 0.5 give 1.5 / 3 * 3000 = 1500, the third of the five evenly spaced
                // colours. The check avoids dividing by zero when there is only one page.
                seek((int)((((float)position + positionOffset) / (float)count) * 3000F));

            }
            if(listener != null)
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position)
        {
            if(listener != null)
                listener.onPageSelected(position);

        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
            if(listener != null)
                listener.onPageScrollStateChanged(state);
        }

    }


    ValueAnimator animator;
    private PageChangeRelay relay;
    ViewPager.OnPageChangeListener listener;

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
            this.listener = listener;

    }


    public ColorAnimationView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        animator = null;
        relay = new PageChangeRelay();

    }

    public ColorAnimationView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);

    }

    private void seek(long time)
    {
        if(animator == null)
        {
            createAnimator();
        }
        // Setting the play time without starting applies the interpolated value at once, so the
        // colour tracks the scroll.
        animator.setCurrentPlayTime(time);

    }

    private void createAnimator()
    {
        // The property name makes the animator call setBackgroundColor, and ArgbEvaluator blends
        // each channel separately instead of the packed int.
        animator = ObjectAnimator.ofInt(this, "backgroundColor", new int[] { 0xffffffff, 0xffff8080, 0xff8080ff, 0xff80ff80, 0xffffffff });
        animator.setEvaluator(new ArgbEvaluator());
        animator.setDuration(3000L);
        animator.addUpdateListener(this);

    }

    @Override
    public void onAnimationStart(Animator animation)
    {
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        invalidate();
    }



}
