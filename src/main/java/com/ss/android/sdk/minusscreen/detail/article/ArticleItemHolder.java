/*
 * Renders one article row in a list and handles taps on it. bindViews must run first: it finds the
 * child views by resource name, fixes the small image sizes and attaches the click listener. Every
 * later step uses those views. bindData then sets the title, picks one image layout, and applies
 * text size, padding and theme. bindImages tags the chosen image views with their ImageInfo, and
 * reportImageShown reads those tags to ask the ImageLoaders for pictures, then clears them. A tap
 * on the root view reaches onItemClick, which marks the item read, logs events and opens the
 * article.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.app.ImageLoader;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.spipe.item.FakeItemKey;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.settings.ApiUrls;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章item的holder，用来渲染文章ui，处理展示模式和点击事件
 */
public class ArticleItemHolder {

    public Context context;

    /**
     * Holds the theme that updateTheme last applied. It starts false, so binding in day mode the
     * first time restyles nothing, and the views keep the look set in the layout.
     */
    public boolean nightMode = false;

    /**
     * The item currently shown. It is replaced only when bindData accepts a new item, so a
     * rejected item leaves the previous one on screen.
     */
    public ArticleItem articleData;

    public View rootView;

    public ImageView dividerView;

    public TextView titleView;

    public ImageView image0;

    public ImageView image1;

    public ImageView image2;

    public View multiImageLayout;

    public ViewGroup largeImageLayout;

    public TextView rightVideoTimeView;

    public TextView largeVideoTimeView;

    /**
     * The three grid images in the same order as mImageList, so index i shows list entry i.
     * bindViews fills it and reportImageShown walks it.
     */
    public ImageView[] itemImages;

    public ImageView largeImage;

    public ImageView rightImage;

    public final NetworkMonitor networkHelper;

    public SpipeData appConfig;

    public AppEnvironment appSettings;

    public final Resources resources;

    /**
     * Size given to the three grid images and the right thumbnail in bindViews. Zero or a negative
     * value leaves that dimension as the layout has it.
     */
    public final int imageWidth;

    public final int imageHeight;

    /**
     * Width used to scale the large image's height. calcVisibility keeps the picture's aspect
     * ratio at this width.
     */
    public final int screenWidth;

    /**
     * Cap on the large image height when calcVisibility runs for the list (largeOnly false).
     */
    public final int maxImageHeight;

    /**
     * Loader for the grid images and the right thumbnail. When it is null, reportImageShown
     * requests none of those images.
     */
    public ImageLoader imageListener;

    /**
     * Loader used only for the large image. When it is null, the large image is never requested.
     */
    public ImageLoader largeImageListener;

    /**
     * True while the right thumbnail is shown. bindImages sets it and updatePadding reads it to
     * reserve room on the title's right.
     */
    private boolean hasPopIcon = false;

    /**
     * One listener per holder, built with the holder itself and attached to rootView by
     * setClickListener.
     */
    private final View.OnClickListener clickListener = new ArticleItemClickListener(this);

    /**
     * The Context must not be null, because its resources are read here. The settings singletons
     * are captured once, so every later call reads the same instances.
     */
    public ArticleItemHolder(Context context, NetworkMonitor networkHelper,
                      ImageLoader imageListener, ImageLoader largeImageListener,
                      int width, int height, int screenWidth, int maxImageHeight) {
        this.context = context;
        this.networkHelper = networkHelper;
        this.appConfig = SpipeData.getInstance();
        this.appSettings = AppEnvironment.getInstance();
        this.resources = context.getResources();
        this.imageWidth = width;
        this.imageHeight = height;
        this.screenWidth = screenWidth;
        this.maxImageHeight = maxImageHeight;
        this.imageListener = imageListener;
        this.largeImageListener = largeImageListener;
    }

