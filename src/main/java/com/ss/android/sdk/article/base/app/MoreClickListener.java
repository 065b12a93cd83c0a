/*
 * Sends clicks on the more view to the owning StatusView's onRetry, the same handler the retry
 * button uses.
 */
package com.ss.android.sdk.article.base.app;

import android.view.View;

class MoreClickListener implements View.OnClickListener
{
    final StatusView owner;

    MoreClickListener(StatusView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        this.owner.onRetry();
    }
}
