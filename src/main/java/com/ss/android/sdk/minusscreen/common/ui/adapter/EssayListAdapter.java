/*
 * Binds one essay to the views of a page header. setHeaderView must run first. It finds the views
 * by resource name and installs the image tap. setEssay then fills those views. If the views are
 * not there yet, setEssay only records the essay, so the text and image stay empty even though a
 * later tap still sees the essay. release cancels any image load pending on the image view.
 */
package com.ss.android.sdk.minusscreen.common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.app.ImageLoader;
import com.ss.android.sdk.minusscreen.common.data.ImageClickHandler;
import com.ss.android.sdk.minusscreen.common.model.Essay;
import com.ss.android.sdk.minusscreen.detail.presenter.CategoryLoader;

/**
 * Shows an essay in the header of its page: its text and its image (large when the essay is shown
 * large, else the middle one, cropped with a mark); a tap on the image shows it full screen.
 */
public class EssayListAdapter {
    final Context context;
    final NetworkMonitor networkMonitor;
    final ImageClickHandler imageClickHandler;
    final CategoryLoader categoryLoader;
    final ImageLoader imageLoader;
    final ImageLoader largeImageLoader;
    final int position;
    public View contentLayout;
    public TextView contentText;
    public ImageView imageView;
    public View cropMark;
    /**
     * The last essay given to setEssay. The image tap listener reads it, and it may be null.
     */
    Essay essay;

    public EssayListAdapter(Context context, NetworkMonitor networkMonitor, ImageClickHandler imageClickHandler,
                            CategoryLoader categoryLoader, ImageLoader imageLoader, ImageLoader largeImageLoader, int position) {
        this.context = context;
        this.networkMonitor = networkMonitor;
        this.imageClickHandler = imageClickHandler;
        this.categoryLoader = categoryLoader;
        this.imageLoader = imageLoader;
        this.largeImageLoader = largeImageLoader;
        this.position = position;
    }

    /** The header the essay is shown in. */
    public void setHeaderView(View header) {
        ResourceHelper res = ResourceHelper.getInstance();
        // Ids are resolved from their names at runtime through ResourceHelper rather than from
        // generated constants.
        contentLayout = header.findViewById(res.getIdentifier("id", "jrtt_essay_content_layout"));
        contentText = (TextView) header.findViewById(res.getIdentifier("id", "jrtt_essay_content"));
        imageView = (ImageView) header.findViewById(res.getIdentifier("id", "jrtt_essay_image"));
        cropMark = header.findViewById(res.getIdentifier("id", "jrtt_crop_mark"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap always shows the large image, even while the middle one is displayed. An
                // essay without a large image makes the tap do nothing.
                if (essay != null && essay.mLargeImage != null) {
                    EssayListAdapter.this.imageClickHandler.showImage(essay.mLargeImage, null);
                }
            }
        });
    }

    public void setEssay(Essay essay) {
        this.essay = essay;
        // With no views yet, or a null essay, only the field changes. A null essay leaves the
        // previous essay's content on screen.
        if (contentText == null || essay == null) {
            return;
        }
        contentText.setText(essay.mContent);
        contentText.setVisibility(StringUtils.isEmpty(essay.mContent) ? View.GONE : View.VISIBLE);
        // An essay flagged large, or one with no middle image, uses the large image and hides the
        // crop mark. A non-large essay that has both images shows the middle one with the crop
        // mark visible.
        boolean large = essay.isLargeImage() || essay.mMiddleImage == null;
        com.ss.android.sdk.article.base.model.ImageInfo image = large ? essay.mLargeImage : essay.mMiddleImage;
        // Reached when the large image was chosen because the middle one is missing, but the large
        // one is missing too. The image and the mark are then both hidden.
        if (image == null) {
            imageView.setVisibility(View.GONE);
            cropMark.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            cropMark.setVisibility(large ? View.GONE : View.VISIBLE);
            (large ? largeImageLoader : imageLoader).displayImage(imageView, image, false);
        }
    }

    public void release() {
        if (imageView != null) {
            imageLoader.cancelLoad(imageView);
        }
    }
}