    public void bindViews(View root) {
        // Each id is looked up by name through ResourceHelper at runtime rather than by a compiled
        // R constant. A name missing from the layout gives a null view, and the first later use of
        // that view fails.
        rootView = root.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_root"));
        dividerView = (ImageView) root.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_divider"));
        titleView = (TextView) root.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_title"));
        largeImageLayout = (ViewGroup) root.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_large_image_layout"));
        largeImage = (ImageView) root.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_large_image"));
        rightImage = (ImageView) root.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_right_image"));
        rightVideoTimeView = (TextView) root.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_right_video_time"));
        largeVideoTimeView = (TextView) root.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_large_video_time"));
        multiImageLayout = root.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_multi_image_layout"));

        image0 = (ImageView) root.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_item_image_0"));
        image1 = (ImageView) root.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_item_image_1"));
        image2 = (ImageView) root.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_item_image_2"));

        // The small images get their fixed size once, here. The large image's height changes per
        // item in bindImages instead.
        setImageSize(image0, imageWidth, imageHeight);
        setImageSize(image1, imageWidth, imageHeight);
        setImageSize(image2, imageWidth, imageHeight);
        setImageSize(rightImage, imageWidth, imageHeight);

        itemImages = new ImageView[3];
        itemImages[0] = image0;
        itemImages[1] = image1;
        itemImages[2] = image2;

        // Only rootView gets the listener, so a tap anywhere in the row goes to onItemClick.
        setClickListener();
    }

    /**
     * A null item, or one whose groupId is 0 or below, is ignored. The views keep the previous
     * item. bindImages must run before updatePadding, because it sets the hasPopIcon flag that
     * updatePadding reads.
     */
    public void bindData(ArticleItem data) {
        if (data != null && data.groupId > 0) {
            this.articleData = data;
            bindTitle();
            bindImages();
            updateTextSize();
            updatePadding();
            updateTheme();
        }
    }

    private void bindTitle() {
        titleView.setText(articleData.mTitle);
        // The title stays enabled only while the item is unread. onItemClick stores a click time,
        // so the next bind shows that item's title disabled, and the themed color state list can
        // style it differently.
        titleView.setEnabled(articleData.mReadTimestamp <= 0);
    }

    private void bindImages() {
        // Everything optional is hidden first, so a reused row never keeps the previous item's
        // layout. Only the parts chosen below are made visible again.
        ViewUtils.setVisibility(largeImageLayout, View.GONE);
        ViewUtils.setVisibility(multiImageLayout, View.GONE);
        ViewUtils.setVisibility(rightImage, View.GONE);
        ViewUtils.setVisibility(rightVideoTimeView, View.GONE);
        ViewUtils.setVisibility(largeVideoTimeView, View.GONE);

        // An item without images ends here, with every image area hidden and no image requested.
        if (articleData != null && articleData.mHasImage) {
            boolean currentNightMode = appSettings.isNightMode();
            boolean[] visibility = new boolean[3];
            // Passing false asks for list mode, where the height is capped at maxImageHeight. The
            // array comes back as {large, grid, right}.
            int largeHeight = calcVisibility(articleData, false, visibility);
            boolean showLargeImage = visibility[0];
            boolean showListImage = visibility[1];
            boolean showRightImage = visibility[2];

            if (showLargeImage) {
                ViewUtils.setVisibility(largeImageLayout, View.VISIBLE);
                // A width of 0 leaves the layout's width unchanged. Only the computed height is
                // applied.
                setImageSize(largeImage, 0, largeHeight);

                com.ss.android.sdk.article.base.model.ImageInfo imageInfo = articleData.mLargeImage;
                int resId = ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_clip_progress_listpage");
                // A themed progress drawable shows until the loader replaces it.
                largeImage.setImageResource(AppHelper.getThemedResId(resId, currentNightMode));
                // This tag is what tells reportImageShown to load the large image. It is cleared
                // again after loading.
                largeImage.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_image_info"), imageInfo);

                Drawable drawable = largeImage.getBackground();
                if (drawable != null) {
                    // The background level is reset to 0 so a level left by the previous item does
                    // not carry over.
                    drawable.setLevel(0);
                }
            }

            if (showListImage && articleData.mImageList != null && !articleData.mImageList.isEmpty()) {
                ViewUtils.setVisibility(multiImageLayout, View.VISIBLE);

                int count = articleData.mImageList.size();

                com.ss.android.sdk.article.base.model.ImageInfo imageInfo0 = articleData.mImageList.get(0);
                com.ss.android.sdk.article.base.model.ImageInfo imageInfo1 = null;
                com.ss.android.sdk.article.base.model.ImageInfo imageInfo2 = null;

                // Each later entry is read only if the one before it was found. A 2-entry list
                // gives image2 a null, and bindImage makes that view INVISIBLE. A null first entry
                // leaves all three slots empty.
                if (imageInfo0 != null && count > 1) {
                    imageInfo1 = articleData.mImageList.get(1);
                }

                if (imageInfo1 != null && count > 2) {
                    imageInfo2 = articleData.mImageList.get(2);
                }

                bindImage(image0, imageInfo0);
                bindImage(image1, imageInfo1);
                bindImage(image2, imageInfo2);
            }

            // Without a middle image, the first grid image stands in. calcVisibility can turn a
            // grid-only item into a right-thumbnail item on mobile data, and this fallback gives
            // that thumbnail its picture.
            com.ss.android.sdk.article.base.model.ImageInfo rightImageInfo = articleData.mMiddleImage;
            if (rightImageInfo == null && articleData.mImageList != null && !articleData.mImageList.isEmpty()) {
                rightImageInfo = articleData.mImageList.get(0);
            }

            if (showRightImage && rightImageInfo != null) {
                ViewUtils.setVisibility(rightImage, View.VISIBLE);

                if (articleData.mHasVideo) {
                    ViewUtils.setVisibility(rightVideoTimeView, View.VISIBLE);

                    String duration = "";
                    // A duration of 0 or below shows an empty label. For example, 185 seconds
                    // shows "3:05".
                    if (articleData.videoDuration > 0) {
                        duration = formatDuration(articleData.videoDuration);
                    }
                    rightVideoTimeView.setText(duration);
                }

                bindImage(rightImage, rightImageInfo);

                // Marks the row as having a right thumbnail, so updatePadding keeps the title
                // clear of it.
                hasPopIcon = true;
            } else {
                // The duration appears over the large image only when that image is shown. With
                // neither image shown, a video row gets no duration label.
                if (articleData.mHasVideo && showLargeImage) {
                    ViewUtils.setVisibility(largeVideoTimeView, View.VISIBLE);

                    String duration = "";
                    if (articleData.videoDuration > 0) {
                        duration = formatDuration(articleData.videoDuration);
                    }
                    largeVideoTimeView.setText(duration);
                }

                hasPopIcon = false;
            }

            // This must come after every tag above is set, because loading is driven only by those
            // tags.
            reportImageShown();
        }
    }

