/*
 * Keeps a pair of digg and bury text views in step with one SpipeItem and turns a click into a
 * vote. A click goes through handleClick, which either shows a hint when the item already carries
 * a vote or calls performAction. performAction updates the item's flags and counts locally,
 * redraws the views and passes an action code to doSendAction, which starts an ItemActionThread
 * tied to mHandler. Results come back through handleMessage into applyActionResult, which either
 * forwards them to the ArticleConfig callback or first merges the server counts into the item.
 * setItem or setItemAndGroup must be called before clicks have any effect, since every path checks
 * mItem for null.
 */
package com.ss.android.sdk.article.base.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.UIUtils;
import com.ss.android.common.util.UiHandler;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.activity.BaseActivity;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.spipe.model.ActionResult;
import com.ss.android.sdk.article.base.spipe.model.ActionResultList;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.article.base.spipe.model.PlatformItem;
import com.ss.android.sdk.article.base.spipe.request.ItemActionThread;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Binds a digg view and a bury view to one SpipeItem, applies a local digg or bury at once,
 * sends it to the server and merges the result that comes back through the handler.
 */
public class DiggBuryHelper implements UiHandler.Callback
{
  /**
   * Group id sent with each action; setItem resets it to 0.
   */
  protected long groupId;
  protected final Context mAppContext;
  protected final ArticleConfig mCallback;
  protected final View.OnClickListener mBuryClickListener;
  String mBuryDoneFormat;
  String mBuryFormat;
  protected final TextView mBuryView;
  /**
   * Held weakly so the helper does not keep the activity alive; it stays null when the context
   * passed in was not an Activity.
   */
  private WeakReference<Activity> mActivityRef;
  /**
   * Toast target used by showHint when the context implements ToastHost; otherwise null, and the
   * app-wide toast is used instead.
   */
  protected final ToastHost mActivityHost;
  protected final SpipeData mDataManager;
  protected final View.OnClickListener mDiggClickListener;
  String mDiggDoneFormat;
  String mDiggFormat;
  protected final TextView mDiggView;
  protected final Handler mHandler;
  /**
   * When true, refreshState leaves the enabled state of both views untouched, so they stay
   * clickable after a vote.
   */
  protected boolean mKeepEnabled;
  /**
   * Item the views show; it is null until setItem, and every action method does nothing while it
   * is null.
   */
  protected SpipeItem mItem;

  /**
   * Builds the helper with mKeepEnabled false; the four format strings are read through the passed
   * context and are later formatted with one Integer count each.
   */
  public DiggBuryHelper(Context paramContext, ArticleConfig paramArticleConfig, TextView paramTextView1, TextView paramTextView2)
  {
    this.mKeepEnabled = false;
    this.mHandler = new UiHandler(this);
    this.mDiggClickListener = new DiggClickListener(this);
    this.mBuryClickListener = new ViewClickHandler(this);
    if ((paramContext instanceof ToastHost))
      this.mActivityHost = ((ToastHost)paramContext);
    else
      this.mActivityHost = null;
    this.mAppContext = paramContext.getApplicationContext();
    if ((paramContext instanceof Activity))
      this.mActivityRef = new WeakReference((Activity)paramContext);
    this.mDataManager = SpipeData.getInstance();
    this.mCallback = paramArticleConfig;
    this.mDiggView = paramTextView1;
    this.mBuryView = paramTextView2;
    this.mItem = null;
    if (this.mDiggView != null)
      this.mDiggView.setOnClickListener(this.mDiggClickListener);
    if (this.mBuryView != null)
      this.mBuryView.setOnClickListener(this.mBuryClickListener);
    this.mDiggFormat = paramContext.getString(ResourceHelper.getInstance().getResId("string", "jrtt_ss_action_digg_fmt"));
    this.mBuryFormat = paramContext.getString(ResourceHelper.getInstance().getResId("string", "jrtt_ss_action_bury_fmt"));
    this.mDiggDoneFormat = paramContext.getString(ResourceHelper.getInstance().getResId("string", "jrtt_ss_action_digg_done_fmt"));
    this.mBuryDoneFormat = paramContext.getString(ResourceHelper.getInstance().getResId("string", "jrtt_ss_action_bury_done_fmt"));
  }

