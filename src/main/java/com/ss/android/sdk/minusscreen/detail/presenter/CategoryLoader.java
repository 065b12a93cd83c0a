package com.ss.android.sdk.minusscreen.detail.presenter;

import android.content.Context;

import com.ss.android.sdk.minusscreen.common.data.ImageClickHandler;

/**
 * Where an essay page's item came from: the feed category, which the page's clicks are logged
 * under, and how its images are shown.
 */
public class CategoryLoader {
    final Context context;
    final ImageClickHandler imageClickHandler;
    final int listType;
    final boolean offline;
    final boolean allowImages;
    /**
     * Set after construction, and null until setCategory is called.
     */
    String category;

    public CategoryLoader(Context context, ImageClickHandler imageClickHandler, int listType, boolean offline, boolean allowImages) {
        this.context = context;
        this.imageClickHandler = imageClickHandler;
        this.listType = listType;
        this.offline = offline;
        this.allowImages = allowImages;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public boolean isImageAllowed() {
        return allowImages;
    }

    /** The repost of the page's item: its link (or text) goes to the system's share sheet. */
    public void load(com.ss.android.sdk.minusscreen.common.model.Essay essay) {
        // With no essay, no share sheet opens.
        if (essay == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share link wins; the essay's own text is sent only when there is no link.
        intent.putExtra(android.content.Intent.EXTRA_TEXT, essay.mShareUrl != null ? essay.mShareUrl : essay.mContent);
        // With a null title, the chooser shows with no heading.
        android.content.Intent chooser = android.content.Intent.createChooser(intent, null);
        // NEW_TASK lets the chooser start from a context that is not an activity.
        chooser.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        com.ss.android.sdk.article.base.activity.ActivityLauncher.startActivity(context, chooser);
    }
}