    /**
     * Requests a picture for each image view that is visible and carries an ImageInfo tag. The
     * grid is checked only while multiImageLayout is visible.
     */
    private void reportImageShown() {
        com.ss.android.sdk.article.base.model.ImageInfo imageInfo = getImageInfo(largeImage);
        if (imageInfo != null && largeImageListener != null) {
            largeImageListener.displayImageWithPlaceholder(largeImage, imageInfo, false);
        }

        if (imageListener != null && multiImageLayout.getVisibility() == View.VISIBLE && itemImages != null) {
            for (int i = 0; i < 3; i++) {
                imageInfo = getImageInfo(itemImages[i]);
                if (imageInfo != null) {
                    imageListener.displayImageWithPlaceholder(itemImages[i], imageInfo, false);
                }
            }
        }

        if (imageListener != null) {
            imageInfo = getImageInfo(rightImage);
            if (imageInfo != null) {
                imageListener.displayImageWithPlaceholder(rightImage, imageInfo, false);
            }
        }

        // All tags are cleared after the requests are made. A view that the next item does not
        // choose then has no leftover ImageInfo, and the previous item's picture is not requested
        // again.
        image0.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_image_info"), null);
        image1.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_image_info"), null);
        image2.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_image_info"), null);
        rightImage.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_image_info"), null);
        largeImage.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_image_info"), null);
    }

