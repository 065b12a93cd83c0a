/*
 * Drives the dialer tab: it shows the call log grouped by number and filtered by a type code, and
 * lets the user type a number on the in-app keypad to search logs and contacts by pinyin or
 * digits. Lists arrive from the CallDialManager singleton and from EventBus events, which
 * setMyRepository funnels into applyCallLogs. applyCallLogs sets callLogs, shows the current type
 * and, at most once per 500 ms, schedules a CallLogLoader pass whose callbacks rebuild the
 * per-type cache on the main thread. showCallLogType then fills displayedCallLogs from that cache
 * or builds the entry on demand. The fragment registers with EventBus in onCreate and unregisters
 * in onDestroy, and initView must run before any event handler touches a view.
 */
package com.daltavio.cn.ZhongyuYun.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Contacts;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinMatcher;
import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.calls.ContactCallLogManager;
import com.daltavio.cn.ZhongyuYun.event.BannerLoadEvent;
import com.daltavio.cn.ZhongyuYun.event.CallLogDeleteEvent;
import com.daltavio.cn.ZhongyuYun.event.CallLogEvent;
import com.daltavio.cn.ZhongyuYun.event.CallLogItemRemovedEvent;
import com.daltavio.cn.ZhongyuYun.event.CallLogRefreshEvent;
import com.daltavio.cn.ZhongyuYun.event.CallRecordCacheEvent;
import com.daltavio.cn.ZhongyuYun.event.ClearInputEvent;
import com.daltavio.cn.ZhongyuYun.event.RefreshEvent;
import com.daltavio.cn.ZhongyuYun.adapter.CityLocator;
import com.daltavio.cn.ZhongyuYun.loader.CallLogLoader;
import com.daltavio.cn.ZhongyuYun.network.HostConfig;
import com.daltavio.cn.ZhongyuYun.pojo.BannerResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Base;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.pojo.IsActivitiesResultBean;
import com.daltavio.cn.ZhongyuYun.ui.activity.CallLogSelectActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.MainActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.WebViewKnowTalkActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.WebViewWithJsActivity;
import com.daltavio.cn.ZhongyuYun.ui.adapter.CallLogAdapter;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseFragment;
import com.daltavio.cn.ZhongyuYun.ui.widget.CallLogMenuDialog;
import com.daltavio.cn.ZhongyuYun.ui.widget.MarqueeText;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.ContactDialogs;
import com.daltavio.cn.ZhongyuYun.util.DeviceUtils;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.PhoneNumberHelper;
import com.daltavio.cn.ZhongyuYun.util.PreferenceHelper;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;
import com.daltavio.cn.ZhongyuYun.util.manager.ActivityBinder;
import com.daltavio.cn.ZhongyuYun.util.manager.ActivityConfigManager;
import com.daltavio.cn.ZhongyuYun.util.manager.CallRecordSyncManager;
import com.daltavio.cn.ZhongyuYun.util.manager.DialSyncManager;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the notice close icon, the advert icon and its close icon, and
 * the two contact buttons; the other views get method references in initView.
 */
