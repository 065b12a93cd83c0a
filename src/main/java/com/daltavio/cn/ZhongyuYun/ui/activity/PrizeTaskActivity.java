/*
 * Shows the prize-task screen: a banner, a main list of daily and limited tasks, and a collapsible
 * "other tasks" section built from downloadable apps. Cached banner items and cached tasks are
 * drawn first in onCreate; network results come back as EventBus events, and populateTasks
 * rebuilds both lists from ActivitiesCache. Requests for type 1555 are started by onCreate, the
 * refresh button, a login event and a network broadcast receiver. The activity is subscribed to
 * EventBus and the receiver is registered from onCreate until onDestroy. A loading dialog and
 * pendingParam are shared between event handlers and the lifecycle: action params saved from
 * events are handled at the next onResume.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;
import com.daltavio.cn.ZhongyuYun.common.OtherInfoBuilder;
import com.daltavio.cn.ZhongyuYun.common.TaskItemAnimator;
import com.daltavio.cn.ZhongyuYun.common.TaskDatabase;
import com.daltavio.cn.ZhongyuYun.data.ActivitiesCache;
import com.daltavio.cn.ZhongyuYun.data.CacheStore;
import com.daltavio.cn.ZhongyuYun.data.DownloadInfoCache;
import com.daltavio.cn.ZhongyuYun.event.BannerResultEvent;
import com.daltavio.cn.ZhongyuYun.event.DownloadStateEvent;
import com.daltavio.cn.ZhongyuYun.event.LoginEvent;
import com.daltavio.cn.ZhongyuYun.event.PrizeTaskActionEvent;
import com.daltavio.cn.ZhongyuYun.event.RequestResultEvent;
import com.daltavio.cn.ZhongyuYun.event.WorkOrderEvent;
import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesListWithStateResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.BannerResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.AppDownloadInfoResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.PrizeTaskMainInfo;
import com.daltavio.cn.ZhongyuYun.pojo.PrizeTaskOtherInfo;
import com.daltavio.cn.ZhongyuYun.ui.adapter.PrizeTaskMainAdapter;
import com.daltavio.cn.ZhongyuYun.ui.adapter.PrizeTaskOtherAdapter;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.MaterialRippleLayout;
import com.daltavio.cn.ZhongyuYun.ui.widget.banner.BannerConfig;
import com.daltavio.cn.ZhongyuYun.ui.widget.banner.BannerHelper;
import com.daltavio.cn.ZhongyuYun.ui.widget.banner.PrizeTaskBanner;
import com.daltavio.cn.ZhongyuYun.util.DialogUtils;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.NetworkUtil;
import com.daltavio.cn.ZhongyuYun.util.TextSpans;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;
import com.daltavio.cn.ZhongyuYun.util.request.ActionParamHandler;
import com.daltavio.cn.ZhongyuYun.util.request.ActivitiesRequestManager;
import com.daltavio.cn.ZhongyuYun.util.request.BannerRequest;
import com.daltavio.cn.ZhongyuYun.util.request.TaskCommitManager;

import com.umeng.analytics.MobclickAgent;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 有奖任务
 */
public class PrizeTaskActivity extends BaseAppCompatActivity implements View.OnClickListener {

    //临时存储事件传过来的参数，用以在onResume时使用
    private String pendingParam = null;

    /**
     * scrollView and notNetworkView are always toggled in opposite directions by
     * setNetworkVisibility.
     */
    private View scrollView;
    private View notNetworkView;
    private View refreshButton;
    /**
     * errorIcon gets the refresh animation when the refresh button is clicked in onClick.
     */
    private View errorIcon;

    private TextView titleText;
    private TextView nextText;
    private ImageView backButton;

    /**
     * Auto-scroll is paused in onPause and resumed in onResume.
     */
    private PrizeTaskBanner banner;//banner

    /**
     * Hidden by populateTasks when none of the three task lists has anything to show.
     */
    private View bottomLine;

    private RecyclerView mainRecyclerView;
    private RecyclerView otherRecyclerView;

