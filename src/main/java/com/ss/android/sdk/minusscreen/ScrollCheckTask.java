/*
 * While the fragment is active and its list view exists, stores in the adapter one less than the
 * last fully visible child position; for example, 5 gives 4.
 */
package com.ss.android.sdk.minusscreen;

class ScrollCheckTask implements Runnable {
    final MultiCategoryFragment fragment;

    ScrollCheckTask(MultiCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isActive() && fragment.categoryListView != null) {
            fragment.categoryListAdapter.setLastVisiblePosition(fragment.categoryListView.getLastFullVisibleChildPosition() - 1);
        }
    }
}
