/*
 * Base holder for feed rows. A subclass is built with the list's sizes, gets its shared views from
 * initViews or reuseViews, and then each bind(item, position) lets go of the previous cell,
 * records the new one and runs the protected bind(), which subclasses extend after calling super.
 * Every view is found by name through id(), which asks ResourceHelper for the id at runtime, so
 * the layout's names must match the strings here. The per-layout groups fetched by the prepare
 * methods stay cached on the holder, each filled on its first call. onRecycle clears the cell, so
 * the next bind skips the unbind.
 */
package com.ss.android.sdk.minusscreen.feed.ui.cell;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.app.DiggBuryHelper;
import com.ss.android.sdk.article.base.app.TimeFormatter;
import com.ss.android.sdk.article.base.app.impression.ImpressionHolder;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.ui.ActionAnimView;
import com.ss.android.sdk.minusscreen.common.helper.CategoryTracker;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.ui.opener.ArticleOpener;
import com.ss.android.sdk.minusscreen.feed.ui.cell.card.PooledViewHolder;

/**
 * The views of a feed cell (layout jrtt_feed_item) and what every kind of cell binds on them: its
 * label, its source, time and counts, its images (tagged with their image info, loaded when the
 * list is still) and its dislike icon, which opens the page's menu. The groups of views of each
 * layout of an article (text, one image, three images, large image or video, comment) are looked
 * up when a cell first uses them. A holder may take over the views of another kind's holder.
 */
public abstract class BaseCellHolder extends ImpressionHolder implements View.OnClickListener, PooledViewHolder {
    protected final Context context;
    /**
     * Resources are fetched once in the constructor and used for the title colour in bind().
     */
    protected final Resources resourceContext;
    protected final NetworkMonitor displayConfig;
    /**
     * When null, bind() hides the dislike group and onClick ignores the icon.
     */
    protected final ArticleOpener opener;
    protected final DiggBuryHelper diggBuryHelper;
    protected final AppEnvironment appEnvironment;
    protected final SpipeData platformSource;
    protected final TimeFormatter timeFormatter;
    /**
     * Fetched once per holder; bindImageInfo applies it to icons in night mode and clears it
     * otherwise.
     */
    protected final ColorFilter nightFilter = ArticleConfig.getNightColorFilter();
    protected final int cardWidth;
    /**
     * Always equal to cardWidth; the constructor has no separate image width.
     */
    protected final int imageWidth;
    protected final int imageHeight;
    protected final int maxImageHeight;
    protected final int titleWidth;
    protected final int titleHeight;
    /**
     * AppAdHolder passes its displayMode here.
     */
    protected final int listType;
    /**
     * Optional; when set, each bind() tracks a "cell_show" event.
     */
    protected CategoryTracker categoryTracker;
    /**
     * True by default; bindLabel reads it through isLabelEnabled, which subclasses may override.
     */
    protected boolean labelEnabled = true;

    /** The cell bound now, and its position in the list's items. */
    public CacheItem cacheItem;
    /**
     * The index handed to the opener when the dislike icon asks for the cell's menu.
     */
    public int position;

