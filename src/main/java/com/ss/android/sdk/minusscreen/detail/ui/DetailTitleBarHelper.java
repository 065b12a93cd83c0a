/*
 * Supplies the comment screen with the minus screen's own comment adapter, footer colour, title
 * and post dialog. Each resource is looked up by name through ResourceHelper instead of through
 * generated R ids.
 */
package com.ss.android.sdk.minusscreen.detail.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.article.base.activity.CommentActivity;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.app.comment.CommentAdapter;
import com.ss.android.sdk.article.base.app.comment.CommentPoster;
import com.ss.android.sdk.article.base.app.comment.CommentSectionType;

/** The comment screen of the minus screen: the article page's comment rows and the SDK's comment box. */
public class DetailTitleBarHelper implements CommentActivity.CommentHost {

    @Override
    public CommentAdapter createAdapter(Context context, CommentSectionType type, CommentAdapter.CommentClickListener listener) {
        return new com.ss.android.sdk.minusscreen.detail.article.CommentAdapter(context, type, listener);
    }

    @Override
    public void applyFooterTheme(boolean nightMode, TextView footer) {
        // The colour's id is found by name first, and AppHelper.getThemedResId then maps it
        // according to nightMode before the colour is read.
        footer.setTextColor(footer.getResources().getColor(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("color", "jrtt_list_footer_text"), nightMode)));
    }

    @Override
    public void attachToActivity(Activity activity) {
        // The title string's id is looked up by name and passed to setTitle as a resource id.
        activity.setTitle(ResourceHelper.getInstance().getIdentifier("string", "jrtt_title_comment"));
    }

    @Override
    public CommentPoster createPostDialog(Activity activity) {
        // A new CommentPoster is built on every call.
        return new CommentPoster(activity);
    }
}
