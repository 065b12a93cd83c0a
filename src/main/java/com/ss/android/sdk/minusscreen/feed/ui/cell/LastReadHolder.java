/*
 * Binds the marker row of a list: either a date divider or a "last read" line that gives how long
 * ago reading stopped. init must run once to find the text view, and bind can then run again for
 * each item. Colours are resolved against night mode on every bind.
 */
package com.ss.android.sdk.minusscreen.feed.ui.cell;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;

/**
 * The marker row of a list: where the user stopped reading last time (a click refreshes), or
 * where older days begin.
 */
public class LastReadHolder {
    public CacheItem item;
    private Context context;
    private View rootView;
    private TextView textView;

    /**
     * Must be called before bind, because bind writes to the text view found here and uses the
     * context stored here.
     */
    public void init(Context context, View root) {
        this.context = context;
        rootView = root;
        textView = (TextView) root.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_last_read_text"));
    }

    public void bind(CacheItem item) {
        this.item = item;
        ResourceHelper res = ResourceHelper.getInstance();
        // A date divider shows a fixed string; any other item shows its marker time relative to
        // now.
        if (item.isDateDivider) {
            textView.setText(res.getIdentifier("string", "jrtt_last_read_earlier"));
        } else {
            // Uses minute resolution, so a marker set 5 minutes ago reads as a span such as "5
            // minutes ago", and times under a minute are not broken into seconds.
            String time = DateUtils.getRelativeTimeSpanString(item.markerTime, System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS).toString();
            textView.setText(context.getString(res.getIdentifier("string", "jrtt_last_read_pattern"), time));
        }
        // Night mode is read on every bind, so after a theme switch the row takes the new colours
        // the next time it is bound.
        boolean night = AppEnvironment.getInstance().isNightMode();
        textView.setTextColor(context.getResources().getColor(AppHelper.getThemedResId(res.getIdentifier("color", "jrtt_ssxinzi5"), night)));
        rootView.setBackgroundColor(context.getResources().getColor(AppHelper.getThemedResId(res.getIdentifier("color", "jrtt_ssxinmian2"), night)));
    }
}
