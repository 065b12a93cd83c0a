/*
 * Shows the logged-in user's bills from the last 30 days in a paged list with pull-to-refresh and
 * load-more. Each call to queryBilled replaces the BilledQueryModel, subscribes this fragment to
 * its result stream and runs one request for the page held in pageIndex. Each result comes back
 * through setRepository, which stops both refresh animations, appends any new rows to the shared
 * billedList and advances pageIndex. An empty page marks the end by setting pageIndex to -1, and
 * later results are then ignored. Pausing drops the subscription, and destroying the view
 * unsubscribes the model.
 */
package com.daltavio.cn.ZhongyuYun.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cjj.MaterialRefreshLayout;
import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.request.BilledQueryModel;
import com.daltavio.cn.ZhongyuYun.ui.adapter.BilledAdapter;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;
import com.daltavio.cn.ZhongyuYun.util.SubscriptionManager;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;
import com.daltavio.cn.ZhongyuYun.pojo.BilledBean;
import com.daltavio.cn.ZhongyuYun.pojo.BilledListBean;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.QueryBilledParamsBean;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class QueryBilledFragment extends BaseFragment {
    private String TAG = QueryBilledFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private View rootView;
    private BilledAdapter billedAdapter;
    /**
     * Rows from every page build up in this one list, which is also the list handed to the
     * adapter, so new pages are appended rather than replacing earlier ones.
     */
    List<BilledListBean> billedList = new ArrayList<>();

    private BilledQueryModel billedModel;
    /**
     * Holds at most one subscription, to the current model's result stream; setViewModel clears it
     * before adding another.
     */
    private final SubscriptionManager viewModelSubscription = new SubscriptionManager(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billedModel = new BilledQueryModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.check_billed_fragment, null);
        initView();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes the model once the views that setRepository updates have been torn down.
        billedModel.unsubscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null only clears the subscription, so results that arrive while paused are not
        // delivered; the next queryBilled subscribes again through resetViewModel.
        setViewModel(null);
    }

    /**
     * Each query gets a fresh model: the old one is unsubscribed and disposed, and the new one is
     * subscribed here, before queryBilled calls execute on it, so its result is seen.
     */
    private void resetViewModel() {
        billedModel.unsubscribe();
        billedModel.dispose();
        billedModel = null;
        billedModel = new BilledQueryModel();
        setViewModel(billedModel);
    }

    public void setViewModel(BilledQueryModel viewModel) {
        viewModelSubscription.clear();
        if (viewModel != null) {
            viewModelSubscription.subscribe(viewModel.getBilledObservable(), this::setRepository);
        }

    }



    /**
     * Page number for the next request: 0 by default, plus 1 after each page that has rows, and -1
     * once a page comes back empty.
     */
    int pageIndex;

    /**
     *  处理账单查询结果
     * @param data
     */
    final void setRepository(BilledBean data) {
        // Both animations are stopped before any check, so every outcome ends the spinner,
        // including results that are ignored.
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();

        if (pageIndex == -1) {
            return;
        }

        // The checks run in this order so that a null outparam is caught before its RESULT is
        // read; when outparam reports ERROR, the server's own RESULT_DESC is shown instead of the
        // generic toast.
        if (data == null || data.getOutparam() == null || data.getOutparam().getRESULT() == null) {
            ToastUtils.showShortToast("网络连接出错，请重试");
        } else if (data.getResult().equalsIgnoreCase("ERROR")) {
            ToastUtils.showShortToast("网络连接出错，请重试");
        } else if (data.getOutparam().getRESULT().equalsIgnoreCase("ERROR")) {
            ToastUtils.showShortToast(data.getOutparam().getRESULT_DESC());

        } else if (data.getOutdata() == null) {
            ToastUtils.showShortToast("网络连接出错，请重试");
        } else if (data.getOutdata().size() == 0) {
            // An empty page shows one toast when rows are already listed and a different one when
            // the list is empty, then sets pageIndex to -1 to stop further paging.
            if (billedList != null && billedList.size() > 0) {
                ToastUtils.showShortToast("没有更多记录");
            } else {
                ToastUtils.showShortToast("暂无记录");
            }
            pageIndex = -1;
            return;
        } else {
            // For example, with pageIndex at 0, the first page's rows are appended and pageIndex
            // becomes 1, so the next request asks for page 1.
            billedList.addAll(data.getOutdata());
            pageIndex += 1;
            billedAdapter.setData(billedList);
        }
    }

    private void initView() {
        refreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.billed_list);
        layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        billedAdapter = new BilledAdapter(mActivity, billedList);
        recyclerView.setAdapter(billedAdapter);


        // An alpha of 100 out of 255 makes the wave about 39% opaque, a pale tint over the list.
        int alpha = 100;
        int red = 220;
        int green = 239;
        int blue = 239;
        int myColor = Color.argb(alpha, red, green, blue);

        refreshLayout.setWaveColor(myColor);
        refreshLayout.setIsOverLay(true);
        refreshLayout.setWaveShow(true);
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new BilledRefreshListener(this));
        // Starts the first refresh 100 ms after setup instead of during onCreateView, through
        // finishRefresh, which catches any exception.
        refreshLayout.postDelayed(this::finishRefresh, 100);
    }

    final void finishRefresh() {
        // Any exception from autoRefresh is printed and swallowed, so the delayed call cannot crash the
        // fragment.
        try {
            refreshLayout.autoRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  查询账单信息
     * @param pagerIndex
     */
    final void queryBilled(String pagerIndex, String pageSize) {

        LogUtil.logError("xxxx", "packageIndex: " + pagerIndex);
        // 获取当前时间
        Date date = new Date();
        // Both ends of the range use this format, so the server receives them to the second.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        String endDate = simpleDateFormat.format(date);

        // 获取30天前的日期
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Calendar.add rolls back across month and year boundaries, so the start is exactly 30
        // days before the end, at the same time of day.
        calendar.add(Calendar.DATE,-30);
        date=calendar.getTime();
        String startDate = simpleDateFormat.format(date);

        // The model is replaced before the request is built, so the request that follows runs on a
        // model this fragment is subscribed to.
        resetViewModel();

        QueryBilledParamsBean params = new QueryBilledParamsBean();
        params.setTime(SignUtils.getCurTime());
        params.setCode("VOP3030");

        // The page number sent is the pageIndex field; the pagerIndex argument is only logged.
        params.getParams().setPAGE_NO(""+ pageIndex);
        params.getParams().setPAGE_SIZE(pageSize);
        params.getParams().setDATE_START(startDate);
        params.getParams().setDATE_END(endDate);

        LogUtil.logError("xxxx", "setDATE_START: " + startDate);
        LogUtil.logError("xxxx", "setDATE_END: " + endDate);

        // The token and phone number come from the logged-in user; with no user, a toast is shown
        // and nothing is executed, although the model has already been reset.
        LoginResultBean loginResultBean = CallDialManager.getInstance().getLoginUser();
        if (loginResultBean != null) {
            params.setToken(loginResultBean.getOutdata().getTOKEN());
            params.getParams().setPHONE_NO(loginResultBean.getPhoneNum());

            billedModel.setParams(params).execute();
        } else {
            ToastUtils.showShortToast("抱歉，程序出错了");
        }
    }
}
