/*
 * Shows one essay on a detail screen. The essay text and large image sit in list headers, with
 * digg and bury counts, a bottom toolbar, and the comment list below. The static launchers park
 * the essay, or only its id, in the AppEnvironment singleton. initViews takes it from there,
 * clears it, builds the headers, adapters and loaders, and fetches the essay through the
 * AsyncLoader when its content is empty. A fetched essay comes back through deliverEssay into
 * setEssay, which refreshes the adapter and the counters. Handler messages go to EssayPresenter
 * first, and the menu and toolbar listeners call back into the package-private methods here.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.util.CancelChecker;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UIUtils;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.activity.BaseDetailActivity;
import com.ss.android.sdk.article.base.app.DiggBuryHelper;
import com.ss.android.sdk.article.base.app.DefaultArticleHelper;
import com.ss.android.sdk.article.base.app.ImageLoader;
import com.ss.android.sdk.article.base.app.LargeImageLoader;
import com.ss.android.sdk.article.base.app.LoadPolicy;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.app.comment.CommentRequest;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.spipe.ArticleCallback;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.article.base.model.UrlItem;
import com.ss.android.sdk.minusscreen.common.settings.ApiUrls;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.data.ImageClickHandler;
import com.ss.android.sdk.minusscreen.common.data.ImageViewListener;
import com.ss.android.sdk.minusscreen.common.db.ArticleDbCache;
import com.ss.android.sdk.minusscreen.common.model.Essay;
import com.ss.android.sdk.minusscreen.common.ui.adapter.EssayListAdapter;
import com.ss.android.sdk.minusscreen.detail.article.CommentDialog;
import com.ss.android.sdk.minusscreen.detail.article.CommentHelper;
import com.ss.android.sdk.minusscreen.detail.article.MoreTitleDialog;
import com.ss.android.sdk.minusscreen.detail.presenter.CategoryLoader;
import com.ss.android.sdk.minusscreen.detail.presenter.EssayPresenter;
import com.ss.android.sdk.minusscreen.detail.ui.DetailHeaderHelper;

import java.lang.ref.WeakReference;

/**
 * Passes itself to the essay adapter as the image click handler, to EssayPresenter as its host,
 * and to the CommentDialog as its callback.
 */
