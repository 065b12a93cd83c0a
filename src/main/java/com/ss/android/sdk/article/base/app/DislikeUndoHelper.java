package com.ss.android.sdk.article.base.app;

import android.content.Context;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.UIUtils;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;

/**
 * Follows the favors made from a list: the first one made while logged out tells the user, once,
 * that favors are kept on this phone until they log in. It starts no screen of its own.
 */
public class DislikeUndoHelper {
    private final Context mContext;
    private final OnItemActionListener mListener;
    private final ArticleConfig mConfig;

    public DislikeUndoHelper(Context context, OnItemActionListener listener, ArticleConfig config, boolean fromDetail) {
        mContext = context;
        mListener = listener;
        mConfig = config;
    }

    /** Only the results of screens it started are its own: none. */
    public boolean handleActivityResult(int requestCode) {
        // This always returns false, so the caller handles every result itself.
        return false;
    }

    public void record(SpipeItem item, long adId) {
        // The flag makes the hint show only once, and only while logged out; logged-in users never
        // get it.
        if (mConfig != null && !SpipeData.getInstance().isLogin() && !mConfig.isShowLoginDlgWhenFavor()) {
            // The flag is set before the toast, so a quick second favor does not repeat the hint.
            mConfig.setShowLoginDlgWhenFavor(true);
            UIUtils.displayToast(mContext, ResourceHelper.getInstance().getIdentifier("string", "jrtt_favor_login_hint"));
            if (mListener != null) {
                // The list is redrawn so its cells show the change.
                mListener.refreshAdapter();
            }
        }
    }
}