  /**
   * Same setup as the four-argument constructor, except that paramBoolean becomes mKeepEnabled.
   */
  public DiggBuryHelper(Context paramContext, ArticleConfig paramArticleConfig, boolean paramBoolean, TextView paramTextView1, TextView paramTextView2)
  {
    this.mKeepEnabled = false;
    this.mHandler = new UiHandler(this);
    this.mDiggClickListener = new DiggClickListener(this);
    this.mBuryClickListener = new ViewClickHandler(this);
    if ((paramContext instanceof ToastHost))
      this.mActivityHost = ((ToastHost)paramContext);
    else
      this.mActivityHost = null;
    this.mAppContext = paramContext.getApplicationContext();
    if ((paramContext instanceof Activity))
      this.mActivityRef = new WeakReference((Activity)paramContext);
    this.mDataManager = SpipeData.getInstance();
    this.mCallback = paramArticleConfig;
    this.mDiggView = paramTextView1;
    this.mBuryView = paramTextView2;
    this.mItem = null;
    this.mKeepEnabled = paramBoolean;
    if (this.mDiggView != null)
      this.mDiggView.setOnClickListener(this.mDiggClickListener);
    if (this.mBuryView != null)
      this.mBuryView.setOnClickListener(this.mBuryClickListener);
    this.mDiggFormat = paramContext.getString(ResourceHelper.getInstance().getResId("string", "jrtt_ss_action_digg_fmt"));
    this.mBuryFormat = paramContext.getString(ResourceHelper.getInstance().getResId("string", "jrtt_ss_action_bury_fmt"));
    this.mDiggDoneFormat = paramContext.getString(ResourceHelper.getInstance().getResId("string", "jrtt_ss_action_digg_done_fmt"));
    this.mBuryDoneFormat = paramContext.getString(ResourceHelper.getInstance().getResId("string", "jrtt_ss_action_bury_done_fmt"));
  }

  /**
   * Binds an item with group id 0 and redraws at once.
   */
  public void setItem(SpipeItem paramArticleItem)
  {
    setItemAndGroup(paramArticleItem, 0L);
  }

  public void setItemAndGroup(SpipeItem paramArticleItem, long paramLong)
  {
    this.mItem = paramArticleItem;
    this.groupId = paramLong;
    refresh();
  }

  protected void refresh()
  {
    refreshState(true);
  }

  /**
   * paramBoolean chooses whether the count texts are rewritten as well; nothing happens unless the
   * item and both views are set.
   */
  protected void refreshState(boolean paramBoolean)
  {
    // Both views stay enabled only while the item has neither a digg nor a bury.
    boolean bool = false;
    if ((this.mItem != null) && (this.mDiggView != null) && (this.mBuryView != null))
    {
      if (paramBoolean)
        updateCountText();
      this.mDiggView.setSelected(false);
      this.mBuryView.setSelected(false);
      // userDigg is checked first, so an item flagged with both shows only the digg view as
      // selected.
      if (this.mItem.userDigg)
      {
        this.mDiggView.setSelected(true);
      }
      else if (this.mItem.userBury)
      {
        this.mBuryView.setSelected(true);
      }
      else {
        bool = true;
      }
      // Example: after a digg, bool stays false and both views are disabled, so Android delivers
      // no further taps to them.
      if (!this.mKeepEnabled)
      {
        this.mDiggView.setEnabled(bool);
        this.mBuryView.setEnabled(bool);
      }
    }
  }