public class EssayDetailActivity extends BaseDetailActivity
  implements ImageClickHandler, EssayPresenter.Host, CommentHelper.Callback {

	/**
	 * The base class reads the current essay as its article item, so it sees each replacement made
	 * by setEssay.
	 */
	@Override
	public SpipeItem getArticleItem() {
		return getEssay();
	}

  /**
   * Built in the constructor so it already exists when initViews hands it to the AsyncLoader.
   */
  AsyncLoader.LoaderCallback<Long, ArticleCallback, Void, Void, Essay> loadCallback;
  NetworkMonitor networkMonitor;
  EssayListAdapter listAdapter;
  CategoryLoader categoryLoader;
  private ImageLoader imageLoader;
  Context context;
  AppEnvironment appSettings;
  /**
   * Screen width minus the essay image padding, in pixels. It bounds the image loader's width and
   * is the threshold used in updateImageLayer.
   */
  private int imageWidth;
  /**
   * Cancellation holder shared by the list image loader and the large image loader; onDestroy
   * cancels it.
   */
  private CancelChecker resourceHolder;
  Essay essay;
  /**
   * Image dialog created on the first showImage call and reused afterwards.
   */
  private EssayImageDialog commentPopup;
  private Animation slideInAnimation;
  private DiggBuryHelper diggHelper;
  private DefaultArticleHelper settingsHelper;
  /**
   * Listener and image from the last showImage call, read back by notifyImageListener; the
   * listener is held weakly, so it may be gone by then.
   */
  private WeakReference<ImageViewListener> listenerRef;
  private ImageInfo imageInfo;
  /**
   * Comment menu opened by showCommentMenu; dismissPopup dismisses it and drops the reference.
   */
  private WeakReference<PopupWindow> popupWindowRef;

  AsyncLoader<Long, ArticleCallback, Void, Void, Essay> loader;
  EssayPresenter presenter;

  private View firstHeader;
  private View secondHeader;
  private View topPadding;
  private View bottomPadding;
  private View bottomDivider;
  private View diggDivider;
  private ImageView sofaImage;
  private TextView sofaText;
  private View diggLayout;
  private View buryLayout;
  private TextView diggCountText;
  private TextView buryCountText;
  private View toolbar;
  private View toolbarDivider;
  private View toolbarSeparator;
  /**
   * One-shot flag from the view_comments extra. scrollIfPending clears it on the first comment
   * refresh and scrolls once.
   */
  private boolean showComments;
  private TextView commentCountText;
  private View favorLayout;
  private ImageView favorIcon;
  private View writeCommentLayout;
  private TextView writeCommentText;
  private View viewCommentLayout;
  private ImageView viewCommentIcon;
  private View repostLayout;
  private ImageView repostIcon;
  private View reportLayout;
  private ImageView reportIcon;
  /**
   * These four listeners are created once and shared by every comment menu; they act on
   * selectedComment, which showCommentMenu sets.
   */
  private final View.OnClickListener diggClickListener = new EssayCommentDiggListener(this);
  private final View.OnClickListener buryClickListener = new EssayCommentBuryListener(this);
  private final View.OnClickListener commentClickListener = new EssayPopupActionClickListener(this);
  private final View.OnClickListener closeClickListener = new EssayHideClickListener(this);
  /**
   * Row selected by scrollToSection. It is toggled between 0 and 1, or set to the header count
   * plus the comment offset.
   */
  private int scrollPosition;
  private String category;

  public EssayDetailActivity()
  {
    this.loadCallback = new EssayLoadCallback(this);

    this.showComments = false;
    this.scrollPosition = 0;
  }

  /**
   * Static bridge to the package-private setEssay; a null essay is ignored there.
   */
  static void deliverEssay(EssayDetailActivity activity, Essay loadedEssay) {
    activity.setEssay(loadedEssay);
  }

  /**
   * The essay travels through AppEnvironment rather than the intent. A null or deleted essay, or a
   * null context, starts nothing. The context is cast to Activity for the transition, so it must
   * be one.
   */
  public static void start(Context context, Essay essay, boolean viewComments, String category)
  {
    if (essay == null) {
      return;
    }

    if (essay.deleted) {
      return;
    }

    if (context == null) {
      return;
    }
    // The network image permission is decided here at launch and handed on as an intent extra.
    AppEnvironment settings = AppEnvironment.getInstance();
    boolean allowNetworkImage = settings.isNetworkImageAllowed(context);
    // initViews reads these pending values and then clears them.
    settings.setPendingEssayId(essay.groupId);
    settings.setPendingEssay(essay);
    SpipeData.getInstance().setShareCallback(essay);
    Intent intent = new Intent(context, EssayDetailActivity.class);
    intent.putExtra("allow_network_image", allowNetworkImage);
    intent.putExtra("use_swipe", true);
    intent.putExtra("use_anim", true);
    intent.putExtra("view_comments", viewComments);
    intent.putExtra("category", category);
    // The slide transition is applied right after the launch call, on the calling activity.
    ActivityLauncher.startActivity(context, intent);
    ((Activity) context).overridePendingTransition(ResourceHelper.getInstance().getIdentifier("anim", "jrtt_slide_in_right"), ResourceHelper.getInstance().getIdentifier("anim", "jrtt_slide_out_left"));
  }

  /**
   * Ids of zero or below start nothing. No category extra is added, so the category read in
   * initViews is null.
   */
  public static void startById(Context context, long groupId, boolean viewComments) {
    if (groupId > 0L) {
      if (context == null) {
        return;
      }
      AppEnvironment settings = AppEnvironment.getInstance();
      boolean allowNetworkImage = settings.isNetworkImageAllowed(context);
      settings.setPendingEssayId(groupId);
      // With no pending essay, initViews builds an Essay holding only this id and fetches its
      // content.
      settings.setPendingEssay((Essay)null);
      SpipeData.getInstance().setShareCallback((SpipeItem)null);
      Intent intent = new Intent(context, EssayDetailActivity.class);
      intent.putExtra("allow_network_image", allowNetworkImage);
      intent.putExtra("use_swipe", true);
      intent.putExtra("use_anim", true);
      intent.putExtra("view_comments", viewComments);
      ActivityLauncher.startActivity(context, intent);
      ((Activity) context).overridePendingTransition(ResourceHelper.getInstance().getIdentifier("anim", "jrtt_slide_in_right"), ResourceHelper.getInstance().getIdentifier("anim", "jrtt_slide_out_left"));
    }
  }

  /**
   * Does nothing when no menu is recorded. The weak reference may already be cleared, and it is
   * dropped whenever it was set.
   */
  final void dismissPopup() {
    if (this.popupWindowRef != null) {
      PopupWindow localPopupWindow = this.popupWindowRef.get();
      if (localPopupWindow != null) {
        if (localPopupWindow.isShowing()) {
          localPopupWindow.dismiss();
        }

      }

      this.popupWindowRef = null;
    }
  }

  @Override
  protected int getLayoutId() {
    return ResourceHelper.getInstance().getIdentifier("layout", "jrtt_essay_detail_activity");
  }

  @Override
  public void onItemLoaded(UrlItem paramUrlItem) {
    super.onItemLoaded(paramUrlItem);
    // Jumps to the comment section first, then asks the loader for the essay again.
    scrollToSection(2);
    loadComments();
  }

  @Override
  protected void initPresenter() {
    super.initPresenter();
    this.appSettings = AppEnvironment.getInstance();
    // The digg helper is created before the presenter because the presenter receives it.
    this.diggHelper = new DiggBuryHelper(this, this.appSettings, null, null);

    // The presenter shares this activity's handler; handleMessage gives it the first chance at
    // every message.
    this.presenter = new EssayPresenter(this, ArticleCallback.ESSAY, this.handler, this.diggHelper, "essay_detail");
    this.presenter.onCreate();
  }

  @Override
  protected void initViews() {
    this.context = this;
    this.resourceHolder = new CancelChecker();
    this.settingsHelper = new DefaultArticleHelper(this.context);
    this.networkMonitor = new NetworkMonitor(this.context);

    Intent localIntent = getIntent();
    if (localIntent != null) {
      // Without an intent, showComments stays false and category stays null.
      this.showComments = localIntent.getBooleanExtra("view_comments", false);
      this.category = localIntent.getStringExtra("category");
    }

    // Uses the essay from start, otherwise the id from startById. With neither, the activity
    // finishes before any view is set up.
    this.essay = this.appSettings.getPendingEssay();
    if (this.essay == null) {
      if (this.appSettings.getPendingEssayId() <= 0L)
      {
        finish();
        return;
      }

      this.essay = new Essay(this.appSettings.getPendingEssayId());
      SpipeData.getInstance().setShareCallback(this.essay);
    }
    // Marks the essay as read at once, even if only its id is known.
    markViewed(this.essay);

    // Clearing the pending values means a later launch that sets none falls into the finish branch
    // above instead of showing this essay again.
    this.appSettings.setPendingEssay((Essay)null);
    this.appSettings.setPendingType((ArticleCallback)null);
    this.appSettings.setPendingEssayId(0L);

    this.presenter.onInitViews();

    this.listView = ((ListView)findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ss_list")));
    Resources localResources = getResources();
    // For example, a 1080-pixel-wide screen with 60 pixels of padding gives an imageWidth of 1020.
    this.imageWidth = (localResources.getDisplayMetrics().widthPixels - localResources.getDimensionPixelOffset(ResourceHelper.getInstance().getIdentifier("dimen", "jrtt_essay_image_item_total_padding")));
    LayoutInflater localLayoutInflater = LayoutInflater.from(this.context);
    // Inflated against the list so the list's layout params apply, but not attached; addHeaders
    // adds both headers later.
    this.firstHeader = localLayoutInflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "jrtt_essay_detail_first_header"), this.listView, false);
    this.topPadding = this.firstHeader.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_top_padding"));
    this.bottomPadding = this.firstHeader.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_bottom_padding"));
    this.bottomDivider = this.firstHeader.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_bottom_divider"));

    this.secondHeader = localLayoutInflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "jrtt_detail_info_second_header_essay"), this.listView, false);
    this.diggDivider = this.secondHeader.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_digg_bury_divider"));
    this.sofaLayout = this.secondHeader.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_sofa_layout"));
    // findViewById matches the view itself first, so this lookup returns sofaLayout itself.
    View localView = this.sofaLayout.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_sofa_layout"));
    this.sofaImage = ((ImageView)localView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_sofa_image")));
    this.sofaText = ((TextView)localView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_sofa_text")));

    this.imageLoader = new ImageLoader(this.context, this.resourceHolder, 4, 8, 2, this.settingsHelper, this.imageWidth, -1, ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_clip_progress_listpage"));

    this.categoryLoader = new CategoryLoader(this, this, 0, false, true);
    // The category is null when the launch came through startById.
    this.categoryLoader.setCategory(this.category);
    // Called only after imageLoader exists, because updateNetworkPolicy skips a null loader.
    updateNetworkPolicy();

    // The same imageLoader is passed for both loader parameters.
    this.listAdapter = new EssayListAdapter(this.context, this.networkMonitor, this, this.categoryLoader, this.imageLoader, this.imageLoader, 0);
    this.listAdapter.setHeaderView(this.firstHeader);
    this.listAdapter.setEssay(this.essay);
    // Must follow the adapter's creation, because applyFontSize sets the size on the adapter's
    // content text view.
    applyFontSize();

    this.diggLayout = this.secondHeader.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_detail_digg"));
    this.buryLayout = this.secondHeader.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_detail_bury"));
    this.diggCountText = ((TextView)this.secondHeader.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_detail_digg_text")));
    this.buryCountText = ((TextView)this.secondHeader.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_detail_bury_text")));
    this.diggLayout.setOnClickListener(new EssayTextOnClickListener(this));
    this.buryLayout.setOnClickListener(new EssayTextOffClickListener(this));
    updateDiggCounts();

    // The base setup runs after the headers, adapter and digg views exist. rightButton is checked
    // only after this call.
    super.initViews();
    if (this.rightButton != null) {
      this.rightButton.setVisibility(View.VISIBLE);
      this.rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_detail_title_settings"), 0);
      this.rightButton.setOnClickListener(new EssayPreferencesClickListener(this));
    }
    setSofaClickListener(this.sofaView);
    setSofaClickListener(this.sofaImage);
    // Row clicks are turned off, so taps are handled only by the listeners set on individual
    // views.
    this.listView.setOnItemClickListener(null);

    this.commentDialog = new CommentDialog(this, true);
    ((CommentDialog) this.commentDialog).setCallback(this);
    // Until this line runs, loadComments does nothing because loader is null.
    this.loader = new AsyncLoader<Long, ArticleCallback, Void, Void, Essay>(6, 2, this.loadCallback);

    this.toolbar = findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_tool_bar"));
    this.toolbarDivider = this.toolbar.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_toolbar_divider"));
    this.toolbarSeparator = this.toolbar.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_toolbar_seperator"));
    this.commentCountText = ((TextView)this.toolbar.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_action_comment_count")));

    this.favorLayout = this.toolbar.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_favor_layout"));
    this.favorIcon = ((ImageView)this.toolbar.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_action_favor")));
    // The favor state is kept in sync with userRepin even though the layout is hidden;
    // refreshFavorState updates it later.
    this.favorLayout.setSelected(this.essay.userRepin);
    this.favorLayout.setOnClickListener(new EssayFavorClickListener(this));
    this.favorLayout.setVisibility(View.GONE);

    this.writeCommentLayout = this.toolbar.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_write_comment_layout"));
    this.writeCommentText = ((TextView)this.toolbar.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_action_write_comment")));
    this.writeCommentLayout.setOnClickListener(new EssayAltClickListener(this));
    this.writeCommentLayout.setVisibility(View.GONE);

    this.viewCommentLayout = this.toolbar.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_view_comment_layout"));
    this.viewCommentIcon = ((ImageView)this.toolbar.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_action_view_comment")));
    this.viewCommentLayout.setOnClickListener(new EssayDrawerClickListener(this));

    this.reportLayout = this.toolbar.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_report_layout"));
    this.reportIcon = ((ImageView)this.toolbar.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_action_report")));
    this.reportLayout.setOnClickListener(new EssayReportClickListener(this));

    this.repostLayout = this.toolbar.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_repost_layout"));
    this.repostIcon = ((ImageView)this.toolbar.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_action_repost")));
    this.repostLayout.setOnClickListener(new EssayLikeClickListener(this));

    // A count of zero or less hides the badge with INVISIBLE, which keeps its space in the
    // toolbar.
    int i = this.essay.mCommentCount;
    if (i > 0) {
      this.commentCountText.setVisibility(View.VISIBLE);
      this.commentCountText.setText(String.valueOf(i));
    } else {
      this.commentCountText.setVisibility(View.INVISIBLE);
    }
    refreshCommentList(false);
    updateImageLayer();
    // An essay without text, such as one built from an id alone, is fetched here.
    if (StringUtils.isEmpty(this.essay.mContent)) {
      loadComments();
    }
  }

  // Very tall images are drawn in a software layer.
  public void updateImageLayer()
  {
    if (this.essay == null) {
      return;
    }

    // A missing image or a zero width stops here, which also avoids dividing by zero below.
    ImageInfo image = this.essay.mLargeImage;
    if ((image == null) || (image.mWidth == 0))
      return;
    int scaledSize = image.mWidth;
    // The width is halved only while it is both at least twice imageWidth and at least 4000. With
    // imageWidth 1000 and width 9000, it goes to 4500, then 2250, then stops because 2250 is below
    // 4000.
    while (scaledSize >= 2 * this.imageWidth)
    {
      if (scaledSize < 4000)
      {
        break;
      }
      scaledSize /= 2;
    }

    // The width is changed into the scaled height here, so scaledSize holds a height from this
    // line on.
    scaledSize = scaledSize * image.mHeight / image.mWidth;
    // Continuing that example with a height of 16000: 2250 * 16000 / 9000 = 4000, which is above
    // 2000, so the list switches to software. Nothing here switches it back.
    if (scaledSize > 2E+003)
    {
      ViewCompat.setLayerType(this.listView, ViewCompat.LAYER_TYPE_SOFTWARE, null);
    }
  }

  /**
   * Each call flips the list between row 0 and row 1.
   */
  public void toggleDrawer() {
    scrollToSection(1);
  }

  @Override
  protected void onWriteButtonClick() {
    // Clearing the selected comment makes the dialog write a new top-level comment rather than a
    // reply.
    this.selectedComment = null;
    // Nothing opens when there is no essay, comments are disabled, or the comment guard refuses.
    if ((this.essay == null) || (this.commentDisabled) || (!this.commentGuard.canComment())) {
      return;
    }
    logEvent("write_button");
    ((CommentDialog) this.commentDialog).open(this.essay, null, 0L);
  }

  @Override
  protected void applyTheme() {
    // Night mode is read once, and every themed resource below is chosen with this value.
    boolean bool = this.appSettings.isNightMode();
    super.applyTheme();

    this.rootView.setBackgroundResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_activity_bg_color"), bool));
    Resources localResources = getResources();
    this.rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_detail_title_settings"), bool), 0);

    this.toolbar.setBackgroundColor(localResources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_toolbar_bg"), bool)));
    this.toolbarDivider.setBackgroundColor(localResources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_detail_divider"), bool)));
    this.toolbarSeparator.setBackgroundColor(localResources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_divider"), bool)));
    this.commentCountText.setBackgroundColor(localResources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_action_comment_bg"), bool)));
    this.commentCountText.setTextColor(localResources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_action_comment_text"), bool)));
    this.writeCommentText.setTextColor(localResources.getColorStateList(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_detail_action_write_comment_text"), bool)));
    this.writeCommentText.setCompoundDrawablesWithIntrinsicBounds(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ic_action_write"), bool), 0, 0, 0);
    this.viewCommentIcon.setImageResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ic_action_comment"), bool));
    this.favorIcon.setImageResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ic_action_favor"), bool));
    this.repostIcon.setImageResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ic_action_repost"), bool));
    this.reportIcon.setImageResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ic_action_report"), bool));
    int i = AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_bg_detail_action"), bool);
    this.diggLayout.setBackgroundResource(i);
    this.buryLayout.setBackgroundResource(i);

    ColorStateList localColorStateList = getResources().getColorStateList(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_detail_action_count_text"), bool));
    this.diggCountText.setTextColor(localColorStateList);
    this.buryCountText.setTextColor(localColorStateList);
    ColorFilter localColorFilter = AppEnvironment.getNightColorFilter();
    // The night color filter is applied to the essay image only in night mode; null removes it in
    // day mode.
    this.listAdapter.imageView.setColorFilter(!bool ? null : localColorFilter);

    UIUtils.setViewBackground(this.firstHeader, AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_view_bg_color"), bool));
    this.listAdapter.contentText.setTextColor(localResources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_essay_content"), bool)));
    UIUtils.setViewBackground(this.listAdapter.cropMark, AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_crop_mark"), bool));

    // i is reused for each themed resource id in turn.
    i = AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_divider"), bool);
    UIUtils.setViewBackground(this.bottomDivider, i);
    UIUtils.setViewBackground(this.diggDivider, i);

    i = AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_activity_bg_color"), bool);
    this.topPadding.setBackgroundResource(i);
    this.bottomPadding.setBackgroundResource(i);
    this.listAdapter.contentText.setBackgroundResource(i);
    this.listAdapter.contentLayout.setBackgroundResource(i);
    this.secondHeader.setBackgroundResource(i);
    UIUtils.setViewBackground(this.listAdapter.imageView, AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_image_holder_listpage"), bool));

    if (this.sofaImage != null) {
      this.sofaImage.setImageResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_soft_details"), bool));
    }
    if (this.sofaText != null) {
      this.sofaText.setTextColor(localResources.getColorStateList(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_sofa_view_hint"), bool)));
      UIUtils.setViewBackground(this.sofaText, AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_sofa_layout_text_bg"), bool));
    }
  }

  @Override
  protected BaseDetailActivity.HeaderHelper createHeaderHelper() {
    // Uses the sofaLayout found in initViews.
    return new DetailHeaderHelper(true, this.sofaLayout);
  }

  // Images are not loaded on mobile networks when the user chose so.
  private void updateNetworkPolicy() {
    if (this.networkMonitor == null) {
      return;
    }
    NetworkUtils.NetworkType localNetworkType = this.networkMonitor.getNetworkType();
    int i = this.appSettings.getLoadImagePref();
    LoadPolicy localPolicy = LoadPolicy.ALWAYS;
    // Images are blocked only when the preference is 2 and the device is on a connected network
    // other than Wi-Fi. With no connection the policy stays ALWAYS.
    if ((localNetworkType != NetworkUtils.NetworkType.NONE) && (localNetworkType != NetworkUtils.NetworkType.WIFI) && (i == 2)) {
      localPolicy = LoadPolicy.NEVER;
    }

    if (this.imageLoader != null)
      this.imageLoader.setLoadPolicy(localPolicy);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    if (this.networkMonitor != null) {
      this.networkMonitor.resume();
    }

    // Re-evaluated on each resume, since the network type may have changed while the activity was
    // hidden.
    updateNetworkPolicy();
    if (this.loader != null) {
      this.loader.resume();
    }
    if (this.imageLoader != null) {
      this.imageLoader.resume();
    }
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    // Pausing in onStop rather than onPause lets loading continue while the activity is paused but
    // still visible.
    if (this.loader != null) {
      this.loader.pause();
    }
    if (this.imageLoader != null)
      this.imageLoader.pause();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Each resource is null-checked, because initViews can finish early before creating them.
    if (this.networkMonitor != null) {
      this.networkMonitor.stop();
    }
    if (this.listAdapter != null) {
      this.listAdapter.release();
    }
    if (this.resourceHolder != null) {
      this.resourceHolder.cancel();
    }
    if (this.imageLoader != null) {
      this.imageLoader.destroy();
    }
    if (this.loader != null)
      this.loader.stop();
  }

  @Override
  public void onCommentCountChanged(UrlItem paramUrlItem)
  {
  }

  @Override
  public void addHeaders() {
    // The first header, with the essay body, is added before the digg header, so it appears above
    // it.
    this.listView.addHeaderView(this.firstHeader);
    this.listView.addHeaderView(this.secondHeader);
  }

  public Essay getEssay() {
    return this.essay;
  }

  @Override
  public long getItemId()
  {
    // Always returns 0 rather than the essay's id.
    return 0L;
  }

  @Override
  public void showImage(ImageInfo paramImageInfo, ImageViewListener paramListener) {
    if ((paramImageInfo != null) && (!isViewDestroyed()))
    {
      // A request is ignored while the image dialog is already showing.
      if ((this.commentPopup != null) && (this.commentPopup.isShowing())) {
        return;
      }
      if (this.commentPopup == null)
      {
        this.commentPopup = new EssayImageDialog(this.context, this.settingsHelper);
        this.commentPopup.setImageLoader(new LargeImageLoader(this.context, this.resourceHolder, this.settingsHelper, this.commentPopup, this.commentPopup));
        this.commentPopup.setOnDismissListener(new EssayDismissListener(this));
      }
      // A null listener also clears the saved image, so notifyImageListener cannot report an image
      // from an earlier call.
      if (paramListener != null) {
    	EssayDetailActivity.this.listenerRef = new WeakReference<ImageViewListener>(paramListener);
    	EssayDetailActivity.this.imageInfo = paramImageInfo;
      } else {
    	EssayDetailActivity.this.listenerRef = null;
    	EssayDetailActivity.this.imageInfo = null;
      }
      // The dialog's loader is attached only on creation, so later calls just swap the image.
      this.commentPopup.setImage(paramImageInfo, null);
      this.commentPopup.show();
      this.commentPopup.onShown();

      EventLogger.onEvent(this, "image", "enter_essay_detail");
    }
  }

  void notifyImageListener() {
    // Reports only when the views are alive, a listener was saved and it has not been collected.
    if ((!isViewDestroyed()) && (this.listenerRef != null) && (this.imageInfo != null)) {
      ImageViewListener localListener = this.listenerRef.get();
      if (localListener != null)
        localListener.onImageViewed(this.imageInfo);
    }
  }

  @Override
  public void onCommentReply(UrlItem paramUrlItem)
  {
    if (!isActive()) {
      return;
    }
    // A null comment is ignored, and no reply dialog is opened.
    if (paramUrlItem != null) {
      this.selectedComment = paramUrlItem;
      showReplyDialog();
    }
  }

  @Override
  @SuppressLint({"InflateParams"})
  public void showCommentMenu(UrlItem comment, View anchor, int position)
  {
    if (!isActive()) {
      return;
    }
    // A negative position or a missing comment or anchor opens no menu.
    if ((comment == null) || (anchor == null) || (position < 0))
    {
      return;
    }

    EventLogger.onEvent(this, "comment", "click_comment");
    LayoutInflater inflater = LayoutInflater.from(this);
    View menuView;
    // Night and day modes use separate menu layouts instead of themed colors.
    if (this.appSettings.isNightMode())
      menuView = inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "jrtt_update_comment_dialog_night"), null);
    else {
      menuView = inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "jrtt_update_comment_dialog"), null);
    }
    // The window is focusable, and its transparent background lets taps
    // outside the menu dismiss it.
    PopupWindow popup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    View menuDiggLayout = menuView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_digg_layout"));
    View menuBuryLayout = menuView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_bury_layout"));
    View menuCommentLayout = menuView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_comment_layout"));
    View menuCloseButton = menuView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_close_btn"));
    menuDiggLayout.setOnClickListener(this.diggClickListener);
    menuBuryLayout.setOnClickListener(this.buryClickListener);
    menuCommentLayout.setOnClickListener(this.commentClickListener);
    menuCloseButton.setOnClickListener(this.closeClickListener);

    TextView menuDiggText = (TextView)menuView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_digg"));
    TextView menuBuryText = (TextView)menuView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_bury"));
    // The selected state shows whether the user has already dug or buried this comment.
    menuDiggLayout.setSelected(comment.userDigg);
    menuBuryLayout.setSelected(comment.userBury);
    menuDiggText.setText(String.valueOf(comment.diggCount));
    menuBuryText.setText(String.valueOf(comment.buryCount));

    // The menu is measured before it is shown so its width is known for positioning.
    menuView.measure(-2, -2);
    int menuWidth = menuView.getMeasuredWidth();

    int[] anchorLocation = new int[2];
    anchor.getLocationOnScreen(anchorLocation);

    // The menu opens to the left of the anchor view.
    int x = anchorLocation[0] - menuWidth + (int)UIUtils.dipToPx(this, 2.0F);
    int y = anchorLocation[1];
    if (x < 0)
      x = 0;
    if (y < 0)
      y = 0;
    // The slide-in animation is loaded once and reused for later menus.
    if (this.slideInAnimation == null)
      this.slideInAnimation = AnimationUtils.loadAnimation(this, ResourceHelper.getInstance().getIdentifier("anim", "jrtt_dislike_pop_slide_in"));
    // NO_GRAVITY makes x and y absolute screen coordinates, matching getLocationOnScreen.
    popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    if (this.slideInAnimation != null) {
      menuView.startAnimation(this.slideInAnimation);
    }
    // The menu and its comment are remembered for dismissPopup and for the shared listeners.
    this.popupWindowRef = new WeakReference<PopupWindow>(popup);
    this.selectedComment = comment;
  }

  private void updateDiggCounts() {
    Essay localEssay = this.essay;
    if (localEssay != null) {
      // The selected state lets the count text's color state list show the user's own vote.
      this.diggCountText.setSelected(localEssay.userDigg);
      this.buryCountText.setSelected(localEssay.userBury);
      this.diggCountText.setText(String.valueOf(localEssay.diggCount));
      this.buryCountText.setText(String.valueOf(localEssay.buryCount));
    }
  }

  /**
   * True means digg and false means bury. A user who has already dug or buried gets only a refresh
   * and a hint toast, and no second vote is sent.
   */
  void onDiggClicked(boolean paramBoolean) {
    Essay localEssay = this.essay;
    if (localEssay != null) {
      if (localEssay.userDigg) {
        updateDiggCounts();
        showToast(0, ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_hint_digg"));
      }
      else if (localEssay.userBury) {
        updateDiggCounts();
        showToast(0, ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_hint_bury"));
      }
      else {
        // This value is always 0 on this path and is passed on to the digg helper unchanged.
        long l = 0L;

        if (paramBoolean) {
          EventLogger.onEvent(this, "xiangping", "digg");
        } else {
          EventLogger.onEvent(this, "xiangping", "bury");
        }
        // The counts are refreshed after recording, so the +1 shows at once.
        recordDigg(localEssay, l, paramBoolean);
        updateDiggCounts();
      }
    }
  }

  /**
   * The local flags and counts change before the request is sent. Action code 1 means digg and 2
   * means bury.
   */
  private void recordDigg(SpipeItem paramArticleItem, long paramLong, boolean digg) {
    int i = 1;
    if (digg) {
      paramArticleItem.userDigg = true;
      paramArticleItem.diggCount += 1;
    } else {
      paramArticleItem.userBury = true;
      paramArticleItem.buryCount += 1;
      i = 2;
    }
    if (this.diggHelper != null)
      this.diggHelper.sendAction(i, paramArticleItem, paramLong);
  }

  /**
   * Section 1 toggles the position. Section 2 moves to the first comment, just past the headers.
   * Any other value keeps the current position.
   */
  private void scrollToSection(int paramInt)
  {
    if (isViewDestroyed())
      return;
    int i = this.listView.getHeaderViewsCount();
    switch (paramInt) {
    case 1:
      this.scrollPosition = (this.scrollPosition != 0 ? 0 : 1);
      break;
    case 2:
      // For example, 2 header views plus a comment offset of 1 selects row 3.
      this.scrollPosition = (i + this.commentAdapter.getCommentOffset());
    }

    // Any exception from the refresh or the selection is caught and dropped, and then no event is
    // logged.
    try
    {
      this.commentAdapter.notifyDataSetChanged();
      this.listView.setSelection(this.scrollPosition);

      // Any position above 0 is logged as opening the drawer.
      String str = this.scrollPosition > 0 ? "handle_open_drawer" : "handle_close_drawer";
      EventLogger.onEvent(this.context, "detail", str);
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * A null essay is ignored. Otherwise the adapter, the counters and the read state are all
   * updated.
   */
  void setEssay(Essay paramEssay) {
    if (paramEssay != null) {
      this.essay = paramEssay;
      if (this.listAdapter != null) {
        this.listAdapter.setEssay(paramEssay);
      }
      updateDiggCounts();
      markViewed(paramEssay);
    }
  }

  /**
   * Stamps the current time and queues the read state when a cache instance is returned.
   */
  void markViewed(Essay paramEssay) {
    if (paramEssay != null) {
      paramEssay.mReadTimestamp = System.currentTimeMillis();
      ArticleDbCache localArticleDbCache = ArticleDbCache.getInstance(this.context);
      if (localArticleDbCache != null)
        localArticleDbCache.queueReadState(paramEssay);
    }
  }

  /**
   * Requests the essay by its group id and item type. essay must be non-null here.
   */
  private void loadComments() {
    if (this.loader != null)
      this.loader.loadData(Long.valueOf(this.essay.groupId), this.essay.itemType, null, null);
  }

  void showPreferences()
  {
    // Nothing opens when no essay is present.
    if (this.essay == null) {
      return;
    }
    logEvent("preferences");
    EssaySettingsListener localEssaySettingsListener = new EssaySettingsListener(this);

    MoreTitleDialog localMoreTitleDialog = new MoreTitleDialog(this, this.appSettings, localEssaySettingsListener);

    // -2 is WRAP_CONTENT, so the dialog sizes itself to its content.
    localMoreTitleDialog.getWindow().setLayout(-2, -2);
    localMoreTitleDialog.show();
  }

  /**
   * The argument is ignored; the size is read again from the preference.
   */
  public void onFontSizeChanged(int paramInt) {
    applyFontSize();
    this.commentAdapter.notifyDataSetChanged();
  }

  private void applyFontSize() {
    int i = this.appSettings.getFontSizePref();
    // Out-of-range values fall back to index 0; for example, a stored 5 uses FONT_SIZES[0].
    if ((i < 0) || (i > 3)) {
      i = 0;
    }
    int j = ApiUrls.FONT_SIZES[i];

    this.listAdapter.contentText.setTextSize(j);
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    // Messages the presenter does not handle, or all messages when there is no presenter, go to
    // the base class.
    if (this.presenter == null) {
      super.handleMessage(paramMessage);
    } else {
      boolean bool = this.presenter.handleMsg(paramMessage);
      if (bool) {
        return;
      }

      super.handleMessage(paramMessage); }
  }

  @Override
  protected String getPageName() {
    return "essay_detail";
  }

  /**
   * Mirrors userRepin on the favor button after a change made elsewhere.
   */
  final void refreshFavorState() {
    if (this.essay != null)
      this.favorLayout.setSelected(this.essay.userRepin);
  }

  @Override
  public void onRefreshFinished(boolean paramBoolean, CommentRequest paramResponse)
  {
    super.onRefreshFinished(paramBoolean, paramResponse);
    // Only the first refresh after a view_comments launch scrolls, because scrollIfPending clears
    // the flag.
    scrollIfPending(1);
  }

  /**
   * Section 1 toggles the position, so this first scroll moves from row 0 to row 1.
   */
  private void scrollIfPending(int paramInt) {
    if (this.showComments) {
      this.showComments = false;
      scrollToSection(paramInt);
    }
  }

  /** The comment menu's digg or bury of the comment it was opened on. */
  void diggSelectedComment(boolean digg) {
    // The list is redrawn only when the comment adapter reports that the vote was applied.
    if ((this.selectedComment != null) && (this.commentAdapter != null) && (this.commentAdapter.handleDigg(this.selectedComment, digg))) {
      this.commentAdapter.notifyDataSetChanged();
    }
  }
}
