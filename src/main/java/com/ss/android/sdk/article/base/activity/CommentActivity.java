/*
 * Shows the comments of one article item in a list, loads them page by page and lets the user
 * write, digg, bury and repost comments. initContent picks the article, restores cached comment
 * data if mAppData has any, builds the adapter and footer, and starts the first load when needed.
 * Each load runs as a CommentLoadTask whose result comes back through mHandler to handleMessage
 * and then onCommentsLoaded. That method merges the page into mCommentData, which holds friend,
 * hot and normal lists. mCurrentList refers to one of those lists. Request sequence counters let
 * late or superseded responses be dropped. On back, the data is handed to mAppData before
 * finishing.
 */
package com.ss.android.sdk.article.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.common.menu.ActionItem;
import com.ss.android.common.menu.ActionMenu;
import com.ss.android.common.util.ImpressionTracker;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UiHandler;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.app.CommentViewCallbacks;
import com.ss.android.sdk.article.base.app.StatusView;
import com.ss.android.sdk.article.base.app.comment.CommentAdapter;
import com.ss.android.sdk.article.base.app.comment.CommentData;
import com.ss.android.sdk.article.base.app.comment.CommentList;
import com.ss.android.sdk.article.base.app.comment.CommentLoadTask;
import com.ss.android.sdk.article.base.app.comment.CommentPoster;
import com.ss.android.sdk.article.base.app.comment.CommentRequest;
import com.ss.android.sdk.article.base.app.comment.CommentSectionType;
import com.ss.android.sdk.article.base.spipe.ArticleCallback;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.article.base.spipe.item.FakeItemKey;
import com.ss.android.sdk.article.base.model.UrlItem;
import com.ss.android.sdk.article.base.spipe.ActivityResultHelper;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own handler callback, adapter listener and poster listener, so adapter
 * events, loader results and posted comments all come back into the methods below.
 */
