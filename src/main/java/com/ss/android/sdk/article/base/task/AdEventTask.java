package com.ss.android.sdk.article.base.task;

import android.content.Context;

import com.ss.android.common.util.Logger;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;

import org.json.JSONObject;

/**
 * Reports an ad's show or click for an item of the feed. Ad services are not rebuilt (a plain
 * stand-in, like the SDK's event API): the report is written to the log on its own thread.
 */
public class AdEventTask extends Thread {
    private final long mAdId;
    private final SpipeItem mItem;
    private final JSONObject mExtra;
    private final String mLabel;

    public AdEventTask(Context context, long adId, SpipeItem item, JSONObject extra, String label) {
        super("AdEventTask");
        mAdId = adId;
        mItem = item;
        mExtra = extra;
        mLabel = label;
    }

    @Override
    public void run() {
        // Nothing goes over the network. Label "show", ad 5 and group 7 give "show ad 5 of group
        // 7"; a null item or extra leaves its part out.
        Logger.i("AdEventTask", mLabel + " ad " + mAdId + (mItem != null ? " of group " + mItem.groupId : "")
                + (mExtra != null ? " " + mExtra : ""));
    }
}