    /**
     * Both adapters are created on the first populate. After that they only receive new data, so
     * each RecyclerView keeps the same adapter instance.
     */
    private PrizeTaskMainAdapter mainTaskAdapter;
    private PrizeTaskOtherAdapter otherTaskAdapter;

    private View otherLayout;
    /**
     * Header views of the other-tasks section. The text of arrowTextView also serves as the
     * expanded or collapsed state that toggleOtherTasks reads.
     */
    public TextView otherTitleView;
    public TextView arrowTextView;
    public TextView dayLimitView;
    public ImageView arrowImage;
    public View headLayout;

    /**
     * Filled from ActivitiesCache on every populateTasks. It is read under the keys "MRRWAZ",
     * "XSRWAZ" and "QTRWAZ".
     */
    private HashMap<String,ArrayList<ActivitiesListWithStateResultBean.DatasBean>> taskListMap;


    /**banner数据的集合*/
    private ArrayList<BannerResultBean.ValueObjectBean.ItemsBean> bannerItems = new ArrayList<>();

    /**
     * Set to null by its dismiss listener, so the next showDialog builds a new one, and
     * isLoadingShowing then returns false.
     */
    private SpotsDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the requests below are started lets the task and banner results,
        // which arrive as events, reach this activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_prize_task);
        loadTasks(false);

