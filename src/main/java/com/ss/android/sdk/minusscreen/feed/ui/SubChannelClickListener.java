/*
 * Opens the link held as the clicked view's tag. The app's launcher gets the first try, and only
 * when it declines and the link is an http URL is a browser activity started with the link as its
 * data.
 */
package com.ss.android.sdk.minusscreen.feed.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.article.base.util.AppUtil;

/** A sub-channel above the list opens its link: a page of this app, else the in-app browser. */
class SubChannelClickListener implements View.OnClickListener {
    final CategoryArticleFragment fragment;

    SubChannelClickListener(CategoryArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Object url = view.getTag();
        // A missing or non-string tag, or a fragment with no activity, ends the click with nothing
        // opened.
        if (!(url instanceof String) || fragment.getActivity() == null) {
            return;
        }
        String link = (String) url;
        // A true result means the launcher took the link; links it declines that are not http are
        // dropped.
        if (ActivityLauncher.startActivity(fragment.getActivity(), link, null, null)) {
            return;
        }
        if (AppUtil.isHttpUrl(link)) {
            Intent intent = new Intent(fragment.getActivity(), BrowserActivity.class);
            intent.setData(Uri.parse(link));
            ActivityLauncher.startActivity(fragment.getActivity(), intent);
        }
    }
}
