/*
 * Drives a status area that switches between hidden, loading, error and content-with-more modes by
 * toggling its child views. state records the current mode as a code: 1 hidden, 6 loading, 2
 * error, 3 content with more. hide, showLoading and showContentWithMore return early when already
 * in their mode. Both the retry button and the more view call the subclass's onRetry.
 */
package com.ss.android.sdk.article.base.app;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ss.android.common.util.ResourceHelper;

public abstract class StatusView
{
    protected boolean hasError;
    protected Button retryButton;
    protected View loadingView;
    protected View altView;
    protected TextView messageView;
    protected TextView moreView;
    protected View rootView;
    public View sofaView;
    /**
     * 0 matches no mode, so the first call to any show or hide method always runs.
     */
    protected int state = 0;
    public final View topDividerView;
    public final View bottomDividerView;

    public StatusView(View root)
    {
        rootView = root;
        loadingView = rootView .findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ss_loading"));
        messageView = ((TextView)rootView .findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ss_text")));
        retryButton = ((Button)rootView .findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ss_retry")));
        // retryButton and moreView must exist in the layout, since listeners are set on them
        // without a null check.
        retryButton.setOnClickListener(new RetryClickListener(this));
        altView = rootView .findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ss_alt_view"));
        moreView = ((TextView)rootView .findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ss_more")));
        moreView.setOnClickListener(new MoreClickListener(this));
        sofaView = rootView .findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ss_sofa"));
        topDividerView = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ss_footer_top_divider"));
        bottomDividerView = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ss_footer_bottom_divider"));
    }

    public void hide()
    {
        if (state == 1) {
            return;
        }
        
        state = 1;
        rootView .setVisibility(View.GONE);
        hasError = false;
    }

    /**
     * The sofa and divider views are null-checked, so layouts may omit them. This step hides the
     * sofa and shows both dividers.
     */
    protected void showFooter()
    {
        if (sofaView != null) {
            sofaView.setVisibility(View.GONE);
        }
        if (topDividerView != null)
            topDividerView.setVisibility(View.VISIBLE);
        if (bottomDividerView != null)
            bottomDividerView.setVisibility(View.VISIBLE);
    }

    public void showLoading()
    {
        if (state == 6) {
            return;
        }
        
        state = 6;
        rootView .setVisibility(View.VISIBLE);
        moreView.setVisibility(View.GONE);
        altView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        messageView.setText(ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_loading"));
        showFooter();
        hasError = false;
    }

    public void showNoConnection()
    {
        showError(ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_error_no_connections"));
    }

    public void showNetworkError()
    {
        showError(ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_error_network_error"));
    }

    public void showTimeout()
    {
        showError(ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_error_network_timeout"));
    }

    public void showUnknownError()
    {
        showError(ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_error_unknown"));
    }

    public void showError(int message)
    {
        // Unlike the other modes, there is no early return, so repeated calls can replace the
        // message, such as a timeout after a network error.
        state = 2;
        messageView.setText(message);
        rootView .setVisibility(View.VISIBLE);
        moreView.setVisibility(View.GONE);
        altView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        showFooter();
        // hasError is true only in the error mode; every other mode clears it.
        hasError = true;
    }

    public void showContentWithMore()
    {
        if (state == 3) {
            return;
        }
        
        state = 3;
        rootView .setVisibility(View.VISIBLE);
        moreView.setVisibility(View.VISIBLE);
        // Only the more view is shown, and altView is hidden.
        altView.setVisibility(View.GONE);
        showFooter();
        hasError = false;
    }

    /**
     * Changes the more text without changing state or visibility.
     */
    public void setMoreText(int resId)
    {
        moreView.setText(resId);
    }

    /**
     * Implementations decide what a retry or a more click reloads. It is invoked from click
     * listeners, so it runs on the UI thread.
     */
    protected abstract void onRetry();
}