    /**
     * Set by initViews; bind() and every prepare method search under it, so initViews must run
     * before either.
     */
    public View rootView;
    public View editView;
    public View topDivider;
    public View bottomDivider;
    public View overlayView;
    public View dislikeGroup;
    public ImageView dislikeIcon;
    public View moreGroup;
    public ImageView moreIcon;
    protected TextView titleView;
    protected TextView labelView;
    protected View infoBar;
    protected View diggView;
    // the info row: source, time, comments
    protected View bottomRow;
    protected TextView infoView;
    protected ImageView infoIconView;
    protected TextView infoSourceView;
    protected TextView timeView;
    protected TextView commentHintArea;
    protected TextView secondaryCountView;
    // one image beside the title
    protected View contentLayout;
    protected TextView abstractView;
    protected ImageView largeImageView;
    protected TextView singleCountView;
    protected View bottomLayout;
    protected TextView detailArea;
    protected ImageView sourceIcon;
    protected TextView sourceText;
    protected TextView commentCountView;
    protected TextView countView;
    // three images
    protected View imageRow;
    protected ImageView imageFirst;
    protected ImageView imageSecond;
    protected ImageView imageThird;
    /**
     * Filled by prepareImageLayout in the order first, second, third, so index i is the i-th image
     * slot.
     */
    protected ImageView[] imageViews;
    // a large image or a video
    protected View imageContainer;
    protected View imageOverlay;
    protected ImageView videoImageView;
    protected TextView videoIcon;
    protected View videoMark;
    protected View videoBadge;
    protected View videoBadgeBg;
    protected View videoTitleLayout;
    protected TextView videoTitle;
    protected TextView videoSource;
    protected TextView videoCount;
    // the digg row of a video
    protected View diggRow;
    /**
     * ActionClickListener compares clicked views with diggIcon, buryIcon and shareIcon, so
     * prepareVideoLayout must have filled them before it can route digg, bury or share.
     */
    protected TextView diggIcon;
    protected TextView buryIcon;
    protected TextView commentIcon;
    protected TextView shareIcon;
    protected ActionAnimView diggAnimView;
    protected ActionAnimView buryAnimView;
    // the comment row of a video
    protected View commentRow;
    protected TextView videoSourceView;
    protected TextView videoPlayCountView;
    protected TextView commentIconView;
    protected TextView commentLabelView;
    // the abstract and the comment under the cell
    protected View commentContainer;
    protected TextView contentView;
    protected TextView commentView;

    protected BaseCellHolder(Context context, NetworkMonitor displayConfig, ArticleOpener opener, DiggBuryHelper diggBuryHelper,
                             int cardWidth, AppEnvironment appEnvironment, int imageHeight, int maxImageHeight,
                             int titleWidth, int titleHeight, int listType) {
        // The context must be non-null, since its resources are read at once.
        this.context = context;
        this.resourceContext = context.getResources();
        this.displayConfig = displayConfig;
        this.opener = opener;
        this.diggBuryHelper = diggBuryHelper;
        this.cardWidth = cardWidth;
        this.appEnvironment = appEnvironment;
        // The image width copies cardWidth.
        this.imageWidth = cardWidth;
        this.imageHeight = imageHeight;
        this.maxImageHeight = maxImageHeight;
        this.titleWidth = titleWidth;
        this.titleHeight = titleHeight;
        this.listType = listType;
        // The SpipeData instance is shared; each holder creates its own TimeFormatter.
        this.platformSource = SpipeData.getInstance();
        this.timeFormatter = new TimeFormatter(context);
    }

    private static int id(String name) {
        // Looks the id up by name on every call rather than through generated constants, so a
        // renamed layout id breaks only at runtime.
        return ResourceHelper.getInstance().getIdentifier("id", name);
    }

    /** Finds the views every cell has. */
    public void initViews(View root) {
        rootView = root;
        // Views the layout lacks come back null from findViewById, which is why bind() checks
        // dislikeIcon and titleView before using them.
        editView = root.findViewById(id("jrtt_edit_view"));
        topDivider = root.findViewById(id("jrtt_top_divider"));
        bottomDivider = root.findViewById(id("jrtt_bottom_divider"));
        overlayView = root.findViewById(id("jrtt_overlay_view"));
        dislikeGroup = root.findViewById(id("jrtt_dislike_group"));
        dislikeIcon = (ImageView) root.findViewById(id("jrtt_dislike_icon"));
        moreGroup = root.findViewById(id("jrtt_more_group"));
        moreIcon = (ImageView) root.findViewById(id("jrtt_more_icon"));
        titleView = (TextView) root.findViewById(id("jrtt_title"));
        labelView = (TextView) root.findViewById(id("jrtt_label"));
        infoBar = root.findViewById(id("jrtt_info_bar"));
        diggView = root.findViewById(id("jrtt_digg_view"));
    }

    /** Takes over the views of the holder that had the row before. */
    public void reuseViews(BaseCellHolder other) {
        // Only the shared views are looked up again under the other holder's root; the other
        // holder's lazily found groups are not copied.
        initViews(other.rootView);
    }

    public void setCategoryTracker(CategoryTracker tracker) {
        categoryTracker = tracker;
    }

    public void setLabelEnabled(boolean enabled) {
        labelEnabled = enabled;
    }