  /**
   * Uses the done format only for the side the user voted on; e.g. with userDigg true and
   * diggCount 12, the digg view gets the done format filled with 12 and the bury view gets the
   * plain format with buryCount. Callers must already have checked mItem and both views for null,
   * as refreshState does.
   */
  protected void updateCountText()
  {
    String digg = this.mDiggFormat;
    String bury = this.mBuryFormat;
    if (this.mItem.userDigg)
      digg = this.mDiggDoneFormat;
    else if (this.mItem.userBury)
      bury = this.mBuryDoneFormat;
    this.mDiggView.setText(String.format(digg, new Object[] { Integer.valueOf(this.mItem.diggCount) }));
    this.mBuryView.setText(String.format(bury, new Object[] { Integer.valueOf(this.mItem.buryCount) }));
  }

  /**
   * paramBoolean true means digg; action code 1 is sent for a digg and 2 for a bury. The local
   * flag and count change before the request is sent, so the view shows the vote even when
   * doSendAction later finds no network.
   */
  public void performAction(boolean paramBoolean)
  {
    int i = 0;
    if (this.mItem != null)
    {
      if (paramBoolean)
      {
        this.mItem.userDigg = true;
        this.mItem.diggCount += 1;
        onSelectedChanged(this.mDiggView, true);
        EventLogger.onEvent(this.mAppContext, "xiangping", "digg");
        i = 1;
      }
      else
      {
        this.mItem.userBury = true;
        this.mItem.buryCount += 1;
        onSelectedChanged(this.mBuryView, false);
        EventLogger.onEvent(this.mAppContext, "xiangping", "bury");
        i = 2;
      }
      refresh();
      sendAction(i, this.mItem, this.groupId);
    }
  }

  /**
   * handleClick passes this as refreshState's text flag; returning true here means repeated taps
   * also rewrite the count texts.
   */
  protected boolean isActionAllowed()
  {
    return true;
  }

  /**
   * A tap on an item that already has a vote only redraws and shows the matching hint; no second
   * action is sent.
   */
  public void handleClick(boolean paramBoolean)
  {
    if (this.mItem != null)
      if (this.mItem.userDigg)
      {
        refreshState(isActionAllowed());
        showHint(true);
      }
      else if (this.mItem.userBury)
      {
        refreshState(isActionAllowed());
        showHint(false);
      }
      else
      {
        performAction(paramBoolean);
      }
  }

  /**
   * Picks the digg hint when paramBoolean is true and the bury hint otherwise, and shows it
   * through mActivityHost when one is present.
   */
  protected void showHint(boolean paramBoolean)
  {
    int i;
    if (paramBoolean)
      i = ResourceHelper.getInstance().getResId("string", "jrtt_ss_hint_digg");
    else
      i = ResourceHelper.getInstance().getResId("string", "jrtt_ss_hint_bury");
    if (this.mActivityHost != null)
      this.mActivityHost.showCustomToast(0, i);
    else
      UIUtils.displayToast(this.mAppContext, i);
  }

  /**
   * Hook called by performAction right after the local change, with the digg view and true, or the
   * bury view and false; it does nothing here.
   */
  protected void onSelectedChanged(TextView paramTextView, boolean paramBoolean)
  {
  }

  public void sendAction(int paramInt, SpipeItem paramArticleItem, long paramLong)
  {
    sendActionWithUsers(paramInt, paramArticleItem, paramLong, null);
  }

  /**
   * Always notifies the callback and passes 1 as the last argument, which doSendAction hands
   * unchanged to ItemActionThread.
   */
  public void sendActionWithUsers(int paramInt, SpipeItem paramArticleItem, long paramLong, List<PlatformItem> paramList)
  {
    doSendAction(paramInt, paramArticleItem, paramLong, paramList, true, 1);
  }

