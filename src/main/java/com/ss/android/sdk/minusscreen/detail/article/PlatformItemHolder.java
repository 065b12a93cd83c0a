/*
 * Binds one article's data into the views of a detail-page header: a like/share bar, highlight
 * tags, a related-article list, several ad slots, a video cover block, and a sofa hint in the
 * comment area. The constructor finds every view by resource name from rootView and the comment
 * layout, so both must already be inflated. bindArticle first hides the related, tag and ad
 * sections, then shows again each section whose data is present. applyTheme restyles everything,
 * but only when night mode has changed since the last call. The shared state across calls is
 * articleInfo, feedItem, nightMode, a pool of recycled tag views, and the item/actionGroup pair
 * that the ad buttons act on.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.ui.view.WrapLineFlowLayout;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.app.AvatarLoader;
import com.ss.android.sdk.article.base.app.ImageLoader;
import com.ss.android.sdk.article.base.app.comment.CommentAdapter;
import com.ss.android.sdk.article.base.model.AdData;
import com.ss.android.sdk.article.base.model.ArticleTips;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleInfo;
import com.ss.android.sdk.minusscreen.common.model.article.ArticleLabel;
import com.ss.android.sdk.minusscreen.common.model.article.ImageAd;
import com.ss.android.sdk.minusscreen.common.model.AppAd;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.settings.ApiUrls;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.detail.ui.DetailActivity;
import com.ss.android.sdk.minusscreen.detail.ui.search.SearchActivity;
import com.ss.android.sdk.minusscreen.detail.ui.view.FitWidthImageView;

import java.util.LinkedList;

import org.json.JSONObject;

public class PlatformItemHolder {
    /**
     * Loads the image ad and the video cover. It may be null; both places that use it check for
     * that first.
     */
    public final ImageLoader adImageLoader;
    /**
     * The display width that the image ad and the video cover are scaled to. Their heights are
     * derived from it using each image's own height-to-width ratio.
     */
    public final int imageWidth;
    /**
     * Not read by this holder's own views. It is passed into each ArticleItemHolder created for a
     * related item.
     */
    public final int fontSizeIndex;
    /**
     * Passed as the left padding of each new related-item holder. topPadding and bottomPadding
     * below are passed to those holders as well.
     */
    public final int leftPadding;
    public final int topPadding;
    public final int bottomPadding;
    final Activity activity;
    /**
     * The AppEnvironment singleton. It is read for the stored font-size preference and for the
     * current night-mode flag.
     */
    final AppEnvironment themeSettings;
    final LayoutInflater inflater;
    /**
     * The header view that holds all non-comment views. applyTheme restyles its background, and
     * getHeaderHeight adds its height.
     */
    final View rootView;
    /**
     * The comment layout. The sofa views, the digg/bury divider and the forum entrance are found
     * here, not in rootView.
     */
    final View bottomView;
    /**
     * Used only for the banner ad image, with no null check, so it must be non-null whenever a
     * valid banner ad is bound.
     */
    final AvatarLoader imageLoader;
    public View ad_layout;
    public View ad_image_layout;
    public ImageView ad_image;
    public TextView ad_image_label;
    public View ad_banner_layout;
    public ImageView ad_banner_image;
    public TextView ad_banner_title;
    public TextView ad_banner_desc;
    public TextView ad_banner_label;
    public View ad_textlink_layout;
    public TextView ad_textlink_label;
    public TextView ad_textlink_title;
    public View ad_taobao_layout;
    public FitWidthImageView ad_taobao_image;
    public TextView ad_taobao_label;
    public View ad_app_layout;
    public ViewGroup related_news_layout;
    public LinearLayout related_news;
    public ImageView mVideoSectionAvatar;
    public RelativeLayout mVideoLayout;
    public RelativeLayout mVideoContent;
    public ImageView mVideoImage;
    public TextView mVideoSectionText;
    public TextView mVideoTitle;
    /**
     * Holds the related section's title and icon, which are found inside related_news_layout.
     * applyTheme recolors both.
     */
    public CommentAdapter.SectionHolder sectionholder;

    // 顶部广告上divider
    public View ad_topup_divider;

    // 顶部广告下divider
    public View ad_topdown_divider;

    // 底部广告divider
    public View ad_bottomon_divider;
    public View relatednews_divider;
    public View highlighttags_divider;
    public View footer_divider;
    public View videourl_topdivider;
    public View videourl_bottomdivider;
    public View sofa_layout;
    public TextView sofa_text;
    public ImageView sofa_image;
    public View digg_bury_divider;
    public TextView forum_entrance_text;
    /**
     * The text size picked from ApiUrls.TEXT_SIZES once, from the preference stored at
     * construction time.
     */
    final int fontSizeValue;
    /**
     * The article bound most recently. While it is null, bindCounts and the article-dependent
     * parts of bindArticle do nothing.
     */
    public ArticleInfo articleInfo;
    /**
     * Replaced with a new holder on each bindArticle that shows an app ad. resumeAd relies on it
     * being set.
     */
    public AppAdViewHolder appAdHolder;
    /**
     * Supplies the group id, item id and aggregate type for tag searches, and the from_gid value
     * passed by openDetail.
     */
    public ArticleItem feedItem;
    public View like_share_layout;
    public View like_layout;
    public View weixin_layout;
    public View moments_layout;
    public TextView like_text;
    public TextView like_friends_text;
    public TextView weixin_text;
    public TextView moments_text;
    public TextView action_desc;
    public View search_layout;
    public WrapLineFlowLayout highlight_tags;
    /**
     * A pool of tag TextViews taken out of highlight_tags before a rebind. removeLast reuses them
     * last-in first-out, before any new view is inflated.
     */
    LinkedList<TextView> recycledTags = new LinkedList<TextView>();

    /**
     * The theme applied most recently. It starts false, so applyTheme returns early until the
     * setting first reports night mode, and views keep their inflated styling until then.
     */
    boolean nightMode = false;
    /**
     * Not used by this holder directly. This loader and videoLoader are passed into each
     * ArticleItemHolder created for related items.
     */
    ImageLoader relatedLoader;
    ImageLoader videoLoader;
    /**
     * The night color filter fetched at construction. applyTheme fetches its filter again from
     * AppEnvironment rather than reading this field.
     */
    ColorFilter colorFilter;

    /**
     * Passed into every ArticleItemHolder and AppAdViewHolder that this class creates.
     */
    final NetworkMonitor actionHelper;

    /**
     * Loaded once from the jrtt_detail_user_count string resource.
     */
    String userCountFormat;


    /**
     * Every view is looked up at runtime by resource name through ResourceHelper.
     * related_news_layout and sofa_layout are dereferenced to find their children, so the layouts
     * must contain them or construction throws a NullPointerException.
     */
    public PlatformItemHolder(Activity activity, NetworkMonitor actionHelper, LayoutInflater inflater,
                              View rootView, View commentLayout, AvatarLoader imageLoader, ImageLoader imageLoader2,
                              ImageLoader relatedLoader, ImageLoader videoLoader, int fontSizeIndex, int leftPadding,
                              int topPadding, int bottomPadding, int imageWidth) {
        this.activity = activity;
        themeSettings = AppEnvironment.getInstance();
        this.inflater = inflater;
        this.rootView = rootView;
        this.bottomView = commentLayout;
        this.imageLoader = imageLoader;
        this.adImageLoader = imageLoader2;
        this.imageWidth = imageWidth;
        this.fontSizeIndex = fontSizeIndex;

        this.leftPadding = leftPadding;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;

        this.relatedLoader = relatedLoader;
        this.videoLoader = videoLoader;

        this.colorFilter = AppEnvironment.getNightColorFilter();
        this.actionHelper = actionHelper;

        // Views missing from rootView leave their field null. The related views, tags, action bar
        // and ad views are used later without null checks, so those ids must exist.
        this.like_share_layout = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_like_share_layout"));
        this.like_layout = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_detail_like_ll"));
        this.weixin_layout = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_detail_share_weixin_ll"));
        this.moments_layout = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_detail_share_moment_ll"));
        this.like_text = (TextView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_detail_like_text"));
        this.like_friends_text = (TextView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_like_friends_text"));
        this.weixin_text = (TextView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_detail_share_weixin_text"));
        this.moments_text = (TextView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_detail_share_moment_text"));
        this.action_desc = (TextView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_action_desc"));
        this.search_layout = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_layout"));
        this.highlight_tags = (WrapLineFlowLayout) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_container"));
        this.ad_layout = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_layout"));
        this.ad_image_layout = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_image_layout"));
        this.ad_image = (ImageView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_image"));
        this.ad_image_label = (TextView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_image_label"));
        this.ad_banner_layout = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_banner_layout"));
        this.ad_banner_image = (ImageView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_banner_image"));
        this.ad_banner_title = (TextView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_banner_title"));
        this.ad_banner_desc = (TextView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_banner_desc"));
        this.ad_banner_label = (TextView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_banner_label"));
        this.ad_textlink_layout = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_textlink_layout"));
        this.ad_textlink_label = (TextView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_textlink_label"));
        this.ad_textlink_title = (TextView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_textlink_title"));
        this.ad_taobao_layout = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_taobao_layout"));
        this.ad_taobao_image = (FitWidthImageView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_taobao_image"));
        this.ad_taobao_label = (TextView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_taobao_label"));
        this.ad_app_layout = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_app_layout"));
        this.related_news_layout = (ViewGroup) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_related_news_layout"));
        this.related_news = (LinearLayout) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_related_news"));
        this.mVideoSectionAvatar = (ImageView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_video_section_avatar"));
        this.mVideoLayout = (RelativeLayout) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_video_layout"));
        this.mVideoContent = (RelativeLayout) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_video_content"));
        this.mVideoImage = (ImageView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_video_image"));
        this.mVideoSectionText = (TextView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_video_section_text"));
        this.mVideoTitle = (TextView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_video_title"));
        // The section text and avatar are searched within related_news_layout rather than the
        // whole rootView. This picks up the copies that belong to the related section.
        this.sectionholder = new CommentAdapter.SectionHolder();
        sectionholder.sectionText = (TextView) related_news_layout.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_related_section_text"));
        sectionholder.sectionAvatar = (ImageView) related_news_layout.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_related_section_avatar"));


        this.ad_topup_divider = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_top_up_divider"));
        this.ad_topdown_divider = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_top_down_divider"));
        this.ad_bottomon_divider = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_bottom_divider"));
        this.relatednews_divider = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_related_news_divider"));
        this.highlighttags_divider = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tag_divider"));
        this.footer_divider = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_footer_divider"));
        this.videourl_topdivider = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_video_top_divider"));
        this.videourl_bottomdivider = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_video_bottom_divider"));
        // sofa_layout comes from the comment layout, and its text and image are then searched
        // within sofa_layout itself.
        this.sofa_layout = commentLayout.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_sofa_layout"));
        this.sofa_text = (TextView) sofa_layout.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_sofa_text"));
        this.sofa_image = (ImageView) sofa_layout.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_sofa_image"));
        this.userCountFormat = activity.getString(ResourceHelper.getInstance().getIdentifier("string", "jrtt_detail_user_count"));
        this.digg_bury_divider = commentLayout.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_digg_bury_divider"));
        this.forum_entrance_text = (TextView) commentLayout.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_forum_entrance_textview"));

        // ApiUrls.TEXT_SIZES is indexed with 0..3 here. Any stored preference outside that range
        // falls back to index 0 rather than reading outside the table.
        int size = themeSettings.getFontSizePref();
        if (size < 0 || size > 3)
            size = 0;
        this.fontSizeValue = ApiUrls.TEXT_SIZES[size];
    }

    /**
     * Hides the related, sofa and search sections whenever the bound article does not belong to
     * this feed item, or when either one is null. For example, articleInfo.groupId 100 with
     * feedItem.groupId 200 hides all three sections. bindCounts still runs afterwards, and it
     * reads articleInfo whether or not the ids match.
     */
    public void setFeedItem(ArticleItem paramAnonymousFeedItem) {
        this.feedItem = paramAnonymousFeedItem;
        if (articleInfo == null || feedItem == null || articleInfo.groupId != feedItem.groupId) {
            related_news_layout.setVisibility(View.GONE);
            sofa_layout.setVisibility(View.GONE);
            search_layout.setVisibility(View.GONE);
        }

        bindCounts();
    }

    public void setSofaVisible(boolean visible) {
        // Writes the flag to the debug log under the tag "ArticleInfoHolder" before changing the
        // visibility.
        Log.d("ArticleInfoHolder", String.valueOf(visible));
        sofa_layout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showActionDesc(String desc) {
        action_desc.setText(desc);
        action_desc.setVisibility(View.VISIBLE);
        // A new NoOpClickListener is attached on every call, each one built with this holder.
        action_desc.setOnClickListener(new NoOpClickListener(this));
    }

    /**
     * Bind the like count and friends text to their views
     */
    public void bindCounts() {
        // When no article is bound, the like views keep whatever they showed before.
        if (articleInfo != null) {
            // The selected state mirrors whether the user has already liked the article, which
            // lets a state-list drawable or color switch.
            like_text.setSelected(articleInfo.digged);
            int likeCount = articleInfo.likeCount;
            // Only positive counts go through ViewUtils.formatCount. A count of 0 or a negative
            // count such as -3 shows the literal "0".
            like_text.setText(likeCount > 0 ? ViewUtils.formatCount(articleInfo.likeCount) : "0");
            like_friends_text.setText(articleInfo.friendsText);
        }
    }

    /**
     * Bind all action buttons and texts
     */
    private void bindActionBar() {
        // Called only from bindArticle. It refreshes the counts, then decides which action buttons
        // and which container are shown.
        if (articleInfo != null) {
            bindCounts();
            boolean like_visible = articleInfo.likeVisible;
            boolean share_visible = articleInfo.shareVisible;
            boolean moment_visible = articleInfo.momentVisible;
            // weixin_layout and moments_layout are hidden on every bind. As a result, the
            // container's visibility below depends on likeVisible alone.
            weixin_layout.setVisibility(View.GONE);
            moments_layout.setVisibility(View.GONE);
            like_layout.setVisibility(like_visible ? View.VISIBLE : View.GONE);
            like_friends_text.setVisibility(like_visible ? View.VISIBLE : View.GONE);
            // For example, when likeVisible is false, all three buttons are GONE and the whole
            // like_share_layout collapses. When it is true, the container is shown.
            if (like_layout.getVisibility() == View.GONE && weixin_layout.getVisibility() == View.GONE &&
                    moments_layout.getVisibility() == View.GONE) {
                like_share_layout.setVisibility(View.GONE);
            } else {
                like_share_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clamps out-of-range sizes to index 0, as the constructor does. It then sets the title size
     * of every related child, including hidden ones, so they are already correct when reused.
     */
    public void applyTextSize(int size) {
        if (related_news != null) {
            if (size < 0 || size > 3) {
                size = 0;
            }
            int i = 0;
            for (int childCount = related_news.getChildCount(); i < childCount; i++) {
                View childAt = related_news.getChildAt(i);
                // Every child tag must be an ArticleItemHolder or null. Null tags are skipped.
                ArticleItemHolder Tag = (ArticleItemHolder) childAt.getTag();
                if (Tag != null) {
                    Tag.titleView.setTextSize(ApiUrls.TEXT_SIZES[size]);
                }
            }
        }
    }

    /**
     * Toggles the ad container together with its two top dividers. ad_bottomon_divider is not
     * changed here.
     */
    private void setAdVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        ViewUtils.setViewVisibility(ad_layout, visibility);
        ViewUtils.setViewVisibility(ad_topup_divider, visibility);
        ViewUtils.setViewVisibility(ad_topdown_divider, visibility);
    }

    /**
     * Shows or hides the related list and its divider together, so the divider never appears
     * without the list.
     */
    private void setRelatedVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        ViewUtils.setViewVisibility(related_news_layout, visibility);
        ViewUtils.setViewVisibility(relatednews_divider, visibility);
    }

    /**
     * Ads are shown when any of the app, image, banner or text-link ads is valid. Each of those
     * branches calls setAdVisible(true), so one valid ad is enough to reveal the container.
     */
    public void bindArticle(ArticleInfo theArticleInfo) {
        articleInfo = theArticleInfo;

        // These resets run before the null check. If a null article is passed, the related, search
        // and ad sections end up hidden while the other views keep their previous state.
        setRelatedVisible(false);
        ViewUtils.setViewVisibility(search_layout, View.GONE);
        setAdVisible(false);

        if (articleInfo != null) {
            bindActionBar();

            int relatedPadding = leftPadding;
            Resources resources = activity.getResources();

            // Child views left from earlier binds are reused. For example, with 3 children and 5
            // items, indices 0 to 2 are rebound and 3 to 4 are inflated. With 5 children and 2
            // items, indices 0 and 1 are rebound and 2 to 4 are hidden. Children are never
            // removed.
            int templatedHolders = related_news.getChildCount();
            int itemCount = articleInfo.relatedItems.size();
            if (itemCount > 0) {
                setRelatedVisible(true);

                for (int i = 0; i < Math.max(templatedHolders, itemCount); i++) {
                    if (i < itemCount) {
                        ArticleItemHolder articleItemHolder;
                        if (i < templatedHolders) {
                            View item = related_news.getChildAt(i);
                            item.setVisibility(View.VISIBLE);
                            // A child without a holder tag stays visible but gets no data, because
                            // the null check below skips binding it.
                            articleItemHolder = (ArticleItemHolder) item.getTag();
                        } else {
                            // The view is inflated without attaching it, then added with explicit
                            // match-parent width and wrap-content height.
                            View item = inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "jrtt_related_news_item"), related_news, false);
                            related_news.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The new holder gets its views and its data before the view is
                            // tagged. Later binds and applyTextSize find the holder through that
                            // tag.
                            articleItemHolder = new ArticleItemHolder(activity, actionHelper, relatedLoader, videoLoader, this.fontSizeIndex, relatedPadding, topPadding, bottomPadding);
                            articleItemHolder.bindViews(item);
                            item.setTag(articleItemHolder);
                        }
                        if (articleItemHolder != null) {
                            articleItemHolder.bindData(articleInfo.relatedItems.get(i));
                        }
                    } else {
                        related_news.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }

            // When there are no tags, highlight_tags keeps its old children, but search_layout
            // stays hidden from the reset above.
            int tagCount = articleInfo.tags.size();
            if (tagCount > 0) {
                search_layout.setVisibility(View.VISIBLE);

                // Existing TextView children go into the pool before removeAllViews. Any other
                // kind of child is dropped.
                int childCount = highlight_tags.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View tagView = highlight_tags.getChildAt(i);
                    if (tagView instanceof TextView) {
                        recycledTags.add((TextView) tagView);
                    }
                }
                highlight_tags.removeAllViews();

                // The color and background follow the nightMode field, so tags built here match
                // the theme that applyTheme applied most recently.
                int textColor = resources.getColor(AppHelper.getThemedResId(
                        ResourceHelper.getInstance().getIdentifier("color", "jrtt_detail_tag"),
                        this.nightMode));
                int textBackgroundId = AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_bg_info_tag"),
                        this.nightMode);

                for (int i = 0; i < tagCount; i++) {
                    ArticleLabel label = articleInfo.tags.get(i);
                    TextView tagTextView = null;
                    // Recycled views keep the click listener they were given when first inflated.
                    // Only newly inflated views need tagClickListener attached.
                    if (recycledTags.size() > 0) {
                        tagTextView = recycledTags.removeLast();
                    } else {
                        tagTextView = (TextView) inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "jrtt_tag_item"), highlight_tags, false);
                        tagTextView.setOnClickListener(tagClickListener);
                    }
                    tagTextView.setTextColor(textColor);
                    ViewUtils.setViewBackground(tagTextView, textBackgroundId);
                    tagTextView.setText(label.name);
                    // The keyword is stored as the view's tag. onTagClicked reads it back to start
                    // a search.
                    tagTextView.setTag(label.keyword);
                    highlight_tags.addView(tagTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }

            if (!StringUtils.isEmpty(articleInfo.actionDesc)) {
                showActionDesc(articleInfo.actionDesc);
            } else {
                action_desc.setVisibility(View.GONE);
            }

            // The app ad is shown only when it is valid and the app is either not installed or
            // cannot be opened. For example, an installed app with canOpenApp true hides the slot.
            AppAd appAd = articleInfo.appAd;
            if (appAd != null && appAd.isValid()
                    && (!IntentUtils.isAppInstalled(activity, appAd.packageName) || !appAd.canOpenApp(activity))) {
                // A new holder is created and bound to ad_app_layout on every qualifying bind.
                // resumeAd later refreshes this instance.
                this.appAdHolder = new AppAdViewHolder(activity, actionHelper, adImageLoader);
                this.appAdHolder.bind(ad_app_layout);
                this.appAdHolder.setAdData(appAd);

                try {
                    JSONObject logExtraObj = null;
                    if (!StringUtils.isEmpty(appAd.extraJson)) {
                        logExtraObj = new JSONObject();
                        logExtraObj.put("log_extra", appAd.extraJson);
                    }
                } catch (Exception ex) {
                }

                // The tracking URLs are sent each time a qualifying app ad is bound, not only the
                // first time.
                AppUtil.sendTrackUrls(appAd.trackUrls, this.activity);
                setAdVisible(true);
                ad_app_layout.setVisibility(View.VISIBLE);
            } else {
                ad_app_layout.setVisibility(View.GONE);
            }

            // No branch in this method shows ad_taobao_layout, so it stays hidden after every
            // bind.
            ad_taobao_layout.setVisibility(View.GONE);
            if (articleInfo.imageAd != null && articleInfo.imageAd.isValid()) {
                setAdVisible(true);
                // The height is scaled to imageWidth. For example, with an imageWidth of 720 and a
                // 640x200 ad, 720*200/640 gives 225.
                int imageHeight = computeAdHeight(articleInfo.imageAd);
                // The cast assumes ad_image sits inside a RelativeLayout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ad_image.getLayoutParams();
                if (lp != null) {
                    lp.height = imageHeight;
                    ad_image.setLayoutParams(lp);
                }
                if (adImageLoader != null) {
                    adImageLoader.displayImageWithPlaceholder(ad_image, new ImageInfo(articleInfo.imageAd.imageUrl, null, articleInfo.imageAd.width, articleInfo.imageAd.height), false);
                }
                ad_image_label.setText(articleInfo.imageAd.label);
                ad_image_layout.setVisibility(View.VISIBLE);
                // item and actionGroup are assigned only in this image-ad branch. A bind without a
                // valid image ad leaves them as they were.
                item = articleInfo.imageAd;
                // The first action follows the ad's own type, while the second and third actions
                // are fixed at 1 and 2.
                actionGroup = new ActionGroup(articleInfo.imageAd.adType);
                ad_image_layout.setOnClickListener(new FirstActionClickListener(this));
            } else {
                ad_image_layout.setVisibility(View.GONE);
            }

            if (articleInfo.bannerAd != null && articleInfo.bannerAd.isValid()) {
                setAdVisible(true);
                ad_banner_desc.setText(articleInfo.bannerAd.description);
                // The banner image is loaded through the AvatarLoader, not through adImageLoader.
                imageLoader.display(ad_banner_image, articleInfo.bannerAd.imageUrl);
                ad_banner_label.setText(articleInfo.bannerAd.label);
                ad_banner_title.setText(articleInfo.bannerAd.title);
                ad_banner_layout.setVisibility(View.VISIBLE);
                ad_banner_layout.setOnClickListener(new SecondActionClickListener(this));
            } else {
                ad_banner_layout.setVisibility(View.GONE);
            }

            if (articleInfo.textLinkAd != null && articleInfo.textLinkAd.isValid()) {
                setAdVisible(true);
                ad_textlink_label.setText(articleInfo.textLinkAd.label);
                ad_textlink_title.setText(articleInfo.textLinkAd.title);
                ad_textlink_layout.setVisibility(View.VISIBLE);
                // The listener is set on the title text, not on ad_textlink_layout.
                ad_textlink_title.setOnClickListener(new ThirdActionClickListener(this));
            } else {
                ad_textlink_layout.setVisibility(View.GONE);
            }

            if (articleInfo.videoCover != null && articleInfo.videoCover.isValid()) {
                ViewUtils.setViewVisibility(mVideoLayout, View.VISIBLE);
                // computeImageHeight returns -1 when it cannot derive a height. In that case the
                // image keeps its current layout height.
                int videoImageHeight = computeImageHeight(articleInfo.videoCover);
                if (videoImageHeight > 0) {
                    ViewGroup.LayoutParams lp = mVideoImage.getLayoutParams();
                    if (lp != null) {
                        lp.height = videoImageHeight;
                        mVideoImage.setLayoutParams(lp);
                    }
                }
                if (adImageLoader != null) {
                    adImageLoader.displayImageWithPlaceholder(mVideoImage, articleInfo.videoCover, false);
                }
                mVideoTitle.setText(articleInfo.videoTitle);
                // The section text is changed only when the new text is non-empty. Otherwise the
                // previous text stays.
                if (!StringUtils.isEmpty(articleInfo.videoSectionText)) {
                    mVideoSectionText.setText(articleInfo.videoSectionText);
                }
                // The listener is built from this holder and the article that is bound at this
                // moment.
                AdItemClickListener bigVideoClickListener = new AdItemClickListener(this, articleInfo);
                mVideoLayout.setOnClickListener(bigVideoClickListener);
            } else {
                ViewUtils.setViewVisibility(mVideoLayout, View.GONE);
            }

            // 隐藏论坛入口
            ViewUtils.setViewVisibility(forum_entrance_text, View.GONE);
        }
    }

    /**
     * Returns -1 when mVideoImage is missing or the image info is invalid. Otherwise it scales to
     * imageWidth: for example, a 1280x720 cover at a width of 720 gives 720*720/1280 = 405.
     */
    private int computeImageHeight(ImageInfo paramImageInfo) {
        int i = -1;
        if ((this.mVideoImage != null) && (paramImageInfo != null) && (paramImageInfo.isValid()))
            i = (int) (this.imageWidth * paramImageInfo.mHeight / paramImageInfo.mWidth);
        return i;
    }

    final void openLargeVideo(long groupId, long itemId, int aggrType, long logPb, String groupIdstr, String urlv) {
        // Does nothing unless both groupId and logPb are positive.
        if (groupId <= 0 || logPb <= 0)
            return;
        try {
            // The click is logged before any launch is tried, so it is recorded even if the launch
            // fails.
            logEvent("click_large_video");
            // When the URL is non-empty and can be handled by the named package, it is launched
            // there and an extra event is logged. openDetail passes null for groupIdstr, so calls
            // from openDetail never take the second branch.
            if (!StringUtils.isEmpty(urlv) && AppUtil.canHandleUrl(activity, "com.youku.phone",
                    urlv)) {
                AppUtil.canLaunchActivity(activity, urlv);
                EventLogger.onEvent(activity, "detail", "enter_youku");
            } else if (!StringUtils.isEmpty(groupIdstr)) {
                ActivityLauncher.startActivity(activity, groupIdstr, null, null);
            } else {
                // The fallback path opens DetailActivity for a single item, with the ids, the
                // aggregate type and the click_related source as extras.
                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("view_single_id", true);
                intent.putExtra("group_id", groupId);
                intent.putExtra("item_id", itemId);
                intent.putExtra("aggr_type", aggrType);
                intent.putExtra("detail_source", "click_related");
                if (logPb > 0) {
                    intent.putExtra("from_gid", logPb);
                }
                ActivityLauncher.startActivity(activity, intent);
                // A right-to-left slide transition is applied after the activity starts.
                activity.overridePendingTransition(ResourceHelper.getInstance().getIdentifier("anim", "jrtt_slide_in_right"),
                        ResourceHelper.getInstance().getIdentifier("anim", "jrtt_slide_out_left"));
            }
        } catch (Throwable error) {
            // Any Throwable from logging or launching is caught and printed, so callers never see
            // a failure.
            error.printStackTrace();
        }
    }

    /**
     * Returns 0 for a null ad, and otherwise gives imageWidth multiplied by the ad's
     * height-to-width ratio.
     */
    private int computeAdHeight(ImageAd paramImageAd) {
        int i = 0;
        if (paramImageAd != null) {
            i = (int) (this.imageWidth * paramImageAd.height / paramImageAd.width);
        }
        return i;
    }

    public boolean hasAd() {
        // Unlike bindArticle, this check counts a valid taobaoAd. It also counts a valid appAd
        // even when that ad's slot stays hidden because the app can be opened.
        return (articleInfo != null) && ((articleInfo.textLinkAd != null && articleInfo.textLinkAd.isValid())
                || (articleInfo.bannerAd != null && articleInfo.bannerAd.isValid())
                || (articleInfo.imageAd != null && articleInfo.imageAd.isValid())
                || (articleInfo.appAd != null && articleInfo.appAd.isValid())
                || (articleInfo.taobaoAd != null && articleInfo.taobaoAd.isValid()));
    }

    public void resumeAd() {
        // Refreshes the app ad's content only after bindArticle has created appAdHolder for a
        // valid app ad. Before that it does nothing.
        if ((articleInfo != null) && (articleInfo.appAd != null) && (articleInfo.appAd.isValid())
                && (appAdHolder != null))
            appAdHolder.bindContent();
    }

    public void applyTheme() {
        Resources resources = activity.getResources();
        boolean nightMode = themeSettings.isNightMode();
        // Returns early when the mode has not changed. The new mode is stored before any
        // restyling, so the helpers in bindArticle that read nightMode see the new value.
        if (this.nightMode == nightMode) {
            return;
        }

        this.nightMode = nightMode;

        rootView.setBackgroundResource(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("color", "jrtt_view_bg_color"), nightMode));
        bottomView.setBackgroundResource(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("color", "jrtt_activity_bg_color"),
                nightMode));
        action_desc.setBackgroundResource(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("color", "jrtt_activity_bg_color"), nightMode));
        ad_layout.setBackgroundResource(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("color", "jrtt_activity_bg_color"),
                nightMode));
        related_news_layout.setBackgroundResource(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("color", "jrtt_activity_bg_color"),
                nightMode));
        // One themed background is shared by all three action buttons.
        int action_bg = AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_bg_detail_action"), nightMode);

        like_share_layout.setBackgroundColor(resources.getColor(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("color", "jrtt_article_detail_color"), nightMode)));

        like_layout.setBackgroundResource(action_bg);
        weixin_layout.setBackgroundResource(action_bg);
        moments_layout.setBackgroundResource(action_bg);

        ColorStateList text_color = resources.getColorStateList(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("color", "jrtt_detail_action_count_text"), nightMode));
        like_text.setTextColor(text_color);
        like_friends_text.setTextColor(text_color);
        weixin_text.setTextColor(text_color);
        moments_text.setTextColor(text_color);


        like_text.setCompoundDrawablesWithIntrinsicBounds(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_detail_info_like_bkg"), nightMode),
                0, 0, 0);
        weixin_text.setCompoundDrawablesWithIntrinsicBounds(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_weixinicon_actionbar_details"),
                nightMode), 0, 0, 0);
        moments_text.setCompoundDrawablesWithIntrinsicBounds(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_pyqicon_actionbar_details"),
                nightMode), 0, 0, 0);


        sofa_text.setTextColor(resources.getColor(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("color", "jrtt_sofa_view_hint"), nightMode)));
        ViewUtils.setViewBackground(sofa_text,
                AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_sofa_layout_text_bg"), nightMode));
        this.sofa_image.setImageDrawable(resources.getDrawable(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_soft_details"), nightMode)));

        Drawable relatedSectionDrawable = resources.getDrawable(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_detail_info_section_icon"), nightMode));
        sectionholder.sectionAvatar.setImageDrawable(relatedSectionDrawable);
        sectionholder.sectionText.setTextColor(resources.getColor(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("color", "jrtt_default_text"), nightMode)));


        ViewUtils.setViewBackground(ad_image_layout, AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable",
                "jrtt_detail_ad_banner_bg"), nightMode));
        // Ad images get the night color filter in night mode, and the filter is cleared in day
        // mode.
        ad_image.setColorFilter(nightMode ? AppEnvironment.getNightColorFilter() : null);
        ViewUtils.setViewBackground(ad_banner_layout, AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable",
                "jrtt_detail_ad_banner_bg"), nightMode));
        ad_banner_image.setColorFilter(nightMode ? AppEnvironment.getNightColorFilter() : null);

        ad_banner_title.setTextColor(resources.getColorStateList(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_detail_ad_banner_title"), nightMode)));
        ad_banner_desc.setTextColor(resources.getColorStateList(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color",
                "jrtt_detail_ad_banner_desc"), nightMode)));
        // One label color is shared by all three ad labels. The themed background below is applied
        // only to the banner and text-link labels.
        int adLabelTextColor = resources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_label_text"), nightMode));
        ad_image_label.setTextColor(adLabelTextColor);
        ad_banner_label.setTextColor(adLabelTextColor);
        ad_textlink_label.setTextColor(adLabelTextColor);
        int adLabelBgResId = AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_detail_ad_label_bg"), nightMode);
        ViewUtils.setViewBackground(ad_banner_label, adLabelBgResId);
        ViewUtils.setViewBackground(ad_textlink_label, adLabelBgResId);
        ad_textlink_title.setTextColor(
                resources.getColorStateList(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_detail_ad_textlink_title"), nightMode)));


        // Every related child must carry an ArticleItemHolder tag here, because the holder is
        // dereferenced without a null check.
        int relatedCount = related_news.getChildCount();
        int highlightColor;
        int j;
        for (int k = 0; k < relatedCount; k++) {
            ArticleItemHolder relatedHolder = (ArticleItemHolder) related_news.getChildAt(k).getTag();
            relatedHolder.updateTheme();
        }

        highlightColor = resources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_detail_tag"), nightMode));
        // The tag views are restyled in place, so tags bound before the switch pick up the new
        // theme.
        j = highlight_tags.getChildCount();
        for (int i = 0; i < j; i++) {
            View tagView = highlight_tags.getChildAt(i);
            if (tagView instanceof TextView) {
                TextView tagTextView = (TextView) tagView;
                tagTextView.setTextColor(highlightColor);
                ViewUtils.setViewBackground(tagTextView, AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_bg_info_tag"),
                        nightMode));
            }
        }


        //video theme
        mVideoLayout.setBackgroundResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_activity_bg_color"),
                nightMode));
        mVideoContent.setBackgroundResource(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("color", "jrtt_bg_relate_video"), nightMode));
        mVideoSectionText.setTextColor(resources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color",
                "jrtt_default_text"), nightMode)));
        mVideoSectionAvatar.setImageResource(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_detail_info_section_icon"), nightMode));

        // forum_entrance_text is the only view in this method that is guarded against being
        // missing.
        if (this.forum_entrance_text != null) {
            this.forum_entrance_text.setBackgroundResource(AppHelper.getThemedResId(
                    ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_detail_activity_forum_entrance_textview"), nightMode));
            this.forum_entrance_text.setTextColor(resources
                    .getColor(AppHelper.getThemedResId(
                            ResourceHelper.getInstance().getIdentifier("color", "jrtt_detail_activity_forum_entrance_textview_color"), nightMode)));
        }

        // This value is a themed color resource id, which ViewUtils.setViewBackground applies to
        // each divider.
        int dividerColor = AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_divider"), nightMode);
        ViewUtils.setViewBackground(ad_topup_divider, dividerColor);
        ViewUtils.setViewBackground(ad_topdown_divider, dividerColor);
        ViewUtils.setViewBackground(ad_bottomon_divider, dividerColor);
        ViewUtils.setViewBackground(relatednews_divider, dividerColor);
        ViewUtils.setViewBackground(highlighttags_divider, dividerColor);
        ViewUtils.setViewBackground(footer_divider, dividerColor);
        ViewUtils.setViewBackground(digg_bury_divider, dividerColor);
        ViewUtils.setViewBackground(videourl_topdivider, dividerColor);
        ViewUtils.setViewBackground(videourl_bottomdivider, dividerColor);
    }

    void logEvent(String tag) {
        // Every event goes under the "detail" category, with the given tag as the event name.
        EventLogger.onEvent(activity, "detail", tag);
    }

    /**
     * A single listener instance is shared by every tag view inflated in bindArticle.
     */
    final View.OnClickListener tagClickListener = new TagClickListener(this);

    /**
     * Starts a search only when the view's tag is a non-empty String keyword. Other tags and null
     * views are ignored.
     */
    void onTagClicked(View tagView) {
        if (tagView != null) {
            Object Tag = tagView.getTag();
            String str = null;
            if (Tag instanceof String) {
                str = (String) Tag;
            }

            if (!StringUtils.isEmpty(str)) {
                // The event name includes the tag's position. For example, the third tag logs
                // "click_tag_2".
                logEvent(
                        "click_tag_"
                                + highlight_tags.indexOfChild(tagView));
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("keyword", str);
                intent.putExtra("from", "tag");
                // Without a feed item, the search gets 0 for the group id, the item id and the
                // aggregate type.
                intent.putExtra("group_id", feedItem == null ? 0L : feedItem.groupId);
                intent.putExtra("item_id", feedItem == null ? 0L : feedItem.mItemId);
                intent.putExtra("aggr_type", feedItem == null ? 0 : feedItem.itemType.getValue());
                ActivityLauncher.startActivity(activity, intent);
                if ((activity instanceof Activity)) {
                    activity.overridePendingTransition(
                            ResourceHelper.getInstance().getIdentifier("anim", "jrtt_slide_in_right"),
                            ResourceHelper.getInstance().getIdentifier("anim", "jrtt_slide_out_left"));
                }
            }
        }
    }

    /**
     * Ad type 1 shows the download confirmation tips, and ad type 2 opens the ad's URL. A null ad
     * or any other type does nothing.
     */
    protected void openAdAction(Context paramContext, AdData adData) {
        if (adData == null) {
            return;
        }
        if (adData.adType == 1) {
            ArticleTips.showDownloadTips(paramContext, adData.url, adData.appName, adData.packageName,
                    adData.downloadUrl, adData.groupId, adData.logExtra, true,
                    true, "detail_ad", null, "download_confirm", adData.logExtra, "", adData.trackUrls,
                    true, adData.extraJson);
            return;
        }
        if (adData.adType == 2) {
            ArticleTips.openAdUrl(paramContext, adData.downloadUrl, adData.openUrl, adData.groupId,
                    adData.webUrl, true, true, "detail_ad", null, adData.extraJson);
            return;
        }
    }

    /**
     * Adds up the current heights of the header and the comment layout. It returns 0 before layout
     * has run, or when both views are null.
     */
    public int getHeaderHeight() {
        int height = 0;
        if (rootView != null) {
            height += rootView.getHeight();
        }
        if (bottomView != null) {
            height += bottomView.getHeight();
        }
        return height;
    }

    // detail page
    /** The ad the action buttons act on, and what each button does with it. */
    public AdData item;
    /**
     * Assigned together with item in the image-ad branch of bindArticle, from that ad's type.
     */
    public ActionGroup actionGroup;

    /** The actions of an ad's buttons: each is an ad type (1 download the app, 2 open its page). */
    public static class ActionGroup {
        /**
         * The ad's own type, so this action behaves just as the ad would.
         */
        public final int firstAction;
        /**
         * Always 1, the download action.
         */
        public final int secondAction;
        /**
         * Always 2, the open-page action.
         */
        public final int thirdAction;

        public ActionGroup(int adType) {
            firstAction = adType;
            secondAction = 1;
            thirdAction = 2;
        }
    }

    /** Does the action with the ad: download its app, or open its page. */
    public void performAction(AdData ad, int action) {
        if (ad != null) {
            // The ad's type is swapped for the requested action so that openAdAction dispatches on
            // it, then restored afterwards. For example, a type-2 ad run with action 1 shows the
            // download tips and is then set back to 2.
            int type = ad.adType;
            ad.adType = action;
            openAdAction(activity, ad);
            ad.adType = type;
        }
    }

    /** Opens a related article, or the video's page, in a detail page of its own. */
    public void openDetail(long groupId, long itemId, int aggrType, String title, String url, String source) {
        // The article's own group id is passed as logPb when no feed item is set, which keeps
        // openLargeVideo's positive check satisfied for a positive groupId. Passing null for
        // groupIdstr means this call never takes the string-id launch branch.
        openLargeVideo(groupId, itemId, aggrType, feedItem != null ? feedItem.groupId : groupId, null, url);
    }
}
