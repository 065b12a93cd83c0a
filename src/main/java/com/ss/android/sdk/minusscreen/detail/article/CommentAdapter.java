/*
 * Adapts the base comment list for the article detail page. On each comment bind it sizes the text
 * from the font preference, shows a delete action and the signed-in account's name and avatar on
 * that account's own comments, applies day or night resources, and seeds an expanded flag for each
 * comment id. updateExpandedStates takes the current scroll offset, walks the visible rows and
 * switches each comment between full and folded text as the offset passes its top. Binding,
 * scrolling and recycling all share the expandedStates map, and the night-mode listener added in
 * the constructor is removed again in onDestroy.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.view.View;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import android.widget.TextView;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.app.comment.CommentSectionType;
import com.ss.android.sdk.article.base.model.UrlItem;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.settings.ApiUrls;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.detail.ui.view.EllipsisTextView;

import java.util.HashMap;

public class CommentAdapter extends com.ss.android.sdk.article.base.app.comment.CommentAdapter {

    /**
     * Shows the footer, reads the section top gap from a dimension resource, and uses the context
     * as action listener when it implements CommentActionListener. Full-text mode is switched on,
     * so comments bound after this keep unlimited lines and hide the view-all button. The
     * night-mode listener registered here stays registered until onDestroy runs.
     */
    public CommentAdapter(Context context, CommentSectionType commentSectionType, CommentClickListener commentClickListener) {
        super(context, null, commentSectionType, false, commentClickListener);
        showFooter = true;
        topPadding = context.getResources().getDimensionPixelOffset(
                ResourceHelper.getInstance().getResourceId("dimen", "jrtt_comment_section_top_padding"));
        expandedStates = new HashMap<>();
        if (context instanceof CommentActionListener) {
            actionListener = (CommentActionListener) context;
        }
        themeManager.addNightModeListener(nightModeListener);
        fullTextMode = true;
    }

    /**
     * Same setup, but the explicit listener replaces any listener taken from the context, and
     * passing null clears it.
     */
    public CommentAdapter(Context context, CommentSectionType commentSectionType, CommentClickListener commentClickListener, CommentActionListener commentActionListener) {
        this(context, commentSectionType, commentClickListener);
        actionListener = commentActionListener;
    }

    /**
     * Only onSectionBound reads this; while it is false, section views keep whatever padding they
     * already had.
     */
    public void setPaddingEnabled(boolean paddingEnabled) {
        this.paddingEnabled = paddingEnabled;
    }

    public void setDataSource(ArticleItem articleItem) {
        dataSource = articleItem;
    }

    @Override
    public int getAvatarLayout() {
        return ResourceHelper.getInstance().getResourceId("drawable","jrtt_use_comment");
    }

    @Override
    protected boolean isAvatarDigg() {
        return false;
    }

    /**
     * Runs after the base theming and recolors this layout's extra views, skipping each optional
     * view that is absent. Every resource id goes through AppHelper.getThemedResId with the
     * current night flag, so one call serves both themes.
     */
    @Override
    protected void applyCommentTheme(CommentHolder holder) {
        super.applyCommentTheme(holder);
        boolean isNight = themeManager.isNightMode();
        Resources resources = context.getResources();
        holder.avatar.setColorFilter(holder.night ? nightColorFilter : null);
        if (holder.extraText != null) {
            holder.extraText.setTextColor(resources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_digg_text"), isNight)));
            holder.extraText.setCompoundDrawablesWithIntrinsicBounds(
                    AppHelper.getThemedResId(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_btn"), isNight), 0, 0, 0);
        }
        if (holder.diggLayout != null) {
            holder.diggCount.setCompoundDrawablesWithIntrinsicBounds(
                    AppHelper.getThemedResId(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_digg_btn"), isNight), 0, 0, 0);
            holder.diggCount.setTextColor(resources.getColorStateList(AppHelper.getThemedResId(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_digg_text"), isNight)));
            holder.diggAnim.setTextColor(resources.getColorStateList(AppHelper.getThemedResId(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_digg_text"), isNight)));
        }
        if (holder.extraLabel != null) {
            holder.extraLabel.setTextColor(resources.getColorStateList(AppHelper.getThemedResId(ResourceHelper.getInstance().getResourceId("color", "jrtt_detailactivity_comment_delete_text_color"), isNight)));
        }
        if (holder.divider != null) {
            holder.divider.setBackgroundColor(resources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getResourceId("color", "jrtt_divider"), isNight)));
        }
        ViewUtils.setBackgroundResource(holder.verifiedMark, AppHelper.getThemedResId(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_profile_follow_vyellow"), isNight));
        ViewUtils.setBackgroundResource(holder.view, AppHelper.getThemedResId(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_newsbg_listpage"), isNight));
        if (holder.extraView != null) {
            holder.extraView.setTextColor(resources.getColorStateList(AppHelper.getThemedResId(ResourceHelper.getInstance().getResourceId("color", "jrtt_update_comment_more_text_selector"), isNight)));
        }
    }

    @Override
    protected void onCommentBound(int i, View view, CommentHolder commentHolder) {
        int fontSizeIdx = themeManager.getFontSizePref();
        // Out-of-range indices fall back to 0, because the index is used directly into
        // ApiUrls.FONT_SIZES.
        if (fontSizeIdx < 0 || fontSizeIdx > 3) {
            fontSizeIdx = 0;
        }
        // Rows are recycled, so this view is looked up again on every bind; the reply count is
        // written, but the view stays hidden.
        commentHolder.extraText = (TextView) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_comment_count"));
        commentHolder.extraText.setText(String.valueOf(commentHolder.comment.replyCount));
        commentHolder.extraText.setVisibility(View.GONE);
        UrlItem urlItem = commentHolder.comment;
        commentHolder.extraText.setOnClickListener(new BlockedUserClickListener(this, urlItem));
        // The view-all button is wired only once per holder. In full-text mode it is hidden and
        // the text has no line limit; otherwise it shares the item click listener and the ellipsis
        // listener follows folding changes.
        if (commentHolder.extraView == null) {
            commentHolder.extraView = (TextView) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_btn_view_all"));
            if (fullTextMode) {
                ViewUtils.setVisibility(commentHolder.extraView, View.GONE);
                commentHolder.contentText.setMaxLines(Integer.MAX_VALUE);
            } else {
                commentHolder.extraView.setOnClickListener(itemClickListener);
                if (commentHolder.contentText instanceof EllipsisTextView) {
                    ((EllipsisTextView) commentHolder.contentText).setOnEllipsisStatusChangeListener(ellipsisListener);
                }
            }
        }
        // Example: a stored preference of 7 was reset to 0 above, so both text sizes come from
        // FONT_SIZES[0].
        commentHolder.extraView.setTextSize(ApiUrls.FONT_SIZES[fontSizeIdx]);
        commentHolder.extraLabel = (TextView) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_delete"));
        // bindDeleteAction also hides the label on other users' comments, so it must run on every
        // bind of a recycled row.
        if (bindDeleteAction(commentHolder.extraLabel, urlItem)) {
            // 设置用户名、头像
            commentHolder.userName.setText(SpipeData.getInstance().getUserName());
            loadAvatar(avatarLoader, SpipeData.getInstance().getAvatarUrl(), commentHolder.avatar);
        }
        commentHolder.contentText.setTextSize(ApiUrls.FONT_SIZES[fontSizeIdx]);
        applyCommentTheme(commentHolder);
        // The map keeps only the first state seeded for a comment id, so a state changed while
        // scrolling survives a rebind until the row goes to the scrap heap.
        recordExpandState(commentHolder, canShowComment(i, commentHolder));

        // The text and the whole row share one click listener; the text carries the holder as its
        // tag and the row carries the comment under a resource key.
        commentHolder.contentText.setOnClickListener(itemClickListener);
        commentHolder.contentText.setTag(commentHolder);
        view.setOnClickListener(itemClickListener);
        view.setTag(ResourceHelper.getInstance().getResourceId("id", "jrtt_detail_activity_comment_item_tag"), urlItem);
    }

    /**
     * Returns true only when a label view exists, the account is logged in and the comment's
     * userId equals the account's id; the label is then shown with a click listener for that
     * comment. In every other case the label is hidden and false is returned, including for a null
     * view or comment.
     */
    private boolean bindDeleteAction(View view, UrlItem urlItem) {
        boolean isOwn = view != null && accountSession.isLogin() && urlItem != null
                && urlItem.userId == accountSession.getUserId();
        ViewUtils.setVisibility(view, isOwn ? View.VISIBLE : View.GONE);
        if (isOwn) {
            view.setOnClickListener(new UserProfileClickListener(this, urlItem));
        }
        return isOwn;
    }

    @Override
    protected void onSectionBound(int i, View view, SectionHolder sectionHolder) {
        if (this.paddingEnabled) {
            if (i == 0) {
                view.setPadding(0, 0, 0, 0);
            } else {
                view.setPadding(0, topPadding, 0, 0);
            }
        }
    }

    @Override
    public void applySectionTheme(SectionHolder sectionHolder) {
        boolean isNight = themeManager.isNightMode();
        sectionHolder.sectionText.setTextColor(context.getResources().getColor(
                AppHelper.getThemedResId(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_triple_section_text"), isNight)));
        sectionHolder.sectionAvatar.setImageResource(
                AppHelper.getThemedResId(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_info_section_icon"), isNight));
    }

    @Override
    protected void applySectionFooterTheme(SectionFooterHolder sectionFooterHolder) {
        boolean isNight = themeManager.isNightMode();
        sectionFooterHolder.footerText.setTextColor(context.getResources().getColor(
                AppHelper.getThemedResId(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_triple_section_text"), isNight)));
        sectionFooterHolder.footerText.setBackgroundResource(
                AppHelper.getThemedResId(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ss_comment_section_footer_bg"), isNight));
        ViewUtils.setBackgroundResource(sectionFooterHolder.divider,
                AppHelper.getThemedResId(ResourceHelper.getInstance().getResourceId("color", "jrtt_divider"), isNight));
    }

    /**
     * True only when commentsShown and commentsEnabled are both set. commentsEnabled starts false,
     * so comments are seeded collapsed until it is turned on.
     */
    public boolean canShowComment(int i, CommentHolder eVar) {
        return commentsShown && commentsEnabled;
    }

    /**
     * position is an adapter position, not a ListView child index.
     */
    public boolean isCommentItem(int position) {
        return getItemViewType(position) == 0;
    }

    /**
     * position here is a ListView child index, meaning the list position minus the first visible
     * position. Null is returned for an out-of-range index (getChildAt gives null), for an unbound
     * list, or for a row whose tag is not a CommentHolder.
     */
    public CommentHolder getCommentHolder(int position) {
        ListView listView = getListView();
        if (listView != null) {
            View view = listView.getChildAt(position);
            if (view != null) {
                Object viewTag = view.getTag();
                if (viewTag instanceof CommentHolder) {
                    return (CommentHolder) viewTag;
                }
            }
        }
        return null;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        super.onMovedToScrapHeap(view);
        Object viewTag = view != null ? view.getTag() : null;
        if (viewTag instanceof CommentHolder) {
            String key = getCommentKey((CommentHolder) viewTag);
            if (!StringUtils.isEmpty(key)) {
                expandedStates.remove(key);
            }
        }
    }

    /**
     * Moves the digg animation view to the digg count's position relative to the row. This happens
     * only when all three views exist and the animation view is a direct child of the row view;
     * locationBuffer is reused on every call.
     */
    protected void alignDiggButton(CommentHolder commentHolder) {
        if (commentHolder != null && commentHolder.diggCount != null && commentHolder.diggAnim != null) {
            if (commentHolder.view != null && commentHolder.view == commentHolder.diggAnim.getParent()) {
                ViewUtils.getRelativeLocation(commentHolder.view, commentHolder.diggCount, locationBuffer, true);
                commentHolder.diggAnim.setLocation(locationBuffer[0], locationBuffer[1]);
            }
        }
    }

    /**
     * 更新当前可见评论的展开状态
     *
     * @param scrollY        当前滚动位置，用于判断是否超出上边界
     */
    public void updateExpandedStates(int scrollY) {
        ListView listView = getListView();
        if (listView != null) {
            CommentHolder holder;
            int headerCount = listView.getHeaderViewsCount();
            int firstPos = listView.getFirstVisiblePosition();
            // lastPos turns the last visible list position into an adapter position, and offset
            // turns an adapter position into a child index. Example: one header, first visible 3
            // and last visible 8 give lastPos 7 and offset -2. Adapter item 5 then maps to child
            // 3, while items 0 and 1 map to negative indices, find no holder and are skipped.
            int lastPos = listView.getLastVisiblePosition() - headerCount;
            int offset = headerCount - firstPos;
            //判断展开状态
            for (int i = 0; i <= lastPos; i++) {
                if (isCommentItem(i)) {
                    holder = getCommentHolder(i + offset);
                    if (holder != null && holder.view != null) {
                        // Seeds false for a comment not yet in the map, which also guarantees that
                        // the get below does not return null.
                        recordExpandState(holder, false);
                        String key = getCommentKey(holder);
                        if (!StringUtils.isEmpty(key)) {
                            // A comment counts as expanded once the scroll offset reaches its
                            // row's top. With scrollY 400, a top of 350 expands it and a top of
                            // 450 keeps it folded. Only changes are stored and applied.
                            boolean isExpanded = scrollY >= holder.view.getTop();
                            if (isExpanded != expandedStates.get(key)) {
                                expandedStates.remove(key);
                                expandedStates.put(key, isExpanded);
                                setExpanded(holder, isExpanded);
                            }
                        }
                    }
                }

            }
        }

    }

    private void setExpanded(CommentHolder viewHolder, boolean isExpanded) {
        if (isExpanded) {
            onItemExpanded(viewHolder);
        } else {
            onItemCollapsed(viewHolder);
        }
    }

    /**
     * 记录 item view 的展开状态，已有记录时不覆盖
     *
     * @param holder     CommentHolder
     * @param isExpanded 是否展开
     */
    private void recordExpandState(CommentHolder holder, boolean isExpanded) {
        // Rebuilds the map if the public field was set to null. Comments without a positive id are
        // never recorded.
        if (holder != null) {
            if (expandedStates == null) {
                expandedStates = new HashMap<>();
            }
            String key = getCommentKey(holder);
            if (!StringUtils.isEmpty(key) && !expandedStates.containsKey(key)) {
                expandedStates.put(key, isExpanded);
            }
        }
    }

    /**
     * Returns the comment id as text, or null for a missing holder or comment or an id of 0 or
     * less; every caller skips the null case.
     */
    private String getCommentKey(CommentHolder holder) {
        UrlItem UrlItem;
        if (holder != null && (UrlItem = holder.comment) != null && UrlItem.id > 0) {
            return String.valueOf(UrlItem.id);
        }
        return null;
    }

    @Override
    protected void reportClick(CommentHolder holder, boolean isClickAvatar) {
        // Logs a comment event typed by whether the avatar or the name was clicked, and only when
        // the environment has click events enabled.
        if (holder != null && holder.comment != null && themeManager.isClickEventEnabled()) {
            String type = isClickAvatar ? "click_avatar" : "click_name";
            EventLogger.onEvent(context, "comment", type);
            UrlItem UrlItem = holder.comment;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        themeManager.removeNightModeListener(nightModeListener);
    }

    /**
     * Receives user and reply clicks on a comment. It is set from the context or from the
     * four-argument constructor.
     */
    public interface CommentActionListener {
        void onUserClick(UrlItem UrlItem);

        void onReplyClick(UrlItem UrlItem);
    }

    /**
     * Pixel gap above every section after the first, read in the constructor.
     */
    int topPadding = 0;
    boolean paddingEnabled = false;
    public boolean commentsEnabled = false;
    /**
     * x and y slots reused by alignDiggButton.
     */
    private final int[] locationBuffer = new int[2];

    // 保存可见评论的展开状态
    public HashMap<String, Boolean> expandedStates = new HashMap<>();

    protected CommentActionListener actionListener;
    ArticleItem dataSource;

    /**
     * The constructor sets this true. While it is true, collapsing never limits lines, and the
     * view-all button is hidden on the holder's first bind.
     */
    boolean fullTextMode;
    SpipeData accountSession = SpipeData.getInstance();
    AppEnvironment.NightModeListener nightModeListener = new ArticleSettingsListener(this);
    View.OnClickListener itemClickListener = new CommentItemClickListener(this);
    protected EllipsisTextView.OnEllipsisStatusChangeListener ellipsisListener = new EllipsisStateListener(this);
    /**
     * Applied to the avatar when the holder is in night state; otherwise the avatar's filter is
     * cleared.
     */
    final ColorFilter nightColorFilter = AppEnvironment.getNightColorFilter();
    AppEnvironment themeManager = AppEnvironment.getInstance();

    // detail page
    /** Whether comments are shown in full; canShowComment reads it with commentsEnabled. */
    boolean commentsShown = true;
    /** Whether a tap on a comment replies to it. */
    public boolean replyEnabled = true;
    /** The view the adapter's hints are shown over: its list. */
    public View view;
    /**
     * Starts empty, so getListView returns null until bindListView runs; both callers check for
     * that.
     */
    WeakReference<ListView> listViewRef = new WeakReference<ListView>(null);

    @Override
    public void bindListView(ListView listView) {
        super.bindListView(listView);
        listViewRef = new WeakReference<ListView>(listView);
        view = listView;
    }

    public ListView getListView() {
        return listViewRef.get();
    }

    /** A comment scrolled into its expanded place shows all of its text. */
    protected void onItemExpanded(CommentHolder holder) {
        holder.contentText.setMaxLines(Integer.MAX_VALUE);
    }

    /** Out of it, a long comment is folded unless the adapter shows full text. */
    protected void onItemCollapsed(CommentHolder holder) {
        if (!fullTextMode) {
            holder.contentText.setMaxLines(COLLAPSED_LINES);
        }
    }

    /**
     * Line limit for a folded comment when full-text mode is off.
     */
    static final int COLLAPSED_LINES = 5;
}
