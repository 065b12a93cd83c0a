/*
 * Binds one feed article into a recycled row of views and later restores that row for reuse.
 * bind() first derives a layout type from the article's images, network state and load-image
 * setting: a large image or video, a single image, a three-image row or text only. Every later
 * binder branches on that type. unbind() undoes the same work, using the type and the flags that
 * bind captured, so those must not change while the row is bound. When the shared imageLoading
 * flag is set, images are only attached to their views, and a later release() call hands them to
 * the image loaders. Digg and bury clicks update the shared ArticleItem counts and send the action
 * through the helpers.
 */
package com.ss.android.sdk.minusscreen.feed.ui.cell;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.util.DisplayUtils;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.app.ImageLoader;
import com.ss.android.sdk.article.base.app.AvatarLoader;
import com.ss.android.sdk.article.base.app.DiggBuryHelper;
import com.ss.android.sdk.article.base.app.ActionHelper;
import com.ss.android.sdk.article.base.app.PopupToast;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.article.base.model.UrlItem;
import com.ss.android.sdk.article.base.spipe.model.PlatformItem;
import com.ss.android.sdk.article.base.ui.ActionAnimView;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.settings.SdkBootstrap;
import com.ss.android.sdk.minusscreen.common.settings.TextBinder;
import com.ss.android.sdk.minusscreen.common.ui.opener.ArticleOpener;
import com.ss.android.sdk.minusscreen.common.ui.view.AppImageSpan;
import com.ss.android.sdk.minusscreen.feed.ui.ArticleListAdapter;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ArticleCellHolder extends BaseCellHolder implements ArticleListAdapter.MediaPlayable {

    private boolean hasNoCover;
    private boolean showsPlayCount;
    /**
     * Scratch array for computeCellType, shared by every instance and refilled on each call. Index
     * 0 is the large image, 1 the image list and 2 the single image, and the values only hold
     * until the next call.
     */
    private static boolean[] sectionFlags = new boolean[3];
    /**
     * Article of the currently bound cacheItem, set in bind(). The click handlers and unbind read
     * it, and most of them skip their work when it is null.
     */
    public ArticleItem cellData;
    private AvatarLoader imageClickHandler;
    /**
     * True while images are attached to views but not yet loaded because imageLoading was set.
     * Cleared when release() runs inside bindImages or on unbind, and exposed through isPlaying().
     */
    private boolean rebinding = false;
    /**
     * Set only once (see setCellRef). The soft reference lets the adapter be reclaimed even while
     * this holder still exists.
     */
    private SoftReference<ArticleListAdapter> cellRef;
    AsyncLoader dataLoader;
    /**
     * Result of computeCellType from the last bind(). Expected values are -1, 0, 1, 2 or 3, and
     * release, resetViews, unbindImages and unbind branch on it.
     */
    private int cellType;

    /**
     * Full constructor that every other constructor delegates to. hasComments is taken from the
     * list digg setting only when appEnvironment is present. Otherwise it stays false, and video
     * items with subType 3 then get actionBarType 2 instead of 1.
     */
    public ArticleCellHolder(Context context, NetworkMonitor displayConfig, ArticleOpener opener,
                             DiggBuryHelper diggBuryHelper, ActionHelper diggHandler, ImageLoader imageLoaderLarge,
                             ImageLoader imageLoaderSmall, ImageLoader imageLoaderSingle, AvatarLoader imageClickHandler,
                             int cardWidth, AppEnvironment appEnvironment, int imageHeight, int maxImageHeight,
                             int titleWidth, int titleHeight, AtomicBoolean imageLoading, PopupToast hintTip, int listType) {
        super(context, displayConfig, opener, diggBuryHelper, cardWidth, appEnvironment, imageHeight, maxImageHeight, titleWidth, titleHeight, listType);
        this.imageLoaderLarge = imageLoaderLarge;
        this.imageLoaderSmall = imageLoaderSmall;
        this.imageLoaderSingle = imageLoaderSingle;
        this.imageLoading = imageLoading;
        this.hintTip = hintTip;
        this.diggHandler = diggHandler;
        if (this.appEnvironment != null) {
            hasComments = this.appEnvironment.isShowListDigg();
        }
        this.imageClickHandler = imageClickHandler;
    }

    /**
     * Passes a null digg handler, so sendDiggAction returns without changing counts or sending
     * anything for rows built this way.
     */
    public ArticleCellHolder(Context context, NetworkMonitor displayConfig, ArticleOpener opener,
                             DiggBuryHelper diggBuryHelper, ImageLoader imageLoaderLarge, ImageLoader imageLoaderSmall,
                             ImageLoader imageLoaderSingle, AvatarLoader imageClickHandler, int cardWidth,
                             AppEnvironment appEnvironment, int imageHeight, int maxImageHeight, int titleWidth,
                             int titleHeight, AtomicBoolean imageLoading, PopupToast hintTip, int mode) {
        this(context, displayConfig, opener, diggBuryHelper, null, imageLoaderLarge, imageLoaderSmall, imageLoaderSingle,
                imageClickHandler, cardWidth, appEnvironment, imageHeight, maxImageHeight, titleWidth, titleHeight,
                imageLoading, hintTip, mode);
    }

    /**
     * Same as the full constructor with listType 0, so the listType 4 text variants in
     * bindCountText and bindCommentCount do not apply.
     */
    public ArticleCellHolder(Context context, NetworkMonitor displayConfig, ArticleOpener opener,
                             DiggBuryHelper diggBuryHelper, ActionHelper diggHandler, ImageLoader imageLoaderLarge,
                             ImageLoader imageLoaderSmall, ImageLoader imageLoaderSingle, AvatarLoader imageClickHandler,
                             int cardWidth, AppEnvironment appEnvironment, int imageHeight, int maxImageHeight,
                             int titleWidth, int titleHeight, AtomicBoolean imageLoading, PopupToast hintTip) {
        this(context, displayConfig, opener, diggBuryHelper, diggHandler, imageLoaderLarge, imageLoaderSmall,
                imageLoaderSingle, imageClickHandler, cardWidth, appEnvironment, imageHeight, maxImageHeight, titleWidth,
                titleHeight, imageLoading, hintTip, 0);
    }

    public void setDataLoader(AsyncLoader loader) {
        dataLoader = loader;
    }

    /**
     * Logs the event only when the environment has a category filter for this cell id. With no
     * context, no item or an empty cell id, the call does nothing.
     */
    void openComment() {
        if (context != null && appEnvironment != null && cacheItem != null && !StringUtils.isEmpty(cacheItem.mCellId)
                && appEnvironment.getCategoryFilter(1, cacheItem.mCellId) != null) {
            logEvent("video_list_enter_comment");
        }
    }

    /**
     * Listeners are created once per holder and keep a reference to it. bind re-attaches them to
     * whatever views the chosen layout uses.
     */
    private final View.OnClickListener commentClickListener = new CommentClickListener(this);

    private View.OnClickListener titleClickListener = new TitleClickListener(this);

    final View.OnClickListener detailClickListener = new DetailClickListener(this);

    /**
     * A user may either digg or bury an article, once. If userDigg or userBury is already set, a
     * hint toast is shown and no request goes out. sendDiggAction must run before updateDiggState
     * because it increments the counts and sets the flags that updateDiggState then displays.
     */
    final void onDiggClicked(View v, boolean digg) {
        if (context != null) {
            if (v != null) {
                if (cellData != null) {
                    int msgId;
                    if (cellData.userDigg) {
                        ResourceHelper res = ResourceHelper.getInstance();
                        msgId = res.getIdentifier("string", "jrtt_ss_hint_digg");
                        showHintTip(v, 0, msgId);
                    } else if (cellData.userBury) {
                        ResourceHelper res = ResourceHelper.getInstance();
                        msgId = res.getIdentifier("string", "jrtt_ss_hint_bury");
                        showHintTip(v, 0, msgId);
                    } else {
                        logEvent(digg ? "video_list_digg" : "video_list_bury");
                        long groupId = 0;
                        // The cacheItem's mAdId is sent as the group id only when that item still
                        // wraps this same article instance. Otherwise 0 is sent.
                        if (cacheItem != null && cacheItem.mArticle == cellData) {
                            groupId = cacheItem.mAdId;
                        }
                        sendDiggAction(cellData, groupId, digg);
                        updateDiggState(digg);
                    }
                }
            }
        }
    }

    private final View.OnClickListener diggClickListener = new DiggClickListener(this);

    private View.OnClickListener actionClickListener = new ActionClickListener(this);

    /**
     * Registered on abstractView for single-image rows in bindCellType and removed again in
     * resetViews, so a recycled row never carries more than one copy.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new TitlePreDrawListener(this);

    private ImageLoader imageLoaderLarge;
    private ImageLoader imageLoaderSmall;
    private ImageLoader imageLoaderSingle;
    private AtomicBoolean imageLoading;
    private PopupToast hintTip;
    private ActionHelper diggHandler;
    private boolean showsDiggCount;
    private boolean showsSource;
    private boolean isVideoCell;
    /**
     * 0 shows the info bar, 1 the digg/bury/comment/share row, 2 the video source and comment row.
     * Chosen in bindCellType, and resetViews uses it to undo the matching row.
     */
    private int actionBarType;
    private boolean hasVideoDuration;
    /**
     * Holds cacheItem.subType as copied in bind(). resetViews compares it with 2 to restore the
     * play-count icon that bindImages altered.
     */
    private int diggCount;
    private AsyncLoader<Long, ArticleItem, Void, Void, Boolean> diggTask;
    private boolean hasComments;

    /**
     * Reuses the PopupToast passed to the constructor. It creates one only when none was supplied
     * and keeps it for later hints.
     */
    private void showHintTip(View view, int offsetX, int resId) {
        if (view != null && context != null) {
            if (hintTip == null) {
                hintTip = new PopupToast(context);
            }
            hintTip.showView(view, offsetX, resId);
        }
    }

    /**
     * Empty event names and a missing context are ignored. Events are sent under a single fixed
     * category label.
     */
    private void logEvent(String type) {
        if (context != null && !StringUtils.isEmpty(type)) {
            EventLogger.onEvent(context, "xiangping", type);
        }
    }

    /**
     * Redraws both counts and both selected states from cellData, so the button that was not
     * pressed also shows current values. The animation plays only on the pressed button, and only
     * if all the views exist.
     */
    private void updateDiggState(boolean isDigg) {
        ActionAnimView anim = null;
        if (isDigg) {
            anim = diggAnimView;
        } else {
            anim = buryAnimView;
        }
        if (cellData != null && buryIcon != null && diggIcon != null && anim != null) {
            TextBinder.bindCount(diggIcon, cellData.diggCount);
            TextBinder.bindCount(buryIcon, cellData.buryCount);
            diggIcon.setSelected(cellData.userDigg);
            buryIcon.setSelected(cellData.userBury);
            anim.performAnim();
        }
    }

    /**
     * Action code 1 means digg and 2 means bury. Counts and flags change locally before the
     * request, so the row shows the new state at once. When sharing on digg/bury is enabled and
     * platforms are selected, the action goes out with those platforms and returns early, so
     * recordDigg is not called on that path.
     */
    private void sendDiggAction(ArticleItem cellData, long groupId, boolean digg) {
        int action = 1;
        if (diggBuryHelper != null && diggHandler != null && appEnvironment != null && cellData != null) {
            if (digg) {
                cellData.userDigg = true;
                cellData.diggCount++;
            } else {
                cellData.userBury = true;
                cellData.buryCount++;
                action = 2;
            }
            List<PlatformItem> platforms = platformSource.getSelectedPlatforms();
            if (appEnvironment.isShareWhenDiggBury() && platforms != null && !platforms.isEmpty()) {
                diggBuryHelper.sendActionWithUsers(action, cellData, groupId, platforms);
                return;
            }
            diggBuryHelper.sendAction(action, cellData, groupId);
            if (digg) {
                diggHandler.recordDigg(cellData, groupId);
            }
        }
    }

    /**
     * A null listener is ignored, so the root keeps its previous listener. bind() re-attaches
     * titleClickListener on every bind, so a replacement set here also holds for later binds.
     */
    public void setTitleClickListener(View.OnClickListener listener) {
        if (listener != null) {
            titleClickListener = listener;
            rootView.setOnClickListener(titleClickListener);
        }
    }

    /**
     * Only the first adapter is kept; later calls with another adapter have no effect.
     */
    public void setCellRef(ArticleListAdapter adapter) {
        if (cellRef == null) {
            cellRef = new SoftReference<>(adapter);
        }
    }

    /**
     * Undoes a collect: clears userRepin, decrements repinCount with a floor at zero (0 becomes
     * -1, then is reset to 0) and sends action code 5. Rebinding the same item afterwards
     * refreshes the label, which bindLabel derives from userRepin.
     */
    final void undoCollect() {
        if (cacheItem == null || cellData == null) {
            return;
        }
        cellData.userRepin = false;
        cellData.repinCount--;
        if (cellData.repinCount < 0) {
            cellData.repinCount = 0;
        }
        diggBuryHelper.sendAction(5, cellData, cacheItem.mAdId);
        bind(cacheItem, position);
    }

    /**
     * cacheItem must be non-null here, because its article is read straight away. The flags
     * captured below are read again by resetViews and unbindImages, so unbind undoes exactly what
     * this bind set up. adjustCommentMargin runs last because it depends on the visibilities that
     * bindAbstract and bindComment just set.
     */
    @Override
    protected void bind() {
        super.bind();
        cellData = cacheItem.mArticle;
        if (cellData != null) {
            // The layout type is computed before any view is touched, because every binder that
            // follows branches on it.
            cellType = computeCellType(cacheItem, cardWidth, maxImageHeight, displayConfig);
            diggView.setOnClickListener(diggClickListener);
            rootView.setOnClickListener(titleClickListener);
            isVideoCell = cacheItem.isAllowHtmlVideo();
            diggCount = cacheItem.subType;
            showsPlayCount = cellData.showsPlayCount();
            showsDiggCount = cellData.showsDiggCount();
            showsSource = cacheItem.isLoved();
            // mAdId > 0 is the same test that enables cropping in computeImageHeight and selects
            // imageLoaderSingle over imageLoaderSmall for video images.
            hasVideoDuration = cacheItem.mAdId > 0;
            hasNoCover = cacheItem.avatarInfo == null;
            bindCellType();
            bindImages();
            bindAbstract();
            bindComment();
            adjustCommentMargin();
        }
    }

    /**
     * Type 2 binds the title (hidden for HTML video) and one of three action rows. Type 0 moves
     * the title into abstractView beside the single image. Every other type, including 1, 3 and
     * -1, shows the info row under the title.
     */
    private void bindCellType() {
        if (cellType == 2) {
            if (cacheItem.isAllowHtmlVideo()) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                bindTitle(titleView);
            }

            // Only HTML-video items get a special row. subType 3 with list digg enabled gives 1.
            // subType 3 without it, or subType 4, gives 2. Any other item stays at 0.
            actionBarType = 0;
            if (cacheItem.isAllowHtmlVideo()) {
                if (cacheItem.subType == 3 && hasComments) {
                    actionBarType = 1;
                } else if ((cacheItem.subType == 3 && !hasComments) || cacheItem.subType == 4) {
                    actionBarType = 2;
                }
            }
            bindActionBar();

            // The info bar is hidden for hidden items and for HTML video, whose details are in the
            // action row instead.
            infoBar.setVisibility(cacheItem.isHidden || cacheItem.isAllowHtmlVideo() ? View.GONE : View.VISIBLE);

        } else if (cellType == 0) {
            titleView.setVisibility(View.GONE);
            prepareTextLayout();
            contentLayout.setVisibility(View.VISIBLE);
            prepareBottomLayout();
            bottomLayout.setVisibility(View.VISIBLE);
            bindTitle(abstractView);
            detailArea.setOnClickListener(detailClickListener);
            bindSourceText(detailArea);
            bindFavorIcon(sourceIcon, sourceText);
            bindCommentCount(commentCountView);
            bindCountText(countView);

            // Removing before adding keeps a single registration even if bind runs twice without
            // an unbind in between.
            abstractView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            abstractView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            // For loved items this replaces the comment-count text that bindCommentCount just
            // wrote into the same view with the article's loveLabel.
            bindSourceText(commentCountView);

        } else {
            prepareInfoLayout();

            bottomRow.setVisibility(View.VISIBLE);
            commentHintArea.setOnClickListener(detailClickListener);
            bindTitle(titleView);
            bindSourceText(commentHintArea);
            // The item time is multiplied by 1000 before formatting, so it is treated as seconds
            // and converted to milliseconds; 60 becomes 60000.
            bindTimeView(timeView, timeFormatter.format(cacheItem.mCateBehotTime * 1000L));
            bindFavorIcon(infoIconView, infoSourceView);
            bindCommentCount(infoView);
            bindCountText(secondaryCountView);
            // Same override as in the single-image branch: loved items show their loveLabel in
            // infoView in place of the comment count.
            bindSourceText(infoView);

            // Text-only rows get a 5dp gap above the bottom row, while resetViews writes 6dp for
            // the same type.
            if (cellType == 3) {
                ((ViewGroup.MarginLayoutParams) bottomRow.getLayoutParams()).topMargin =
                        (int) ViewUtils.dpToPx(context, 5f);
            }
        }
    }

    /**
     * Only loved items are changed. Other items leave the view's visibility and text as they were.
     * The right margin comes from a theme dimension looked up by name.
     */
    private void bindSourceText(TextView sourceTextView) {
        if (cacheItem.isLoved() && sourceTextView != null) {
            sourceTextView.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) sourceTextView.getLayoutParams()).rightMargin =
                    context.getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen","jrtt_feed_info_layout_padding_meizu"));
            sourceTextView.setText(cacheItem.mArticle.loveLabel);
        }
    }

    /**
     * For loved items the text is hidden and the icon is shown, using the item's avatar image when
     * there is one. Otherwise a themed built-in drawable is used, with any leftover color filter
     * cleared first. Other items use the base behaviour, and a null cacheItem does nothing.
     */
    @Override
    protected void bindFavorIcon(ImageView faviconView, TextView debugView) {
        if (cacheItem != null) {
            if (cacheItem.isLoved()) {
                ViewUtils.setVisibility(debugView, View.GONE);
                ViewUtils.setVisibility(faviconView, View.VISIBLE);
                ImageInfo iconInfo = cacheItem.avatarInfo;
                if (iconInfo != null) {
                    bindImageInfo(iconInfo, faviconView);
                } else {
                    faviconView.setColorFilter(null);
                    int iconResId = ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_loveicon_textpage");
                    iconResId = AppHelper.getThemedResId(iconResId, appEnvironment.isNightMode());
                    faviconView.setImageResource(iconResId);
                }

            } else {
                super.bindFavorIcon(faviconView, debugView);
            }
        }
    }

    /**
     * Reverses the view changes that bind made for the current cellType and actionBarType, so the
     * recycled row starts from its default look. The color filter applied to source icons without
     * a cover is the night filter in night mode and null otherwise.
     */
    private void resetViews() {
        ColorFilter colorFilter = null;
        if (cellType == 2) {
            ViewUtils.setVisibility(titleView, View.VISIBLE);

            if (videoTitleLayout != null && videoTitleLayout.getVisibility() == View.VISIBLE) {
                videoTitleLayout.setVisibility(View.GONE);
            }

            // Restores the default side and top margins that bindImages set to zero for HTML-video
            // items.
            if (isVideoCell) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageContainer.getLayoutParams();
                params.leftMargin = context.getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen","jrtt_feed_item_horizontal_margin"));
                params.rightMargin = context.getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen","jrtt_feed_item_horizontal_margin"));
                params.topMargin = context.getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen","jrtt_feed_large_image_margin_top"));
            }
            imageContainer.setVisibility(View.GONE);
            imageContainer.setOnClickListener(null);
            imageContainer.setClickable(false);
            imageOverlay.setVisibility(View.GONE);

            // Hides the row chosen by actionBarType and drops its listeners, so a recycled row
            // does not keep click handlers bound to the previous article.
            if (actionBarType == 0) {
                bottomRow.setVisibility(View.GONE);
                commentHintArea.setOnClickListener(null);
                if (showsSource && infoView != null && infoView.getVisibility() == View.VISIBLE) {
                    ((ViewGroup.MarginLayoutParams) infoView.getLayoutParams()).rightMargin =
                            context.getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen","jrtt_feed_info_layout_padding"));
                }

                if (showsSource && hasNoCover && infoIconView != null) {
                    colorFilter = appEnvironment.isNightMode() ? nightFilter : null;
                    infoIconView.setColorFilter(colorFilter);
                }

            } else if (actionBarType == 1) {
                diggRow.setVisibility(View.GONE);
                buryIcon.setOnClickListener(null);
                diggIcon.setOnClickListener(null);
                commentIcon.setOnClickListener(null);
                shareIcon.setOnClickListener(null);

            } else if (actionBarType == 2) {
                commentRow.setVisibility(View.GONE);
                ViewUtils.setVisibility(videoSource, View.VISIBLE);
                ViewUtils.setVisibility(videoCount, View.VISIBLE);
                commentIconView.setOnClickListener(null);
                commentLabelView.setOnClickListener(null);
            }

            // For subType 2 rows, bindImages put the play count on videoIcon and removed its
            // drawable. This puts the themed drawable back before the next bind.
            if (showsDiggCount && diggCount == 2) {
                if (videoIcon != null && videoIcon.getVisibility() == View.VISIBLE) {
                    ViewUtils.setVisibility(videoIcon, View.GONE);
                    int resId = ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_videoicon_textpage");
                    int iconId = AppHelper.getThemedResId(resId, appEnvironment.isNightMode());
                    videoIcon.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
                }
                ViewUtils.setVisibility(videoMark, View.GONE);
            } else {
                ViewUtils.setVisibility(videoIcon, View.GONE);
            }

            // Restores the action-row padding and the comment padding and background that
            // bindComment replaced for HTML-video rows.
            if (isVideoCell) {
                setPadding(actionBarType, false);
                if (commentContainer != null && commentContainer.getVisibility() == View.VISIBLE) {
                    ((ViewGroup.MarginLayoutParams) commentContainer.getLayoutParams()).bottomMargin =
                            context.getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen","jrtt_feed_item_vertical_margin"));
                }
                if (commentView != null && commentView.getVisibility() == View.VISIBLE) {
                    int padding = context.getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen","jrtt_feed_comment_padding"));
                    int bPadding = context.getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen","jrtt_feed_comment_padding_bottom"));
                    commentView.setPadding(padding, padding, padding, bPadding);
                    int resId = ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_content_bg");
                    resId = AppHelper.getThemedResId(resId, appEnvironment.isNightMode());
                    commentView.setBackgroundResource(resId);
                }
            }

        } else if (cellType == 0) {
            titleView.setVisibility(View.VISIBLE);

            contentLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            abstractView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);

            detailArea.setOnClickListener(null);
            // This reads the line count still laid out from the previous article, so the extra
            // reset only happens when that abstract ran past two lines.
            if (abstractView.getLineCount() > 2 && bottomRow != null) {
                bottomRow.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).bottomMargin =
                        context.getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen","jrtt_feed_item_vertical_margin"));
                if (showsSource && hasNoCover && infoIconView != null) {
                    colorFilter = appEnvironment.isNightMode() ? nightFilter : null;
                    infoIconView.setColorFilter(colorFilter);
                }
                ((ViewGroup.MarginLayoutParams) infoView.getLayoutParams()).rightMargin =
                        context.getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen","jrtt_feed_info_layout_padding"));
                commentHintArea.setOnClickListener(null);
            }
            if (showsSource && hasNoCover && sourceIcon != null) {
                colorFilter = appEnvironment.isNightMode() ? nightFilter : colorFilter;
                sourceIcon.setColorFilter(colorFilter);
            }
            if (showsSource && infoView != null) {
                ((ViewGroup.MarginLayoutParams) infoView.getLayoutParams()).rightMargin =
                        context.getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen","jrtt_feed_info_layout_padding"));
            }

        } else {
            bottomRow.setVisibility(View.GONE);
            if (showsSource && hasNoCover && infoIconView != null) {
                colorFilter = appEnvironment.isNightMode() ? nightFilter : null;
                infoIconView.setColorFilter(colorFilter);
            }
            commentHintArea.setOnClickListener(null);
            if (showsSource && infoView != null) {
                ((ViewGroup.MarginLayoutParams) infoView.getLayoutParams()).rightMargin =
                        context.getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen","jrtt_feed_info_layout_padding"));
            }
            if (cellType == 3) {
                ((ViewGroup.MarginLayoutParams) bottomRow.getLayoutParams()).topMargin =
                        (int) ViewUtils.dpToPx(context, 6f);
            }
        }
    }

    /**
     * Each branch attaches the article's images to their views. When imageLoading is clear,
     * release() loads them at once. When it is set, rebinding records that a later release() call
     * must load them.
     */
    private void bindImages() {
        if (cellType == 1) {
            if (cellData.mImageList == null || cellData.mImageList.isEmpty()) {
                return;
            }
            prepareImageLayout();
            ViewUtils.setVisibility(imageRow, View.VISIBLE);
            int imageCount = cellData.mImageList.size();
            ImageInfo first = cellData.mImageList.get(0);
            ImageInfo second = null;
            ImageInfo third = null;
            // The second image is taken only if the first exists, and the third only if the second
            // exists. A list of two gives first and second, with third left null.
            if (first != null && imageCount > 1) {
                second = cellData.mImageList.get(1);
            }
            if (second != null && imageCount > 2) {
                third = cellData.mImageList.get(2);
            }
            bindImage(imageFirst, first);
            bindImage(imageSecond, second);
            bindImage(imageThird, third);
            if (!imageLoading.get()) {
                release();
                rebinding = false;
            } else {
                rebinding = true;
            }

        } else if (cellType == 0) {
            boolean loading = imageLoading.get();
            ViewGroup.LayoutParams lp = largeImageView.getLayoutParams();
            // Tablets use the fixed large size from SdkBootstrap, while other devices use this
            // holder's imageWidth and imageHeight.
            if (DisplayUtils.isTablet(context)) {
                lp.width = SdkBootstrap.largeWidth;
                lp.height = SdkBootstrap.largeHeight;
            } else {
                lp.width = imageWidth;
                lp.height = imageHeight;
            }
            largeImageView.setLayoutParams(lp);
            ImageInfo imageInfo = cellData.mMiddleImage;
            // Falls back to the first entry of the image list when the article has no middle
            // image.
            if (imageInfo == null && cellData.mImageList != null && !cellData.mImageList.isEmpty()) {
                imageInfo = cellData.mImageList.get(0);
            }
            if (cellData.showsPlayCount()) {
                ViewUtils.setVisibility(singleCountView, View.VISIBLE);
                // A play count of zero or below shows an empty label rather than "0".
                if (cellData.playCount > 0) {
                    singleCountView.setText(DisplayUtils.formatCount(cellData.playCount));
                } else {
                    singleCountView.setText("");
                }
            } else {
                ViewUtils.setVisibility(singleCountView, View.GONE);
            }
            if (imageInfo != null) {
                bindImage(largeImageView, imageInfo);
            }
            if (!loading) {
                release();
                rebinding = false;
            } else {
                rebinding = true;
            }

        } else if (cellType == 2) {
            boolean loading = imageLoading.get();
            boolean hasDuration = cacheItem.mAdId > 0;
            prepareVideoImageLayout();
            imageContainer.setVisibility(View.VISIBLE);
            imageContainer.setClickable(false);
            // -1 means no height has been computed yet. Only detail cells with subType 3 or 4
            // compute it here, against the full screen width. All other cases fall through to the
            // card width below.
            int imageHeight = -1;
            if (cacheItem.isDetailCell()) {
                switch (cacheItem.subType) {
                    // The play count is written onto videoIcon with its compound drawable removed.
                    // resetViews puts the drawable back on unbind.
                    case 2:
                        ViewUtils.setVisibility(videoMark, View.VISIBLE);
                        if (cellData.playCount > 0) {
                            ViewUtils.setVisibility(videoIcon, View.VISIBLE);
                            videoIcon.setText(DisplayUtils.formatCount(cellData.playCount));
                            videoIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                        break;
                    case 3:
                    case 4:
                        prepareVideoTitleLayout();
                        ViewUtils.setVisibility(videoTitleLayout, View.VISIBLE);
                        ViewUtils.setText(videoTitle, cellData.mTitle);
                        if (cacheItem.subType == 3) {
                            ViewUtils.setText(videoCount, DisplayUtils.formatCount(cellData.playCount));
                            ViewUtils.setText(videoSource, cellData.mSource);
                        }
                        imageHeight = computeImageHeight(cellData, ViewUtils.getScreenWidth(context), hasDuration, maxImageHeight);
                        break;
                    default:
                        break;
                }
            } else {
                if (cellData.showsPlayCount()) {
                    ViewUtils.setVisibility(videoIcon, View.VISIBLE);
                    String countStr = "";
                    if (cellData.playCount > 0) {
                        countStr = DisplayUtils.formatCount(cellData.playCount);
                    }
                    videoIcon.setText(countStr);
                }
            }
            if (imageHeight < 0) {
                imageHeight = computeImageHeight(cellData, cardWidth, hasDuration, maxImageHeight);
            }
            // -3 leaves the width unchanged
            ViewUtils.setSize(videoImageView, -3, imageHeight);
            ViewUtils.setSize(videoTitleLayout, -3, imageHeight);
            if (cellRef != null) {
                ArticleListAdapter adapter = cellRef.get();
            }
            ImageInfo imageInfo = cellData.mLargeImage;
            // Shows a themed progress drawable until release() loads the real image. The
            // large-image info is stored in the view's tag so release() can find it.
            int resId = ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_clip_progress_listpage");
            resId = AppHelper.getThemedResId(resId, appEnvironment.isNightMode());
            videoImageView.setImageResource(resId);
            videoImageView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_image_info"), imageInfo);
            Drawable progressBackground = videoImageView.getBackground();
            if (progressBackground != null) {
                // Resets the progress drawable's level to zero so a recycled row does not show the
                // previous image's progress.
                progressBackground.setLevel(0);
            }

            // HTML-video images sit flush with the row edges. resetViews restores the default
            // margins.
            if (cacheItem.isAllowHtmlVideo()) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageContainer.getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.topMargin = 0;
            }
            if (!loading) {
                release();
                rebinding = false;
            } else {
                rebinding = true;
            }
        }
    }

    /**
     * For each view that still holds an ImageInfo, this asks the matching loader to display it and
     * then clears the stored info. A second call therefore finds nothing left to load. Video
     * images use imageLoaderSingle when mAdId > 0 and imageLoaderSmall otherwise; for example,
     * mAdId 5 selects the single loader.
     */
    @Override
    public void release() {
        if (cellType == 1) {
            if (imageLoaderLarge != null && imageRow != null && imageRow.getVisibility() == View.VISIBLE
                    && imageViews != null) {
                // Assumes imageViews holds at least three views. Views that received a null
                // ImageInfo in bindImages are skipped.
                for (int i = 0; i < 3; i++) {
                    ImageInfo imageInfo = getImageInfo(imageViews[i]);
                    if (imageInfo != null) {
                        imageLoaderLarge.displayImageWithPlaceholder(imageViews[i], imageInfo,
                                false);
                        imageViews[i].setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_image_info"),
                                null);
                    }
                }
            }
        } else if (cellType == 0) {
            if (imageLoaderLarge != null) {
                ImageInfo imageInfo = getImageInfo(largeImageView);
                if (imageInfo != null) {
                    imageLoaderLarge.displayImageWithPlaceholder(largeImageView, imageInfo, false);
                    largeImageView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_image_info"),
                            null);
                }
            }
        } else if (cellType == 2) {
            boolean hasDuration = cacheItem != null && cacheItem.mAdId > 0;
            ImageInfo imageInfo = getImageInfo(videoImageView);
            if (imageInfo != null) {
                // HTML-video rows show the play badge only once the image is actually being
                // loaded. unbindImages hides it again.
                if (cacheItem.isAllowHtmlVideo()) {
                    videoBadge.setVisibility(View.VISIBLE);
                    videoBadgeBg.setVisibility(View.VISIBLE);
                }
                if (hasDuration) {
                    if (imageLoaderSingle != null) {
                        imageLoaderSingle.displayImageWithPlaceholder(videoImageView, imageInfo, false);
                        videoImageView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_image_info"),
                                null);
                    }
                } else {
                    if (imageLoaderSmall != null) {
                        imageLoaderSmall.displayImageWithPlaceholder(videoImageView, imageInfo, false);
                        videoImageView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_image_info"),
                                null);
                    }
                }
            }
        }
    }

    /**
     * Cancels any pending load, releases the view from its loader and clears its stored ImageInfo.
     * For video rows the loader is chosen by hasVideoDuration, captured at bind, so the cleanup
     * targets the same loader that release() used.
     */
    private void unbindImages() {
        if (cellType == 1) {
            if (imageLoaderLarge != null && imageRow != null && imageRow.getVisibility() == View.VISIBLE
                    && imageViews != null) {
                for (int i = 0; i < 3; i++) {
                    ImageInfo info = getImageInfo(imageViews[i]);
                    if (info != null) {
                        imageLoaderLarge.cancelLoad(imageViews[i]);
                        imageLoaderLarge.releaseView(imageViews[i]);
                        imageViews[i].setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_image_info"),
                                null);
                    }
                }
            }
            ViewUtils.setVisibility(imageRow, View.GONE);

        } else if (cellType == 0) {
            if (imageLoaderLarge != null && largeImageView != null) {
                imageLoaderLarge.cancelLoad(largeImageView);
                imageLoaderLarge.releaseView(largeImageView);
                largeImageView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_image_info"),
                        null);
            }
        } else if (cellType == 2) {
            if (isVideoCell) {
                videoBadge.setVisibility(View.GONE);
                videoBadgeBg.setVisibility(View.GONE);
            }
            if (hasVideoDuration) {
                if (imageLoaderSingle != null) {
                    imageLoaderSingle.cancelLoad(videoImageView);
                    imageLoaderSingle.releaseView(videoImageView);
                    videoImageView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_image_info"),
                            null);
                }
            } else {
                if (imageLoaderSmall != null) {
                    imageLoaderSmall.cancelLoad(videoImageView);
                    imageLoaderSmall.releaseView(videoImageView);
                    videoImageView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_image_info"),
                            null);
                }
            }
        }
    }

    /**
     * Sets up the row chosen by actionBarType. Type 0 repeats the info-row binding used for
     * non-video layouts. Type 1 shows digg, bury and comment counts with the user's own digg/bury
     * state. Type 2 shows source, play count and comment count.
     */
    private void bindActionBar() {
        if (actionBarType == 0) {
            prepareInfoLayout();
            bottomRow.setVisibility(View.VISIBLE);
            commentHintArea.setOnClickListener(detailClickListener);
            bindSourceText(commentHintArea);
            bindTimeView(timeView, timeFormatter.format(cacheItem.mCateBehotTime * 1000L));
            bindFavorIcon(infoIconView, infoSourceView);
            bindCommentCount(infoView);
            bindCountText(secondaryCountView);
            bindSourceText(infoView);

        } else if (actionBarType == 1) {
            prepareVideoLayout();
            diggRow.setVisibility(View.VISIBLE);
            TextBinder.bindCount(diggIcon, cellData.diggCount);
            TextBinder.bindCount(buryIcon, cellData.buryCount);
            TextBinder.bindCount(commentIcon, cellData.mCommentCount);
            diggIcon.setSelected(cellData.userDigg);
            buryIcon.setSelected(cellData.userBury);
            buryIcon.setOnClickListener(actionClickListener);
            diggIcon.setOnClickListener(actionClickListener);
            commentIcon.setOnClickListener(actionClickListener);
            shareIcon.setOnClickListener(actionClickListener);

        } else if (actionBarType == 2) {
            prepareVideoCommentLayout();
            commentRow.setVisibility(View.VISIBLE);
            videoSourceView.setText(cellData.mSource);
            videoPlayCountView.setText(DisplayUtils.formatCount(cellData.playCount));
            // The source and play count shown on the image overlay are hidden because the comment
            // row already shows them. resetViews makes them visible again.
            ViewUtils.setVisibility(videoSource, View.GONE);
            ViewUtils.setVisibility(videoCount, View.GONE);
            TextBinder.bindCount(commentIconView, cellData.mCommentCount);
            commentIconView.setOnClickListener(actionClickListener);
            commentLabelView.setOnClickListener(actionClickListener);
        }
    }

    /**
     * When the abstract is hidden but a comment is shown, the comment's top gap is removed so it
     * does not float below empty space.
     */
    private void adjustCommentMargin() {
        if (commentContainer != null && commentContainer.getVisibility() != View.GONE) {
            if (contentView.getVisibility() == View.GONE && commentView.getVisibility() == View
                    .VISIBLE) {
                ((ViewGroup.MarginLayoutParams) commentView.getLayoutParams()).topMargin = 0;
            }
        }
    }

    /**
     * Puts back the abstract-to-comment gap that adjustCommentMargin removed, then hides the
     * container and detaches the comment click listener.
     */
    private void resetCommentArea() {
        if (commentContainer != null && commentContainer.getVisibility() != View.GONE) {
            if (contentView.getVisibility() == View.GONE && commentView.getVisibility() == View
                    .VISIBLE) {
                ((ViewGroup.MarginLayoutParams) commentView.getLayoutParams()).topMargin =
                        context.getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen","jrtt_feed_item_abstract_comment_gap"));
            }
            commentContainer.setVisibility(View.GONE);
            commentView.setOnClickListener(null);
        }
    }

    /**
     * Images are bound only when there is an image click handler and the item is not HTML video.
     * Otherwise the view keeps whatever it showed before.
     */
    @Override
    protected void bindImageInfo(ImageInfo info, ImageView view) {
        if (info != null && view != null && imageClickHandler != null && !cacheItem.isAllowHtmlVideo()) {
            super.bindImageInfo(info, view);
            imageClickHandler.displayModel(view, info);
        }
    }

    /**
     * Picks one label in order of priority: collected by the user (type 12), then any label the
     * base class made visible, then recommended (11), then hot (10). When label display is
     * disabled or nothing applies, the view is hidden.
     */
    @Override
    protected void bindLabel(TextView view) {
        String text = null;
        int labelType = 0;
        if (cellData != null && cellData.userRepin) {
            labelType = 12;
            text = context.getResources().getString(
                    ResourceHelper.getInstance().getIdentifier("string", "jrtt_collected_article"));
        } else {
            super.bindLabel(view);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                return;
            }
            if (!isLabelEnabled()) {
                ViewUtils.setVisibility(view, View.GONE);
                return;
            }
            if (cacheItem.isRecommended()) {
                labelType = 11;
                text = context.getResources().getString(ResourceHelper.getInstance().getIdentifier("string",
                        "jrtt_recommend_article"));
            } else if (cacheItem.isHot()) {
                labelType = 10;
                text = context.getResources().getString(ResourceHelper.getInstance().getIdentifier("string",
                        "jrtt_hot_article"));
            }
        }
        if (!StringUtils.isEmpty(text)) {
            ViewUtils.setVisibility(view, View.VISIBLE);
            TextBinder.bindLabel(context, view, labelType, text);
        } else {
            ViewUtils.setVisibility(view, View.GONE);
        }
    }

    /**
     * The abstract is hidden when there is no bottom info or the item is HTML video. Otherwise it
     * is shown when the abstract setting is on, or when the search highlight falls only on the
     * abstract.
     */
    private void bindAbstract() {
        if (cellData == null || !hasBottomInfo() || cacheItem.isAllowHtmlVideo()) {
            ViewUtils.setVisibility(contentView, View.GONE);
        } else {
            // only the abstract carries highlighted words, the title has none
            boolean hasHighlight = false;
            // Highlight words count only when the title has none and the abstract does. For
            // example, empty highlightWords with one abstract word forces the abstract to show
            // even with the setting off.
            if ((cacheItem.highlightWords == null || cacheItem.highlightWords.length == 0)
                    && cacheItem.abstractWords != null && cacheItem.abstractWords.length > 0) {
                hasHighlight = true;
            }
            String abstractText = null;
            if (appEnvironment.isShowAbstract() || hasHighlight) {
                abstractText = cellData.mAbstract;
            }
            if (!StringUtils.isEmpty(abstractText)) {
                prepareCommentLayout();
                commentContainer.setVisibility(View.VISIBLE);
                contentView.setText(bindTextHighlight(context, abstractText, cacheItem.abstractWords,
                        appEnvironment.isNightMode()));
                // A positive commentLimit disables the text view, which gives it the disabled
                // look.
                contentView.setEnabled(cellData.commentLimit > 0 ? false : true);
                ViewUtils.setVisibility(contentView, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(contentView, View.GONE);
            }
        }
    }

    /**
     * Shows the article's featured comment as "name", then a "v" placeholder if the user is
     * verified, then ": " and the text. The name is colored and the placeholder becomes an icon.
     * List comment preference 2 hides the comment. Preference 1 hides it when sharing platforms
     * are selected and the comment is not marked hidden.
     */
    private void bindComment() {
        if (!isCommentAllowed()) {
            ViewUtils.setVisibility(commentView, View.GONE);
            return;
        }
        boolean nightMode = appEnvironment.isNightMode();
        boolean hasComment = cellData.mComment != null;
        if (hasComment) {
            int commentPref = appEnvironment.getListCommentPref();
            if (commentPref == 2) {
                hasComment = false;
            } else if (commentPref == 1) {
                boolean enabled = !platformSource.getSelectedPlatforms().isEmpty();
                if (enabled && !cellData.mComment.hidden) {
                    hasComment = false;
                }
            }
        }
        if (!hasComment) {
            ViewUtils.setVisibility(commentView, View.GONE);
            return;
        }
        prepareCommentLayout();
        commentView.setOnClickListener(commentClickListener);
        commentContainer.setVisibility(View.VISIBLE);
        ViewUtils.setVisibility(commentView, View.VISIBLE);
        commentView.setOnClickListener(commentClickListener);

        UrlItem topic = cellData.mComment;
        StringBuilder builder = new StringBuilder();
        int start = 0;
        int end = 0;
        // start and end bracket the user name. For a five-character name, start is 0, end is 5,
        // and the "v" sits at index 5. With an empty name, end stays 0 and the text is set without
        // spans.
        if (!StringUtils.isEmpty(topic.userName)) {
            start = builder.length();
            builder.append(topic.userName);
            end = builder.length();
            if (topic.verified) {
                builder.append("v");
            }
            builder.append(": ");
        }
        if (topic.text != null) {
            builder.append(topic.text);
        }

        if (end > 0) {
            SpannableString ss = new SpannableString(builder.toString());
            int color = resourceContext.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color",
                    "jrtt_ssxinzi5"), nightMode));
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (topic.verified) {
                // the "v" placeholder after the name is replaced by the verified icon
                int id = ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_vicon_review_textpage");
                int drawable = AppHelper.getThemedResId(id, nightMode);
                ss.setSpan(new AppImageSpan(context, drawable, ImageSpan.ALIGN_BASELINE), end, end +
                        1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            commentView.setText(ss);
        } else {
            commentView.setText(builder.toString());
        }
        // A positive commentLimit switches the comment to the themed disabled text color.
        boolean enabled = cellData.commentLimit <= 0;
        commentView.setTextColor(context.getResources().getColor(
                enabled ? AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color",
                        "jrtt_ssxinzi1"), nightMode) : AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color",
                        "jrtt_ssxinzi1_disable"), nightMode)));

        // HTML-video rows drop the comment background and side padding and pull the container
        // flush with the bottom. Action-row padding switches to the with-comment value. resetViews
        // undoes each of these.
        if (cellType == 2 && cacheItem.isAllowHtmlVideo()) {
            setPadding(actionBarType, true);
            int bpadding = context.getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen", "jrtt_feed_comment_video_padding_bottom"));
            commentView.setPadding(0, 0, 0, bpadding);
            commentView.setBackgroundResource(0);
            ((ViewGroup.MarginLayoutParams) commentContainer.getLayoutParams()).bottomMargin = 0;
        }
    }

    /**
     * Only the bottom padding of the action-row views is changed; left, top and right are kept.
     * Any actionType other than 1 or 2 matches no views, so nothing happens.
     */
    private void setPadding(int actionType, boolean hasComment) {
        View[] views = null;
        if (actionType == 1) {
            views = new View[]{diggIcon, buryIcon, commentIcon, shareIcon};
        } else if (actionType == 2) {
            views = new View[]{videoSourceView, videoPlayCountView, commentIconView, commentLabelView};
        }
        if (views != null && views.length != 0) {
            int bottom = 0;
            if (hasComment) {
                bottom = context.getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen","jrtt_video_digg_padding_bottom_with_comment"));
            } else {
                bottom = context.getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen","jrtt_video_digg_padding_bottom_normal"));
            }
            for (View view : views) {
                if (view != null) {
                    int left = view.getPaddingLeft();
                    int right = view.getPaddingRight();
                    int top = view.getPaddingTop();
                    view.setPadding(left, top, right, bottom);
                }
            }
        }
    }

    /**
     * Hidden for HTML video and for items that do not support offline reading. listType 4 shows a
     * prefix plus pgcDetailCount; other lists show the article source. Null or whitespace-only
     * text hides the view.
     */
    private void bindCountText(TextView view) {
        if (cacheItem.isAllowHtmlVideo() || !cacheItem.isOfflineSupported()) {
            ViewUtils.setVisibility(view, View.GONE);
            return;
        }

        String countStr = cellData.mSource;
        if (listType == 4) {
            countStr = context.getString(ResourceHelper.getInstance().getIdentifier("string", "jrtt_pgc_detail_count_prefix"))
                    + String.valueOf(cacheItem.pgcDetailCount);
        }

        if (countStr == null || StringUtils.isEmpty(countStr.trim())) {
            ViewUtils.setVisibility(view, View.GONE);
        } else {
            ViewUtils.setVisibility(view, View.VISIBLE);
            view.setText(countStr);
        }
    }

    /**
     * Prefers the item's ready-made comment text. Without it, listType 4 shows a repin prefix plus
     * the formatted repin count. Other lists show the formatted comment count followed by the
     * suffix string, so 12 comments give "12" and then that string.
     */
    private void bindCommentCount(TextView view) {
        if (!cacheItem.hasCommentText()) {
            ViewUtils.setVisibility(view, View.GONE);
        } else {
            String commentText = cacheItem.commentText;
            if (!StringUtils.isEmpty(commentText)) {
                view.setText(commentText);
                ViewUtils.setVisibility(view, View.VISIBLE);
            } else {
                int commentCount = cellData.mCommentCount;
                if (listType == 4) {
                    int repinCount = cellData.repinCount;
                    view.setText(context.getString(ResourceHelper.getInstance().getIdentifier("string", "jrtt_pgc_repin"))
                            + DisplayUtils.formatCount(repinCount));
                } else {
                    String prefix = context.getString(ResourceHelper.getInstance().getIdentifier("string",
                            "jrtt_comment_prefix"));
                    view.setText(DisplayUtils.formatCount(commentCount) + prefix);
                }
                ViewUtils.setVisibility(view, View.VISIBLE);
            }
        }
    }

    /**
     * Applies search highlights to the title. The strikethrough flag is only ever added here;
     * unbind removes it from the same view, chosen by cellType. A positive commentLimit disables
     * the view.
     */
    private void bindTitle(TextView view) {
        String title = cellData.mTitle;
        view.setText(bindTextHighlight(context, title, cacheItem.highlightWords, appEnvironment.isNightMode()));
        int flags = view.getPaintFlags();
        if (cellData.isStrikethrough) {
            flags |= Paint.STRIKE_THRU_TEXT_FLAG;
            view.setPaintFlags(flags);
        }
        view.setEnabled(cellData.commentLimit > 0 ? false : true);
    }

    /**
     * Detaches the root click listener, resets the strikethrough, the comment area, the layout and
     * the images, using the cellType and flags captured at bind. On Wi-Fi, a diggable article with
     * a digg task set up asks that task to load data for its group id.
     */
    @Override
    public void unbind() {
        super.unbind();
        rootView.setOnClickListener(null);
        if (cellData != null && cellData.isDiggable()) {
            if (displayConfig.isWifi() && diggTask != null) {
                diggTask.loadData(cellData.groupId, null, null, null);
            }
        }
        rebinding = false;
        if (cellData != null && cellData.isStrikethrough) {
            TextView textView = null;
            // Single-image rows wrote the title into abstractView, so that is where the
            // strikethrough has to be cleared.
            if (cellType == 0) {
                textView = abstractView;
            } else {
                textView = titleView;
            }
            int flags = textView.getPaintFlags();
            flags &= ~Paint.STRIKE_THRU_TEXT_FLAG;
            textView.setPaintFlags(flags);
        }
        resetCommentArea();
        resetViews();
        unbindImages();
    }

    /**
     * Reports whether images are still waiting for a deferred release().
     */
    @Override
    public boolean isPlaying() {
        return rebinding;
    }

    @Override
    public void setMuted(boolean mute) {
        // Writes the same pending-release flag that bindImages sets, so callers can mark the row's
        // images as pending or done.
        rebinding = mute;
    }

    // 0: single image, 1: three-image row, 2: large image or video, 3: text only, -1: not a regular article
    private static int computeCellType(CacheItem cacheItem, int width, int maxImageHeight, NetworkMonitor
            displayConfig) {
        // Only items in state 0 that have mAdId <= 0 or flags == 0 get a real layout; anything
        // else, or a missing article, gives -1. A valid large image keeps the default 2. Otherwise
        // the list decides 1, the single image 0, and neither gives 3. For example, no large image
        // and three list images give 1.
        int cellType = 2;
        if (cacheItem != null && cacheItem.mArticle != null) {
            if (cacheItem.state == 0 && (cacheItem.mAdId <= 0 || cacheItem.flags == 0)) {
                Arrays.fill(sectionFlags, false);
                computeDisplayFlags(width, maxImageHeight, displayConfig, cacheItem, sectionFlags);
                if (!sectionFlags[0]) {
                    cellType = sectionFlags[1] ? 1 : sectionFlags[2] ? 0 : 3;
                }
            } else {
                cellType = -1;
            }
        } else {
            cellType = -1;
        }
        return cellType;
    }

    /**
     * Scales the large image to the given width while keeping its aspect ratio, using integer
     * division. A 640 by 360 image at width 1080 gives 360 * 1080 / 640 = 607.
     */
    private static int computeImageHeight(ArticleItem cellData, int width, boolean canCrop, int maxImageHeight) {
        int height = 0;
        final int MAX_HEIGHT = 3000;
        // A missing video image, an image without a width or a non-positive width returns 0.
        // computeDisplayFlags reads 0 as "no large image".
        if (cellData != null && cellData.mLargeImage != null && cellData.mLargeImage.mWidth > 0 && width > 0) {
            height = cellData.mLargeImage.mHeight * width / cellData.mLargeImage.mWidth;
            // Without cropping, the height is clamped to maxImageHeight. With cropping, only
            // heights above the fixed 3000 cap are cut, and maxImageHeight is ignored.
            if (!canCrop && height > maxImageHeight) {
                height = maxImageHeight;
            }
            if (canCrop && height > MAX_HEIGHT) {
                return MAX_HEIGHT;
            }
        }
        return height;
    }

    // Fills flags with {large image, image list, single image} and returns the large image height.
    private static int computeDisplayFlags(int width, int imageHeight, NetworkMonitor config, CacheItem cacheItem, boolean[] flags) {
        // Reads the load-image preference from the global AppEnvironment instance, not from the
        // holder's own environment. Compact and Wi-Fi state come from the NetworkMonitor. Every
        // path leaves at most one of the three flags true.
        int newImageHeight;
        if (cacheItem != null && cacheItem.mArticle != null && flags != null && flags.length >= 3) {
            boolean canCrop = cacheItem.mAdId > 0;
            ArticleItem cellData = cacheItem.mArticle;
            int loadImagePref = AppEnvironment.getInstance().getLoadImagePref();
            boolean isCompact = config.isCompact();
            boolean isWide = config.isWifi();
            boolean largeValid = true;
            boolean multiValid = true;
            boolean smallValid = true;

            // The large image only counts when its scaled height is positive. An image with no
            // width or a non-positive target width returns 0 and disables it.
            newImageHeight = computeImageHeight(cellData, width, canCrop, imageHeight);
            if (newImageHeight <= 0) {
                largeValid = false;
            }
            if (cellData.mImageList == null || cellData.mImageList.isEmpty()) {
                multiValid = false;
            }
            if (cellData.mMiddleImage == null) {
                smallValid = false;
            }

            // Items with subType 0 that show a play count never use the large layout.
            if (cacheItem != null && cacheItem.subType == 0 && cellData.showsPlayCount()) {
                largeValid = false;
            }

            // Applies when not compact, when either off Wi-Fi or the preference is not 1, when
            // either cropping is off or the preference is 2, and when the item is not a detail
            // cell. The large image is then always dropped. Off Wi-Fi the image list wins over the
            // single image. On Wi-Fi the single image wins, and an image list without a middle
            // image is shown as a single image.
            if (!isCompact && (!isWide || loadImagePref != 1) && (!canCrop || loadImagePref == 2)
                    && !cacheItem.isDetailCell()) {
                if (!isWide) {
                    largeValid = false;
                    if (multiValid) {
                        smallValid = false;
                    }
                } else {
                    largeValid = false;
                    if (smallValid) {
                        multiValid = false;
                    } else if (multiValid) {
                        smallValid = true;
                        multiValid = false;
                    }
                }
            } else if (largeValid) {
                multiValid = false;
                smallValid = false;
            } else if (multiValid) {
                smallValid = false;
            }

            flags[0] = largeValid;
            flags[1] = multiValid;
            flags[2] = smallValid;
        } else {
            // With missing input or a short array, the flags are left untouched and the height is
            // 0. computeCellType fills the array with false first, so that case comes out as text
            // only.
            newImageHeight = 0;
        }
        return newImageHeight;
    }
}