  /**
   * Stops without notifying anyone when the action code has no name or the item is null.
   * onActionSent runs before the network check, so it fires even when no request is started.
   * paramList is changed in place, and that same list goes to the request thread.
   */
  public void doSendAction(int paramInt1, SpipeItem paramArticleItem, long paramLong, List<PlatformItem> paramList, boolean paramBoolean, int paramInt2)
  {
    String type = SpipeData.getActionName(paramInt1);
    if (StringUtils.isEmpty(type))
      return;
    if (paramArticleItem == null)
      return;
    long l = System.currentTimeMillis();
    if ((this.mCallback != null) && (paramBoolean))
      this.mCallback.onActionSent(paramInt1, l, paramArticleItem);
    // Drop the first "qzone_sns" platform from the list before sending.
    Object localObject = paramList;
    if ((localObject != null) && (((List)localObject).size() > 0))
    {
      localObject = ((List)localObject).iterator();
      while (((Iterator)localObject).hasNext())
      {
        PlatformItem localPlatformItem = (PlatformItem)((Iterator)localObject).next();
        if ("qzone_sns".equals(localPlatformItem.name))
        {
          ((Iterator)localObject).remove();
          break;
        }
      }
    }
    // Without a connection, the local change from performAction stays but no request is made.
    if (!NetworkUtils.isNetworkAvailable(this.mAppContext))
      return;
    new ItemActionThread(this.mAppContext, this.mHandler, type, l, paramArticleItem, paramLong, paramList, paramInt2).startRequest();
  }

  /**
   * Runs for messages delivered to mHandler. Code 1006 clears the digg flag and then falls into
   * the 1005 branch. Code 1033 carries a list, and each entry in it is treated as a digg only when
   * its resultCode is 1005.
   */
  @Override
  public void handleMessage(Message paramMessage)
  {
    boolean digg = true;
    Object localObject;
    switch (paramMessage.what)
    {
    case 1006:
      digg = false;
    case 1005:
      if ((paramMessage.obj instanceof ActionResult)) {
        applyActionResult(digg, (ActionResult)paramMessage.obj);
      }
      break;
    case 1033:
      if (!(paramMessage.obj instanceof ActionResultList))
        break;
      localObject = (ActionResultList)paramMessage.obj;
      int i = ((ActionResultList)localObject).results.size();
      for (int j = 0; j < i; j++)
      {
        ActionResult localActionResult = (ActionResult)((ActionResultList)localObject).results.get(j);
        applyActionResult(localActionResult.resultCode == 1005, localActionResult);
      }
    }
  }

