package com.ss.android.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.handmark.pulltorefresh.library.ILoadingLayout;
import com.ss.android.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Replacement of the news SDK's pull-to-refresh fork (not served in a usable form), written from
 * its callers: the header shown while a list is pulled. It holds an image, a text that follows the
 * pull (pull, release, refreshing), a progress spinner and an extra row under them. A subclass
 * gives the look: its layout (getLayoutId, with the views jrtt_pull_image, jrtt_pull_text,
 * jrtt_pull_progress and jrtt_pull_extra) and what the image does in each state.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    protected ImageView mHeaderImage;
    protected TextView mHeaderText;
    protected ProgressBar mHeaderProgress;
    protected LinearLayout mExtraLayout;
    private CharSequence mPullLabel;
    private CharSequence mReleaseLabel;
    private CharSequence mRefreshingLabel;

    /**
     * Mode and attrs are not read here, and the labels start null, so the text stays empty until
     * setPullLabel is called; handmark's header takes its labels, colours and drawable from them.
     */
    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation,
                         TypedArray attrs) {
        super(context);
        int layoutId = getLayoutId(orientation);
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this);
            ResourceHelper res = ResourceHelper.getInstance();
            mHeaderImage = (ImageView) findViewById(res.getIdentifier("id", "jrtt_pull_image"));
            mHeaderText = (TextView) findViewById(res.getIdentifier("id", "jrtt_pull_text"));
            mHeaderProgress = (ProgressBar) findViewById(res.getIdentifier("id", "jrtt_pull_progress"));
            mExtraLayout = (LinearLayout) findViewById(res.getIdentifier("id", "jrtt_pull_extra"));
        }
        LinearLayout content = null;
        if (mHeaderImage == null || mHeaderText == null || mHeaderProgress == null || mExtraLayout == null) {
            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            row.setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
            content.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (mHeaderImage == null) {
                mHeaderImage = new ImageView(context);
                row.addView(mHeaderImage);
            }
            if (mHeaderProgress == null) {
                mHeaderProgress = new ProgressBar(context);
                row.addView(mHeaderProgress);
            }
            if (mHeaderText == null) {
                mHeaderText = new TextView(context);
                row.addView(mHeaderText);
            }
            if (mExtraLayout == null) {
                mExtraLayout = new LinearLayout(context);
                content.addView(mExtraLayout);
            }
        }
        mExtraLayout.setVisibility(GONE);
        int drawableId = getDefaultDrawableResId();
        if (drawableId != 0) {
            mHeaderImage.setImageResource(drawableId);
        }
        reset();
    }

    /** The header's own layout; 0 for the plain row made in code. */
    protected int getLayoutId(PullToRefreshBase.Orientation orientation) {
        return 0;
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    /** scaleOfLayout: how far the header is pulled, 1 for its whole height. */
    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();

    /** The height the header must be pulled to before letting go refreshes. */
    public int getContentSize() {
        int extra = mExtraLayout.getVisibility() == VISIBLE ? mExtraLayout.getMeasuredHeight() : 0;
        return Math.max(0, getMeasuredHeight() - extra);
    }

    /** The row under the pull text (a category's sub-channels); hidden until the list enables it. */
    public LinearLayout getExtraLayout() {
        return mExtraLayout;
    }

    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        mHeaderText.setText(mPullLabel);
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        mHeaderText.setText(mReleaseLabel);
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        mHeaderText.setText(mRefreshingLabel);
        mHeaderImage.setVisibility(INVISIBLE);
        mHeaderProgress.setVisibility(VISIBLE);
        refreshingImpl();
    }

    public final void reset() {
        mHeaderText.setText(mPullLabel);
        mHeaderImage.setVisibility(VISIBLE);
        mHeaderProgress.setVisibility(GONE);
        resetImpl();
    }

    @Override
    public void setPullLabel(CharSequence label) {
        mPullLabel = label;
        if (mHeaderProgress.getVisibility() != VISIBLE) {
            mHeaderText.setText(label);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        mReleaseLabel = label;
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        mRefreshingLabel = label;
        if (mHeaderProgress.getVisibility() == VISIBLE) {
            mHeaderText.setText(label);
        }
    }

    @Override
    public void setTextColor(int color) {
        mHeaderText.setTextColor(color);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        mHeaderImage.setImageDrawable(drawable);
        onLoadingDrawableSet(drawable);
    }

    @Override
    public void setProgressDrawable(Drawable drawable) {
        mHeaderProgress.setIndeterminateDrawable(drawable);
    }

    /** The plain header has no night look of its own; the SDK's header recolours itself here. */
    @Override
    public void setTheme(boolean isNightMode) {
    }
}
