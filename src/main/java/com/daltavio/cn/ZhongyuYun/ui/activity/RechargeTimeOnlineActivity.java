/*
 * Shows a time-recharge screen with the remaining call time at the top and a list of recharge
 * packages, first filled from the shared-preference cache and then refreshed through
 * RechargeTimeManager. New list data arrives as EventBus events handled on the main thread, and
 * load progress arrives through the LoadStateListener update callback, which switches the loading
 * and no-network views. Tapping a package opens a confirmation dialog whose two buttons pass the
 * package to PayManager with method 1 or 2. EventBus registration starts in onCreate and is undone
 * in onDestroy, and data is reloaded on every onStart.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.event.LoadStateListener;
import com.daltavio.cn.ZhongyuYun.event.LoginStateEvent;
import com.daltavio.cn.ZhongyuYun.event.RechargeTimeResultEvent;
import com.daltavio.cn.ZhongyuYun.event.TimeRemainingEvent;
import com.daltavio.cn.ZhongyuYun.pojo.RechargeTimeResultBean;
import com.daltavio.cn.ZhongyuYun.ui.adapter.RechargeTimeAdapter;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.RechargeConfirmDialog;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.ContactDialogs;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.NetworkUtil;
import com.daltavio.cn.ZhongyuYun.util.TextSpans;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;
import com.daltavio.cn.ZhongyuYun.util.manager.DataLoader;
import com.daltavio.cn.ZhongyuYun.util.manager.PayManager;
import com.daltavio.cn.ZhongyuYun.util.manager.RechargeTimeManager;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeTimeOnlineActivity extends BaseAppCompatActivity implements View.OnClickListener, LoadStateListener {

    private TextView timeRemainingView;
    private RecyclerView contentList;
    private View notNetworkView;
    private AVLoadingIndicatorView progressView;
    private Button refreshButton;
    private RechargeConfirmDialog rechargeDialog;
    private RechargeTimeAdapter adapter;

    /**
     * Holds the packages shown in the list; it is replaced by the cached list during setup, and
     * later events refill it in place.
     */
    private List<RechargeTimeResultBean.OutdataBean> outdataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_online);
        // Registered here and unregistered in onDestroy; keep the two calls paired so the bus does
        // not keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        setupTitleBar();
        setupTopViews();
        setupContentViews();
    }

    /**
     * 设置内容相关视图和数据
     */
    private void setupContentViews() {
        contentList = (RecyclerView) findViewById(R.id.content_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        contentList.setLayoutManager(linearLayoutManager);

        // The cached list can be null or empty, which means nothing has been loaded yet; that case
        // sets the hint flag and shows the no-network view until a load succeeds.
        outdataList = RechargeTimeManager.getCachedList(getSharedPrenfenceUtil());
        boolean isShowHint;
        if (outdataList == null || outdataList.size() <= 0) {
            isShowHint = true;
        } else {
            isShowHint = false;
        }
        // The manager receives the same flag as the local view state, so its later loads know
        // whether a hint should be shown.
        RechargeTimeManager.getInstance().setIsShowHint(isShowHint);
        //设置无网络视图，无缓存数据时显示
        notNetworkView = findViewById(R.id.not_network);
        notNetworkView.setVisibility(isShowHint ? View.VISIBLE : View.GONE);

        progressView = (AVLoadingIndicatorView) findViewById(R.id.progress);

        refreshButton = (Button) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(view -> {
            // isShowHint is captured once, at setup, so every refresh tap reuses the value
            // computed from the cache then, not the current list state.
            refreshWithHint(isShowHint, view);
        });

        // Makes this activity the receiver of update(loadState) calls; set after the progress and
        // no-network views are found so the callback can reach them.
        RechargeTimeManager.getInstance().setListener(this);
        adapter = new RechargeTimeAdapter(this, outdataList);
        contentList.setAdapter(adapter);
        adapter.setOnItemClickListener((v, position) -> {
            onItemClick(v, position);
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置刷新函数
     */
    private void refreshWithHint(boolean isShowHint, View view) {
        TextSpans.setClickRefreshAnimation(findViewById(R.id.iv_error_icon));
        // The flag is set before loadData so the load started on the next line sees it.
        RechargeTimeManager.getInstance().setIsShowHint(isShowHint);
        RechargeTimeManager.getInstance().loadData();
    }

    /**
     * Item点击事件处理
     */
    final void onItemClick(View view, int position) {
        // The network check comes first, so no dialog is built while offline and only a toast is
        // shown.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast("无法连接到网络");
        } else {
            // position comes from the adapter and indexes the same list the adapter was given, so
            // the two must stay in step.
            RechargeTimeResultBean.OutdataBean outdata = outdataList.get(position);
            if (outdata != null) {
                //判断是否已经有Dialog显示，如果有则关闭
                if (rechargeDialog != null && rechargeDialog.isShowing()) {
                    // Any dialog already showing is dismissed before the field is overwritten;
                    // otherwise the old dialog would stay on screen with no reference left to
                    // close it.
                    rechargeDialog.dismiss();
                }
                //特定参数构造对话框
                rechargeDialog = new RechargeConfirmDialog(this, R.style.simpleDialog
                        , outdata.getTimeString(this), "￥" + outdata.getMoneyString()
                        , view1 -> payWithFirstMethod(outdata, view1), view2 -> payWithSecondMethod(outdata, view2));
                // Touching outside does not cancel, so the user leaves only through one of the two
                // pay buttons or back.
                rechargeDialog.setCanceledOnTouchOutside(false);
                MobclickAgent.onEvent(this, "PERSONAL_RECHARGE_CLICK");
                ContactDialogs.showDialogIfActive(rechargeDialog, this);
            } else {
                ToastUtils.showShortToast("抱歉，远程服务出错了");
            }
        }
    }

    /**
     * 调用支付方式一接口函数
     */
    final void payWithFirstMethod(RechargeTimeResultBean.OutdataBean outdata, View view) {
        //判断是否已经有Dialog显示，如果有则关闭
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
        }
        // The dialog is closed before paying so it is not left over the payment flow; the second
        // argument picks payment method 1 here and 2 in payWithSecondMethod.
        PayManager.getInstance(this).pay(outdata, 1);
    }

    /**
     * 调用支付方式二接口函数
     */
    private void payWithSecondMethod(RechargeTimeResultBean.OutdataBean outdata, View view) {
        //判断是否已经有Dialog显示，如果有则关闭
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
        }
        PayManager.getInstance(this).pay(outdata, 2);
    }

    /**
     * 设置头部部分视图
     */
    private void setupTopViews() {
        //设置点击监听事件
        findViewById(R.id.tv_recharge_record).setOnClickListener(this);
        findViewById(R.id.tv_recharge_explain).setOnClickListener(this);
        //时长显示部分
        timeRemainingView = (TextView) findViewById(R.id.time_remaining);
        //隐藏右侧图标
        findViewById(R.id.right_icon).setVisibility(View.GONE);
        //更新时长显示
        updateTimeRemaining();
    }

    /**
     * 更新时长
     */
    private void updateTimeRemaining() {
        if (CallDialManager.getInstance().getLoginUser() != null) {
            // The stored value defaults to "0" when nothing is saved; a stored text such as
            // "120分钟" has the unit removed and shows as "120".
            String realTimeRemaining = getSharedPrenfenceUtil().getString("time_remaining", "0");
            if (realTimeRemaining.contains("分钟")) {
                realTimeRemaining = realTimeRemaining.replace("分钟", "");
                timeRemainingView.setText(realTimeRemaining);
            } else {
                timeRemainingView.setText(realTimeRemaining);
            }
        } else {
            // With no logged-in user the stored value is ignored and zero is shown.
            timeRemainingView.setText("0");
        }
    }

    /**
     * 设置顶部标题栏
     */
    private void setupTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.register_title);
        titleView.setText("时长充值");

        TextView nextView = (TextView) findViewById(R.id.register_next);
        nextView.setVisibility(View.INVISIBLE);

        ImageView backView = (ImageView) findViewById(R.id.register_goBack);
        backView.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent loginStateEvent) {
        updateTimeRemaining();
        // Every login change refreshes the time text, but only a login, not a logout, reloads the
        // list, with the hint turned off.
        if (loginStateEvent.isLogin()) {
            RechargeTimeManager.getInstance().setIsShowHint(false);
            RechargeTimeManager.getInstance().loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeRemainingEvent timeRemainingEvent) {
        LogUtil.logError("xxxx", "timeRemainingEvent: " + timeRemainingEvent);
        updateTimeRemaining();
    }

    /**
     * 重新加载充值时间列表数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RechargeTimeResultEvent rechargeTimeResultEvent) {
        LogUtil.logError("xxxx", "rechargeTimeResultEvent: " + rechargeTimeResultEvent);
        // The list is cleared and refilled in place instead of reassigning the field, so the list
        // the adapter received keeps receiving the new rows before notifyDataSetChanged.
        outdataList.clear();
        outdataList.addAll(rechargeTimeResultEvent.getDataList());
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载时长充值信息
     */
    private void loadRechargeData() {
        // Starts the general data load and then the recharge list load; both run again whenever
        // the activity becomes visible.
        DataLoader.getInstance(this).load();
        //加载时长充值数据
        RechargeTimeManager.getInstance().loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running the load in onStart, not onCreate, refreshes the list each time the user
        // returns, for example from the history or explanation screens.
        loadRechargeData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters first, then releases the pay and recharge managers this screen used.
        EventBus.getDefault().unregister(this);
        PayManager.getInstance(this).onDestroy();
        RechargeTimeManager.getInstance().onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_goBack:
                finish();
                break;
            //时长充值交易记录
            case R.id.tv_recharge_record:
                // Viewing the recharge history needs a logged-in user; otherwise the trial login
                // prompt is shown instead.
                if (CallDialManager.getInstance().getLoginUser() == null) {
                    ContactDialogs.showTrialLoginPrompt(this);
                } else {
                    openActivity(RechargeHistoryActivity.class);
                }
                // The analytics event is recorded on both branches, whether or not the history
                // screen opens.
                MobclickAgent.onEvent(this, "RECHARGE_TIME_RECORD_CLICK");
                break;
            //时长充值说明
            case R.id.tv_recharge_explain:
                openActivity(RechargeTimeExplainActivity.class);
                MobclickAgent.onEvent(this, "PERSONAL_RECHARGE_INSTRUCTIONS_CLICK");
                break;
            default:
                break;
        }
    }

    @Override
    public void update(int loadState) {
        switch (loadState) {
            // State 11 shows the loading indicator and hides the no-network view.
            case 11:
                //显示正在加载视图
                if (progressView != null) {
                    progressView.setVisibility(View.VISIBLE);
                }
                if (notNetworkView != null) {
                    notNetworkView.setVisibility(View.GONE);
                }
                break;
            // State 12 hides the loading indicator and shows the no-network view.
            case 12:
                //显示无网络视图
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
                if (notNetworkView != null) {
                    notNetworkView.setVisibility(View.VISIBLE);
                }
                break;
            // State 13 hides both views so only the list remains; any other state value changes
            // nothing.
            case 13:
                //隐藏无网络视图
                if (notNetworkView != null) {
                    notNetworkView.setVisibility(View.GONE);
                }
                //隐藏正在加载视图
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
