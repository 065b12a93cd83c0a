/*
 * Image span that builds from the application context of the given context, with the given
 * drawable resource and alignment.
 */
package com.ss.android.sdk.minusscreen.common.ui.view;

import android.content.Context;
import android.text.style.ImageSpan;

public class AppImageSpan extends ImageSpan {
    public AppImageSpan(Context context, int resourceId, int alignment) {
        super(context.getApplicationContext(), resourceId, alignment);
    }
}
