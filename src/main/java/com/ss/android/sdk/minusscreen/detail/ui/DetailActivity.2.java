package com.ss.android.sdk.minusscreen.detail.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ClipDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebBackForwardList;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.ss.android.sdk.core.ui.ActivityComponent;
import com.ss.android.common.ui.view.FullscreenVideoFrame;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.common.util.CancelChecker;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UiHandler;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.sdk.article.base.ArticleImageStorage;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.article.base.activity.SSActivity;
import com.ss.android.sdk.article.base.app.ActionHelper;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.app.AvatarLoader;
import com.ss.android.sdk.article.base.app.CommentViewCallbacks;
import com.ss.android.sdk.article.base.app.ImageGalleryHost;
import com.ss.android.sdk.article.base.app.ImageLoader;
import com.ss.android.sdk.article.base.app.ShareHelper;
import com.ss.android.sdk.article.base.app.SwipeControlHost;
import com.ss.android.sdk.article.base.app.comment.CommentAdapter;
import com.ss.android.sdk.article.base.app.comment.CommentPoster;
import com.ss.android.sdk.article.base.spipe.ActivityResultHelper;
import com.ss.android.sdk.minusscreen.app.ImageProvider;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.detail.DetailSdk;
import com.ss.android.sdk.minusscreen.detail.article.ArticleCommentAdapter;
import com.ss.android.sdk.minusscreen.detail.presenter.DetailContent;
import com.ss.android.sdk.minusscreen.detail.presenter.EssayPresenter;
import com.ss.android.sdk.minusscreen.detail.presenter.panel.OverlayPanel;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DetailActivity extends SSActivity implements ActivityComponent,
        UiHandler.Callback,
        CommentViewCallbacks,
        ImageGalleryHost,
        SwipeControlHost,
        CommentAdapter.LoadMoreListener,
        CommentPoster.CommentPosterListener,
        ImageProvider.ImageLoadListener,
        EssayPresenter.Listener,
        ArticleCommentAdapter.CommentActionListener {
    public static String currentUrl;
    /**
     * Holding the item weakly lets it be collected once nothing else references it.
     */
    public static WeakReference<ArticleItem> sActionItem;
    boolean isPaused;
    int resumeCount;
    View rootView;
    protected String intentUri;
    SwipeOverlayFrameLayout swipeLayout;

    ImageView backButton2;
    ImageView forwardButton;
    View shadowView;
    View commentButton;
    View favorButton;
    View repostLayout;
    TextView emptyText;
    ImageView avatarView;
    TextView commentCountView;
    View footerView;
    ImageView collectButton;
    View likeContainer;
    ImageView reportButton;
    ImageView repostButton;
    View toolbarSeparator;
    View dividerView;
    EssayPresenter commentBar;
    boolean launchedFromTask;
    DetailChromeClient scriptHandler;
    CommentPageHolder viewHolder;

    TextView backLabel;

    // Address bar related fields
    View addressLayout;
    EditText commentInput;
    TextView brandText;

    // Ad/UI loader widget fields
    private ImageLoader adClipProgress;
    private AvatarLoader adDisplayHelper;
    ImageLoader adProgressBar;
    ImageLoader itemProgressBar;

    // Presenter/helper objects
    ShareHelper shareHelper;
    protected ArticleImageStorage adLoader;
    protected CancelChecker asyncHelper;

    // Additional UI/state fields
    ProgressBar progressBar;
    View footerView2;
    ArticleItem currentItem;
    AppEnvironment appSettings;
    View infoTitleBar;

    // Web view progress indicator
    ClipDrawable progressDrawable;
    ImageView loadProgressView;

    private ViewStub adBannerStub;
    private OverlayPanel overlayPanel;

    private int imageAdWidth;
    final long startTime;
    final Map<String, PageState> pageStates;
    private boolean activityResultOk;
    boolean isTitleShown;
    protected int displayMode2;
    FullscreenVideoFrame fullscreenFrame;
    boolean historyLoaded;
    TextView backButton;
    long startTime2;
    TextView infoTitle;
    int itemImageWidth;
    int downloadProgress;
    boolean closing;
    protected int stayTt;
    boolean gestureBack;
    boolean closeButtonPressed;
    View loadingView;
    long adId;
    ActionHelper browserHelper;
    private FrameLayout rootLayout;
    TextView dropdownArrow;
    boolean canSwipe;
    int cacheLimit;
    int adImageWidth;
    int adContentWidth;
    long endTime;

    class PageState {
        int status;
        DetailContent content;
    }

    // Access-ordered map that drops its eldest entry once it holds more than maxSize entries.
    static class LruMap<T> extends LinkedHashMap<Long, T> {
        final int maxSize;

        /**
         * maxSize must be positive, or the constructor throws after the map is built. The
         * access-order flag makes reads count as use for eviction.
         */
        public LruMap(int maxSize, int initialCapacity) {
            super(initialCapacity, 0.75F, true);
            this.maxSize = maxSize;
            if (maxSize <= 0) {
                throw new IllegalArgumentException("maxSize <= 0");
            }
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, T> eldest) {
            return size() > maxSize;
        }
    }

    static class ScrollStats {
        public String url;
        public int screenCount;
        public int maxScrollHeight;
        public float percentage;
        public int status = 0;

        /**
         * Only the enclosing activity creates instances.
         */
        private ScrollStats() {}

        @Override
        public String toString() {
            return "url = " + url + ", screencount = " + screenCount + ", precentage = " + percentage
                    + ", maxscrollheight = " + maxScrollHeight;
        }
    }

    public ArticleItem getPageData() {
        return this.currentItem;
    }

    @Override
    public void disableSwipe() {
        // The swipe layout is null until initViews has run.
        if (swipeLayout != null) {
            swipeLayout.setSwipeEnabled(false);
        }
    }

    protected void initViews() {
        this.isPaused = false;
        // commentBar must already be set before this runs.
        commentBar.release();
        this.browserHelper = new ActionHelper(this, this, this.appSettings, false);
        this.shareHelper = new ShareHelper(this);
        // Counts how many times the views have been initialised.
        this.resumeCount++;
        this.canSwipe = this.appSettings.isSwipeEnabled();
        boolean nightModeToggled = this.appSettings.isNightMode();
        this.fullscreenFrame = (FullscreenVideoFrame) this.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_customview_layout"));
        this.fullscreenFrame.setListener(new VideoFrameListener(this));
        this.rootView = this.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_root_view"));
        this.rootView.setBackgroundResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_activity_bg_color"), nightModeToggled));
        this.footerView2 = this.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_title_bar"));
        TextView textView = (TextView) footerView2.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_title"));
        textView.setText(ResourceHelper.getInstance().getIdentifier("string", "jrtt_title_detail"));
        this.loadingView = this.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_title_bar_divider"));
        this.backButton = (TextView) this.footerView2.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_back"));
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.dropdownArrow = (TextView) this.footerView2.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_top_more_title"));
        // 8 is View.GONE and 0 is View.VISIBLE, as used throughout this method.
        this.dropdownArrow.setVisibility(8);
        this.rootLayout = (FrameLayout) this.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_transformer_container"));
        this.infoTitleBar = this.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_info_title_bar"));
        this.infoTitle = (TextView) this.infoTitleBar.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_info_title"));
        this.backLabel = (TextView) this.infoTitleBar.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_info_back"));
        this.backLabel.setOnClickListener(new InfoBackClickListener(this));
        this.addressLayout = this.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_address_layout"));
        this.forwardButton = (ImageView) this.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_address_refresh_btn"));
        this.commentInput = (EditText) this.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_address_edit"));
        this.brandText = (TextView) this.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_brand"));
        if (this.brandText != null && this.appSettings != null) {
            this.brandText.setVisibility(this.appSettings.isBrandVisible() ? 0 : 8);
        }
        this.backButton2 = (ImageView) this.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_close_all_webpage"));
        this.loadProgressView = (ImageView) this.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_load_progress"));
        // The progress view's background must be a ClipDrawable, or this cast throws.
        this.progressDrawable = (ClipDrawable) this.loadProgressView.getBackground();
        this.backButton2.setOnClickListener(new CloseAllClickListener(this));
        this.forwardButton.setOnClickListener(new RefreshClickListener(this));
        this.commentInput.setOnClickListener(new AddressClickListener(this));
        this.progressBar = (ProgressBar) this.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ss_htmlprogessbar"));
        this.adBannerStub = (ViewStub) this.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_stub_transform_tip"));
        this.swipeLayout = (SwipeOverlayFrameLayout) this.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_swipe_overlay"));
        this.swipeLayout.setVisibility(0);
        this.swipeLayout.setOnSwipeListener(new DetailSwipeListener(this));
        this.shadowView = this.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tool_bar"));
        this.shadowView.setVisibility(8);
        this.dividerView = this.shadowView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_toolbar_divider"));
        this.toolbarSeparator = this.shadowView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_toolbar_seperator"));
        this.commentCountView = (TextView) this.shadowView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_action_comment_count"));
        this.favorButton = this.shadowView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_favor_layout"));
        this.avatarView = (ImageView) this.shadowView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_action_favor"));
        this.favorButton.setOnClickListener(new FavorClickListener(this));
        this.commentButton = this.shadowView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_write_comment_layout"));
        this.emptyText = (TextView) this.shadowView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_action_write_comment"));
        this.commentButton.setOnClickListener(new WriteCommentClickListener(this));
        this.footerView = this.shadowView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_view_comment_layout"));
        this.collectButton = (ImageView) this.shadowView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_action_view_comment"));
        this.footerView.setOnClickListener(new ViewCommentClickListener(this));
        this.likeContainer = this.shadowView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_report_layout"));
        this.reportButton = (ImageView) this.shadowView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_action_report"));
        this.likeContainer.setOnClickListener(new ReportClickListener(this));
        this.repostLayout = this.shadowView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_repost_layout"));
        this.repostButton = (ImageView) this.shadowView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_action_repost"));
        Resources resources = this.getResources();
        int adImageSize = resources.getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen", "jrtt_detail_ad_banner_img_size"));
        int adImageCornerRadius = resources.getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen", "jrtt_detail_ad_banner_img_corner"));
        this.asyncHelper = new CancelChecker();
        this.adLoader = new ArticleImageStorage(this);
        this.adDisplayHelper = new AvatarLoader(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_detail_ad_banner_img_bg"), this.asyncHelper, this.adLoader, adImageSize, false, adImageCornerRadius, false);
        this.adClipProgress = new ImageLoader(this, this.asyncHelper, 4, 8, 2, this.adLoader, this.imageAdWidth, 2000, ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_clip_progress_listpage"));
        int maxImageWidth = resources.getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen", "jrtt_item_image_max_width"));
        int baseImageHeight = resources.getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen", "jrtt_item_image_height"));
        int baseImageWidth = resources.getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen", "jrtt_item_image_width"));
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int imageTotalPadding = resources.getDimensionPixelOffset(ResourceHelper.getInstance().getIdentifier("dimen", "jrtt_item_image_total_padding"));
        int adTotalPadding = resources.getDimensionPixelOffset(ResourceHelper.getInstance().getIdentifier("dimen", "jrtt_item_ad_total_padding"));
        // Item image width is a third of the screen minus padding, clamped to [base width, max
        // width]. Max is applied last, so it wins if base exceeds it.
        int contentWidth = (screenWidth - imageTotalPadding) / 3;
        if (contentWidth < baseImageWidth) {
            contentWidth = baseImageWidth;
        }
        if (contentWidth > maxImageWidth) {
            contentWidth = maxImageWidth;
        }
        this.itemImageWidth = contentWidth;
        // Height keeps the base aspect ratio, using integer division. For example, with screen
        // 1080 and padding 60, width = 340. With base 226x148 and max 400, height = 340*148/226 =
        // 222.
        this.downloadProgress = (contentWidth * baseImageHeight) / baseImageWidth;
        // Ad images span the full screen width minus ad padding, and their height is set to the
        // same value.
        this.adImageWidth = screenWidth - adTotalPadding;
        this.adContentWidth = this.adImageWidth;
        this.itemProgressBar = new ImageLoader(this, this.asyncHelper, 16, 20, 2, this.adLoader, this.itemImageWidth, this.downloadProgress);
        this.adProgressBar = new ImageLoader(this, this.asyncHelper, 4, 8, 2, this.adLoader, this.adImageWidth, this.adContentWidth, ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_clip_progress_listpage"));
    }

    private void openPage(String url, boolean showToolbar) {
        this.openPageWithReferer(url, showToolbar, null);
    }

    private void openPageWithReferer(String url, boolean showToolbar, String referer) {
        // An empty URL opens nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("use_swipe", true);
            intent.putExtra("use_anim", true);
            intent.putExtra("show_toolbar", showToolbar);
            // The referer extra is added only when one is given.
            if (!StringUtils.isEmpty(referer)) {
                intent.putExtra("referer", referer);
            }
            intent.setData(Uri.parse(url));
            this.startActivity(intent);
            this.overridePendingTransition(ResourceHelper.getInstance().getIdentifier("anim", "jrtt_slide_in_right"), ResourceHelper.getInstance().getIdentifier("anim", "jrtt_slide_out_right"));
        }
    }

    @SuppressLint("InflateParams")
    final void showAddressDialog() {
        // Does nothing unless the settings allow editing the address.
        if (this.appSettings.isAddressEditable()) {
            Dialog addressDialog = new Dialog(this, ResourceHelper.getInstance().getIdentifier("style", "jrtt_address_bar_dialog"));
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "jrtt_addr_edit_dialog"), null);
            View addressLayoutInner = dialogView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_address_layout"));
            EditText commentInput = (EditText) dialogView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_address_edit"));
            ImageView backButton2 = (ImageView) dialogView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_address_stop_btn"));
            TextView cancelButton = (TextView) dialogView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_addr_bar_cancel"));
            // The current URL is read from the title bar field's tag, and a missing tag becomes an
            // empty string. The locals below shadow the fields of the same name and refer to the
            // dialog's own views.
            Object tag = this.commentInput.getTag();
            String currentUrlText = "" + String.valueOf(tag == null ? "" : tag);
            commentInput.setText(currentUrlText);
            // Setting the selection right after selectAll leaves the cursor at the end of the text
            // with nothing selected.
            commentInput.selectAll();
            commentInput.setSelection(currentUrlText.length());
            boolean nightModeToggled = this.appSettings.isNightMode();
            dialogView.setBackgroundResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_detail_bg_titlebar"), nightModeToggled));
            ViewUtils.setBackgroundResource(addressLayoutInner, AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_detail_titlebar_edit_bg"), nightModeToggled));
            commentInput.setTextColor(this.getResources().getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_detail_title_bar_url"), nightModeToggled)));
            backButton2.setImageResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_titlebar_refresh_detail_cancel"), nightModeToggled));
            cancelButton.setCompoundDrawablesWithIntrinsicBounds(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_back_detail"), nightModeToggled), 0, 0, 0);
            commentInput.setOnEditorActionListener(new AddressEditorActionListener(this, commentInput, addressDialog));
            backButton2.setOnClickListener(new AddressStopClickListener(this, commentInput));
            cancelButton.setOnClickListener(new AddressCancelClickListener(this, addressDialog));
            addressDialog.setOnShowListener(new AddressDialogShowListener(this));
            addressDialog.setOnDismissListener(new AddressDialogDismissListener(this));
            // 48 is Gravity.TOP. The layout is MATCH_PARENT wide and WRAP_CONTENT high.
            addressDialog.getWindow().setGravity(48);
            addressDialog.getWindow().setLayout(-1, -2);
            // 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the keyboard opens with the dialog.
            addressDialog.getWindow().setSoftInputMode(5);
            addressDialog.setContentView(dialogView);
            addressDialog.setCanceledOnTouchOutside(true);
            addressDialog.show();
        }
    }

    private String getBaseUrl() {
        String baseUrl = this.appSettings.getArticleBaseUrl();
        // Falls back to the bundled article assets when no base URL is configured.
        return StringUtils.isEmpty(baseUrl) ? "file:///android_asset/article/" : baseUrl;
    }

    @Override
    public void onBackPressed() {
        this.updateReadPercent();
        if (this.viewHolder != null) {
            recordWebEvent(this.viewHolder.webView, "backPressed");
        }
        if (this.viewHolder != null && this.viewHolder.webView != null && this.viewHolder.webView.canGoBack()) {
            String backUrl = this.viewHolder.webView.getUrl();
            // Pages under the article base URL are the article itself, so back closes the activity
            // instead of stepping through the web view history.
            if (backUrl == null || !backUrl.startsWith(this.getBaseUrl())) {
                // Plain back navigation applies when history was never loaded or at least two
                // steps back exist. Otherwise only one step remains, and the entry behind it
                // decides between restoring the article and closing.
                if (!this.historyLoaded || this.viewHolder.webView.canGoBackOrForward(-2)) {
                    this.viewHolder.webView.goBack();
                    // Clears the transform marker on the web view after stepping back.
                    this.viewHolder.webView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_transform_key"), null);
                    this.hideCloseButtonLater();
                } else {
                    WebBackForwardList history = null;
                    try {
                        history = this.viewHolder.webView.copyBackForwardList();
                    } catch (Exception ignored) {
                    }

                    // A history of exactly [about:blank, current] means the page sits directly on
                    // a blank entry, so going back would only show a blank page and the activity
                    // closes instead. Anything else, including a failed history copy, restores the
                    // article view in place.
                    if (history == null || history.getCurrentIndex() != 1 || !"about:blank".equals(history.getItemAtIndex(0).getUrl())) {
                        ArticleItem item = this.currentItem;
                        // Without a current item the restore still runs, with id 0.
                        long id = item != null ? item.itemId : 0L;
                        this.restoreArticleState(this.viewHolder, item, id, this.adId, true);
                    } else {
                        this.closePage();
                        this.isTitleShown = false;
                        return;
                    }
                }
                // This is reached only when the back press navigated or restored, not when it
                // closed the page. The event name records whether the title bar was showing.
                this.viewHolder.pageTracker.onBack();
                String event;
                if (this.isTitleShown) {
                    event = "page_back_button";
                } else {
                    event = "page_back_key";
                }
                this.logDetailEvent(event);
                this.isTitleShown = false;
            } else {
                this.closePage();
                this.isTitleShown = false;
            }
        } else {
            this.closePage();
            this.isTitleShown = false;
        }
    }

    private void hideCloseButtonLater() {
        // Posts only when the close-all button is not already visible, with a 300 ms delay.
        if (this.backButton2 != null && this.backButton2.getVisibility() != 0) {
            this.backButton2.postDelayed(new CloseButtonRunnable(this), 300L);
        }
    }

    protected void closePage() {
        boolean finished = false;
        // An overlay panel that handles back consumes the press entirely; nothing is logged and
        // the activity stays open.
        if (this.overlayPanel == null || !this.overlayPanel.handleBack()) {
            this.hideCloseButtonLater();
            String reason;
            // The close reason is picked by priority: gesture, then close button, then title bar
            // shown, then the back key.
            if (this.gestureBack) {
                reason = "back_gesture";
            } else if (this.closeButtonPressed) {
                reason = "close_button";
            } else if (this.isTitleShown) {
                reason = "page_close_button";
            } else {
                reason = "page_close_key";
            }

            this.logDetailEvent(reason);
            if (!this.launchedFromTask) {
                Intent result = new Intent();
                // -1 is RESULT_OK, so the caller always gets a success result when the page closes
                // normally.
                this.setResult(-1, result);
                // A cacheLimit of 0 finishes at once with a window transition. Any other value
                // plays the view slide-out, which finishes when the animation ends.
                if (this.cacheLimit == 0) {
                    this.finish();
                    if (this.isSlideAnimationEnabled()) {
                        this.overridePendingTransition(ResourceHelper.getInstance().getIdentifier("anim", "jrtt_slide_in_right"), ResourceHelper.getInstance().getIdentifier("anim", "jrtt_slide_out_right"));
                    }
                } else if (this.isSlideAnimationEnabled()) {
                    this.slideOutAndFinish();
                }
            } else {
                // Jumping back to a recorded task is tried only when stayTt is 0, a positive task
                // id is stored in displayMode2 and there is an intent URI to relaunch.
                if (this.stayTt == 0) {
                    finished = true;
                }
                if (finished && this.displayMode2 > 0 && !StringUtils.isEmpty(this.intentUri)) {
                    try {
                        ActivityManager am = (ActivityManager) this.getSystemService("activity");
                        // Asks for at most two recent tasks; flag 2 is RECENT_IGNORE_UNAVAILABLE.
                        // Index 1 is the task just behind the current one.
                        List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(2, 2);
                        ActivityManager.RecentTaskInfo nextBackTask = null;
                        if (tasks != null && tasks.size() > 1) {
                            nextBackTask = tasks.get(1);
                        }

                        // Only when that task's id equals displayMode2 does the activity finish
                        // and relaunch intentUri. Flag 1 is Intent.URI_INTENT_SCHEME, so the
                        // string is read as an "intent:" URI.
                        if (nextBackTask != null && nextBackTask.id == this.displayMode2) {
                            finished = true;
                            this.finish();
                            ActivityLauncher.launch(this, Intent.parseUri(this.intentUri, 1));
                        } else {
                            finished = false;
                        }
                    } catch (Exception e) {
                        finished = false;
                    }
                } else {
                    finished = false;
                }

                if (!finished) {
                    if (!this.isSlideAnimationEnabled()) {
                        this.finish();
                    } else if (DetailSdk.isInitialized()) {
                        this.slideOutAndFinish();
                    } else if (this.cacheLimit == 0) {
                        this.finish();
                        this.overridePendingTransition(0, ResourceHelper.getInstance().getIdentifier("anim", "jrtt_slide_out_right"));
                    } else {
                        this.slideOutAndFinish();
                    }
                }
            }
        }
    }

    protected boolean isSlideAnimationEnabled() {
        return true;
    }

    private void slideOutAndFinish() {
        // The closing flag keeps repeated back presses from starting a second slide-out while one
        // is running.
        if (!this.closing && !this.isFinishing()) {
            try {
                this.closing = true;
                Animation anim = AnimationUtils.loadAnimation(this, ResourceHelper.getInstance().getIdentifier("anim", "jrtt_slide_out_right"));
                anim.setAnimationListener(new SlideOutAnimationListener(this));
                this.rootView.startAnimation(anim);
            } catch (Throwable e) {
                this.finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results claimed by ActivityResultHelper, and request 1003 (which refreshes the comment
        // bar), are not passed to the chrome client or to super.
        if (ActivityResultHelper.handleResult(requestCode, resultCode, data)) {
            this.activityResultOk = true;
        } else if (requestCode == 1003) {
            this.commentBar.refresh();
        } else {
            if (this.scriptHandler != null) {
                this.scriptHandler.onActivityResult(requestCode, resultCode, data);
            }

            super.onActivityResult(requestCode, resultCode, data);
        }

    }
}
