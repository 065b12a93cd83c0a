/*
 * Pull-to-refresh header that replaces the stock rotating image with a PullLoadingView. The
 * loading view gets a progress value while the user pulls, spins while refreshing and stops on
 * reset. The header's own drawable hooks are no-ops. The background color comes from a named color
 * resource and is switched to its night variant by setTheme. Every hook checks loadingView first,
 * so the header still works when the inflated header image is some other view.
 */
package com.ss.android.sdk.minusscreen.common.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.ss.android.sdk.article.base.app.AppHelper;

public class PullToRefreshHeaderLayout extends LoadingLayout {

    private PullLoadingView loadingView;
    /**
     * Length in pixels over which pull progress runs from 0 to 1. It is -1 until the first pull
     * reads it from a dimension resource.
     */
    private float cachedHeight = -1;

    public PullToRefreshHeaderLayout(Context context, PullToRefreshBase.Mode mode,
                                   PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);

        // Only a PullLoadingView gets progress and animation calls; for any other header image
        // loadingView stays null.
        if (mHeaderImage instanceof PullLoadingView) {
            loadingView = (PullLoadingView) mHeaderImage;
        }

        ViewUtils.setBackgroundColor(this, getResources(), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian3"));
    }

    @Override
    protected int getLayoutId(PullToRefreshBase.Orientation scrollDirection) {
        return ResourceHelper.getInstance().getIdentifier("layout", "jrtt_pull_to_refresh_header_ss");
    }

    @Override
    protected int getDefaultDrawableResId() {
        return ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_default_ptr_rotate");
    }

    @Override
    protected void pullToRefreshImpl() {
        // Do nothing
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        if (loadingView != null) {

            final int contentSize = getContentSize();
            float height = scaleOfLayout * contentSize;

            // Resolved once and cached. The floor of 1 keeps the division below from dividing by
            // zero when the dimension is 0 or missing.
            if (cachedHeight == -1) {
                Resources res = getResources();
                int dimenId = ResourceHelper.getInstance().getIdentifier("dimen", "jrtt_pull_to_refresh_top_margin");
                cachedHeight = res.getDimensionPixelOffset(dimenId) * 1.2f;
                if (cachedHeight <= 0) {
                    cachedHeight = 1;
                }
            }
            // Progress counts only the last cachedHeight pixels of the pull. For example, with
            // contentSize 100, cachedHeight 30 and scale 0.9, height is 90 and offset is max(90 -
            // 70, 0) = 20, giving progress 0.67. Scale 1.0 gives 1, and a larger pull gives more
            // than 1.
            float offset = Math.max(height - (contentSize - cachedHeight), 0);
            float scale2 = offset / cachedHeight;

            loadingView.setPullProgress(scale2);
        }
    }

    @Override
    protected void refreshingImpl() {
        if (loadingView != null) {
            loadingView.startAnimation(null);
        }
    }

    @Override
    protected void releaseToRefreshImpl() {
        // Do nothing
    }

    @Override
    protected void resetImpl() {
        if (loadingView != null) {
            loadingView.clearAnimation();
        }
    }

    /**
     * Left empty so the base class cannot replace the loading view's own drawing with a plain
     * drawable.
     */
    @Override
    public void setLoadingDrawable(Drawable drawable) {
        // Do nothing
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
        // Do nothing
    }

    @Override
    public void setTheme(boolean isNightMode) {
        super.setTheme(isNightMode);
        if (loadingView != null) {
            loadingView.setTheme(isNightMode);
        }

        // Uses the same color as the constructor, mapped to its night variant when isNightMode is
        // true.
        ViewUtils.setBackgroundColor(this, getResources(), AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian3"),
                isNightMode));
    }
}
