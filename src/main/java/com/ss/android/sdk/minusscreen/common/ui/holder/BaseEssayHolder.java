/*
 * Base holder for an essay cell in the feed list. initViews must be called once with the inflated
 * cell before bind. It finds the views, and it routes clicks on both the root and the dislike icon
 * to this holder's onClick. bind records the item and position, then paints the text, counts,
 * themed colours and image. onClick reads the recorded item: the dislike icon goes to the opener's
 * item menu, and any other tap opens the essay through the listener held by AppEnvironment.
 */
package com.ss.android.sdk.minusscreen.common.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.app.ImageLoader;
import com.ss.android.sdk.article.base.app.impression.ImpressionHolder;
import com.ss.android.sdk.minusscreen.common.control.FeedController;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.model.Essay;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.settings.TextBinder;
import com.ss.android.sdk.minusscreen.common.ui.FeedActionListener;
import com.ss.android.sdk.minusscreen.common.ui.opener.ArticleOpener;
import com.ss.android.sdk.minusscreen.feed.action.FeedActionHandler;

/**
 * An essay cell (段子): its text, its image when it has one, its digg, bury and comment counts,
 * and its dislike icon. A click opens the essay through the feed's action listener.
 */
public abstract class BaseEssayHolder extends ImpressionHolder implements View.OnClickListener {
    protected final Context context;
    protected final ArticleOpener opener;
    protected final ImageLoader imageLoader;
    /**
     * The feed category. It is passed as the from argument when the essay is opened.
     */
    protected final String category;
    public View rootView;
    public View editView;
    protected TextView contentView;
    protected ImageView imageView;
    protected TextView diggView;
    protected TextView buryView;
    protected TextView commentView;
    protected ImageView dislikeIcon;
    protected CacheItem item;
    protected int position;

    protected BaseEssayHolder(Context context, NetworkMonitor networkMonitor, ArticleOpener opener, FeedActionHandler actionHandler,
                              FeedController controller, ImageLoader largeImageLoader, ImageLoader imageLoader, int displayMode,
                              String category, int listStyle, int maxImageHeight) {
        this.context = context;
        this.opener = opener;
        // The loader kept here is the large-image loader, and bind uses it for the essay's large
        // image.
        this.imageLoader = largeImageLoader;
        this.category = category;
    }

    /** Essays of an essay category (type 3) show in the list layout. */
    public static boolean useListLayout(int listStyle) {
        return listStyle == 3;
    }

    /**
     * Resolves a view id from its name at runtime. Every lookup in initViews goes through it.
     */
    private static int id(String name) {
        return ResourceHelper.getInstance().getIdentifier("id", name);
    }

    public void initViews(View root) {
        rootView = root;
        editView = root.findViewById(id("jrtt_edit_view"));
        contentView = (TextView) root.findViewById(id("jrtt_essay_content"));
        imageView = (ImageView) root.findViewById(id("jrtt_essay_image"));
        diggView = (TextView) root.findViewById(id("jrtt_essay_digg"));
        buryView = (TextView) root.findViewById(id("jrtt_essay_bury"));
        commentView = (TextView) root.findViewById(id("jrtt_essay_comment"));
        dislikeIcon = (ImageView) root.findViewById(id("jrtt_dislike_icon"));
        rootView.setOnClickListener(this);
        dislikeIcon.setOnClickListener(this);
    }

    public void bind(CacheItem item, int position) {
        this.item = item;
        this.position = position;
        // A cell without an essay keeps its previous contents. Item and position are still
        // recorded, so onClick's null check ignores taps on it.
        Essay essay = item.mEssay;
        if (essay == null) {
            return;
        }
        boolean night = AppEnvironment.getInstance().isNightMode();
        ResourceHelper res = ResourceHelper.getInstance();
        contentView.setText(essay.mContent);
        // Text colour and background are resolved for the night mode on each bind, so a theme
        // change shows once the cell is bound again.
        contentView.setTextColor(context.getResources().getColor(AppHelper.getThemedResId(res.getIdentifier("color", "jrtt_ssxinzi1"), night)));
        TextBinder.bindCount(diggView, essay.diggCount);
        TextBinder.bindCount(buryView, essay.buryCount);
        TextBinder.bindCount(commentView, essay.mCommentCount);
        rootView.setBackgroundResource(AppHelper.getThemedResId(res.getIdentifier("drawable", "jrtt_newsbg_listpage"), night));
        // Hiding the icon when there is no opener matches onClick, which needs the opener to show
        // the menu.
        ViewUtils.setVisibility(dislikeIcon, opener != null && opener.isDislikeSupported() ? View.VISIBLE : View.GONE);
        // Only the large image is used. An essay with just a middle image shows no image in the
        // cell.
        if (essay.mLargeImage != null && imageLoader != null) {
            imageView.setVisibility(View.VISIBLE);
            imageLoader.displayImageWithPlaceholder(imageView, essay.mLargeImage, false);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (item == null || item.mEssay == null) {
            return;
        }
        // The menu gets the position and cell type recorded by bind, so bind must have run for
        // this row before the tap.
        if (view == dislikeIcon) {
            if (opener != null) {
                opener.onItemMenu(position, dislikeIcon, item.mCellType);
            }
            return;
        }
        // The listener is fetched on each click, so one registered later still takes effect.
        // Without a listener the tap does nothing.
        FeedActionListener listener = AppEnvironment.getInstance().getFeedActionListener();
        if (listener != null) {
            listener.openEssayDetail(context, item.mEssay, false, category);
        }
    }
}