    /** Binds a cell at its position, after the one bound before was let go. */
    public void bind(CacheItem item, int position) {
        // A holder bound again without a recycle first unbinds its old cell, so the dislike
        // listener is cleared before the new cell is set; with no previous cell there is nothing
        // to undo.
        if (cacheItem != null) {
            unbind();
        }
        cacheItem = item;
        // The cell and position are stored before bind() runs, because it and the subclasses'
        // overrides read them.
        this.position = position;
        bind();
    }

    /** What every cell shows: its label, the dislike icon and the night theme. */
    protected void bind() {
        // Read once, so every themed resource in this pass uses the same mode.
        boolean night = appEnvironment.isNightMode();
        if (categoryTracker != null) {
            categoryTracker.track("cell_show");
        }
        bindLabel(labelView);
        // All three must hold: an opener, its support for dislike, and a cell type that allows it.
        // For example, a null opener gives GONE for the group and no listener on the icon.
        boolean dislike = opener != null && opener.isDislikeSupported() && CacheItem.canDislike(cacheItem.mCellType);
        ViewUtils.setVisibility(dislikeGroup, dislike ? View.VISIBLE : View.GONE);
        if (dislikeIcon != null) {
            dislikeIcon.setImageResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_popicon_listpage"), night));
            // The holder itself is the listener, so the click goes to onClick below, which checks
            // the view again.
            dislikeIcon.setOnClickListener(dislike ? this : null);
        }
        // Needs rootView, so a holder whose initViews never ran fails here.
        rootView.setBackgroundResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_newsbg_listpage"), night));
        if (titleView != null) {
            // A cell counts as read only when its article has a read timestamp above 0; a
            // timestamp of 0 or no article gives the unread colour jrtt_ssxinzi1, a read one
            // jrtt_ssxinzi3, each themed for night.
            boolean read = cacheItem.mArticle != null && cacheItem.mArticle.mReadTimestamp > 0;
            titleView.setTextColor(resourceContext.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance()
                    .getIdentifier("color", read ? "jrtt_ssxinzi3" : "jrtt_ssxinzi1"), night)));
        }
    }

    /** Lets the cell go: its clicks no longer act on it. */
    public void unbind() {
        if (dislikeIcon != null) {
            // The dislike listener is the only thing this base detaches; the icon may be null in a
            // layout without it.
            dislikeIcon.setOnClickListener(null);
        }
    }

    /** A card's article row. */
    @Override
    public int getViewType() {
        // Every holder of this base reports type 1 unless a subclass overrides it.
        return 1;
    }

    @Override
    public void onRecycle() {
        // Unbinds before dropping the cell, and a null cacheItem makes the next bind(item,
        // position) skip its own unbind.
        unbind();
        cacheItem = null;
    }

    /** The dislike icon asks the page for the cell's menu. */
    @Override
    public void onClick(View view) {
        // A click after recycling, when cacheItem is null, or with no opener, does nothing.
        if (view == dislikeIcon && opener != null && cacheItem != null) {
            opener.onItemMenu(position, dislikeIcon, cacheItem.mCellType);
        }
    }

    /** An ad's label ("广告"); other cells have none here. */
    protected void bindLabel(TextView view) {
        // The label shows only for an ad (mAdId above 0) while labels are enabled; for example,
        // mAdId 0 hides it. The text is a string resource looked up by name.
        if (cacheItem != null && cacheItem.mAdId > 0 && isLabelEnabled()) {
            ViewUtils.setVisibility(view, View.VISIBLE);
            ViewUtils.setText(view, context.getString(ResourceHelper.getInstance().getIdentifier("string", "jrtt_ad_label")));
        } else {
            ViewUtils.setVisibility(view, View.GONE);
        }
    }

    protected boolean isLabelEnabled() {
        return labelEnabled;
    }

    /** The cell shows its abstract under the title when the article has one. */
    protected boolean hasBottomInfo() {
        // False for no cell, no article, or an empty abstract.
        return cacheItem != null && cacheItem.mArticle != null && !StringUtils.isEmpty(cacheItem.mArticle.mAbstract);
    }

    /** The cell may show its article's comment. */
    protected boolean isCommentAllowed() {
        // False for no cell, no article, or an article with mBanComment set.
        return cacheItem != null && cacheItem.mArticle != null && !cacheItem.mArticle.mBanComment;
    }

    /** The source's name in place of an icon. */
    protected void bindFavorIcon(ImageView faviconView, TextView debugView) {
        // The favicon view is always hidden; the source text shows only when the article has a
        // non-empty source.
        ViewUtils.setVisibility(faviconView, View.GONE);
        String source = cacheItem != null && cacheItem.mArticle != null ? cacheItem.mArticle.mSource : null;
        ViewUtils.setVisibility(debugView, StringUtils.isEmpty(source) ? View.GONE : View.VISIBLE);
        ViewUtils.setText(debugView, source);
    }

    /** An icon image: tinted in night mode. */
    protected void bindImageInfo(ImageInfo info, ImageView view) {
        // Setting a null filter in day mode removes a filter left on a reused view by an earlier
        // night bind.
        view.setColorFilter(appEnvironment.isNightMode() ? nightFilter : null);
    }

    /** Shows an image's placeholder and keeps its info on it, for release() to load. */
    protected void bindImage(ImageView view, ImageInfo info) {
        if (view == null) {
            return;
        }
        // INVISIBLE rather than GONE when there is no info, so the slot keeps its space in the
        // layout; the placeholder drawable is set either way.
        view.setVisibility(info != null ? View.VISIBLE : View.INVISIBLE);
        view.setImageResource(AppHelper.getThemedResId(ResourceHelper.getInstance()
                .getIdentifier("drawable", "jrtt_simple_image_holder_listpage"), appEnvironment.isNightMode()));
        // The info is stored under a resource-id key; getImageInfo reads the same key back.
        view.setTag(id("jrtt_tag_image_info"), info);
    }

    protected ImageInfo getImageInfo(ImageView view) {
        // A null view, an empty tag or a tag of another type gives null.
        Object tag = view != null ? view.getTag(id("jrtt_tag_image_info")) : null;
        return tag instanceof ImageInfo ? (ImageInfo) tag : null;
    }

    protected void bindTimeView(TextView view, String time) {
        // A null or empty time hides the view.
        ViewUtils.setVisibility(view, StringUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
        ViewUtils.setText(view, time);
    }

    /** The text with each of the words in the highlight colour. */
    protected CharSequence bindTextHighlight(Context context, String text, String[] words, boolean nightMode) {
        if (StringUtils.isEmpty(text) || words == null || words.length == 0) {
            // With nothing to highlight, the plain text is returned as it came, not a span.
            return text;
        }
        SpannableString span = new SpannableString(text);
        // The colour is resolved once, and each match gets its own span object, because setting
        // the same span again on a Spannable moves it rather than adding a second one.
        int color = context.getResources().getColor(AppHelper.getThemedResId(ResourceHelper.getInstance()
                .getIdentifier("color", "jrtt_ssxinzi5"), nightMode));
        for (String word : words) {
            // Matches do not overlap: with text "abcab" and word "ab", spans cover 0 to 2 and 3 to
            // 5, and the search from 5 ends at -1. An empty word starts at -1, since indexOf of ""
            // would match at every index and never move the loop forward.
            for (int at = StringUtils.isEmpty(word) ? -1 : text.indexOf(word); at >= 0; at = text.indexOf(word, at + word.length())) {
                span.setSpan(new ForegroundColorSpan(color), at, at + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    protected void prepareInfoLayout() {
        // Each group is looked up once per holder, keyed on its first field still being null;
        // later calls do nothing.
        if (bottomRow == null) {
            bottomRow = rootView.findViewById(id("jrtt_bottom_row"));
            infoView = (TextView) rootView.findViewById(id("jrtt_info"));
            infoIconView = (ImageView) rootView.findViewById(id("jrtt_info_icon"));
            infoSourceView = (TextView) rootView.findViewById(id("jrtt_info_source"));
            timeView = (TextView) rootView.findViewById(id("jrtt_time"));
            commentHintArea = (TextView) rootView.findViewById(id("jrtt_comment_hint"));
            secondaryCountView = (TextView) rootView.findViewById(id("jrtt_secondary_count"));
        }
    }

    protected void prepareTextLayout() {
        if (contentLayout == null) {
            contentLayout = rootView.findViewById(id("jrtt_content_layout"));
            abstractView = (TextView) rootView.findViewById(id("jrtt_abstract"));
            largeImageView = (ImageView) rootView.findViewById(id("jrtt_large_image"));
            singleCountView = (TextView) rootView.findViewById(id("jrtt_single_count"));
        }
    }

    protected void prepareBottomLayout() {
        if (bottomLayout == null) {
            bottomLayout = rootView.findViewById(id("jrtt_bottom_layout"));
            detailArea = (TextView) rootView.findViewById(id("jrtt_detail_area"));
            sourceIcon = (ImageView) rootView.findViewById(id("jrtt_source_icon"));
            sourceText = (TextView) rootView.findViewById(id("jrtt_source_text"));
            commentCountView = (TextView) rootView.findViewById(id("jrtt_comment_count"));
            countView = (TextView) rootView.findViewById(id("jrtt_count"));
        }
    }

    protected void prepareImageLayout() {
        if (imageRow == null) {
            // Must run before any code reads imageViews, which stays null until then.
            imageRow = rootView.findViewById(id("jrtt_image_row"));
            imageFirst = (ImageView) rootView.findViewById(id("jrtt_image_first"));
            imageSecond = (ImageView) rootView.findViewById(id("jrtt_image_second"));
            imageThird = (ImageView) rootView.findViewById(id("jrtt_image_third"));
            imageViews = new ImageView[]{imageFirst, imageSecond, imageThird};
        }
    }

    protected void prepareVideoImageLayout() {
        // The large-image and video views share this group, so a cell of either kind fills it for
        // the other.
        if (imageContainer == null) {
            imageContainer = rootView.findViewById(id("jrtt_image_container"));
            imageOverlay = rootView.findViewById(id("jrtt_image_overlay"));
            videoImageView = (ImageView) rootView.findViewById(id("jrtt_video_image"));
            videoIcon = (TextView) rootView.findViewById(id("jrtt_video_icon"));
            videoMark = rootView.findViewById(id("jrtt_video_mark"));
            videoBadge = rootView.findViewById(id("jrtt_video_badge"));
            videoBadgeBg = rootView.findViewById(id("jrtt_video_badge_bg"));
        }
    }

    protected void prepareVideoTitleLayout() {
        if (videoTitleLayout == null) {
            videoTitleLayout = rootView.findViewById(id("jrtt_video_title_layout"));
            videoTitle = (TextView) rootView.findViewById(id("jrtt_video_title"));
            videoSource = (TextView) rootView.findViewById(id("jrtt_video_source"));
            videoCount = (TextView) rootView.findViewById(id("jrtt_video_count"));
        }
    }

    protected void prepareVideoLayout() {
        // This is the lookup that fills the fields ActionClickListener compares against.
        if (diggRow == null) {
            diggRow = rootView.findViewById(id("jrtt_digg_row"));
            diggIcon = (TextView) rootView.findViewById(id("jrtt_digg_icon"));
            buryIcon = (TextView) rootView.findViewById(id("jrtt_bury_icon"));
            commentIcon = (TextView) rootView.findViewById(id("jrtt_comment_icon"));
            shareIcon = (TextView) rootView.findViewById(id("jrtt_share_icon"));
            diggAnimView = (ActionAnimView) rootView.findViewById(id("jrtt_digg_anim"));
            buryAnimView = (ActionAnimView) rootView.findViewById(id("jrtt_bury_anim"));
        }
    }

    protected void prepareVideoCommentLayout() {
        if (commentRow == null) {
            // Used for the source, play count and comment label of a video cell.
            commentRow = rootView.findViewById(id("jrtt_comment_row"));
            videoSourceView = (TextView) rootView.findViewById(id("jrtt_video_source_view"));
            videoPlayCountView = (TextView) rootView.findViewById(id("jrtt_video_play_count"));
            commentIconView = (TextView) rootView.findViewById(id("jrtt_comment_icon_view"));
            commentLabelView = (TextView) rootView.findViewById(id("jrtt_comment_label"));
        }
    }

    protected void prepareCommentLayout() {
        if (commentContainer == null) {
            // Holds the abstract and the comment shown under a cell, which hasBottomInfo and
            // isCommentAllowed decide on.
            commentContainer = rootView.findViewById(id("jrtt_comment_container"));
            contentView = (TextView) rootView.findViewById(id("jrtt_content"));
            commentView = (TextView) rootView.findViewById(id("jrtt_comment"));
        }
    }
}