public class TabDialFragment extends BaseFragment
  implements View.OnClickListener
{
  private String TAG = TabDialFragment.class.getSimpleName();
  private AVLoadingIndicatorView loadingIndicator;

  private RelativeLayout phoneNumberLayout;

  EditText phoneNumberEdit;

  private ImageView addNumberIcon;
  private ImageView deleteIcon;
  private ImageView leftHeaderIcon;
  CallLogAdapter callLogAdapter;
  /**
   * The list the adapter currently shows; showCallLogType clears and refills this one instance
   * instead of replacing it.
   */
  private ArrayList<CallLogBean> displayedCallLogs;
  /**
   * One entry per phone number, each carrying that number's individual records in getCallLog();
   * addCallRecord keeps the most recent number at index 0.
   */
  private ArrayList<CallLogBean> callLogs;
  private View noticeBar;
  private ImageView noticeIcon;
  private MarqueeText noticeText;
  private ImageView closeNoticeIcon;
  /**
   * Set in onCreate so that the first onResume posts a delayed load; handleResumeRefresh clears
   * it.
   */
  private boolean pendingLaunchRefresh;
  /**
   * Set after the user is sent to system settings; while set, each onResume shows the loader and
   * starts both syncs. RefreshEvent or a non-null list in applyCallLogs clears it.
   */
  private boolean needsRefresh;
  private View knowTalkBar;
  private LinearLayoutManager layoutManager;
  private TextView newContactButton;
  MainActivity mainActivity;
  private AudioManager audioManager;
  /**
   * Debounce flag for scheduleRefresh: false while a reload is posted and not yet run, so bursts
   * of list updates start only one CallLogLoader pass.
   */
  private boolean canLoadCallLogs;
  private TextView addContactButton;

  private RecyclerView recyclerView;
  private View emptyLayout;
  View addOrNewContactLayout;
  /**
   * Type code of the list on screen; 11 shows callLogs as they are, every other code goes through
   * cachedCallLogsByType.
   */
  int currentType;
  private TextView titleText;
  /**
   * Set whenever searchCallLogs marks a match, so updateEmptyState knows the search beans still
   * carry highlight keywords that must be reset once the number bar is hidden.
   */
  private boolean needsClearKeywords;
  private View emptyCallLogLayout;

  private View floatingButtonLayout;
  boolean floatingButtonVisible;

  private ImageView advertIcon;

  private String activityUrl;
  /**
   * True while the banner notice is visible; both know-talk bar refreshes hide that bar while it
   * is set.
   */
  private boolean noticeShown;
  /**
   * Filtered lists keyed by type code; fillCallLogCache overwrites five keys after each loader
   * pass, and showCallLogType adds any missing key it builds.
   */
  private HashMap<Integer, ArrayList<CallLogBean>> cachedCallLogsByType;
  private CallLogMenuDialog menuDialog;
  /**
   * Limits the floating button "show" analytics event to one send per fragment instance.
   */
  private boolean doubleElevenShown;
  private ToneGenerator toneGenerator;
  private View rootView;

  public TabDialFragment()
  {
    this.pendingLaunchRefresh = false;

    this.needsRefresh = false;

    // 11 is the unfiltered view, so a fresh fragment starts on the full call log.
    this.currentType = 11;

    this.needsClearKeywords = false;
    this.floatingButtonVisible = false;
    this.activityUrl = "";
    this.noticeShown = false;
    this.cachedCallLogsByType = new HashMap();

    this.canLoadCallLogs = true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    LogUtil.logInfo("xxxx", "TabDialFragment____onCreate");
    super.onCreate(savedInstanceState);
    // Registration must precede any posted event this fragment should receive; onDestroy holds the
    // matching unregister.
    EventBus.getDefault().register(this);
    this.syncManager = DialSyncManager.getInstance();
    // The cast assumes the host activity is always a MainActivity; keyboard, input flags and Glide
    // all go through this reference.
    this.mainActivity = ((MainActivity)this.baseActivity);
    this.callLogs = new ArrayList();
    this.pendingLaunchRefresh = true;

    // Hands the host activity to the ActivityBinder singleton once per fragment creation.
    ActivityBinder.getInstance().bind(this.mainActivity);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflated without a parent, so the layout's root layout parameters are not applied from a
    // container.
    this.rootView = inflater.inflate(R.layout.tab_dial_main, null);

    // initView must run first, because updateFloatingButton writes into advertIcon and
    // floatingButtonLayout, which it looks up.
    initView();

    updateFloatingButton();

    return this.rootView;
  }

  @Override
  public void onHiddenChanged(boolean hidden)
  {
    super.onHiddenChanged(hidden);

    LogUtil.logError("xxxx", "call___onHiddenChanged: " + hidden);
    if (!hidden)
    {
      // Coming back to the tab reloads from the manager only if no logs are held yet; a non-empty
      // list is kept as is.
      loadCallLogsIfEmpty();
    }
  }

  @Override
  public void onPause()
  {
    LogUtil.logError("xxxx", "TabDialFragment________onPause");
    super.onPause();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // When the fragment was started by the launch activity, the first sync is left to that path;
    // otherwise a sync starts as soon as the view exists.
    if (!CallDialManager.getInstance().isStartByLaunchActivity())
      this.syncManager.sync();
  }

  @Override
  public void onStart()
  {
    super.onStart();

    // Re-evaluated on every start because the preference or the notice state may have changed
    // while the fragment was stopped.
    refreshKnowTalkBar();
  }

  @Override
  public void onResume()
  {
    LogUtil.logError("xxxx", "TabDialFragment________onResume");
    super.onResume();
    LogUtil.logInfo("xxxx", "TabDialFragment____onResume__isLaunch: " + CallDialManager.getInstance().isStartByLaunchActivity());
    // Runs before checkDialFromOtherApp, so the list reload is queued before any number handed
    // over by another app is put into the input.
    handleResumeRefresh();

    checkDialFromOtherApp();
  }

  private void refreshKnowTalkBar()
  {
    if (this.knowTalkBar != null)
    {
      // The preference defaults to true, so the bar shows until it is turned off, and never while
      // a banner notice occupies the space.
      if ((this.mainActivity.getSharedPrenfenceUtil().getBoolean("SHARED_IS_SHOW_KNOW_FENGYUN_TALK_BAR", true)) && (!this.noticeShown))
      {
        this.knowTalkBar.setVisibility(View.VISIBLE);
      }
      else
      {
        this.knowTalkBar.setVisibility(View.GONE);
      }
    }
  }

  private void refreshKnowTalkBarForInput()
  {
    if (this.knowTalkBar != null)
    {
      if ((this.mainActivity.getSharedPrenfenceUtil().getBoolean("SHARED_IS_SHOW_KNOW_FENGYUN_TALK_BAR", true)) && (!this.noticeShown))
      {
        String inputNumber = this.phoneNumberEdit.getText().toString();
        // Same rule as refreshKnowTalkBar, with one more: the bar also hides (8, GONE) while any
        // digits are typed and shows (0, VISIBLE) only for empty input.
        this.knowTalkBar.setVisibility(TextUtils.isEmpty(inputNumber) ? 0 : 8);
      }
      else
      {
        this.knowTalkBar.setVisibility(View.GONE);
      }
    }
  }

  private void updateFloatingButton()
  {
    // The floating button appears only while the activity manager reports an entry for
    // "TYPE_FIRST"; its logo and the target URL opened by onClick both come from that entry.
    if (ActivityConfigManager.getInstance().hasActivity("TYPE_FIRST"))
    {
      setFloatingButtonVisible(true);
      IsActivitiesResultBean.DatasBean activityBean = ActivityConfigManager.getInstance().getActivityBean("TYPE_FIRST");
      // The logo path from the entry is appended to the dialer host plus "xfolder"; Glide then
      // loads it at 160x160 with a placeholder until it arrives.
      String logoUrl = HostConfig.dialerUrl + "xfolder" + activityBean.getActivityLogo();
      LogUtil.logError("topic", "logoUrl:" + logoUrl);
      this.activityUrl = activityBean.getNeworkUrl();
      LogUtil.logError("topic", "activityUrl:" + this.activityUrl);

      Glide.with(this.mainActivity).load(logoUrl).override(160, 160).placeholder(R.mipmap.ic_advert_default).into(this.advertIcon);
      if (!this.doubleElevenShown)
      {
        MobclickAgent.onEvent(this.baseActivity, "ACTIVITIES_DOUBLE11_FOATING_BUTTON_SHOW");
        this.doubleElevenShown = true;
      }

    }
    else
    {
      setFloatingButtonVisible(false);
    }
  }

  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventMainThread(CallLogRefreshEvent event)
  {
    updateFloatingButton();
  }

  private DialSyncManager syncManager;
  private CallLogLoader callLogLoader;

  private void handleResumeRefresh()
  {
    if (this.pendingLaunchRefresh)
    {
      // The 200 ms delay lets the first resume finish before the manager's list is read; it loads
      // only if nothing has arrived through events by then.
      this.rootView.postDelayed(this::loadCallLogsWhenEmpty, 200L);
      this.pendingLaunchRefresh = false;
    }
    // needsRefresh stays set until a RefreshEvent or a list arrives, so repeated resumes keep
    // restarting the syncs until one of them reports back.
    if (this.needsRefresh)
    {
      setLoadingVisible(true);
      updateEmptyState();
      this.syncManager.sync();
      CallRecordSyncManager.getInstance().sync();
    }
  }

  final void loadCallLogsWhenEmpty()
  {
    // Uses <= 0 rather than == 0 but otherwise matches loadCallLogsIfEmpty: held logs are never
    // overwritten here.
    if ((this.callLogs == null) || (this.callLogs.size() <= 0))
    {
      setMyRepository(CallDialManager.getInstance().getCallLogBeanList());
    }
  }

  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventMainThread(CallLogEvent event)
  {
    // An event without data only fills an empty list; an event with data always replaces callLogs
    // with the manager's current list.
    if (event != null)
      if (event.getData() == null)
        loadCallLogsIfEmpty();
      else
        setMyRepository(CallDialManager.getInstance().getCallLogBeanList());
  }

  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventMainThread(ClearInputEvent event)
  {
    if ((event != null) && (event.isClear()))
    {
      LogUtil.logError("onEventMainThread", "result:" + event.isClear());
      if (this.phoneNumberEdit != null)
      {
        // input("") follows the clear so the keypad path also runs with an empty action: no tone
        // is found for "", but the key vibration still fires while the keyboard is shown.
        this.phoneNumberEdit.setText("");
        input("");
      }
    }
  }

  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventMainThread(CallLogDeleteEvent event)
  {
    if (event != null)
    {
      ArrayList<String> numList = event.getPhoneNumList();
      if (numList != null)
      {
        int type = event.getType();
        boolean deleteMissedCallCache = event.isDeleteCache();
        // For each number to delete, only the first matching entry in callLogs is changed; type -1
        // drops the whole entry, any other type drops just that number's records of that type.
        for (String numberToRemove : numList)
        {
          for (CallLogBean callLogBean : this.callLogs)
          {
            if (!TextUtils.equals(callLogBean.getNumber(), numberToRemove))
              continue;
            if (type == -1)
            {
              // Removing inside the for-each is followed directly by the break below, so iteration
              // over the changed list never resumes.
              this.callLogs.remove(callLogBean);
            }
            else
            {
              ArrayList toRemove = new ArrayList();
              for (CallLogBean item : callLogBean.getCallLog())
                if ((item.getType() == type) || ((deleteMissedCallCache) && (item.getType() == 21)))
                  toRemove.add(item);
              callLogBean.getCallLog().removeAll(toRemove);
              if (callLogBean.getCallLog().size() == 0)
                this.callLogs.remove(callLogBean);
            }
            break;
          }
          // Contacts are merged back into callLogs after each number's deletion, before the single
          // setMyRepository below displays the result.
          CallDialManager.getInstance().mergeContactsIntoCallLog(this.callLogs, CallDialManager.getInstance().getContactBeanList());
        }
      }
      setMyRepository(this.callLogs);
    }
  }

  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventMainThread(RefreshEvent event)
  {
    if (event != null)
    {
      refreshSearchResults();
      updateEmptyState();
      this.needsRefresh = false;
    }
  }

  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventMainThread(CallLogItemRemovedEvent event)
  {
    // The size check guards against a stale position from an event raised against an older list.
    if ((this.callLogAdapter != null) && (this.callLogAdapter.getDataList() != null) && (this.callLogAdapter.getDataList().size() > event.getPos()))
    {
      // Only in filter mode on type 12 is the row actually taken out of the adapter's list; in all
      // cases the adapter is refreshed with its current list.
      if ((event.getType() == 12) && (this.callLogAdapter.isFilterMode()))
      {
        this.callLogAdapter.getDataList().remove(event.getPos());
      }
      this.callLogAdapter.updateData(this.callLogAdapter.getDataList());
    }
  }

  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventMainThread(CallRecordCacheEvent event)
  {
    LogUtil.logError("xxxx", "BusCallRecordCacheSqlEvent____event: " + event);
    if (event != null)
    {
      CallLogBean item = event.getCallLogBean();
      // Only the add case (11) is handled; other cache event types are logged and ignored.
      switch (event.getType())
      {
      case 11:
        LogUtil.logError("xxxx", "BusCallRecordCacheSqlEvent____CALL_RECORD_CACHE_ADD");
        addCallRecord(item);
        break;
      }
    }
  }

  private void addCallRecord(CallLogBean bean)
  {
    boolean existsNumber = false;
    // A record for a number already present is merged into that entry: it is prepended to the
    // entry's history, the entry takes its id, date, type and duration, and the entry moves to
    // index 0.
    for (CallLogBean item : this.callLogs)
    {
      if (!TextUtils.equals(item.getNumber(), bean.getNumber()))
        continue;
      // The new record inherits the place already resolved for its number, so the location lookup
      // is skipped for known numbers.
      bean.setPlace(item.getPlace());
      item.getCallLog().add(0, bean);
      item.setId(bean.getId());
      item.setDate(bean.getDate());
      item.setType(bean.getType());
      item.setDuration(bean.getDuration());

      this.callLogs.remove(item);
      this.callLogs.add(0, item);
      existsNumber = true;
      break;
    }

    if (!existsNumber)
    {
      // A new number gets its place resolved only if the record has none, then a copy of itself
      // becomes its first history record, its pinyin is set for search, and it is inserted at
      // index 0.
      if (TextUtils.isEmpty(bean.getPlace()))
        CityLocator.applyPlace(bean, new CityLocator());
      bean.getCallLog().add(bean.cloneWithoutCallLog());
      com.daltavio.cn.ZhongyuYun.adapter.CallLogLoader.setPinyin(bean);
      this.callLogs.add(0, bean);
    }
    // The list is displayed before contacts are merged into it; the merge result shows with the
    // next refresh of the list.
    setMyRepository(this.callLogs);

    CallDialManager.getInstance().mergeContactsIntoCallLog(this.callLogs, CallDialManager.getInstance().getContactBeanList());
  }

  private void loadCallLogsIfEmpty()
  {
    if ((this.callLogs == null) || (this.callLogs.size() == 0))
      setMyRepository(CallDialManager.getInstance().getCallLogBeanList());
  }

  private void setMyRepository(ArrayList<CallLogBean> callLogBeen)
  {
    applyCallLogs(callLogBeen, false);
  }

  private void applyCallLogs(ArrayList<CallLogBean> callLogBeen, boolean preserveCache)
  {
    // The loading indicator follows the manager's loaded flag, not whether this particular list is
    // empty.
    if (CallDialManager.getInstance().isCallLogLoaded())
      setLoadingVisible(false);
    else {
      setLoadingVisible(true);
    }

    if (callLogBeen != null)
    {
      LogUtil.logInfo("xxxx", "call____setMyRepository___size: " + callLogBeen.size());
      // callLogs is replaced by the caller's list object, so later edits by this fragment act on
      // that same list.
      this.callLogs = callLogBeen;
      // Passing preserveCache true skips the reload, which is how refreshFilteredCallLogs
      // re-applies the list without scheduling yet another CallLogLoader pass.
      if (!preserveCache)
        scheduleRefresh();
      showCallLogType(this.currentType);

      refreshSearchResults();
      updateEmptyState();
      this.needsRefresh = false;
    } else {
      // With a null list the current callLogs are kept and only the empty-state views are updated.
      updateEmptyState();
    }
  }

  private void setLoadingVisible(boolean visible)
  {
    if (this.loadingIndicator != null)
    {
      if (visible)
        this.loadingIndicator.setVisibility(View.VISIBLE);
      else
        this.loadingIndicator.setVisibility(View.GONE);
    }
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState)
  {
    super.onViewStateRestored(savedInstanceState);
  }

  private void scheduleRefresh() {
    if (this.canLoadCallLogs)
    {
      this.canLoadCallLogs = false;

      // The reload runs 500 ms later on the view's queue; canLoadCallLogs stays false until
      // reloadCallLogLoader runs and resets it.
      this.rootView.postDelayed(this::reloadCallLogLoader, 500L);
    }
  }

  final void reloadCallLogLoader()
  {
    // The previous loader is handed back in, along with this fragment's preload and refresh
    // callbacks; resetting canLoadCallLogs afterwards re-opens scheduleRefresh.
    this.callLogLoader = CallLogLoader.createLoader(this.callLogLoader, null, this::preloadCallLogCache, this::refreshFilteredCallLogs, null);
    this.canLoadCallLogs = true;
  }

  final Object preloadCallLogCache(Object o)
  {
    // Does no work itself; fillCallLogCache is posted to the view's main-thread queue and the
    // callback returns null.
    this.rootView.post(this::fillCallLogCache);
    return null;
  }

  final Object refreshFilteredCallLogs(Object o)
  {
    // The full list (11) is read straight from callLogs, so only a filtered view needs re-applying
    // once the loader finishes.
    if (this.currentType != 11)
    {
      applyCallLogs(this.callLogs, true);
    }
    return null;
  }

  /**
   * Posted to the main thread by preloadCallLogCache, so it does not race with the main-thread
   * changes to the call logs or with showCallLogType, which also uses the type cache.
   */
  private synchronized void fillCallLogCache()
  {
    // Rebuilds the five filtered views from the current callLogs, replacing any older entry; 11 is
    // never cached because showCallLogType reads callLogs directly.
    this.cachedCallLogsByType.put(Integer.valueOf(15), buildCallLogsForType(15));
    this.cachedCallLogsByType.put(Integer.valueOf(14), buildCallLogsForType(14));
    this.cachedCallLogsByType.put(Integer.valueOf(13), buildCallLogsForType(13));
    this.cachedCallLogsByType.put(Integer.valueOf(12), buildCallLogsForType(12));
    this.cachedCallLogsByType.put(Integer.valueOf(16), buildCallLogsForType(16));
  }

  private ArrayList<CallLogBean> buildCallLogsForType(int type)
  {
    ArrayList<CallLogBean> result = new ArrayList<>();
    // Iterates a shallow copy of the list, so the grouping loop below still works if the live list
    // is replaced.
    ArrayList<CallLogBean> snapshot = (ArrayList<CallLogBean>)this.callLogs.clone();
    // Stays -1 until the fall-through chain sets it: the first case label reached assigns its
    // record type, and each later guard keeps that value.
    int wantedType = -1;
    switch (type)
    {
    case 11:
      result.addAll(this.callLogs);
      break;
    // 14 incoming, 13 outgoing, 12 missed, 16 cached records; each falls through to the shared grouping
    case 14:
      wantedType = 1;
    case 13:
      if (wantedType == -1)
        wantedType = 2;
    case 12:
      if (wantedType == -1)
        wantedType = 3;
    case 16:
      if (wantedType == -1)
        wantedType = 21;
      // Only for type 13 (wanted record type 2) are records of type 21 grouped as well.
      boolean includeNewMissed = wantedType == 2;
      for (CallLogBean item : snapshot)
      {
        // Each outer entry's own records are scanned one by one, so a number can contribute
        // several records to one filtered entry.
        ArrayList<CallLogBean> innerLogs = item.getCallLog();
        int count = innerLogs.size();
        if (count <= 0)
          continue;
        for (int i = 0; i < count; i++)
        {
          CallLogBean innerItem = innerLogs.get(i);
          if ((innerItem.getType() != wantedType) && ((!includeNewMissed) || (innerItem.getType() != 21)))
            continue;
          // Linear search of the result for an entry with the same number; the first match
          // collects the record.
          CallLogBean match = null;
          for (CallLogBean candidate : result)
          {
            if (!TextUtils.equals(candidate.getNumber(), innerItem.getNumber()))
              continue;
            match = candidate;
            match.getCallLog().add(innerItem);
            break;
          }

          // A number seen for the first time gets a copy of the record without history as its
          // entry, holding that record as its first item; for example on type 12 with A having
          // [missed, incoming] and B having [missed], the result is A and B each holding one
          // missed record.
          if (match == null)
          {
            CallLogBean addTo = innerItem.cloneWithoutCallLog();
            addTo.getCallLog().add(innerItem);
            result.add(addTo);
          }
        }
      }
      // Regrouping loses the original order, so the result is sorted by date afterwards.
      com.daltavio.cn.ZhongyuYun.adapter.CallLogLoader.sortByDate(result);
      break;
    // entries without a contact name
    case 15:
      // Keeps whole entries unchanged, with all their records, whenever the name is empty.
      for (CallLogBean item : snapshot)
        if (TextUtils.isEmpty(item.getName()))
          result.add(item);
      com.daltavio.cn.ZhongyuYun.adapter.CallLogLoader.sortByDate(result);
      break;
    default:
      break;
    }

    return result;
  }

  final void showCallLogType(int type)
  {
    // currentType and the header title change even when the list turns out empty.
    this.currentType = type;
    updateHeaderTitle(this.currentType);
    // The same list instance is reused so the adapter, which holds it, sees the new contents.
    if (this.displayedCallLogs != null)
      this.displayedCallLogs.clear();
    else {
      this.displayedCallLogs = new ArrayList();
    }
    switch (this.currentType) {
    case 11:
      this.displayedCallLogs.addAll(this.callLogs);
      break;
    default:
      // A cached list is reused as built; it reflects callLogs as of the last fillCallLogCache or
      // on-demand build.
      ArrayList cached = (ArrayList)this.cachedCallLogsByType.get(Integer.valueOf(this.currentType));
      if (cached != null)
      {
        this.displayedCallLogs.addAll(cached);
      }
      else {
        ArrayList built = buildCallLogsForType(this.currentType);
        this.displayedCallLogs.addAll(built);
        this.cachedCallLogsByType.put(Integer.valueOf(this.currentType), built);
      }
    }

    // The empty notice for a filter shows when logs exist but none match; the delete icon goes
    // INVISIBLE (4) in that case or when there are no logs at all, otherwise VISIBLE (0).
    boolean searchEmpty = isSearchResultEmpty();
    setEmptyCallLogLayoutVisible(searchEmpty);
    this.deleteIcon.setVisibility((isCallLogListEmpty()) || (searchEmpty) ? 4 : 0);

    this.callLogAdapter.setCallLogList(this.displayedCallLogs);
  }

  private void updateHeaderTitle(int type)
  {
    if (this.rootView != null)
    {
      // The title view is looked up again if the field was never set, so this also works before
      // initView stored it.
      if (this.titleText == null)
        this.titleText = ((TextView)this.rootView.findViewById(R.id.common_header_title));
      if (this.titleText != null)
      {
        int titleRes;
        switch (type)
        {
        // Any unlisted code, including 11, gets the generic call log title.
        default:
          titleRes = R.string.m_call_log;
          break;
        case 15:
          titleRes = R.string.dail_call_unknow;
          break;
        case 16:
          titleRes = R.string.dail_call_cache;
          break;
        case 14:
          titleRes = R.string.dail_call_in;
          break;
        case 13:
          titleRes = R.string.dail_call_out;
          break;
        case 12:
          titleRes = R.string.dail_call_miss;
        }
        this.titleText.setText(this.baseActivity.getResources().getText(titleRes));
      }
    }
  }

  public void disableSoftKeyboard()
  {
    // API 10 and lower have no way to hide the soft keyboard on focus, so the input type is set to
    // 0 (TYPE_NULL) instead.
    if (Build.VERSION.SDK_INT <= 10)
    {
      this.phoneNumberEdit.setInputType(0);
    }
    else
    {
      // Both setter names are tried by reflection and each failure is swallowed, so whichever
      // method the platform offers stops the soft keyboard on focus.
      try
      {
        Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[] { Boolean.TYPE });
        method.setAccessible(true);
        method.invoke(this.phoneNumberEdit, new Object[] { Boolean.valueOf(false) });
      } catch (Exception e) {
      }
      try {
        Method method = EditText.class.getMethod("setSoftInputShownOnFocus", new Class[] { Boolean.TYPE });
        method.setAccessible(true);
        method.invoke(this.phoneNumberEdit, new Object[] { Boolean.valueOf(false) });
      } catch (Exception e) {
      }
    }
  }

  private void initView() {
    this.floatingButtonLayout = this.rootView.findViewById(R.id.rl_Floatingbutton);
    this.advertIcon = ((ImageView)this.rootView.findViewById(R.id.ic_advert));
    this.advertIcon.setOnClickListener(this);

    this.rootView.findViewById(R.id.ic_advert_close).setOnClickListener(this);

    // Hides the progress view; the same view is stored as loadingIndicator further down.
    this.rootView.findViewById(R.id.progress).setVisibility(View.GONE);

    this.titleText = ((TextView)this.rootView.findViewById(R.id.common_header_title));
    this.titleText.setText(this.baseActivity.getResources().getText(R.string.m_call_log));
    this.addNumberIcon = ((ImageView)this.rootView.findViewById(R.id.iv_add_phone_num));
    this.phoneNumberLayout = ((RelativeLayout)this.rootView.findViewById(R.id.phone_number_layout));

    this.phoneNumberEdit = ((EditText)this.rootView.findViewById(R.id.phone_view));
    // The number field is driven by the app's own keypad through input and delete, so the system
    // keyboard is kept from appearing.
    disableSoftKeyboard();

    this.noticeBar = this.rootView.findViewById(R.id.fengyun_notice_bar);
    this.noticeIcon = ((ImageView)this.rootView.findViewById(R.id.iv_notice_icon));
    this.noticeText = ((MarqueeText)this.rootView.findViewById(R.id.notice_textView));
    this.noticeText.setEllipsize(TextUtils.TruncateAt.END);
    // The notice starts ellipsized; the runnable posted for 3 s later works with this text view.
    this.noticeText.postDelayed(new NoticeMarqueeRunnable(this), 3000L);

    this.closeNoticeIcon = ((ImageView)this.rootView.findViewById(R.id.right_icon_close));
    this.closeNoticeIcon.setOnClickListener(this);

    this.knowTalkBar = this.rootView.findViewById(R.id.know_fengyun_talk_bar);
    this.knowTalkBar.setOnClickListener(this::openKnowTalkPage);

    this.phoneNumberEdit.setOnClickListener(this::openMainDrawer);

    this.phoneNumberEdit.addTextChangedListener(new PhoneNumberTextWatcher(this));

    this.leftHeaderIcon = ((ImageView)this.rootView.findViewById(R.id.common_header_left));
    this.leftHeaderIcon.setVisibility(View.VISIBLE);
    this.leftHeaderIcon.setOnClickListener(this::showLeftHeaderMenu);

    this.deleteIcon = ((ImageView)this.rootView.findViewById(R.id.common_header_right));
    this.deleteIcon.setVisibility(View.VISIBLE);
    this.deleteIcon.setImageResource(R.mipmap.icon_delete_calllog);
    this.deleteIcon.setOnClickListener(this::onDeleteClick);

    this.addNumberIcon.setOnClickListener(this::showAddMenu);

    this.loadingIndicator = ((AVLoadingIndicatorView)this.rootView.findViewById(R.id.progress));

    this.emptyLayout = this.rootView.findViewById(R.id.empty_layout);
    ((ImageView)this.rootView.findViewById(R.id.empty_img)).setImageResource(R.mipmap.dial_empty_img_tag);
    this.emptyCallLogLayout = this.rootView.findViewById(R.id.empty_calllog_current_showlist_layout);
    this.addOrNewContactLayout = this.rootView.findViewById(R.id.add_or_new_conact_layout);
    this.addOrNewContactLayout.setVisibility(View.GONE);
    this.newContactButton = ((TextView)this.rootView.findViewById(R.id.btn_new_conact));
    this.addContactButton = ((TextView)this.rootView.findViewById(R.id.btn_add_conact));
    this.newContactButton.setOnClickListener(this);
    this.addContactButton.setOnClickListener(this);
    ((Button)this.rootView.findViewById(R.id.jump_to_setting)).setOnClickListener(this::onImportContactsClick);

    this.recyclerView = ((RecyclerView)this.rootView.findViewById(R.id.lv_calllog));
    this.layoutManager = new LinearLayoutManager(this.baseActivity);
    this.recyclerView.setLayoutManager(this.layoutManager);

    // Starts from the manager's list; when nothing is loaded yet, an empty list stands in and the
    // loader is shown.
    this.callLogs = CallDialManager.getInstance().getCallLogBeanList();
    if ((this.callLogs == null) || (this.callLogs.size() == 0)) {
      this.callLogs = new ArrayList();
      setLoadingVisible(true);
    }

    this.recyclerView.setNestedScrollingEnabled(true);
    // The adapter gets the same list that setMyRepository then applies, starting the first
    // scheduled reload.
    this.callLogAdapter = new CallLogAdapter(this.baseActivity, this.callLogs, this.recyclerView);
    this.recyclerView.setAdapter(this.callLogAdapter);
    setMyRepository(this.callLogs);

    this.recyclerView.addOnScrollListener(new CallLogScrollListener(this));

    // A long press on the title pastes a number from the clipboard; see onPasteClick.
    this.titleText.setOnLongClickListener(this::onPasteClick);
  }

  final void openKnowTalkPage(View view)
  {
    WebViewKnowTalkActivity.startActivity(this.baseActivity, "了解蓝鸟电话", HostConfig.dialerUrl + "talk/v2/guide.html#top");
  }

  final void openMainDrawer(View view)
  {
    // Tapping the number field opens the activity's keypad, since the system keyboard is
    // suppressed.
    if (this.mainActivity != null)
      this.mainActivity.showKeyboard();
  }

  final void showLeftHeaderMenu(View view)
  {
    ContactDialogs.showCallLogPopup(this.baseActivity, this.leftHeaderIcon, this::onMenuSelected);
  }

  final boolean onMenuSelected(Message message)
  {
    // The chosen popup entry carries the type code in arg1; returning false leaves the message
    // unhandled for the popup's callback contract.
    showCallLogType(message.arg1);
    MobclickAgent.onEvent(this.baseActivity, "CALL_RECORD_MENU_CLICK");
    return false;
  }

  final void onDeleteClick(View view)
  {
    // The click only opens the selection screen while the icon is VISIBLE (0); updateEmptyState
    // makes it INVISIBLE when there is nothing to delete.
    if (this.deleteIcon.getVisibility() == 0)
    {
      CallLogSelectActivity.startForResult(this.baseActivity, this.currentType, 501);

      MobclickAgent.onEvent(this.baseActivity, "CALL_RECORD_DELETE_CLICK");
    }
  }

  final void showAddMenu(View view)
  {
    // The dialog is built once and reused; the window sits at the bottom (gravity 80) raised by 25
    // pixels.
    if (this.menuDialog == null)
    {
      this.menuDialog = new CallLogMenuDialog(this.baseActivity, R.style.simpleDialog, this::onNewContactMenuClick, this::onAddContactMenuClick);

      Window window = this.menuDialog.getWindow();
      WindowManager.LayoutParams params = window.getAttributes();
      params.y = 25;
      window.setGravity(80);
      window.setAttributes(params);

      ContactDialogs.showDialogIfActive(this.menuDialog, this.baseActivity);
    }
    else
    {
      ContactDialogs.showDialogIfActive(this.menuDialog, this.baseActivity);
    }
  }

  final void onNewContactMenuClick(View v)
  {
    // The dialog is dismissed first so it does not stay over the contact screen opened next.
    if ((this.menuDialog != null) && (this.menuDialog.isShowing()))
    {
      this.menuDialog.dismiss();
    }
    addNewContact();
  }

  final void onAddContactMenuClick(View v)
  {
    if ((this.menuDialog != null) && (this.menuDialog.isShowing()))
    {
      this.menuDialog.dismiss();
    }
    addToExistingContact();
  }

  final void onImportContactsClick(View v)
  {
    DeviceUtils.openSettings(this.baseActivity);
    // The flag makes the next onResume show the loader and sync again after the user returns from
    // settings.
    this.needsRefresh = true;
  }

  final boolean onPasteClick(View v)
  {
    try {
      ClipboardManager myClipboard = (ClipboardManager)this.baseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
      // Any missing clip, item or text throws and lands in the catch, which shows the same toast
      // as finding no digits.
      CharSequence pastedChars = myClipboard.getPrimaryClip().getItemAt(0).getText();
      String number = PhoneNumberHelper.removeNonDigits(pastedChars.toString());
      if ((number != null) && (number.length() > 0))
      {
        // Digits only: the dial bar and keypad are shown, the text is set, and the cursor goes to
        // the end, capped at 12 to match the length limit in input.
        setDialPadShown(true);
        this.mainActivity.showKeyboard();
        this.mainActivity.setKeyboardChanged(true);
        this.phoneNumberEdit.setText(number);
        this.phoneNumberEdit.setSelection(number.length() > 12 ? 12 : number.length());
        this.phoneNumberEdit.requestFocus();
        this.phoneNumberEdit.setFocusable(true);
        this.phoneNumberEdit.setEnabled(true);
      }
      else {
        ToastUtils.showShortToast("没有找到号码哦");
      }
    }
    catch (Throwable e) {
      ToastUtils.showShortToast("没有找到号码哦");
    }
    // Returns false, so the long press is not consumed.
    return false;
  }

  public void setFloatingButtonVisible(boolean visible)
  {
    // The flag is updated even when the layout has not been looked up yet.
    if (visible)
    {
      if (this.floatingButtonLayout != null)
        this.floatingButtonLayout.setVisibility(View.VISIBLE);
      this.floatingButtonVisible = true;
    }
    else
    {
      if (this.floatingButtonLayout != null)
        this.floatingButtonLayout.setVisibility(View.GONE);
      this.floatingButtonVisible = false;
    }
  }

  final void showFloatingButton()
  {
    // Slides the button back to its resting place with an ease-in-out curve.
    if (this.floatingButtonLayout != null)
      this.floatingButtonLayout.animate().translationY(0.0F).setInterpolator(new AccelerateDecelerateInterpolator());
  }

  final void hideFloatingButton()
  {
    // Moves the button down by its own height plus its bottom margin, so it ends fully below its
    // resting edge.
    if (this.floatingButtonLayout != null)
      this.floatingButtonLayout.animate().translationY(getFloatingButtonBottomMargin() + this.floatingButtonLayout.getHeight()).setInterpolator(new AccelerateDecelerateInterpolator());
  }

  private int getFloatingButtonBottomMargin()
  {
    int margin = 0;
    if (this.floatingButtonLayout != null)
    {
      // Only margin-capable layout params report a bottom margin; otherwise 0 is used.
      ViewGroup.LayoutParams params = this.floatingButtonLayout.getLayoutParams();
      if ((params instanceof ViewGroup.MarginLayoutParams))
        margin = ((ViewGroup.MarginLayoutParams)params).bottomMargin;
    }
    return margin;
  }

  final void setPhoneNumberLayoutVisible(boolean visible)
  {
    if (visible)
    {
      this.phoneNumberLayout.setVisibility(View.VISIBLE);
    }
    else
    {
      // INVISIBLE rather than GONE keeps the bar's space; the add/new contact row is hidden along
      // with it.
      this.phoneNumberLayout.setVisibility(View.INVISIBLE);
      this.addOrNewContactLayout.setVisibility(View.GONE);
    }
  }

  private boolean isCallLogListEmpty()
  {
    // True only when loading is over, the number bar is not VISIBLE (0), and callLogs is null or
    // empty.
    return ((this.loadingIndicator == null) || (this.loadingIndicator.getVisibility() == 8)) && (this.phoneNumberLayout.getVisibility() != 0) && ((this.callLogs == null) || (this.callLogs.size() == 0));
  }

  private boolean isSearchResultEmpty()
  {
    // True only when loading is over, the number bar is hidden, logs exist, the shown list is
    // empty, and the add/new contact row is not VISIBLE.
    return ((this.loadingIndicator == null) || (this.loadingIndicator.getVisibility() == 8)) && (this.phoneNumberLayout.getVisibility() != 0) && (this.callLogs != null) && (this.callLogs.size() > 0) && (this.displayedCallLogs != null) && (this.displayedCallLogs.size() == 0) && (this.addOrNewContactLayout != null) && (this.addOrNewContactLayout.getVisibility() != 0);
  }

  private void setEmptyCallLogLayoutVisible(boolean visible)
  {
    if (this.emptyCallLogLayout == null)
      this.emptyCallLogLayout = this.rootView.findViewById(R.id.empty_calllog_current_showlist_layout);
    // Maps the flag to VISIBLE (0) or GONE (8).
    this.emptyCallLogLayout.setVisibility(visible ? 0 : 8);
  }

  final void updateEmptyState() {
    boolean listEmpty = isCallLogListEmpty();
    if (this.emptyLayout != null)
      this.emptyLayout.setVisibility(listEmpty ? 0 : 8);
    boolean searchEmpty = isSearchResultEmpty();
    setEmptyCallLogLayoutVisible(searchEmpty);

    this.deleteIcon.setVisibility((listEmpty) || (searchEmpty) ? 4 : 0);

    // Highlights from searchCallLogs are cleared only once the number bar is hidden, resetting
    // every search bean to search type 91.
    if ((this.needsClearKeywords) && (this.phoneNumberLayout != null) && (this.phoneNumberLayout.getVisibility() != 0))
    {
      this.needsClearKeywords = false;
      for (Base base : CallDialManager.getInstance().getCallLogSearchBeanList())
      {
        base.clearMatchKeywords();
        base.setSearchType(91);
      }
    }

    // Runs last so the know-talk bar reflects the current input after the other visibility
    // changes.
    refreshKnowTalkBarForInput();
  }

  @Override
  public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
  {
    return super.onCreateAnimation(transit, enter, nextAnim);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  private void addNewContact() {
    // An empty or blank number only toasts; the analytics event below still fires.
    if (!TextUtils.isEmpty(this.phoneNumberEdit.getText().toString().trim()))
      try
      {
        // First tries the legacy people insert screen; if starting it throws, a generic insert for
        // the raw_contact directory type is tried next.
        Uri uri = Contacts.People.CONTENT_URI;
        Intent intent = new Intent("android.intent.action.INSERT", uri);
        intent.putExtra("phone", this.phoneNumberEdit.getText().toString().trim());
        startActivityForResult(intent, 1);
      } catch (Exception e) {
        e.printStackTrace();
        try {
          Intent intent = new Intent("android.intent.action.INSERT");
          intent.setType("vnd.android.cursor.dir/raw_contact");
          intent.putExtra("phone", this.phoneNumberEdit.getText().toString().trim());
          startActivityForResult(intent, 1);
        } catch (Exception e1) {
          e1.printStackTrace();
          ToastUtils.showShortToast("系统原因，操作不成功");
        }
      }
    else {
      ToastUtils.showShortToast("联系人电话号码不能为空");
    }
    MobclickAgent.onEvent(this.baseActivity, "CALL_RECORD_NEW_CONACT_CLICK");
  }

  private void addToExistingContact() {
    ContactCallLogManager.getInstance().addToContact(this.baseActivity, this.phoneNumberEdit.getText().toString().trim(), 2);

    MobclickAgent.onEvent(this.baseActivity, "CALL_RECORD_ADD_CONACT_CLICK");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result, whatever its code, triggers a sync so contact changes made elsewhere reach the
    // list.
    this.syncManager.sync();
  }

  public void setDialPadShown(boolean isShow)
  {
    if (this.phoneNumberEdit != null)
    {
      if (isShow)
      {
        // Showing the keypad reveals the number bar only if text is present; the activity's input
        // flag follows the same test.
        if (TextUtils.isEmpty(this.phoneNumberEdit.getText().toString()))
        {
          setPhoneNumberLayoutVisible(false);

          this.mainActivity.setHasInput(false);
        }
        else
        {
          setPhoneNumberLayoutVisible(true);
          this.mainActivity.setHasInput(true);
        }
        updateEmptyState();
        // Empty input shows the current type's list; otherwise the adapter gets search results for
        // the text.
        if (TextUtils.isEmpty(this.phoneNumberEdit.getText().toString()))
          showCallLogType(this.currentType);
        else
          this.callLogAdapter.updateData(searchCallLogs(this.phoneNumberEdit.getText().toString()));
      }
      else
      {
        // Hiding the keypad always returns to the current type's list and clears the activity's
        // input flag.
        setPhoneNumberLayoutVisible(false);
        updateEmptyState();
        showCallLogType(this.currentType);

        this.mainActivity.setHasInput(false);
      }
    }
  }

  public void saveDialedNumber()
  {
    vibrateOnKey();

    String number = this.phoneNumberEdit.getText().toString();
    String name = null;
    if (!TextUtils.isEmpty(number))
    {
      // Exact string match against every number of every contact; the labeled break stops at the
      // first hit.
      outter:for (ContactBean contact : CallDialManager.getInstance().getContactBeanList())
      {
        for (Object numItem : contact.getPhoneNumList())
        {
          if (!TextUtils.equals(number, (String)numItem))
            continue;
          name = contact.getDisplayName();
          break outter;
        }
      }
    }

    // Falls back to the loader's lookup when no contact matched, and to "" if that also yields
    // null, so the dial call never receives a null name.
    if (TextUtils.isEmpty(name)) {
      name = com.daltavio.cn.ZhongyuYun.adapter.CallLogLoader.lookupNameByNumber(number);
    }

    if (name == null)
    {
      name = "";
    }
    CallDialManager.getInstance().dialWithSelection(this.baseActivity, number, name, Boolean.valueOf(true));
  }

  public void refreshSearchResults()
  {
    // Only acts while the number bar is VISIBLE (0) and text is present; otherwise the adapter
    // keeps its list.
    if (this.phoneNumberLayout.getVisibility() == 0)
    {
      String number = this.phoneNumberEdit.getText().toString();
      if (!TextUtils.isEmpty(number))
      {
        ArrayList<Base> results = searchCallLogs(number);
        this.callLogAdapter.updateData(results);
      }
    }
  }

  public void input(String action) {
    // Key presses have an effect only while the activity reports its keypad shown; otherwise tone,
    // vibration and text are all skipped.
    if ((this.mainActivity.isKeyboardShown()) && (this.phoneNumberEdit != null))
    {
      playDialTone(action);

      vibrateOnKey();

      // Input stops at 12 characters; a key pressed at that length still plays its tone and
      // vibrates.
      if (this.phoneNumberEdit.getText().length() < 12)
      {
        String number = this.phoneNumberEdit.getText().toString();
        // Replaces the selection with the key text and puts the cursor after it: "123" with the
        // cursor at 1 and key "5" gives "1523" with the cursor at 2.
        String start = number.substring(0, this.phoneNumberEdit.getSelectionStart());
        String end = number.substring(this.phoneNumberEdit.getSelectionEnd(), number.length());
        this.phoneNumberEdit.setText(start + action + end);
        this.phoneNumberEdit.setSelection((start + action).length());
      }
    }
  }

  private void vibrateOnKey()
  {
    // Both the vibration and sound preferences default to on.
    if (this.baseActivity.getSharedPrenfenceUtil().getBoolean("SHARED_BOHAO_VIBRATE", true))
      DeviceUtils.vibrate(this.baseActivity, 35L);
  }

  private void playDialTone(String number)
  {
    if (this.baseActivity.getSharedPrenfenceUtil().getBoolean("SHARED_BOHAO_SOUND", true))
    {
      int toneType = -1;
      // AudioManager and ToneGenerator are created lazily on the first audible key and then
      // reused.
      if (this.audioManager == null)
        this.audioManager = ((AudioManager)this.baseActivity.getSystemService(Context.AUDIO_SERVICE));
      int ringerMode = this.audioManager.getRingerMode();
      // only in normal ringer mode, not silent or vibrate
      boolean shouldPlay = (ringerMode != AudioManager.RINGER_MODE_SILENT) && (ringerMode != AudioManager.RINGER_MODE_VIBRATE);
      if (shouldPlay)
      {
        if (this.toneGenerator == null) {
          // Tones play on the DTMF stream at volume 60, and the activity's volume keys are pointed
          // at that stream.
          this.toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 60);
          this.baseActivity.setVolumeControlStream(AudioManager.STREAM_DTMF);
        }

        // Digits map to the ToneGenerator DTMF constant of the same value, "*" and "#" to 10 and
        // 11, and "delete" and "call" to their own tone codes.
        switch (number)
        {
        case "1":
          toneType = 1;
          break;
        case "2":
          toneType = 2;
          break;
        case "3":
          toneType = 3;
          break;
        case "4":
          toneType = 4;
          break;
        case "5":
          toneType = 5;
          break;
        case "6":
          toneType = 6;
          break;
        case "7":
          toneType = 7;
          break;
        case "8":
          toneType = 8;
          break;
        case "9":
          toneType = 9;
          break;
        case "0":
          toneType = 0;
          break;
        case "*":
          toneType = 10;
          break;
        case "#":
          toneType = 11;
          break;
        case "delete":
          toneType = 12;
          break;
        case "call":
          toneType = 16;
        }

        // Any other action leaves toneType at -1, so nothing plays; a tone lasts 120 ms.
        if (toneType != -1)
          this.toneGenerator.startTone(toneType, 120);
      }
    }
  }

  public void clearInput()
  {
    if (this.phoneNumberEdit != null)
      this.phoneNumberEdit.setText("");
  }

  public void checkDialFromOtherApp()
  {
    PreferenceHelper preferences = this.baseActivity.getSharedPrenfenceUtil();
    String inputByOtherApp = preferences.getString("DAIL_CALL_BY_OTHER_APP", "");
    LogUtil.logError("xxxx", "TabDialFragment____inputByOtherApp: " + inputByOtherApp);
    if (!TextUtils.isEmpty(inputByOtherApp))
    {
      // The stored number is cleared with commit before it is used, so each hand-off applies once;
      // if the keypad is not shown at that moment the number is dropped.
      preferences.putString("DAIL_CALL_BY_OTHER_APP", "").commit();
      LogUtil.logError("xxxx", "TabDialFragment____mainActivity.isKeyBordShow(): " + this.mainActivity.isKeyboardShown() + ", phone_view: " + this.phoneNumberEdit);
      if ((this.mainActivity.isKeyboardShown()) && (this.phoneNumberEdit != null))
        this.phoneNumberEdit.setText(inputByOtherApp);
    }
  }

  public void delete()
  {
    if (this.phoneNumberEdit != null)
    {
      String number = this.phoneNumberEdit.getText().toString();

      vibrateOnKey();

      int start = this.phoneNumberEdit.getSelectionStart();
      int end = this.phoneNumberEdit.getSelectionEnd();
      // With more than one character and a cursor past the start, a collapsed cursor deletes the
      // character before it and a selection deletes the selected range.
      if ((number.length() > 1) && (end > 0))
      {
        String before;
        if (start == end)
        {
          // "1234" with the cursor at 2 becomes "134" with the cursor at 1.
          start--;
          before = number.substring(0, start);
          String after = number.substring(end, number.length());
          this.phoneNumberEdit.setText(before + after);
        }
        else
        {
          before = number.substring(0, start);
          String after = number.substring(end, number.length());
          this.phoneNumberEdit.setText(before + after);
        }

        this.phoneNumberEdit.setSelection(before.length());
      }
      else if (number.length() == 1)
      {
        this.phoneNumberEdit.setText("");
        showCallLogType(this.currentType);
      }
    }
  }

  final ArrayList<Base> searchCallLogs(String keywords)
  {
    ArrayList<Base> results = new ArrayList<>();
    // Searches the manager's combined list of call-log and contact beans, in its order.
    for (Base searchBase : CallDialManager.getInstance().getCallLogSearchBeanList())
    {
      PinyinSearchUnit searchUnit = searchBase.getNamePinyinSearchUnit();
      // A pinyin match wins first, with type 92 and the matched keyword; the number test is then
      // skipped for that bean.
      if (true == PinyinMatcher.matches(searchUnit, keywords))
      {
        searchBase.setMatchKeywords(searchUnit.getMatchKeyword());
        searchBase.setSearchType(92);
        results.add(searchBase);
        this.needsClearKeywords = true;
        continue;
      }

      // Otherwise the number must contain the keywords as a substring, giving type 93; for a
      // contact only its first number is checked.
      String number = null;
      if ((searchBase instanceof CallLogBean))
        number = ((CallLogBean)searchBase).getNumber();
      else if ((searchBase instanceof ContactBean)) {
        number = (String)((ContactBean)searchBase).getPhoneNumList().get(0);
      }
      if ((number != null) && (number.contains(keywords)))
      {
        searchBase.setMatchKeywords(keywords);
        searchBase.setSearchType(93);
        results.add(searchBase);
        this.needsClearKeywords = true;
      }
    }

    return results;
  }

  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventMainThread(BannerLoadEvent event)
  {
    // On failure the notice is hidden; on success a malformed result is caught and also hides it,
    // and the know-talk bar is refreshed in each case.
    if (!event.isSuccess())
    {
      updateNotice(false, null);
      refreshKnowTalkBar();
    }
    else
    {
      try {
        updateNotice(true, event.getBannerResult().getValueObject().getItems());
      }
      catch (Throwable e) {
        e.printStackTrace();
        updateNotice(false, null);
      }
      refreshKnowTalkBar();
    }
  }

  private void updateNotice(boolean isShow, List<BannerResultBean.ValueObjectBean.ItemsBean> itemsBeen)
  {
    // Only the first item of a non-empty list is shown; anything else hides the bar and clears
    // noticeShown.
    if ((isShow) && (itemsBeen != null) && (itemsBeen.size() > 0))
    {
      this.noticeShown = true;

      this.noticeBar.setVisibility(View.VISIBLE);
      BannerResultBean.ValueObjectBean.ItemsBean item = (BannerResultBean.ValueObjectBean.ItemsBean)itemsBeen.get(0);

      String url = item.getContent();
      // The replace acts on every "http:" in the string, not only the leading one.
      if (url.startsWith("http:")) {
        url = url.replace("http:", "https:");
      }
      Glide.with(this.mainActivity).load(url).override(40, 40).placeholder(R.mipmap.ic_notice).into(this.noticeIcon);

      String noticeDesc = item.getAdContentBakVal();
      this.noticeText.setText(noticeDesc);
    }
    else
    {
      this.noticeShown = false;
      this.noticeBar.setVisibility(View.GONE);
    }
  }

  public void startNoticeMarquee() {
    if (this.noticeText != null)
    {
      LogUtil.logError("topic", "startNoticeMarquee");
      // Switches the notice text from end ellipsis to scrolling marquee.
      this.noticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.right_icon_close:
      updateNotice(false, null);
      break;
    case R.id.ic_advert:
      WebViewWithJsActivity.startActivity(this.baseActivity, "", this.activityUrl);
      MobclickAgent.onEvent(this.baseActivity, "ACTIVITIES_DOUBLE11_FOATING_BUTTON_CLICK");
      break;
    case R.id.ic_advert_close:
      // The slide-out animation starts, then the layout is set GONE straight away.
      hideFloatingButton();
      setFloatingButtonVisible(false);
      break;
    case R.id.btn_new_conact:
      addNewContact();
      break;
    case R.id.btn_add_conact:
      addToExistingContact();
      break;
    default:
      break;
    }
  }

  /**
   * Subclasses supply show and hide; this class decides when to call them from scroll direction
   * and distance.
   */
  public abstract class ScrollVisibilityListener extends RecyclerView.OnScrollListener
  {
    /**
     * Pixels scrolled against the current state since the last toggle; reset to 0 on each show or
     * hide.
     */
    private int scrolledDistance;
    private boolean visible = true;

    public ScrollVisibilityListener()
    {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
      super.onScrollStateChanged(recyclerView, newState);
      // State 1 is dragging: a user drag hides the keypad and marks the keyboard state as changed.
      if (newState == 1)
      {
        TabDialFragment.this.mainActivity.hideKeyboard();

        TabDialFragment.this.mainActivity.setKeyboardChanged(true);
      }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
      super.onScrolled(recyclerView, dx, dy);

      // Nothing is counted while the first row is visible, so the state does not change near the
      // top.
      if (((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 0)
      {
        // Only motion that would change the state counts: downward while visible, upward while
        // hidden.
        if (((dy > 0) && (this.visible)) || (
          (dy < 0) && (!this.visible))) {
          this.scrolledDistance += dy;
        }

        // The threshold is 30 pixels: downward steps of 12, 12 and 12 while visible sum to 36 and
        // call hide.
        if ((this.scrolledDistance > 30) && (this.visible))
        {
          hide();
          this.visible = false;
          this.scrolledDistance = 0;
        }
        else if ((this.scrolledDistance < -30) && (!this.visible))
        {
          show();
          this.visible = true;
          this.scrolledDistance = 0;
        }
      }
    }
    public abstract void show();
    public abstract void hide();
  }
}