public class CommentActivity extends BaseActivity implements UiHandler.Callback, ImpressionTracker.Listener,
        CommentViewCallbacks, CommentAdapter.CommentClickListener, CommentAdapter.LoadMoreListener,
        CommentPoster.CommentPosterListener {
    protected boolean mHasLoaded;
    protected TextView mWriteCommentView;
    /**
     * Raw JSON text from the gd_ext_json extra, parsed in initContent only to attach to the two
     * entry events.
     */
    private String mGdExtJson;
    protected CommentAdapter mAdapter;
    protected ImpressionTracker mImpressionTracker;
    protected SpipeItem mArticle;
    protected SpipeData mArticleManager;
    protected ListView mListView;
    protected CommentFooterHolder mFooterHolder;
    protected TextView mMoreView;
    protected View mEmptyView;
    protected ProgressBar mProgressBar;
    protected ActionItem mDiggAction;
    protected ActionItem mBuryAction;
    protected ActionItem mRepostAction;
    protected ActionMenu.Listener mPopupListener;
    /**
     * Stays true until the first onResume, which uses it to show the one-time hint dialog.
     */
    protected boolean mFirstResume = true;
    /**
     * True only for the NORMAL section type; it makes hotList the current list and makes loadMore
     * ask for type 1 instead of 2.
     */
    protected boolean mNormalMode;
    /**
     * Guards loadMore against overlapping requests for the current list; cleared when the matching
     * response arrives or when onCommentAdded drops a running request.
     */
    protected boolean mLoadingMore;
    protected View mSofaView;
    protected CommentPoster mCommentPoster;
    /**
     * Optional factory for the adapter and post dialog, and for footer theming; when null, the
     * default CommentAdapter and CommentPoster are used.
     */
    protected CommentHost mHost = null;
    protected CommentData mCommentData = new CommentData(0L);
    /**
     * After initContent this is the same object as mCommentData.hotList or
     * mCommentData.normalList, so pages added here appear in mCommentData too.
     */
    protected CommentList mCurrentList = new CommentList();
    protected boolean mCommentBanned = false;
    protected boolean mFakeItem = false;
    /**
     * TRIPLE_SECTION unless the use_dual_mode extra switches to DUAL_SECTION; it decides the
     * request types and which adapter sections get data.
     */
    protected CommentSectionType mSectionType = CommentSectionType.TRIPLE_SECTION;
    /**
     * True once all three lists are filled, from the cache or from a type -2 response; section
     * paging in onLoadMore requires it, and loadMore uses it to choose between type 2 and type -2.
     */
    protected boolean mCachedLoaded = false;
    protected int mSelectedIndex = -1;
    /**
     * Comment chosen in the long-press menu; the digg, bury and repost handlers consume it, and
     * onActivityResult uses it for a repost after request code 12.
     */
    protected UrlItem mPendingComment = null;
    protected boolean mUseSwipe = false;
    protected boolean mUseAnim = false;
    /**
     * Sequence numbers for the current-list loader and for the two triple sections;
     * onCommentsLoaded ignores any response whose requestSeq no longer matches.
     */
    protected int mRequestSeq = 0;
    protected int mTopRequestId = 0;
    protected int mBottomRequestId = 0;
    protected boolean mPendingFlag = false;
    /**
     * Holds the hint dialog shown in the first onResume without keeping it alive through this
     * field.
     */
    WeakReference<Dialog> mHintDialogRef;
    /**
     * Set when ActivityResultHelper consumed a result, and cleared again in every onResume.
     */
    private boolean mHasActivityResult = false;
    /**
     * Posted 8000 ms after the hint dialog appears; onDestroy removes it so it cannot run after
     * the activity is destroyed.
     */
    final Runnable mHideHintRunnable = new HideHintRunnable(this);
    /**
     * CommentLoadTask posts its results to this handler, which passes them to handleMessage on the
     * UI thread.
     */
    protected final UiHandler mHandler = new UiHandler(this);
    /**
     * Only controls whether loadMore logs the more_comment event; changed through
     * setLogMoreEnabled.
     */
    private boolean mLogMoreEnabled = true;

    /**
     * Category used by logEvent and by the enter event; subclasses can override it to log under
     * another tag.
     */
    protected String getEventTag() {
        return "comment";
    }

    public void logEvent(String paramString) {
        EventLogger.onEvent(this, getEventTag(), paramString);
    }

    @Override
    protected int getLayoutId() {
        ResourceHelper localResourceHelper = ResourceHelper.getInstance();
        // The layout is looked up by name through ResourceHelper at run time, not through a
        // generated R constant.
        return localResourceHelper.getResId("layout", "jrtt_ss_comment_activity");
    }

    @Override
    protected boolean isUseSwipe() {
        return this.mUseSwipe;
    }

    /**
     * Subclasses may override this; a null host is allowed, and initContent then falls back to
     * default adapter and poster objects.
     */
    protected CommentHost createHost() {
        CommentHost localCommentHost;
        localCommentHost = mAppData.createTitleBarHelper(this);
        return localCommentHost;
    }

    @Override
    protected void initContent() {
        // With no intent, network images stay allowed while swipe and animation stay off.
        Intent localIntent = getIntent();
        boolean allowNetworkImage;
        if (localIntent != null) {
            allowNetworkImage = localIntent.getBooleanExtra("allow_network_image", true);
            this.mUseSwipe = localIntent.getBooleanExtra("use_swipe", false);
            this.mUseAnim = localIntent.getBooleanExtra("use_anim", false);
        } else {
            allowNetworkImage = true;
        }
        super.initContent();
        this.mHost = createHost();
        // The article shared through SpipeData is the default; it is replaced below if the intent
        // names a different group or item type.
        this.mArticleManager = SpipeData.getInstance();
        this.mArticle = this.mArticleManager.getShareCallback();

        // A group id of -1 means no item was passed; the item type defaults to ARTICLE.
        long l1 = -1L;
        long l2 = 0L;
        int i = 0;
        ArticleCallback localArtItemType = ArticleCallback.ARTICLE;
        if (localIntent != null) {
            this.mFakeItem = false;
            l1 = localIntent.getLongExtra("intent_fake_groupid", -1L);
            l2 = localIntent.getLongExtra("intent_fake_item_id", 0L);
            i = localIntent.getIntExtra("intent_fake_aggr_type", 0);
            int j = localIntent.getIntExtra("intent_fake_itemtype", 4);
            // The item type extra defaults to 4 and is mapped through ArticleCallback.fromValue; a
            // null result stops the replacement below.
            localArtItemType = ArticleCallback.fromValue(j);
            this.mGdExtJson = localIntent.getStringExtra("gd_ext_json");
            boolean bool3 = localIntent.getBooleanExtra("use_dual_mode", false);
            if (bool3) {
                this.mSectionType = CommentSectionType.DUAL_SECTION;
            }
        }
        // A new feed item is built only for a positive group id that differs from the shared
        // article in group id or item type. For example, a shared group 100 and an extra of 200
        // builds FakeItemKey(200, itemId, aggrType).
        if (l1 > 0L
                && (this.mArticle == null || this.mArticle.groupId != l1 || this.mArticle.itemType != localArtItemType)
                && localArtItemType != null) {
            FakeItemKey localFakeItemKey = new FakeItemKey(l1, l2, i);
            this.mArticle = mAppData.createFeedItem(localFakeItemKey, localArtItemType);
        }
        // Without an article nothing can be loaded, so the activity finishes and skips the rest of
        // the setup.
        if (this.mArticle == null) {
            finish();
            return;
        }
        // The JSON stays null when the extra is empty or cannot be parsed, and both events are
        // then logged without extra data.
        JSONObject localJSONObject = null;
        if (!StringUtils.isEmpty(this.mGdExtJson)) {
            try {
                localJSONObject = new JSONObject(this.mGdExtJson);
            } catch (Exception e) {
                // malformed extra json is ignored
            }
        }
        // Two entry events: a global one carrying the group id as value, and one under this
        // activity's event tag.
        EventLogger.onEvent(this, "enter_comment", null, this.mArticle.groupId, 0L, localJSONObject);
        EventLogger.onEvent(this, getEventTag(), "enter", 0L, 0L, localJSONObject);
        this.mImpressionTracker = new ImpressionTracker(this, this);
        this.mFirstResume = true;
        this.mNormalMode = false;
        if (this.mSectionType == CommentSectionType.NORMAL) {
            this.mNormalMode = true;
        }
        this.mLoadingMore = false;
        // mHasLoaded is set here.
        this.mHasLoaded = true;
        // The host may supply the post dialog; if there is no host, or it returns null, a default
        // CommentPoster is built, so mCommentPoster is non-null from here on.
        if (this.mHost != null) {
            this.mHost.attachToActivity(this);
            this.mCommentPoster = this.mHost.createPostDialog(this);
        }
        if (this.mCommentPoster == null) {
            this.mCommentPoster = new CommentPoster(this);
        }
        // Posting results come back through onCommentAdded.
        this.mCommentPoster.setPostListener(this);
        LayoutInflater localLayoutInflater = LayoutInflater.from(this);
        // The title bar's progress bar is used, and both loadMore and onCommentsLoaded hide it.
        this.mProgressBar = this.mTitleBarProgress;
        // The write-comment view must exist in the layout; a null lookup would throw on
        // setOnClickListener.
        this.mWriteCommentView = (TextView) findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_ss_write_comment"));
        this.mWriteCommentView.setOnClickListener(new WriteCommentClickListener(this));
        // setSofaClickListener does nothing when mSofaView is null.
        setSofaClickListener(this.mSofaView);
        // Ids 1, 2 and 3 identify digg, bury and repost for mPopupListener; showCommentMenu
        // rewrites the digg and bury titles with counts before each use.
        this.mDiggAction = new ActionItem(1,
                getString(ResourceHelper.getInstance().getResId("string", "jrtt_ss_action_digg")), null);
        this.mBuryAction = new ActionItem(2,
                getString(ResourceHelper.getInstance().getResId("string", "jrtt_ss_action_bury")), null);
        this.mRepostAction = new ActionItem(3,
                getString(ResourceHelper.getInstance().getResId("string", "jrtt_ss_action_repost")), null);
        this.mPopupListener = new PopupListener(this);
        // Swipe is switched on here whatever the extra said, so onBackPressed plays the slide
        // transition whenever it does not relaunch the app.
        this.mUseSwipe = true;
        this.mCommentData = new CommentData(this.mArticle.groupId);
        this.mCachedLoaded = false;
        // A cached result is copied list by list into the new mCommentData and is not shared; it
        // also sets mCachedLoaded, so the triple layout skips its first full load.
        CommentData localCommentData = mAppData.findInterceptResult(this.mArticle);
        if (localCommentData != null) {
            if (Logger.debug()) {
                Logger.d("CommentActivity", "get cached comments: " + this.mArticle.groupId);
            }
            this.mCommentBanned = localCommentData.commentBanned;
            this.mCachedLoaded = true;
            this.mCommentData.commentCount = localCommentData.commentCount;
            copyCommentList(this.mCommentData.friendList, localCommentData.friendList);
            copyCommentList(this.mCommentData.hotList, localCommentData.hotList);
            copyCommentList(this.mCommentData.normalList, localCommentData.normalList);
        }
        // A ban flag on the article wins over a cached not-banned state.
        if (this.mArticle.mBanComment) {
            this.mCommentBanned = true;
        }
        // A negative count is treated as unknown, and the article's own comment count is used
        // instead.
        if (this.mCommentData.commentCount < 0) {
            this.mCommentData.commentCount = this.mArticle.mCommentCount;
        }
        // This assignment makes mCurrentList refer to the same list held in mCommentData, not a
        // copy.
        this.mCurrentList = this.mNormalMode ? this.mCommentData.hotList : this.mCommentData.normalList;
        if (this.mHost != null) {
            this.mAdapter = this.mHost.createAdapter(this, this.mSectionType, this);
        } else {
            this.mAdapter = new CommentAdapter(this, null, this.mSectionType);
        }
        this.mAdapter.setLoadMoreListener(this);
        this.mAdapter.setDigg(this.mArticle);
        this.mListView = (ListView) findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_ss_list"));
        // The footer is inflated against the list for layout params but not attached, then added
        // as a non-selectable footer view.
        View localView1 = localLayoutInflater.inflate(
                ResourceHelper.getInstance().getResId("layout", "jrtt_ss_new_comment_footer"), this.mListView, false);
        View localView3 = localView1.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_ss_footer_content"));
        this.mFooterHolder = new CommentFooterHolder(localView3);
        this.mMoreView = (TextView) localView1.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_ss_more"));
        this.mListView.addFooterView(localView1, null, false);
        // initFooter is an empty hook here, called once the footer views exist.
        initFooter();
        this.mAdapter.setRecentComments(this.mCurrentList.comments);
        // Hot comments go to the adapter only when the layout has sections, and friend comments
        // only in the triple layout.
        if (this.mSectionType != CommentSectionType.NORMAL) {
            this.mAdapter.setHotComments(this.mCommentData.hotList.comments);
        }
        if (this.mSectionType == CommentSectionType.TRIPLE_SECTION) {
            this.mAdapter.setFriendComments(this.mCommentData.friendList.comments);
        }
        // Both section statuses start at 0, meaning no error is shown.
        refreshSectionState(0, 0);
        if (this.mCommentData.commentCount > 0) {
            this.mAdapter.setRecentCount(this.mCommentData.commentCount);
        }
        this.mAdapter.setAllowNetworkImage(allowNetworkImage);
        setClickListener(this.mAdapter);
        this.mAdapter.bindListView(this.mListView);
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setRecyclerListener(this.mAdapter);
        this.mListView.setOnScrollListener(new ScrollListener(this));
        this.mListView.setOnItemClickListener(new ItemClickListener(this));
        // The footer and the empty view stay hidden until a load result or the checks below decide
        // what to show.
        this.mFooterHolder.hide();
        if (this.mEmptyView != null) {
            this.mEmptyView.setVisibility(View.GONE);
        }
        // Triple layout: with no cache, a full load runs; with a cache in which all three lists
        // are empty, the empty view is shown. Other layouts: an empty current list with a count of
        // 0 shows the empty view, and any other count, including an unknown negative one, starts
        // loadMore. For example, a count of 5 with no loaded items triggers a load.
        if (this.mSectionType == CommentSectionType.TRIPLE_SECTION) {
            if (!this.mCachedLoaded) {
                loadMore();
            } else if (this.mCommentData.friendList.comments.isEmpty()
                    && this.mCommentData.hotList.comments.isEmpty()
                    && this.mCommentData.normalList.comments.isEmpty()
                    && this.mEmptyView != null) {
                this.mEmptyView.setVisibility(View.VISIBLE);
            }
        } else if (this.mCurrentList.comments.isEmpty()) {
            if (this.mCommentData.commentCount == 0) {
                if (this.mEmptyView != null) {
                    this.mEmptyView.setVisibility(View.VISIBLE);
                }
            } else {
                loadMore();
            }
        }
        // Ban state can come from the cache or the article, so the button is set only after both
        // are known.
        updateWriteButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ((this.mFakeItem) && (this.mFirstResume)) {
        }
        // The hint shows only on this activity's first resume and only while ArticleConfig says it
        // has not been shown; the flag is set before the dialog appears.
        if ((this.mFirstResume)) {
            this.mFirstResume = false;
            ArticleConfig articleConfig = ArticleConfig.getInstance();
            if (!articleConfig.isCommentHintShowed()) {
                articleConfig.setCommentHintShowed(true);
                Dialog hintDialog = new Dialog(this,
                        ResourceHelper.getInstance().getResId("style", "jrtt_slide_hint_dialog"));
                hintDialog.setContentView(ResourceHelper.getInstance().getResId("layout", "jrtt_comment_hint"));
                hintDialog.setCancelable(true);
                hintDialog.setCanceledOnTouchOutside(true);
                hintDialog.getWindow().setGravity(17);
                hintDialog.show();
                this.mHintDialogRef = new WeakReference<Dialog>(hintDialog);
                this.mHandler.postDelayed(this.mHideHintRunnable, 8000L);
            }
        }
        // The tracker is null when initContent finished early, hence the check here and in
        // onPause.
        if (this.mImpressionTracker != null) {
            this.mImpressionTracker.start();
        }
        this.mHasActivityResult = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.mImpressionTracker != null) {
            this.mImpressionTracker.stop();
        }
    }

    @Override
    protected int getStatusBarMode() {
        // Status bar mode 0 is used while mAppData reports full-screen video, and mode 1
        // otherwise.
        int i = 1;
        boolean bool = mAppData.isFullScreenVideo();
        if ((bool)) {
            i = 0;
        }
        return i;
    }

    @Override
    protected int getWindowBgColor() {
        ResourceHelper localResourceHelper = ResourceHelper.getInstance();
        return localResourceHelper.getResId("color", "jrtt_ss_comment_window_bg");
    }

    @Override
    protected int getWindowBgColorNight() {
        ResourceHelper localResourceHelper = ResourceHelper.getInstance();
        return localResourceHelper.getResId("color", "jrtt_ss_comment_window_bg_night");
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        // Footer text color and the adapter are refreshed only when mState is 0; otherwise only
        // the base theme is applied.
        if (this.mState == 0) {
            if (this.mHost != null) {
                this.mHost.applyFooterTheme(this.mNightMode, this.mMoreView);
            }
            int colorId = this.mNightMode
                    ? ResourceHelper.getInstance().getResId("color", "jrtt_list_footer_text_night")
                    : ResourceHelper.getInstance().getResId("color", "jrtt_list_footer_text");
            if (this.mMoreView != null) {
                this.mMoreView.setTextColor(getResources().getColor(colorId));
            }
            this.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void toggleNightMode() {
        // This flips the app-wide night mode setting, then reapplies the theme through
        // refreshTheme, which runs applyTheme.
        if ((isActive())) {
            boolean nightMode = mAppData.isNightMode();
            mAppData.setNightMode(!nightMode);
            refreshTheme();
        }
    }

    protected void updateWriteButton() {
        // A banned item disables the button and swaps its text for the ban hint.
        this.mWriteCommentView.setEnabled(!this.mCommentBanned);
        if (this.mCommentBanned) {
            this.mWriteCommentView.setText(ResourceHelper.getInstance().getResId("string", "jrtt_ss_ban_comment_hint"));
        } else {
            this.mWriteCommentView.setText(ResourceHelper.getInstance().getResId("string", "jrtt_ss_write_comment_hint"));
        }
    }

    @Override
    public void onCommentAdded(UrlItem paramUrlItem) {
        // Finished activities, missing items and comments with empty text are ignored.
        if (!isDestroyedOrFinishing() && this.mArticle != null && paramUrlItem != null
                && !StringUtils.isEmpty(paramUrlItem.text)) {
            if (this.mEmptyView != null) {
                this.mEmptyView.setVisibility(View.GONE);
            }
            // New comments go to the top of normalList; in the NORMAL layout they also go to
            // hotList, which is the current list in normal mode.
            this.mCommentData.normalList.comments.add(0, paramUrlItem);
            if (this.mSectionType == CommentSectionType.NORMAL) {
                this.mCommentData.hotList.comments.add(0, paramUrlItem);
            }
            // The count is raised to at least the number of held comments. For example, a count of
            // 3 with 4 comments held becomes 4 and is copied to the article.
            if (this.mCommentData.commentCount < this.mCurrentList.comments.size()) {
                this.mCommentData.commentCount = this.mCurrentList.comments.size();
                this.mArticle.mCommentCount = this.mCommentData.commentCount;
            }
            // Bumping mRequestSeq makes onCommentsLoaded drop the in-flight reply, so it cannot
            // append a page computed without the new comment; clearing mLoadingMore lets the next
            // loadMore start.
            if (this.mNormalMode && this.mLoadingMore) {
                // invalidate the running request
                this.mRequestSeq++;
                this.mLoadingMore = false;
            }
            this.mAdapter.notifyDataSetChanged();
            // Only the non-triple layouts scroll back to the top to show the new comment.
            if (this.mSectionType != CommentSectionType.TRIPLE_SECTION) {
                this.mListView.setSelection(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The pending hide callback is removed before teardown so it never runs on a destroyed
        // activity.
        this.mHandler.removeCallbacks(this.mHideHintRunnable);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        // For request code 12, posting resumes only if the user is now logged in and the poster is
        // not already showing. The pending comment, if any, supplies the repost text and group id.
        if ((paramInt1 == 12)) {
            if (this.mArticle != null && this.mArticleManager.isLogin() && !this.mCommentPoster.isShowing()) {
                long l = 0L;
                String strPbComments;
                if (this.mPendingComment != null) {
                    strPbComments = this.mPendingComment.buildRepostText(this.mArticleManager);
                    l = this.mPendingComment.groupId;
                } else {
                    strPbComments = null;
                }
                this.mCommentPoster.post(this.mArticle, strPbComments, l);
                this.mPendingComment = null;
            }
        } else if (ActivityResultHelper.handleResult(paramInt1, paramInt2, paramIntent)) {
            this.mHasActivityResult = true;
        } else {
            super.onActivityResult(paramInt1, paramInt2, paramIntent);
        }
    }

    protected void openCommentPoster() {
        // Clearing the pending comment makes this a plain post with no repost text; if the user is
        // not logged in, nothing is posted here.
        this.mPendingComment = null;
        if (this.mArticle != null && !this.mCommentBanned) {
            EventLogger.onEvent(this, "xiangping", "write_comment");
            if (this.mArticleManager.isLogin()) {
                this.mCommentPoster.post(this.mArticle, null, 0L);
            }
        }
    }

    @Override
    public void onLoadMore(boolean loadTopFlag) {
        // status 12 is the "no network" error code
        int topStatus = 12;
        int bottomStatus = 0;
        if (!isDestroyedOrFinishing() && this.mSectionType == CommentSectionType.TRIPLE_SECTION && this.mCachedLoaded
                && (loadTopFlag
                        ? !this.mCommentData.friendList.comments.isEmpty() && !this.mCommentData.sectionLoading[0]
                        : !this.mCommentData.hotList.comments.isEmpty() && !this.mCommentData.sectionLoading[1])) {
            // Offline top requests keep topStatus 12. Offline bottom requests set topStatus 0 and
            // bottomStatus 12, so only the requested section shows the error.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                if (!loadTopFlag) {
                    topStatus = 0;
                    bottomStatus = 12;
                }
            } else {
                int requestSeq;
                int offset;
                int type;
                // Each section has its own id counter and loading flag, so the two sections can
                // load at the same time. The offset is that section's total; for example, a hot
                // total of 40 asks for items 40 to 59 with type 1.
                if (loadTopFlag) {
                    this.mTopRequestId++;
                    this.mCommentData.sectionLoading[0] = true;
                    requestSeq = this.mTopRequestId;
                    offset = this.mCommentData.friendList.total;
                    type = 3;
                } else {
                    this.mBottomRequestId++;
                    this.mCommentData.sectionLoading[1] = true;
                    requestSeq = this.mBottomRequestId;
                    offset = this.mCommentData.hotList.total;
                    type = 1;
                }
                boolean isTriple = this.mSectionType == CommentSectionType.TRIPLE_SECTION;
                // The page size is 20 and the cursor is 0 for section requests.
                CommentRequest request = new CommentRequest(requestSeq, this.mArticle, type, offset, 20, 0L, isTriple);
                new CommentLoadTask(this, this.mHandler, request).execute();
                topStatus = 0;
            }
            // Runs on both paths so the adapter shows the loading flag or the error status
            // straight away.
            refreshSectionState(topStatus, bottomStatus);
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Index 0 of sectionLoading belongs to the friend section and index 1 to the hot section,
     * matching the type 3 and type 1 requests.
     */
    void refreshSectionState(int topStatus, int bottomStatus) {
        boolean loadTopSetFlag = mCommentData.sectionLoading[0];
        boolean loadBottomSetFlag = mCommentData.sectionLoading[1];
        mAdapter.setSectionState(
                mCommentData.friendList.hasMore, loadTopSetFlag, topStatus,
                mCommentData.hotList.hasMore, loadBottomSetFlag, bottomStatus);
    }

    protected void setLogMoreEnabled(boolean boolEnabled) {
        mLogMoreEnabled = boolEnabled;
    }

    /**
     * Loads the next page of the current list, or the full triple data set when nothing is cached
     * yet. The call does nothing while a request is running, and mLoadingMore stays set until the
     * matching response arrives.
     */
    void loadMore() {
        if (!mLoadingMore) {
            mLoadingMore = true;
            mProgressBar.setVisibility(View.GONE);
            if (mLogMoreEnabled) {
                EventLogger.onEvent(this, "xiangping", "more_comment");
            }
            mFooterHolder.showLoading();
            // The list's total is the offset for the next page; a cursor is sent only for the
            // first page (offset 0).
            int offset = mCurrentList.total;
            mRequestSeq++;
            long cursor = 0L;
            if (offset == 0 && mArticle != null) {
                cursor = mArticle.getCommentCursor();
            }
            int type;
            // Request type: NORMAL asks for 1 in normal mode and 2 otherwise, DUAL asks for -1,
            // and TRIPLE asks for 2 once cached. Without a cache it asks for -2 and forces offset
            // 0 so all three lists load from the start.
            if (mSectionType == CommentSectionType.NORMAL) {
                type = mNormalMode ? 1 : 2;
            } else if (mSectionType == CommentSectionType.DUAL_SECTION) {
                type = -1;
            } else if (mCachedLoaded) {
                type = 2;
            } else {
                type = -2;
                offset = 0;
            }
            boolean isTriple = (mSectionType == CommentSectionType.TRIPLE_SECTION);
            CommentRequest commentRequest = new CommentRequest(
                    mRequestSeq,
                    mArticle,
                    type,
                    offset,
                    20,
                    cursor,
                    isTriple
            );
            // Bumping mRequestSeq above makes any earlier in-flight main response stale.
            new CommentLoadTask(this, mHandler, commentRequest).execute();
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Messages arriving after the activity is no longer alive are dropped.
        if (isAlive()) {
            boolean success;
            switch (message.what) {
                // 1003 marks a successful load and 1004 a failed one; any other code or payload is
                // ignored.
                case 1003:
                    success = true;
                    break;
                case 1004:
                    success = false;
                    break;
                default:
                    return;
            }
            if (message.obj instanceof CommentRequest) {
                onCommentsLoaded(success, (CommentRequest) message.obj);
            }
        }
    }

    /**
     * Replaces target's items with source's and keeps total at least the item count; for example,
     * 5 items with a source total of 0 give a total of 5. A null source just empties target, and
     * an empty result always clears hasMore.
     */
    void copyCommentList(CommentList target, CommentList source) {
        target.comments.clear();
        if (source != null) {
            target.comments.addAll(source.comments);
            target.hasMore = source.hasMore;
            target.total = source.total;
        }
        if (target.total < target.comments.size()) {
            target.total = target.comments.size();
        }
        // If empty, clear hasMore
        if (target.comments.isEmpty()) {
            target.hasMore = false;
        }
    }

    /**
     * Appends only the items AppUtil.mergeUniqueItems returns; if it returns none, hasMore is
     * cleared so the section stops offering more. total grows by count either way; for example, 20
     * plus 20 gives 40, the next offset.
     */
    void appendCommentList(CommentList target, CommentList source, int count) {
        List<UrlItem> newItems = AppUtil.mergeUniqueItems(target.comments, source.comments);
        if (!newItems.isEmpty()) {
            target.comments.addAll(newItems);
            target.hasMore = source.hasMore;
        } else {
            target.hasMore = false;
        }
        target.total += count;
    }

    public void onCommentsLoaded(boolean paramBoolean1, CommentRequest paramCommentRequest) {
        int p9type;
        boolean loadIntoCurrent;
        if ((mArticle != null) && (paramCommentRequest != null)) {
            // Triple section responses (types 3 and 1) are checked against their own section
            // counter and clear that section's loading flag. Every other response is checked
            // against mRequestSeq and clears mLoadingMore. A stale response returns before any UI
            // change.
            if ((mSectionType == CommentSectionType.TRIPLE_SECTION) && (paramCommentRequest.type == 3)) {
                if (mTopRequestId != paramCommentRequest.requestSeq) {
                    return;
                } else {
                    mCommentData.sectionLoading[0] = false;
                }
            } else if ((mSectionType == CommentSectionType.TRIPLE_SECTION) && (paramCommentRequest.type == 1)) {
                if (mBottomRequestId != paramCommentRequest.requestSeq) {
                    return;
                } else {
                    mCommentData.sectionLoading[1] = false;
                }
            } else {
                if (mRequestSeq != paramCommentRequest.requestSeq) {
                    return;
                }
                mLoadingMore = false;
            }

            mProgressBar.setVisibility(View.GONE);
            // A failed section load shows its errorCode only in that section. A failed main load
            // shows the footer error state, whose retry calls loadMore again; the mLoadingMore
            // flag was cleared above, so the retry can run.
            if (!paramBoolean1) {
                if ((mSectionType == CommentSectionType.TRIPLE_SECTION)
                        && ((paramCommentRequest.type == 3) || (paramCommentRequest.type == 1))) {
                    int i3 = 0;
                    p9type = 0;
                    if (paramCommentRequest.type == 3) {
                        p9type = paramCommentRequest.errorCode;
                    } else {
                        i3 = paramCommentRequest.errorCode;
                    }
                    refreshSectionState(p9type, i3);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                mFooterHolder.hide();
                switch (paramCommentRequest.errorCode) {
                    case 12:
                        mFooterHolder.showNoConnection();
                        break;
                    case 14:
                        mFooterHolder.showTimeout();
                        break;
                    case 15:
                        mFooterHolder.showNetworkError();
                        break;
                    default:
                        mFooterHolder.showUnknownError();
                }
                return;
            }
            // A response can set the ban but never lift it.
            if (paramCommentRequest.banned) {
                mCommentBanned = paramCommentRequest.banned;
            }
            if ((mCommentBanned) && (mArticle != null)) {
                mArticle.mBanComment = true;
            }
            updateWriteButton();
            mCommentData.commentBanned = mCommentBanned;
            mAdapter.setShowFooter(paramCommentRequest.showFooter);
            loadIntoCurrent = true;
            if (mSectionType == CommentSectionType.TRIPLE_SECTION) {
                // Triple layout: types 3 and 1 append to the friend or hot list. Type -2 replaces
                // all three lists and marks the data as cached. Type 2 falls through to the
                // current-list path below.
                if (paramCommentRequest.type != -2) {
                    if (paramCommentRequest.type == 3) {
                        appendCommentList(mCommentData.friendList,
                                paramCommentRequest.friendList, paramCommentRequest.count);
                        loadIntoCurrent = false;
                    } else if (paramCommentRequest.type == 1) {
                        appendCommentList(mCommentData.hotList,
                                paramCommentRequest.hotList, paramCommentRequest.count);
                        loadIntoCurrent = false;
                    }
                } else {
                    copyCommentList(mCommentData.friendList, paramCommentRequest.friendList);
                    copyCommentList(mCommentData.hotList, paramCommentRequest.hotList);
                    copyCommentList(mCommentData.normalList, paramCommentRequest.normalList);
                    // A negative totalCount leaves the count unchanged; otherwise the count is
                    // kept at least the normal list size, so a total of 3 with 5 normal comments
                    // becomes 5.
                    if (paramCommentRequest.totalCount >= 0) {
                        mCommentData.commentCount = paramCommentRequest.totalCount;
                        if (mCommentData.commentCount < mCommentData.normalList.comments.size()) {
                            mCommentData.commentCount = mCommentData.normalList.comments.size();
                        }
                        if (mArticle != null) {
                            mArticle.mCommentCount = mCommentData.commentCount;
                        }
                    }
                    mCachedLoaded = true;
                    // In the triple layout mCurrentList is normalList, so its hasMore decides
                    // whether the footer offers more.
                    if (mCurrentList.hasMore) {
                        loadIntoCurrent = false;
                        mFooterHolder.showContentWithMore();
                    } else {
                        loadIntoCurrent = false;
                        mFooterHolder.hide();
                        if ((mCommentData.friendList.comments.isEmpty())
                                && (mCommentData.hotList.comments.isEmpty())
                                && (mCommentData.normalList.comments.isEmpty())
                                && (mEmptyView != null)) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Section and full-load responses only need the section state and a redraw.
            if (!loadIntoCurrent) {
                refreshSectionState(0, 0);
                mAdapter.notifyDataSetChanged();
                return;
            }
            mFooterHolder.hide();
            // loadTime is recorded once, on the first successful load.
            if (mCommentData.loadTime <= 0L) {
                mCommentData.loadTime = System.currentTimeMillis();
            }
            // The next offset is this request's offset plus the count returned; for example,
            // offset 20 with count 20 gives 40.
            mCurrentList.total = (paramCommentRequest.offset + paramCommentRequest.count);
            p9type = mCurrentList.comments.size();
            CommentList localCommentList;
            // Type 1 responses carry the page in hotList (normal mode); all others carry it in
            // normalList.
            if (paramCommentRequest.type == 1) {
                localCommentList = paramCommentRequest.hotList;
            } else {
                localCommentList = paramCommentRequest.normalList;
            }
            // An empty page ends paging and sets the count to the number of comments already held.
            // The empty view appears only when all three lists are empty.
            if ((localCommentList == null) || (localCommentList.comments.isEmpty())) {
                mArticle.mCommentCount = p9type;
                mCurrentList.hasMore = false;
                mCommentData.commentCount = p9type;
                if ((mCommentData.friendList.comments.isEmpty())
                        && (mCommentData.hotList.comments.isEmpty())
                        && (mCommentData.normalList.comments.isEmpty())
                        && (mEmptyView != null)) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                return;
            }
            // In the dual layout, the first page also replaces the hot list when the response has
            // hot comments.
            if ((mSectionType == CommentSectionType.DUAL_SECTION)
                    && (paramCommentRequest.offset == 0)
                    && (paramCommentRequest.hotList != null)
                    && (!paramCommentRequest.hotList.comments.isEmpty())) {
                copyCommentList(mCommentData.hotList, paramCommentRequest.hotList);
            }
            List<UrlItem> localList = AppUtil.mergeUniqueItems(mCurrentList.comments, localCommentList.comments);
            mCurrentList.comments.addAll(localList);
            int i2 = mCurrentList.comments.size();
            mCurrentList.hasMore = localCommentList.hasMore;
            // The shown count is the larger of totalCount and the held comments. For example, 25
            // held with a total of 100 shows 100 and keeps the page's hasMore. A total of 20 shows
            // 25 and stops paging.
            if (paramCommentRequest.totalCount <= i2) {
                mCurrentList.hasMore = false;
            } else {
                i2 = paramCommentRequest.totalCount;
            }
            mAdapter.setRecentCount(i2);
            mCommentData.commentCount = i2;
            mArticle.mCommentCount = i2;
            // Without more pages the footer stays hidden, as set above.
            if (mCurrentList.hasMore) {
                mFooterHolder.showContentWithMore();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Consumes the pending comment and logs the choice. true passes it to updateCommentView; false
     * calls handleDigg with false and then redraws the list.
     */
    public void onDiggBuryMenu(boolean paramBoolean) {
        if (mPendingComment != null) {
            if (paramBoolean) {
                logEvent("digg_menu");
            } else {
                logEvent("bury_menu");
            }
            UrlItem localUrlItem = mPendingComment;
            mPendingComment = null;
            if (paramBoolean) {
                mAdapter.updateCommentView(localUrlItem, mListView);
                return;
            } else {
                mAdapter.handleDigg(localUrlItem, paramBoolean);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onRepostMenu() {
        if ((mPendingComment != null) && (mArticle != null)) {
            logEvent("repost_menu");
            UrlItem localUrlItem = mPendingComment;
            // When the user is not logged in, the pending comment is kept, so a later
            // request-code-12 result in onActivityResult can still post the repost.
            if (mArticleManager.isLogin()) {
                CommentPoster localCommentPoster = mCommentPoster;
                SpipeItem localArticleItem = mArticle;
                String str = localUrlItem.buildRepostText(mArticleManager);
                long l = localUrlItem.groupId;
                localCommentPoster.post(localArticleItem, str, l);
                mPendingComment = null;
            }
        }

    }

    void showCommentMenu(View paramView, int paramInt) {
        // Positions outside the adapter and entries that are not UrlItem are ignored; the
        // hint-shown flag is saved before the type check.
        if ((this.mAdapter != null) && (paramInt >= 0) && (paramInt < this.mAdapter.getCount())) {
            mAppData.saveCommentHintShowed(this, true);
            Object localObject = this.mAdapter.getCommentAt(paramInt);
            UrlItem localUrlItem;
            if ((localObject instanceof UrlItem)) {
                localUrlItem = (UrlItem) localObject;
            } else {
                localUrlItem = null;
            }
            if ((localUrlItem != null)) {
                logEvent("click_comment");
                this.mPendingComment = localUrlItem;
                String digg;
                String bury;
                // The _exist title variant marks the action the user already took; each title is a
                // format string that receives the digg or bury count.
                if ((localUrlItem.userDigg)) {
                    digg = getString(ResourceHelper.getInstance().getResId("string", "jrtt_ss_action_digg_exist"));
                    bury = getString(ResourceHelper.getInstance().getResId("string", "jrtt_ss_action_bury"));
                } else if ((localUrlItem.userBury)) {
                    digg = getString(ResourceHelper.getInstance().getResId("string", "jrtt_ss_action_digg"));
                    bury = getString(ResourceHelper.getInstance().getResId("string", "jrtt_ss_action_bury_exist"));
                } else {
                    digg = getString(ResourceHelper.getInstance().getResId("string", "jrtt_ss_action_digg"));
                    bury = getString(ResourceHelper.getInstance().getResId("string", "jrtt_ss_action_bury"));
                }
                mDiggAction.setTitle(String.format(digg, Integer.valueOf(localUrlItem.diggCount)));
                mBuryAction.setTitle(String.format(bury, Integer.valueOf(localUrlItem.buryCount)));
                ActionMenu localActionMenu = new ActionMenu(this);
                localActionMenu.addItem(mDiggAction);
                localActionMenu.addItem(mBuryAction);
                // Repost is left out of the menu for banned items, and the menu's choices go to
                // mPopupListener.
                if (!(mCommentBanned)) {
                    localActionMenu.addItem(mRepostAction);
                }
                localActionMenu.setListener(mPopupListener);
                localActionMenu.show(paramView);
            }
        }

    }

    @Override
    protected void onBackButton() {
        logEvent("back_button");
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The data is handed to mAppData before any other check, so this happens even when the
        // activity is already finishing.
        mAppData.dispatchInterceptResult(this.mArticle, this.mCommentData);
        if (!isFinishing()) {
            Intent localIntent = null;
            // When this activity is the task root, the app's launch intent is started after
            // finish, so going back opens the app instead of leaving it.
            if (isTaskRoot()) {
                localIntent = IntentUtils.getLaunchIntent(this, getPackageName());
            }
            finish();
            if (localIntent != null) {
                startActivity(localIntent);
            } else if (this.mUseAnim || this.mUseSwipe) {
                overridePendingTransition(ResourceHelper.getInstance().getResId("anim", "jrtt_slide_in_left"),
                        ResourceHelper.getInstance().getResId("anim", "jrtt_slide_out_right"));
            }
        }

    }

    @Override
    public void showToastRes(int paramInt1, int paramInt2) {
        // Resolves the second argument as a string resource and passes the first argument through
        // unchanged.
        String str2 = getString(paramInt2);
        showToast(paramInt1, str2);
    }

    /**
     * Exposes the footer status view through its StatusView type.
     */
    public StatusView getFooterHolder() {
        return this.mFooterHolder;
    }

    @Override
    public void onCommentClick(UrlItem paramUrlItem, View paramView, int paramInt) {
    }

    /**
     * Called from initContent right after the footer views are created; subclasses can add footer
     * setup here.
     */
    public void initFooter() {
    }

    /**
     * A null view is ignored, so layouts without a sofa view need no special case.
     */
    public void setSofaClickListener(View paramView) {
        if ((paramView != null)) {
            SofaClickListener localSofaClickListener = new SofaClickListener(this);
            paramView.setOnClickListener(localSofaClickListener);
        }
    }

    /**
     * Footer status view whose retry action calls loadMore again.
     */
    private class CommentFooterHolder extends StatusView {
        public CommentFooterHolder(View paramView) {
            super(paramView);
        }

        @Override
        protected void onRetry() {
            CommentActivity localCommentActivity = CommentActivity.this;
            localCommentActivity.loadMore();
        }
    }

    /**
     * Hooks a host supplies so it can replace the adapter and post dialog and theme the footer;
     * createPostDialog may return null, and initContent then uses the default poster.
     */
    public static abstract interface CommentHost {
        public abstract CommentAdapter createAdapter(Context paramContext, CommentSectionType paramCommentSectionType, CommentAdapter.CommentClickListener paramCommentClickListener);

        public abstract void applyFooterTheme(boolean paramBoolean, TextView paramTextView);

        public abstract void attachToActivity(Activity paramActivity);

        public abstract CommentPoster createPostDialog(Activity paramActivity);
    }
}
