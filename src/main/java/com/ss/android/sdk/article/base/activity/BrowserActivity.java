package com.ss.android.sdk.article.base.activity;

import android.os.Bundle;

import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.app.BrowserFragment;

/**
 * The in-app browser: a BrowserFragment (from the settings) showing the page of the intent's
 * extras ("bundle_url", "referer" ...). Back goes back in the page's history first.
 */
public class BrowserActivity extends AbsBrowserActivity {

    BrowserFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After recreation the fragment manager restores the fragment, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            // callers that open a page by its URI give it as the intent's data
            if (getIntent().getData() != null && !getIntent().hasExtra("bundle_url")) {
                getIntent().putExtra("bundle_url", getIntent().getData().toString());
            }
            fragment = ArticleConfig.getInstance().createAppConfig();
            // The fragment reads the intent's extras, so "bundle_url" must be put before this.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "browser_fragment").commit();
        } else {
            // The restored fragment is found by the tag it was added with; it is null if none was
            // restored.
            fragment = (BrowserFragment) getSupportFragmentManager().findFragmentByTag("browser_fragment");
        }
    }

    /** Called by the fragment once its page has been set up: the screen takes the title it was opened with. */
    public void onBrowserFragmentCreated() {
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // True means the page went back in its history, so the screen stays open.
        if (fragment != null && fragment.goBackIfPossible()) {
            return;
        }
        super.onBackPressed();
    }
}
