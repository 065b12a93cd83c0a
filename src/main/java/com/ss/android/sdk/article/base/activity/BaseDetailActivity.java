package com.ss.android.sdk.article.base.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.UiHandler;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.app.comment.CommentAdapter;
import com.ss.android.sdk.article.base.app.comment.CommentData;
import com.ss.android.sdk.article.base.app.comment.CommentLoadTask;
import com.ss.android.sdk.article.base.app.comment.CommentPoster;
import com.ss.android.sdk.article.base.app.comment.CommentRequest;
import com.ss.android.sdk.article.base.app.comment.CommentSectionType;
import com.ss.android.sdk.article.base.model.UrlItem;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;

/**
 * The base of the SDK's detail screens (an essay's page): a title bar with back and a right button,
 * a list holding the item and its comments, a "sofa" (be the first to comment) that opens the
 * comment box, the settings' day or night theme, and a handler for the loaders' messages.
 * onCreate lays out getLayoutId(), then runs initPresenter() and initViews(); a subclass binds its
 * own views (the list, the sofa) before it calls super.initViews(), and may finish there.
 */
public abstract class BaseDetailActivity extends SSActivity implements UiHandler.Callback,
        CommentPoster.CommentPosterListener {

    /**
     * The comment loads post their results to this handler, which calls back into handleMessage on
     * this screen.
     */
    protected final UiHandler handler = new UiHandler(this);
    protected ArticleConfig mAppData;
    protected boolean mNightMode;
    protected View rootView;
    protected TextView rightButton;
    protected ListView listView;
    protected View sofaLayout;
    protected View sofaView;
    /** The box comments are written in. */
    protected CommentPoster commentDialog;
    /** The comment the next one written replies to; null for a comment on the item. */
    protected UrlItem selectedComment;
    /**
     * While set, showReplyDialog opens nothing and CommentGuard refuses a comment, whatever the
     * settings say.
     */
    protected boolean commentDisabled;

    protected abstract int getLayoutId();

    /** The item this page shows, which comments are written on. */
    public abstract SpipeItem getArticleItem();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, since every view there is looked up by id
        // in it.
        setContentView(getLayoutId());
        initPresenter();
        initViews();
        // initViews may finish the screen; theming is then skipped.
        if (!isFinishing()) {
            applyTheme();
        }
    }

    protected void initPresenter() {
        mAppData = ArticleConfig.getInstance();
    }

    /** Binds the title bar and the sofa, and makes the comment box. */
    protected void initViews() {
        ResourceHelper res = ResourceHelper.getInstance();
        rootView = findViewById(res.getIdentifier("id", "jrtt_root_view"));
        View back = findViewById(res.getIdentifier("id", "jrtt_back"));
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        rightButton = (TextView) findViewById(res.getIdentifier("id", "jrtt_top_more_title"));
        // This takes whatever sofaLayout the subclass bound before calling super.initViews(), and
        // is null when it bound none.
        sofaView = sofaLayout;
        // The box is made only once, so a second initViews keeps the same box and listener.
        if (commentDialog == null) {
            commentDialog = new CommentPoster(this);
            commentDialog.setPostListener(this);
        }
        // The helper is made before the adapter, so the first page of comments can already show or
        // hide the sofa.
        headerHelper = createHeaderHelper();
        // Without a list, or on a finishing screen, no adapter is made, and onRefreshFinished and
        // onItemLoaded then drop what they get.
        if (listView != null && !isFinishing()) {
            commentAdapter = new CommentAdapter(this, null, CommentSectionType.DUAL_SECTION);
            commentAdapter.bindListView(listView);
            // Headers go in before setAdapter, as ListView on older platforms refuses header views
            // added after it.
            addHeaders();
            listView.setAdapter(commentAdapter);
        }
    }

    /** A click on the view opens the comment box for a comment on the item. */
    protected void setSofaClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onWriteButtonClick();
                }
            });
        }
    }

    protected void onWriteButtonClick() {
        // Clearing the selection makes the next comment one on the item rather than a reply.
        selectedComment = null;
        showReplyDialog();
    }

    /** Opens the comment box on the item, replying to selectedComment when one is set. */
    protected void showReplyDialog() {
        SpipeItem item = getArticleItem();
        if (commentDisabled || commentDialog == null || item == null || isViewDestroyed()) {
            return;
        }
        // A reply id of 0 stands for a comment on the item itself.
        commentDialog.post(item, null, selectedComment == null ? 0 : selectedComment.id);
    }

    /** Colors the page for the settings' theme. */
    protected void applyTheme() {
        // The mode is remembered so that refreshTheme recolors only when the setting has changed.
        mNightMode = mAppData.isNightMode();
        if (rootView != null) {
            rootView.setBackgroundResource(AppHelper.getThemedResId(
                    ResourceHelper.getInstance().getIdentifier("color", "jrtt_activity_bg_color"), mNightMode));
        }
    }

    /** Picks up a change of the night mode setting. */
    public void refreshTheme() {
        if (mAppData.isNightMode() != mNightMode) {
            applyTheme();
        }
    }

    /** Switches the settings' night mode and recolors the page. */
    public void switchNightMode(boolean nightMode) {
        mAppData.setNightMode(nightMode);
        refreshTheme();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The setting may have been switched on another screen while this one was behind.
        refreshTheme();
    }

    /** The event category of this page. */
    protected String getPageName() {
        return "detail";
    }

    public void logEvent(String label) {
        EventLogger.onEvent(this, getPageName(), label);
    }

    /** The results of the comment loads: 1003 a page loaded, 1004 a page that failed. */
    @Override
    public void handleMessage(Message msg) {
        // Other messages, and these two without a CommentRequest, are ignored.
        if ((msg.what == 1003 || msg.what == 1004) && msg.obj instanceof CommentRequest) {
            onRefreshFinished(msg.what == 1003, (CommentRequest) msg.obj);
        }
    }

    // the item's comments, under the item in the list
    /** Shows the sofa while the item has no comments; a subclass makes its own. */
    public interface HeaderHelper {
        void onCommentsLoaded(boolean empty);
    }

    /** Whether the user may write a comment now. */
    public class CommentGuard {
        public boolean canComment() {
            return !commentDisabled && mAppData.isCommentEnabled();
        }
    }

    protected CommentAdapter commentAdapter;
    protected final CommentGuard commentGuard = new CommentGuard();
    protected HeaderHelper headerHelper;
    protected CommentData commentData;

    /** Adds the page's own headers to the list, before the comments are bound to it. */
    protected void addHeaders() {
    }

    /**
     * With no helper, loads never show or hide the sofa.
     */
    protected HeaderHelper createHeaderHelper() {
        return null;
    }

    /** Loads the item's comments: again from the start, or with loadMore the next page. */
    protected void refreshCommentList(boolean loadMore) {
        SpipeItem item = getArticleItem();
        // An item with no group id (0 or less) has no comments to load.
        if (item == null || item.groupId <= 0) {
            return;
        }
        // The offset is the count of normal comments held: with 40 held, the next page asks from
        // 40, 20 at a time. Posted comments added by onItemLoaded count too.
        int offset = loadMore && commentData != null ? commentData.normalList.comments.size() : 0;
        new CommentLoadTask(this, handler, new CommentRequest(0, item, 2, offset, 20, 0, false)).execute();
    }

    /** A page of comments loaded (or failed): it is added to the list and the sofa updated. */
    public void onRefreshFinished(boolean success, CommentRequest request) {
        // A failed load changes nothing, and the list keeps what it had.
        if (!success || isViewDestroyed() || commentAdapter == null) {
            return;
        }
        // An offset of 0 starts over, so a refresh drops the comments held rather than adding them
        // twice.
        if (commentData == null || request.offset == 0) {
            commentData = new CommentData(request.item.groupId);
        }
        // Pages are appended; hot comments from every page are appended as well.
        commentData.normalList.comments.addAll(request.normalList.comments);
        commentData.normalList.hasMore = request.normalList.hasMore;
        commentData.hotList.comments.addAll(request.hotList.comments);
        // The count is replaced by the request's total, not summed across pages.
        commentData.commentCount = request.totalCount;
        commentAdapter.setState(commentData);
        commentAdapter.notifyDataSetChanged();
        if (headerHelper != null) {
            // The sofa follows the adapter: it is shown only while no comments are held.
            headerHelper.onCommentsLoaded(commentAdapter.hasNoComments());
        }
    }

    /** A comment the user posted: it goes to the top of the list. */
    public void onItemLoaded(UrlItem comment) {
        if (comment == null || commentAdapter == null) {
            return;
        }
        // A comment posted before any page loaded starts the data. Without an item, it is not
        // added to the list.
        if (commentData == null && getArticleItem() != null) {
            commentData = new CommentData(getArticleItem().groupId);
        }
        if (commentData != null) {
            // Index 0 puts the user's own comment at the top. It also raises by one the offset the
            // next page is asked from.
            commentData.normalList.comments.add(0, comment);
            commentAdapter.setState(commentData);
            commentAdapter.notifyDataSetChanged();
        }
        if (headerHelper != null) {
            // After a post the sofa is always told the list is not empty.
            headerHelper.onCommentsLoaded(false);
        }
    }

    @Override
    public void onCommentAdded(UrlItem comment) {
        onItemLoaded(comment);
    }

    /** The comment menu's reply: a reply to the comment it was opened on. */
    public void handlePopupAction() {
        // Without a comment selected, the menu's reply does nothing.
        if (selectedComment != null) {
            showReplyDialog();
        }
    }
}
