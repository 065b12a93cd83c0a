package com.ss.android.sdk.minusscreen.detail.ui;

/** Records, once per page, the related articles the page's info lists. */
class RelatedItemsLoader implements Runnable {
    final DetailActivity activity;

    RelatedItemsLoader(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Once per page is kept by the activity, not here; every run makes the call.
        activity.recordRelatedItems();
    }
}
