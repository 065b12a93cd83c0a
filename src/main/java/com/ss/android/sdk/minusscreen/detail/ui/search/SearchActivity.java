package com.ss.android.sdk.minusscreen.detail.ui.search;

import android.os.Bundle;

import com.ss.android.common.util.UrlBuilder;
import com.ss.android.sdk.article.base.ApiConstants;
import com.ss.android.sdk.article.base.activity.BrowserActivity;

/**
 * The search of the news SDK: the server's search result page for the keyword given (from a
 * keyword link in an article, a tag, or the feed), shown in the SDK's browser.
 */
public class SearchActivity extends BrowserActivity {
    public static final String SEARCH_PATH = "/search/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UrlBuilder url = new UrlBuilder(ApiConstants.buildUrl(SEARCH_PATH));
        String keyword = getIntent().getStringExtra("keyword");
        // A missing extra is left out of the URL rather than sent empty.
        if (keyword != null) {
            url.addParam("keyword", keyword);
        }
        String from = getIntent().getStringExtra("from");
        if (from != null) {
            url.addParam("from", from);
        }
        long groupId = getIntent().getLongExtra("group_id", 0);
        // Zero, the default for a missing extra, and negative ids add no group_id.
        if (groupId > 0) {
            url.addParam("group_id", groupId);
        }
        // Put into the intent before super.onCreate, so the browser setup there finds bundle_url
        // already set.
        getIntent().putExtra("bundle_url", url.build());
        super.onCreate(savedInstanceState);
    }
}