    /**
     * Returns null for a null view, a view that is not VISIBLE, or a tag that is not an ImageInfo.
     * Hidden images are therefore never loaded.
     */
    private com.ss.android.sdk.article.base.model.ImageInfo getImageInfo(ImageView view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            Object tag = view.getTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_image_info"));
            return tag instanceof com.ss.android.sdk.article.base.model.ImageInfo ? (com.ss.android.sdk.article.base.model.ImageInfo) tag : null;
        }
        return null;
    }

    private void updateTextSize() {
        int size = appSettings.getFontSizePref();
        // The preference is expected to be 0 to 3. Any other value, such as 5 or -1, falls back to
        // TEXT_SIZES[0].
        if (size < 0 || size > 3) {
            size = 0;
        }

        titleView.setTextSize(ApiUrls.TEXT_SIZES[size]);
    }

    /**
     * Only positive values are written, so passing 0 keeps that dimension. A view without layout
     * params is left untouched. setLayoutParams makes the new size take effect in the next layout.
     */
    private void setImageSize(ImageView view, int width, int height) {
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (width > 0) {
                params.width = width;
            }
            if (height > 0) {
                params.height = height;
            }
            view.setLayoutParams(params);
        }
    }

    private void bindImage(ImageView view, com.ss.android.sdk.article.base.model.ImageInfo info) {
        // The old drawable is cleared first, so a reused view shows no stale picture before the
        // loader finishes.
        view.setImageDrawable(null);
        if (info != null && info.url != null) {
            ViewUtils.setVisibility(view, View.VISIBLE);
            view.setEnabled(true);
            view.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_image_info"), info);

            Drawable drawable = view.getBackground();
            if (drawable != null) {
                drawable.setLevel(0);
            }
        } else {
            // A missing info or URL makes the view INVISIBLE rather than GONE. Its slot keeps its
            // space, and the other grid images stay in place.
            view.setTag(null);
            ViewUtils.setVisibility(view, View.INVISIBLE);
        }
    }

    private void setClickListener() {
        rootView.setOnClickListener(clickListener);
    }

    /**
     * The item comes from the clicked view's plain tag, not from this holder, and only a tagged
     * ArticleItemHolder with a positive groupId goes on. The whole body is wrapped in a catch of
     * Throwable, so any failure is printed and the click is dropped.
     */
    final void onItemClick(View view) {
        try {
            if (view != null) {
                Object tag = view.getTag();
                ArticleItemHolder holder = tag instanceof ArticleItemHolder ? (ArticleItemHolder) tag : null;
                if (holder != null && holder.articleData != null && holder.articleData.groupId > 0) {
                    long groupId = holder.articleData.groupId;
                    long itemId = holder.articleData.mItemId;
                    int aggrType = holder.articleData.aggrType;
                    long fromGid = 0;

                    // Stores the click time as the read time. The next bindTitle then disables the
                    // title.
                    holder.articleData.mReadTimestamp = System.currentTimeMillis();
                    holder.titleView.setSelected(false);

                    if (holder.articleData != null) {
                        fromGid = holder.articleData.groupId;
                    }

                    JSONObject extras = null;
                    // fromGid equals the positive groupId here, so extras always carry from_gid.
                    // The same object is passed to each sendItemEvent call below, and the first
                    // call also adds item_id and aggr_type to it.
                    if (fromGid > 0) {
                        try {
                            extras = new JSONObject();
                            extras.put("from_gid", fromGid);
                        } catch (JSONException e) {
                            // Ignore
                        }
                    }

					/* 视频小窗 */
                    if (holder.articleData != null && holder.articleData.mHasVideo) {
                        sendItemEvent("click_small_video", holder.articleData, extras);
                    }

                    String queryId = holder.articleData.mOpenUrl;
                    // The open URL is tried first against one specific external app package. When
                    // that package can handle it, the URL goes there and an enter event is logged
                    // instead of click_related.
                    if (!StringUtils.isEmpty(queryId) && AppUtil
                            .canHandleUrl(context, "com.youku.phone", queryId)) {
                        AppUtil.canLaunchActivity(context, queryId);
                        EventLogger.onEvent(context, "detail",
                                "enter_youku");
                    } else {
                        sendItemEvent("click_related", holder.articleData, extras);
                        String openUrl = null;
                        // Fallback order: the open URL turned into a local SDK URL, then the
                        // article URL the same way, then the in-SDK DetailActivity with the ids as
                        // extras.
                        if (!StringUtils.isEmpty(articleData.mOpenUrl)) {
                            openUrl = ActivityLauncher.toLocalSdkUrl(
                                    holder.articleData.mOpenUrl);
                            AppUtil.canLaunchActivity(context, openUrl);
                        } else {
                            if (!StringUtils.isEmpty(articleData.mArticleUrl)) {
                                openUrl = ActivityLauncher
                                        .toLocalSdkUrl(holder.articleData.mArticleUrl);
                                AppUtil.canLaunchActivity(context, openUrl);
                            } else {
                                Intent intent = new Intent(context,
                                        com.ss.android.sdk.minusscreen.detail.ui.DetailActivity.class);

                                intent.putExtra("view_single_id", true);
                                intent.putExtra("group_id", groupId);
                                intent.putExtra("item_id", itemId);
                                intent.putExtra("aggr_type", aggrType);
                                intent.putExtra("detail_source", "click_related");

                                if (fromGid > 0) {
                                    intent.putExtra("from_gid", fromGid);
                                }
                                // The slide transition casts context to Activity. With any other
                                // Context, the cast throws after the activity has started, and the
                                // outer catch absorbs it.
                                ActivityLauncher.startActivity(context, intent);
                                ((Activity) context)
                                        .overridePendingTransition(
                                                ResourceHelper.getInstance().getIdentifier("anim", "jrtt_slide_in_right"),
                                                ResourceHelper.getInstance().getIdentifier("anim", "jrtt_slide_out_left"));
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public void updateTheme() {
        // Restyles only when the setting differs from the theme last applied. Repeated binds in
        // the same mode cost nothing.
        if (nightMode != appSettings.isNightMode()) {
            nightMode = appSettings.isNightMode();
            boolean currentNightMode = nightMode;
            // Each resource is looked up by name and then mapped to its day or night variant by
            // AppHelper.getThemedResId.
            titleView.setTextColor(resources.getColorStateList(
                    AppHelper.getThemedResId(ResourceHelper.getInstance()
                            .getIdentifier("color", "jrtt_item_text"),
                            currentNightMode)));

            ViewUtils.setBackgroundResource(rootView,
                    AppHelper.getThemedResId(ResourceHelper.getInstance()
                                    .getIdentifier("drawable", "jrtt_newsbg_listpage"),
                            currentNightMode));

            dividerView.setImageResource(AppHelper.getThemedResId(ResourceHelper.getInstance()
                            .getIdentifier("color", "jrtt_divider"),
                    currentNightMode));

            ViewUtils.setBackgroundResource(largeImage,
                    AppHelper.getThemedResId(
                            ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_simple_image_holder_listpage"),
                            currentNightMode));

            // One placeholder background id serves all four small image views.
            int resId = AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_simple_image_holder_listpage"),
                            currentNightMode);
            ViewUtils.setBackgroundResource(image0, resId);
            ViewUtils.setBackgroundResource(image1, resId);
            ViewUtils.setBackgroundResource(image2, resId);
            ViewUtils.setBackgroundResource(rightImage, resId);

            rightVideoTimeView.setTextColor(context.getResources().getColor(AppHelper
                    .getThemedResId(ResourceHelper.getInstance()
                            .getIdentifier("color", "jrtt_ssxinzi8"), nightMode)));

            rightVideoTimeView
                    .setCompoundDrawablesWithIntrinsicBounds(
                            AppHelper.getThemedResId(
                                    ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_videoicon_textpage"),
                                    nightMode), 0, 0, 0);

            largeVideoTimeView.setTextColor(context.getResources().getColor(AppHelper
                    .getThemedResId(ResourceHelper.getInstance()
                            .getIdentifier("color", "jrtt_ssxinzi8"), nightMode)));

            largeVideoTimeView
                    .setCompoundDrawablesWithIntrinsicBounds(
                            AppHelper.getThemedResId(
                                    ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_videoicon_textpage"),
                                    nightMode), 0, 0, 0);


            // In night mode every image gets the night color filter. In day mode null clears it.
            android.graphics.ColorFilter cf = null;
            if (currentNightMode) {
                cf = AppEnvironment.getNightColorFilter();
            }

            largeImage.setColorFilter(cf);
            rightImage.setColorFilter(cf);
            image0.setColorFilter(cf);
            image1.setColorFilter(cf);
            image2.setColorFilter(cf);
        }
    }

    /**
     * Chooses which image layout to show from the item's images, the network state and the
     * load-image preference. It writes {large, grid, right} into the array and returns the scaled
     * large height, even when the large image ends up hidden.
     */
    private int calcVisibility(ArticleItem article, boolean largeOnly, boolean[] visibility) {
        int loadImage = appSettings.getLoadImagePref();
        boolean wifiConnected = networkHelper.isWifi();
        boolean mobileConnected = networkHelper.isNetworkOn() && !networkHelper.isWifi();

        int largeHeight = 0;

        if (article.mLargeImage != null && article.mLargeImage.mWidth > 0) {
            // Keeps the aspect ratio at screen width, e.g. 1080 * 400 / 600 = 720. An mWidth of 0
            // leaves the height at 0.
            largeHeight = screenWidth * article.mLargeImage.mHeight / article.mLargeImage.mWidth;

            // In list mode the height is capped. For example, 720 with maxImageHeight 600 becomes
            // 600. With largeOnly true the cap is 3000 instead.
            if (!largeOnly && largeHeight > maxImageHeight) {
                largeHeight = maxImageHeight;
            }

            if (largeOnly && largeHeight > 3000) {
                largeHeight = 3000;
            }
        }

        // Starting picks: large when it has a positive height, grid when the list is non-empty,
        // right when a middle image exists.
        boolean showLargeImage = (largeHeight > 0);
        boolean showListImage = (article.mImageList != null && !article.mImageList.isEmpty());
        boolean showRightImage = (article.mMiddleImage != null);

        // Reduced mode applies when not on wifi, unless mobile data is on with preference 1. With
        // largeOnly false the last clause is always true. Example: mobile data, preference 0, an
        // item with a large image and a 3-entry list. The large image and grid are dropped and the
        // right thumbnail is forced on, so bindImages shows list entry 0.
        if (!wifiConnected && !(mobileConnected && loadImage == 1) && (!largeOnly || loadImage == 2)) {
            // With no network, the grid survives but the large image does not. A right thumbnail
            // stays only when there is no grid.
            if (!mobileConnected) {
                if (showListImage) {
                    showRightImage = false;
                }
                showLargeImage = false;
            } else if (showRightImage) {
                showLargeImage = false;
                showListImage = false;
            } else if (showListImage) {
                // 多图降级为右侧单图
                showLargeImage = false;
                showRightImage = true;
                showListImage = false;
            } else {
                showLargeImage = false;
            }
        } else {
            // With full loading, the large image wins over everything, and the grid wins over the
            // right thumbnail.
            if (showLargeImage) {
                showListImage = false;
                showRightImage = false;
            } else {
                if (showListImage) {
                    showRightImage = false;
                }
            }
        }

        visibility[0] = showLargeImage;
        visibility[1] = showListImage;
        visibility[2] = showRightImage;

        return largeHeight;
    }

    protected void updatePadding() {
        int rightPadding = 0;
        if (hasPopIcon) {
            // The right padding comes from a dimension resource, and only while the right
            // thumbnail is shown. The call also sets the left, top and bottom padding to 0.
            rightPadding = (int) resources.getDimension(
                    ResourceHelper.getInstance().getIdentifier("dimen", "jrtt_list_item_left_popicon_padding"));
        }
        titleView.setPadding(0, 0, rightPadding, 0);
    }

    /**
     * Ignores a null item or a groupId of 0 or below. The caller's extras object is changed in
     * place. item_id and aggr_type are added only when missing, so values the caller already set
     * win. The event goes under "detail" with the groupId as value and 0 as the extra value.
     */
    void sendItemEvent(String tag, FakeItemKey item, JSONObject extraObj) {
        if (item == null || item.groupId <= 0) {
            return;
        }

        JSONObject extras = extraObj;
        if (extraObj == null) {
            extras = new JSONObject();
        }

        try {
            if (!extras.has("item_id")) {
                extras.put("item_id", item.mItemId);
            }

            if (!extras.has("aggr_type")) {
                extras.put("aggr_type", item.aggrType);
            }
        } catch (JSONException e) {
            // Ignore
        }

        EventLogger.onEvent(context, "detail", tag,
                item.groupId, 0, extras);
    }

    /** A video's length in seconds as minutes and seconds, "3:05". */
    static String formatDuration(int seconds) {
        // Minutes are not folded into hours. For example, 59 gives "0:59" and 3600 gives "60:00".
        return String.format(java.util.Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
