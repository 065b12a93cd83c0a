package com.ss.android.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Replacement of the news SDK's pull-to-refresh fork (not served in a usable form): the library's
 * header looks. ROTATE turns the image with the pull; FLIP turns the arrow over once letting go
 * would refresh.
 */
public class RotateLoadingLayout extends LoadingLayout {

    private final boolean mFlip;

    public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation,
                               TypedArray attrs, boolean flip) {
        super(context, mode, orientation, attrs);
        mFlip = flip;
        // the default image was chosen before mFlip was set
        int drawableId = getDefaultDrawableResId();
        if (drawableId != 0) {
            mHeaderImage.setImageResource(drawableId);
        }
    }

    @Override
    protected int getDefaultDrawableResId() {
        return ResourceHelper.getInstance().getIdentifier("drawable", mFlip ? "jrtt_default_ptr_flip" : "jrtt_default_ptr_rotate");
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        if (!mFlip) {
            mHeaderImage.setRotation(scaleOfLayout * 360f);
        }
    }

    @Override
    protected void pullToRefreshImpl() {
        if (mFlip) {
            mHeaderImage.setRotation(0f);
        }
    }

    @Override
    protected void releaseToRefreshImpl() {
        if (mFlip) {
            // The arrow turns at once here; handmark's flip header animates the turn.
            mHeaderImage.setRotation(180f);
        }
    }

    @Override
    protected void refreshingImpl() {
    }

    @Override
    protected void resetImpl() {
        mHeaderImage.setRotation(0f);
    }
}
