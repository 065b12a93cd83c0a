/*
 * On dialog dismissal, removes any pending messages with code 11 from the fragment's handler so
 * they are not delivered later.
 */
package com.ss.android.sdk.minusscreen;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final MultiCategoryFragment fragment;

    DismissListener(MultiCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.mHandler.removeMessages(11);
    }
}