  /**
   * A false paramBoolean returns before any change, as does an action whose index from SpipeData
   * is zero or less. When the callback exists and the result is not localOnly, the result is
   * handed on with false and the item's counts are left as they are. Otherwise the counts are
   * merged here, and the callback, if any, is told whether any count field was present.
   */
  void applyActionResult(boolean paramBoolean, ActionResult paramActionResult)
  {
    // Set when the server named platforms in userIds or returned error 105 or 108; it leads to one
    // fetchStates call.
    boolean commit = false;
    if ((paramActionResult != null) && (paramActionResult.item != null))
    {
      if (!paramBoolean)
        return;
      int i = SpipeData.getActionIndex(paramActionResult.action);
      if (i <= 0)
        return;
      SpipeItem item = paramActionResult.item;
      if ((paramActionResult.users != null) && (!paramActionResult.users.isEmpty()))
      {
        if (paramActionResult.showSuccessToast)
        {
          // Platforms listed in userIds are left out of the success message.
          Set users = new HashSet();
          String[] users_id;
          if (!StringUtils.isEmpty(paramActionResult.userIds))
          {
            commit = true;
            try
            {
              // The -1 limit keeps empty trailing entries, so "a,b," yields three names, the last
              // one empty.
              users_id = paramActionResult.userIds.split(",", -1);
              if (users_id != null)
                users.addAll(Arrays.asList(users_id));
            }
            catch (Exception localException)
            {
            }
            // Expired platforms are checked only while the activity is still reachable and is an
            // active BaseActivity.
            if ((item != null) && (this.mDataManager != null) && (this.mActivityRef != null) && (this.mActivityRef.get() != null) && ((this.mActivityRef.get() instanceof BaseActivity)) && (((BaseActivity)this.mActivityRef.get()).isActive()))
              this.mDataManager.checkExpiredPlatforms(paramActionResult.userIds, (Activity)this.mActivityRef.get());
          }
          // Joins the display names of the platforms not listed in userIds; e.g. users A, B and C
          // with userIds "B" give A, the delimiter, then C, which then fills the success pattern.
          StringBuffer sb = new StringBuffer();
          boolean firstUser = true;
          for (PlatformItem platform : paramActionResult.users) {
            if (!users.contains(platform.name)) {
              if (firstUser) {
                firstUser = false;
              } else {
                sb.append(this.mAppContext.getString(
                    ResourceHelper.getInstance().getResId("string", "jrtt_ss_send_success_delimiter")));
              }
              sb.append(this.mAppContext.getString(platform.displayNameRes));
            }
          }
          String text = String.format(
              this.mAppContext.getString(ResourceHelper.getInstance()
                  .getResId("string", "jrtt_ss_send_success_pattern")),
              new Object[] { sb });
          ToastUtils.showToast(this.mAppContext, text);
        } else if (paramActionResult.errorCode == 105) {
          commit = true;
        } else if (paramActionResult.errorCode == 108) {
          commit = true;
          if ((item != null) && (this.mDataManager != null) && (this.mActivityRef != null) &&
              (this.mActivityRef.get() != null) &&
              (!StringUtils.isEmpty(paramActionResult.userIds)) &&
              ((this.mActivityRef.get() instanceof BaseActivity)) &&
              (((BaseActivity) this.mActivityRef.get()).isActive())) {
            this.mDataManager.checkExpiredPlatforms(paramActionResult.userIds, this.mActivityRef.get());
          }
        }
      }
      if (commit) {
        this.mDataManager.fetchStates(this.mAppContext);
      }
      if ((this.mCallback != null) && (!paramActionResult.localOnly)) {
        this.mCallback.onActionResult(i, paramActionResult.time, item, false);
      } else {
        boolean isNeedFireFeedChange = false;

        // A negative count means the field is absent. Digg, bury and like counts only move up: a
        // local diggCount of 13 after performAction stays 13 when the server reports 12.
        if (paramActionResult.diggCount >= 0) {
          isNeedFireFeedChange = true;
          if (item.diggCount < paramActionResult.diggCount) {
            item.diggCount = paramActionResult.diggCount;
          }
        }

        if (paramActionResult.buryCount >= 0) {
          isNeedFireFeedChange = true;
          if (item.buryCount < paramActionResult.buryCount) {
            item.buryCount = paramActionResult.buryCount;
          }
        }

        if (paramActionResult.likeCount >= 0) {
          isNeedFireFeedChange = true;
          if (item.mLikeCount < paramActionResult.likeCount) {
            item.mLikeCount = paramActionResult.likeCount;
          }
        }

        // The action count is overwritten, but it is kept at least 1 while mUserActed is set, so a
        // server value of 0 becomes 1.
        if (paramActionResult.userActionValue >= 0) {
          isNeedFireFeedChange = true;
          item.mActionCount = paramActionResult.userActionValue;
          if ((item.mUserActed) && (item.mActionCount <= 0)) {
            item.mActionCount = 1;
          }
        }

        // Unlike the three counts above, the comment count replaces the local value even when it
        // is smaller.
        if (paramActionResult.commentCount >= 0) {
          isNeedFireFeedChange = true;
          item.mCommentCount = paramActionResult.commentCount;
        }

        if (this.mCallback != null) {
          this.mCallback.onActionResult(i, paramActionResult.time, item, isNeedFireFeedChange);
        }
      }
    }
  }
}