        /* 请求banner数据*/
        new BannerRequest().request(this,202);
        // initData draws the cached banner and tasks right away; results from the network later
        // replace them through the event handlers.
        initUI();
        initData();
        registerNetWorkReceiver();
    }


    /**
     * The order matters: loadCachedBanner needs the banner view and populateTasks needs the
     * recycler views, so this must run after initUI.
     */
    private void initData(){
        loadCachedBanner();
        populateTasks();
    }


    @Override
    public void onClick(View v) {
        // The back arrow closes the screen. Refresh animates the error icon and reloads with the
        // loading indicator on, the only caller that passes true.
        switch (v.getId()) {
            case R.id.register_goBack:
                PrizeTaskActivity.this.finish();
                break;
            case R.id.btn_refresh:
                TextSpans.setClickRefreshAnimation(errorIcon);
                loadTasks(true);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // A login reloads the tasks without a loading indicator; a logout event is ignored.
        if (event.isLogin()) {
            loadTasks(false);
        }
    }

    /**请求数据结果*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestResultEvent event) {
        if (event != null) {
            // Type 1555 is the request sent by loadTasks. On success the lists are rebuilt and
            // then the error state is checked. On failure only the error state is updated, so any
            // cached content stays on screen. Type 1556 closes the dialog without a toast and then
            // requests the tasks again.
            switch (event.getType()) {
                case 1555:
                    if (event.isSuccess()) {
                        populateTasks();
                        updateErrorState();

                    } else {
                        updateErrorState();
                    }
                    break;
                case 1556:
                    dismissLoading(null);
                    loadTasks(false);
                    break;

                default:
                    break;
            }
        }
    }




    /**用作显示错误提示*/
    private void updateErrorState() {
        // The error view depends only on whether a task bean is cached under this key, not on the
        // request outcome. A failed request with an old cache still shows the list.
        boolean bShowError = CacheStore.get("ACTIVITIES_PRIZE_TASK_BEAN", ActivitiesListWithStateResultBean.class) == null;
        setNetworkVisibility(bShowError);
    }

    /**请求任务列表*/
    private void loadTasks(boolean bShowLoading) {
        // The same type 1555 is matched in the RequestResultEvent handler.
        ActivitiesRequestManager.getInstance().request(1555, bShowLoading);
    }

    /**下载状态变化*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStateEvent event) {
        // The adapter is null until the other-tasks section has been shown once; events that come
        // before that are ignored.
        if (otherTaskAdapter != null && event != null) {
            otherTaskAdapter.onDownloadStateChanged(event);
        }
    }

    /**任务请求状态*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorkOrderEvent event) {
        // Only the TYPE_ACTION_PRIZE_TASK_OTHER action is handled. On success with a non-empty
        // work order id, the app is looked up by md5 in the other-task adapter, the id is stored
        // on it, and the task is committed with its activity id, app id and work order id. On
        // failure an analytics event is recorded and the dialog is closed with an error toast.
        if (event == null || TextUtils.isEmpty(event.getAction())) {
            return;
        }

        switch (event.getAction()) {
            case "TYPE_ACTION_PRIZE_TASK_OTHER":
                if (event.isSuccess()) {
                    if (!TextUtils.isEmpty(event.getWorkOrderId())) {
                        AppDownloadInfoResultBean.ListBean info = otherTaskAdapter.getAppInfoByMd5(event.getMd5());
                        info.setWorkOrderId(event.getWorkOrderId());
                        // The last argument is true only when no loading dialog is showing at this
                        // moment.
                        TaskCommitManager.getInstance().commit(this, info.getActivityId()+"", info.getId(), event.getWorkOrderId(), !isLoadingShowing());
                    }
                } else {
                    MobclickAgent.onEvent(this, "activities","有奖任务__公单__请求失败");
                    dismissLoading("(>﹏<) 请求出错啦！请重试");
                }
                break;
        }
    }

    /**
     * 处理有奖任务相关的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PrizeTaskActionEvent event) {
        if (event != null) {
            // Both commit types only store the event param after a 2000 ms delay on the inherited
            // mHandler. The param is acted on at the next onResume, so a resume that happens
            // within those 2 seconds does not see it.
            switch (event.getType()) {
                case "COMMIT_CUSTOM_BY_WECHAT_PUBLIC":
                case "COMMIT_CUSTOM_BY_LAUNCHER_APP_DETAIL":
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            savePendingParam(event);
                        }
                    }, 2000);
                    break;
                case "PRIZE_TASK_DIALOG_SHOW": //需要显示dialog
                    // The two dialog types open the loading dialog or close it. On close, the
                    // event param becomes the toast text.
                    showDialog();
                    break;
                case "PRIZE_TASK_DIALOG_CLOSE": //需要结束dialog
                    dismissLoading(event.getParam());
                    break;
            }
        }
    }

    /**
     * 临时保存事件参数,等待onResume时处理
     *
     * @param event
     */
    final void savePendingParam(PrizeTaskActionEvent event) {
        // A later event overwrites an earlier pending param that was not yet handled, so only the
        // latest one is kept.
        pendingParam = event.getParam();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null or empty param is skipped. A handled param is cleared, so each one runs at most
        // once.
        if (!TextUtils.isEmpty(pendingParam)) {
            ActionParamHandler.getInstance().handle(this, pendingParam, true);
            pendingParam = null;
        }
        if (banner!=null){
            banner.goOnScroll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check matches onResume; the banner is only assigned in initBanner.
        if (banner!=null){
            banner.pauseScroll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both unregistrations pair with the registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        unRegisterNetWorkReceiver();
    }


    /**填充控件*/
    private void populateTasks() {
        // downloads whose file is gone count as not downloaded
        TaskDatabase.getInstance(AppApplicationLike.getAppContext()).resetMissingFiles(AppApplicationLike.getAppContext());
        // The map is read again on each call, so the lists always show the current contents of
        // ActivitiesCache.
        taskListMap = ActivitiesCache.getInstance().getActivitiesMap();

        // Collects only the other-task beans that end up with at least one resolved app; it is
        // passed to populateOtherTasks even when empty.
        ArrayList<ActivitiesListWithStateResultBean.DatasBean> visibleOtherList = new ArrayList<>();

        ArrayList<ActivitiesListWithStateResultBean.DatasBean> dailyList = null;//每日任务
        ArrayList<ActivitiesListWithStateResultBean.DatasBean> limitedList = null;
        ArrayList<ActivitiesListWithStateResultBean.DatasBean> otherList = null;//其他任务

        // A null or empty map leaves all three lists null, so every section below is hidden.
        if (taskListMap != null && taskListMap.size() > 0) {
            dailyList = taskListMap.get("MRRWAZ");
            limitedList = taskListMap.get("XSRWAZ");
            otherList = taskListMap.get("QTRWAZ");
        }

        boolean showDailyList = dailyList != null && dailyList.size() > 0;
        boolean showLimitedList = limitedList != null && limitedList.size() > 0;
        boolean showOtherList = otherList != null && otherList.size() > 0;

        //根据参数判断其他任务是否显示
        String paramKey = CallDialManager.getInstance().getChannel();
        // a build without a channel shows them
        switch (paramKey == null ? "" : paramKey) {
            // With this channel, other tasks are hidden even when the list has content.
            case "FYDH_06"://不显示其他任务
                showOtherList = false;
                break;
            case "FYDH_17"://时间戳1500273754秒之后的10天内不显示其他任务
                // For example, an elapsedSeconds of 863999 keeps them hidden and 864000 (10 ×
                // 86400) shows them. canShow can only narrow showOtherList; it never shows an
                // empty list.
                final long elapsedSeconds = System.currentTimeMillis() / 1000 - 1500273754L;
                final long TEN_DAYS_SECONDS = 864000L;
                boolean canShow = elapsedSeconds >= TEN_DAYS_SECONDS;
                showOtherList = showOtherList && canShow;
                break;
            default:
                break;
        }

        // First pass: each bean's id list is resolved against the download info map, and ids with
        // no entry are dropped. For example, ids [a, b, c] with only a and c in the map give an
        // app list of 2. A bean with a null or empty id list keeps whatever app list it had.
        if (showOtherList) {
            TaskDatabase dbHelper = TaskDatabase.getInstance(AppApplicationLike.getAppContext());
            OtherInfoBuilder builder = new OtherInfoBuilder(dbHelper);
            DownloadInfoCache downloadTaskDao = DownloadInfoCache.getInstance();
            HashMap<String, AppDownloadInfoResultBean.ListBean> downloadInfoResultBeanList = downloadTaskDao.getDownloadInfoMap();
            for (ActivitiesListWithStateResultBean.DatasBean datasBean : otherList) {
                if (datasBean == null || datasBean.getIdList() == null || datasBean.getIdList().size() == 0) {
                    continue;
                }
                ArrayList<AppDownloadInfoResultBean.ListBean> newList = new ArrayList<>();
                for (String id : datasBean.getIdList()) {
                    AppDownloadInfoResultBean.ListBean listBean = downloadInfoResultBeanList.get(id);
                    if (listBean != null) {
                        newList.add(listBean);
                    }
                }
                datasBean.setAppInfoList(newList);
            }

            //初始化每个其他任务数据
            for (ActivitiesListWithStateResultBean.DatasBean datasBean : otherList) {
                if (datasBean == null || datasBean.getAppInfoList() == null || datasBean.getAppInfoList().size() == 0) {
                    continue;
                }
                datasBean.initOtherInfoList(builder);
                visibleOtherList.add(datasBean);
            }
            // If no bean survives, the section counts as empty, which also affects the bottom line
            // below.
            if(visibleOtherList.size() == 0){showOtherList = false;}
        }

        //底部线显示逻辑
        boolean showLine = !(!showDailyList && !showLimitedList && !showOtherList);
        bottomLine.setVisibility(showLine ? View.VISIBLE : View.GONE);//底部线

        ArrayList<PrizeTaskMainInfo> mainInfoList = new ArrayList<>();
        // The main list always puts daily before limited, and each entry carries its own map key.
        if (showDailyList) {
            mainInfoList.add(new PrizeTaskMainInfo(dailyList, "MRRWAZ"));
        }
        if (showLimitedList) {
            mainInfoList.add(new PrizeTaskMainInfo(limitedList, "XSRWAZ"));
        }

        if (mainTaskAdapter == null) {
            mainTaskAdapter = new PrizeTaskMainAdapter(this,mainInfoList);
            mainRecyclerView.setAdapter(mainTaskAdapter);
        } else {
            mainTaskAdapter.setData(mainInfoList);
            mainTaskAdapter.notifyDataSetChanged();
        }

        // The list is empty when other tasks are hidden, and populateOtherTasks then hides the
        // whole section.
        populateOtherTasks(visibleOtherList);
    }


    /**填充其他任务*/
    private void populateOtherTasks(ArrayList<ActivitiesListWithStateResultBean.DatasBean> otherList) {
        // Only the first visible bean is rendered; any further beans in the list are ignored.
        if (otherList == null || otherList.size() == 0||otherList.get(0) == null) {//0个或找不到信息，隐藏
            otherLayout.setVisibility(View.GONE);
            return;
        }
        ActivitiesListWithStateResultBean.DatasBean datasBean = otherList.get(0);
        ArrayList<PrizeTaskOtherInfo> prizeTaskOtherInfoList = datasBean.getPrizeTaskOtherInfoList();
        if (prizeTaskOtherInfoList == null || prizeTaskOtherInfoList.size() == 0){
            otherLayout.setVisibility(View.GONE);
            return;
        }

        otherLayout.setVisibility(View.VISIBLE);
        otherTitleView.setText("其他任务");
        // The day limit text is set only when the limit is positive.
        if (datasBean.getDayLimit() > 0) {
            dayLimitView.setText("(每天可做" + datasBean.getDayLimit() + "个任务)");
            dayLimitView.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the arrow's space in the header when there is only one
        // item.
        arrowImage.setVisibility(prizeTaskOtherInfoList.size()==1?View.INVISIBLE:View.VISIBLE);
        arrowTextView.setVisibility(prizeTaskOtherInfoList.size()==1?View.INVISIBLE:View.VISIBLE);

        // The rows are filled first. The header label and click handler below only change for
        // lists with more than one item.
        showOtherTasks(datasBean, prizeTaskOtherInfoList);

        // The label follows the bean's isMore flag, so repopulating a bean that was already
        // expanded keeps it expanded.
        if(prizeTaskOtherInfoList.size()>1){
            String headText = "更多";
            arrowTextView.setText(datasBean.isMore()?"收起":headText);
            arrowImage.setSelected(datasBean.isMore());

            headLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this populate's bean and list; the next populate
                    // replaces it.
                    toggleOtherTasks(datasBean, prizeTaskOtherInfoList, v);
                }
            });
            headLayout.setEnabled(true);

        }else {
            // With a single item there is nothing to expand, so the header is cleared and made
            // unclickable.
            arrowTextView.setText("");
            headLayout.setOnClickListener(null);
            headLayout.setEnabled(false);
        }
    }

    /**更多与收起切换*/
    final void toggleOtherTasks(ActivitiesListWithStateResultBean.DatasBean datasBean, ArrayList datas, View v) {
        // The state is read from the label. 更多 means collapsed, so it expands; any other text
        // collapses. Label, arrow selection and the bean's flag are kept in step.
        String toggle = arrowTextView.getText().toString();
        if(TextUtils.equals(toggle,"更多")){
            arrowTextView.setText("收起");
            arrowImage.setSelected(true);
            datasBean.setMore(true);
        }else{
            arrowTextView.setText("更多");
            arrowImage.setSelected(false);
            datasBean.setMore(false);
        }

        // The rows are rebuilt from the same list, and only the number shown changes.
        showOtherTasks(datasBean, datas);
    }

    /**隐藏与展开切换*/
    private void showOtherTasks(ActivitiesListWithStateResultBean.DatasBean datasBean, ArrayList<PrizeTaskOtherInfo> prizeTaskOtherInfoList) {
        ArrayList<PrizeTaskOtherInfo> visibleInfos = new ArrayList<>();
        // For example, with 3 infos the collapsed view shows 1 row and the expanded view shows all
        // 3.
        if (!datasBean.isMore()) {//第一个
            visibleInfos.add(prizeTaskOtherInfoList.get(0));
        } else {
            visibleInfos.addAll(prizeTaskOtherInfoList);
        }

        // Creates the adapter on first use, or reuses it and notifies it that the whole data set
        // changed.
        if (otherTaskAdapter == null) {
            otherTaskAdapter = new PrizeTaskOtherAdapter(this, visibleInfos, datasBean);
            otherRecyclerView.setAdapter(otherTaskAdapter);
        } else {
            otherTaskAdapter.setData(visibleInfos, datasBean);
            otherTaskAdapter.notifyDataSetChanged();
        }
    }


    private void initUI() {
        initTitleBar();
        initNetworkViews();
        initBanner();
        initTaskViews();
    }

    /**头部*/
    private void initTitleBar() {
        // The title is emptied and the next button hidden. Back clicks go to the register_goBack
        // case in onClick.
        titleText = (TextView) findViewById(R.id.register_title);
        titleText.setText("");
        nextText = (TextView) findViewById(R.id.register_next);
        nextText.setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.register_goBack);
        backButton.setImageResource(R.mipmap.btn_back_white);
        backButton.setOnClickListener(this);
    }

    private void showDialog() {
        // A dialog that has not been dismissed is reused; after a dismiss the listener has nulled
        // it, so a new one is built.
        if(loadingDialog == null){
            loadingDialog = new SpotsDialog(this, "\"请稍候...");
        }

        // The listener is set on every show, so a reused dialog always has it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onLoadingDismissed(dialog);
            }
        });

        DialogUtils.showDialog(loadingDialog,this);
    }

    final void onLoadingDismissed(DialogInterface dialog) {
        // Nulling makes isLoadingShowing return false and makes the next showDialog create a new
        // instance.
        loadingDialog = null;
    }

    /**关闭加载框，并提示信息*/
    private void dismissLoading(String toastContent) {
        // The toast appears only when a dialog was actually showing. With no dialog, nothing is
        // shown even if text is given.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            if (!TextUtils.isEmpty(toastContent)) {
                ToastUtils.showShortToast(toastContent);
            }
        }
    }

    private boolean isLoadingShowing() {
        // A null dialog counts as not showing.
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        }
        return false;
    }

    /**显示错误view*/
    private void initNetworkViews() {
        scrollView = findViewById(R.id.scroll_view);
        notNetworkView = findViewById(R.id.not_network);
        // Refresh clicks are handled by the btn_refresh case in onClick.
        refreshButton = findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        errorIcon = findViewById(R.id.iv_error_icon);
        // The error view starts hidden; only updateErrorState shows it, once a task result
        // arrives.
        setNetworkVisibility(false);
    }

    private void setNetworkVisibility(boolean showRefreshButton) {
        // true shows the error and refresh view and hides the content; false does the reverse.
        if (notNetworkView != null) {
            notNetworkView.setVisibility(showRefreshButton ? View.VISIBLE : View.GONE);
        }
        if (scrollView != null) {
            scrollView.setVisibility(showRefreshButton ? View.GONE : View.VISIBLE);
        }
    }

    private void initTaskViews() {
        bottomLine = findViewById(R.id.line_bottom);
        mainRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Auto-measure lets the list size itself to its rows. Nested scrolling is disabled so
        // scrolling is left to the enclosing scroll view.
        mainRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mainRecyclerView.getLayoutManager().setAutoMeasureEnabled(true);
        mainRecyclerView.setNestedScrollingEnabled(false);

        //其他任务
        otherLayout = findViewById(R.id.other_layout);
        otherTitleView = (TextView) otherLayout.findViewById(R.id.title);
        arrowTextView = (TextView) otherLayout.findViewById(R.id.arrow_text);
        dayLimitView = (TextView)otherLayout.findViewById(R.id.day_limit);
        arrowImage = (ImageView) otherLayout.findViewById(R.id.arrow);
        headLayout = otherLayout.findViewById(R.id.ly_head);
        MaterialRippleLayout.setMaterialRipple(headLayout);

        otherRecyclerView = (RecyclerView) otherLayout.findViewById(R.id.recycler_view);
        otherRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        otherRecyclerView.getLayoutManager().setAutoMeasureEnabled(true);
        otherRecyclerView.setNestedScrollingEnabled(false);
        // The custom item animator is set only on the other-tasks list.
        otherRecyclerView.setItemAnimator(new TaskItemAnimator());
    }


    /**初始化banner*/
    private void initBanner() {
        banner = (PrizeTaskBanner) findViewById(R.id.banner);
        // Indicator position and images come from fixed indexes into BannerConfig's arrays.
        banner.setIndicatorGravity(BannerConfig.GRAVITIES[0]);
        banner.setIndicatorSelectRes(BannerConfig.INDICATOR_IMAGES[1]);
        banner.setIndicatorUnselectRes(BannerConfig.INDICATOR_IMAGES[0]);

        // A click on the whole banner always opens item 0, while an item click opens the clicked
        // position.
        banner.setOnClickListener(bannerClickListener);
        banner.setOnItemClickL(bannerItemClickListener);
    }


    /**加载缓存的banner*/
    private void loadCachedBanner() {
        // A missing cache becomes an empty list, so bindBanner always receives a list.
        List arrayList = CacheStore.getList("SHARED_AD_PRIZE_TASK_HEAD",BannerResultBean.ValueObjectBean.ItemsBean.class);
        if(arrayList == null){arrayList = new ArrayList<>();}
        bannerItems.clear();
        bannerItems.addAll(arrayList);
        PrizeTaskBanner.bindBanner(banner, bannerItems);
    }


    /**banner请求结果*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BannerResultEvent event) {
        // Only type 202, the request started in onCreate, is handled. On success the items are
        // replaced, rebound and written back to the cache that loadCachedBanner reads on the next
        // launch. Any Throwable from the getter chain or the binding ends the handler without
        // being rethrown.
        if (event != null && event.getType() == 202 && event.isSuccess()) {
            try {
                List<BannerResultBean.ValueObjectBean.ItemsBean> items = event.getResult().getValueObject().getItems();
                bannerItems.clear();
                bannerItems.addAll(items);
                PrizeTaskBanner.bindBanner(banner, bannerItems);
                CacheStore.put("SHARED_AD_PRIZE_TASK_HEAD",bannerItems);
            } catch (Throwable e) {
            }
        }
    }


    /**banner点击*/
    private View.OnClickListener bannerClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
        // An empty banner list ignores clicks.
        if(bannerItems == null || bannerItems.size() == 0){return;}
        BannerHelper.handleClick(PrizeTaskActivity.this,bannerItems.get(0), "PERSONAL_PRIZE_TASK_BANNER_URL_CLICK");
        }
    };

    /**banner item点击*/
    private BaseBanner.OnItemClickL bannerItemClickListener = new BaseBanner.OnItemClickL() {
        @Override
        public void onItemClick(int position) {
            // The position comes from the banner widget and is used directly as the list index.
            if(bannerItems == null || bannerItems.size() == 0){return;}
            BannerHelper.handleClick(PrizeTaskActivity.this,bannerItems.get(position), "PERSONAL_PRIZE_TASK_BANNER_URL_CLICK");
        }

    };



    /**网络变化*/
    private BroadcastReceiver netWorkBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the three registered actions triggers a check. Tasks reload without a dialog
            // only when a network is available.
            boolean isNetConn = NetworkUtil.isNetworkAvailable(PrizeTaskActivity.this);
            if (isNetConn) {
                loadTasks(false);
            }
        }
    };

    /**注册网络变化receiver*/
    private void registerNetWorkReceiver(){
        // Wi-Fi state, Wi-Fi network state and connectivity changes are all routed to the same
        // receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkBroadcastReceiver, filter);
    }

    /**取消注册网络变化receiver*/
    private void unRegisterNetWorkReceiver(){
        // Unregisters the same instance that registerNetWorkReceiver registered.
        unregisterReceiver(netWorkBroadcastReceiver);
    }

}
