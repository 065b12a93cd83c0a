package com.ss.android.sdk.minusscreen.feed.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.ss.android.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The first header row of a feed list: a spacer as tall as the notice bar that shows over the
 * top of the list, so the bar does not cover the first cell.
 */
public class FeedHeader {
    private View mSpacer;
    private View mNotifyBar;

    public FeedHeader(Context context) {
        mSpacer = new View(context);
        // Starts at height 0: with no bar the header takes no room.
        mSpacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
    }

    public View getView() {
        return mSpacer;
    }

    /** The notice bar holding this text shows. */
    public void showNotify(View notifyText) {
        // Takes the text's parent as the bar when it is a view, so the spacer matches the whole
        // bar, not just its text.
        mNotifyBar = notifyText != null && notifyText.getParent() instanceof View ? (View) notifyText.getParent() : notifyText;
        sync();
    }

    public void hideNotify(View notifyBar) {
        if (notifyBar != null) {
            notifyBar.setVisibility(View.GONE);
        }
        mNotifyBar = null;
        sync();
    }

    /** The list moved: the spacer takes the bar's height as it is now laid out. */
    public void onViewScrolled(PullToRefreshListView view, int l, int t, int oldl, int oldt) {
        sync();
    }

    /**
     * Only drops the bar; the spacer keeps its last height until the next sync.
     */
    public void release() {
        mNotifyBar = null;
    }

    private void sync() {
        if (mSpacer == null) {
            return;
        }
        // A bar not yet laid out has height 0; the next scroll's sync then corrects the spacer.
        int height = mNotifyBar != null && mNotifyBar.getVisibility() == View.VISIBLE ? mNotifyBar.getHeight() : 0;
        // Lays out again only on a change, as this runs on every scroll.
        if (mSpacer.getLayoutParams() != null && mSpacer.getLayoutParams().height != height) {
            mSpacer.getLayoutParams().height = height;
            mSpacer.requestLayout();
        }
    }
}
