/*
 * Sends retry button clicks to the owning StatusView's abstract onRetry, which subclasses
 * implement.
 */
package com.ss.android.sdk.article.base.app;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
    final StatusView owner;

    RetryClickListener(StatusView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        this.owner .onRetry();
    }
}
