/*
 * Handles clicks on a card's header and footer by opening the matching link. It first offers the
 * link to ActivityLauncher as an in-app route. Failing that, it opens http links in
 * BrowserActivity and logs the click.
 */
package com.ss.android.sdk.minusscreen.feed.ui.cell.card;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.article.base.util.AppUtil;

/** A click on the card's header or footer opens the card's page: a page of this app, else the browser. */
class CardClickListener implements View.OnClickListener {
    final CardViewHolder holder;

    CardClickListener(CardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.card == null) {
            return;
        }
        // A header click uses the card's header link; any other view using this listener opens the
        // "more" link.
        String url = view == holder.headerLayout ? holder.card.headerUrl : holder.card.moreUrl;
        // An empty link does nothing. A link that ActivityLauncher opens as an in-app page also
        // ends here, so that path logs no click event.
        if (StringUtils.isEmpty(url) || ActivityLauncher.startActivity(holder.context, url, null, null)) {
            return;
        }
        // Only http links go to the in-app browser. Other links open nothing but are still logged
        // below.
        if (AppUtil.isHttpUrl(url)) {
            Intent intent = new Intent(holder.context, BrowserActivity.class);
            intent.setData(Uri.parse(url));
            ActivityLauncher.startActivity(holder.context, intent);
        }
        holder.trackClick(view == holder.headerLayout ? "click_header" : "click_more");
    }
}
