/*
 * Drives the discover tab: a scrolling banner plus two grids of at most four apps and four games,
 * each filled first from the file cache and then from the network. When the view is created it
 * reads the channel, loads the cached banner and list data, binds the views, and shows each grid
 * section only when its list is not empty. On resume, or when the tab is shown again, it requests
 * list "1501" for the games. That result handler then requests list "1402" for the apps, and only
 * the app handler hides the loading indicator. Banner data arrives separately as an EventBus
 * BannerEvent, which replaces the banner items and rewrites the cache. For the five listed
 * channels the grids stay hidden, their views are never bound and no list request is made.
 */
package com.daltavio.cn.ZhongyuYun.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.event.BannerEvent;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.FileCacheHelper;
import com.daltavio.cn.ZhongyuYun.util.JsonListParser;
import com.daltavio.cn.ZhongyuYun.util.SubscriptionManager;
import com.daltavio.cn.ZhongyuYun.util.ViewUtils;
import com.daltavio.cn.ZhongyuYun.util.manager.SessionManager;
import com.daltavio.cn.ZhongyuYun.request.AppListRequest;
import com.daltavio.cn.ZhongyuYun.ui.adapter.DiscountAdapter;
import com.daltavio.cn.ZhongyuYun.pojo.APPBean;
import com.daltavio.cn.ZhongyuYun.pojo.BannerResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.NecessaryAppParamsBean;
import com.daltavio.cn.ZhongyuYun.ui.activity.FlowRechargeActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.InviteFriendsActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.NecessaryAppActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.WebViewWithJsActivity;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseFragment;
import com.daltavio.cn.ZhongyuYun.ui.widget.MyRelativeLayout;
import com.daltavio.cn.ZhongyuYun.ui.widget.NoGridView;
import com.daltavio.cn.ZhongyuYun.ui.widget.banner.BannerConfig;
import com.daltavio.cn.ZhongyuYun.ui.widget.banner.DiscoverBanner;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabDiscoverFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private AppListRequest appRequest;
    /**
     * Holds at most one live result subscription, because subscribeToRequest clears it before
     * adding a new one; the handler of a replaced request therefore stops receiving results.
     */
    private final SubscriptionManager subscriptions = new SubscriptionManager(this);
    private NoGridView necessaryAppGrid, hotGameGrid;
    private TextView lookAllAppText, lookAllGameText;
    private MyRelativeLayout necessaryAppLayout, hotGameLayout;
    /**
     * Shared with the adapters built in initView, and cleared and refilled in place so the
     * adapters keep the same list instances.
     */
    private List<APPBean.APPListBean> necessaryApps = new ArrayList<>();
    private List<APPBean.APPListBean> hotGames = new ArrayList<>();
    private DiscountAdapter appAdapter, gameAdapter;
    private AVLoadingIndicatorView loadingIndicator;
    private DiscoverBanner discoverBanner;
    /**
     * When empty, the banner shows BannerConfig's defaults and clicks go to handleShortcutClick
     * instead of to items.
     */
    private List<BannerResultBean.ValueObjectBean.ItemsBean> bannerItems = new ArrayList<>();
    /**
     * Both start true, and each turns false after its list's first non-null result; once both are
     * false, requestAppList issues nothing more for this fragment instance.
     */
    private boolean needAppRefresh = true, needGameRefresh = true;
    /**
     * Set only by checkChannel, before any view work, so the later layout and data steps can skip
     * the grids.
     */
    private boolean isSpecialChannel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it onEventMainThread never receives
        // BannerEvent.
        EventBus.getDefault().register(this);
        appRequest = new AppListRequest();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_discover_main, null);
        // Must run first because every later step reads isSpecialChannel; loadCachedData then runs
        // before initView and initData so the adapters and the first visibility check already see
        // the cached lists.
        checkChannel();
        loadCachedData();
        initView();
        initData();
        return rootView;
    }

    private void checkChannel() {
        String channelId = CallDialManager.getInstance().getChannel();
        // Exact, case-sensitive matches; TextUtils.equals also accepts a null channel, which
        // simply leaves the flag false.
        if (TextUtils.equals(channelId, "FYDH_08")
                || TextUtils.equals(channelId, "FYDH_11")
                || TextUtils.equals(channelId, "FYDH_13")
                || TextUtils.equals(channelId, "FYDH_17")
                || TextUtils.equals(channelId, "FYDH_23")) {
            isSpecialChannel = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSession();
        loadNecessaryApps();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing a hidden fragment does not call onResume, so this repeats the same work one
            // second later.
            rootView.postDelayed(() -> refreshData(), 1000);
        }
    }

    /**
     * Same steps as onResume, run from the delayed task in onHiddenChanged.
     */
    final void refreshData() {
        refreshSession();
        loadNecessaryApps();
    }

    private void initView() {
        ((TextView) rootView.findViewById(R.id.common_header_title)).setText(context.getResources().getText(R.string.discover_main_header_title));
        loadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.heaader_progress);

        discoverBanner = (DiscoverBanner) ViewUtils.findView(rootView, R.id.sib_simple_usage);
        // 设置小圆点左右对齐
        discoverBanner.setIndicatorGravity(BannerConfig.GRAVITIES[0]);
        // 设置选中图片
        discoverBanner.setIndicatorSelectRes(BannerConfig.INDICATOR_IMAGES[1]);
        // 设置未选中图片
        discoverBanner.setIndicatorUnselectRes(BannerConfig.INDICATOR_IMAGES[0]);
        // Both section layouts are looked up even for special channels, because the visibility
        // helpers hide them in every case.
        necessaryAppLayout = (MyRelativeLayout) rootView.findViewById(R.id.rl_necessary_app);
        hotGameLayout = (MyRelativeLayout) rootView.findViewById(R.id.rl_hot_game);
        // For special channels the grids, adapters and "look all" texts stay null; initData and
        // loadNecessaryApps return early before they would touch them.
        if (isSpecialChannel) {
            return;
        } else {
            lookAllAppText = (TextView) rootView.findViewById(R.id.tv_look_all_app);
            lookAllGameText = (TextView) rootView.findViewById(R.id.tv_look_all_game);
            necessaryAppGrid = (NoGridView) rootView.findViewById(R.id.gv_necessary_app);
            hotGameGrid = (NoGridView) rootView.findViewById(R.id.gv_hot_game);
            appAdapter = new DiscountAdapter(context, necessaryApps, DiscountAdapter.ListType.app.ordinal());
            gameAdapter = new DiscountAdapter(context, hotGames, DiscountAdapter.ListType.game.ordinal());
            necessaryAppGrid.setAdapter(appAdapter);
            hotGameGrid.setAdapter(gameAdapter);
        }
    }

    private void loadCachedData() {
        // An empty cache string leaves the matching list as it stands, so the banner falls back to
        // defaults or the section stays hidden.
        String cachedBanner = FileCacheHelper.readBannerCache(context);
        if (!TextUtils.isEmpty(cachedBanner)) {
            bannerItems.clear();
            List<BannerResultBean.ValueObjectBean.ItemsBean> cachedBanners = JsonListParser.parseList(cachedBanner, BannerResultBean.ValueObjectBean.ItemsBean.class);
            bannerItems.addAll(cachedBanners);
        }
        SessionManager.getInstance().setEnableUpdata(true);
        if (isSpecialChannel) {
            return;
        } else {
            // The boolean selects the cache: true for necessary apps, false for hot games,
            // matching the writeListCache calls in the result handlers.
            String cachedApps = FileCacheHelper.readListCache(context, true);
            String cachedGames = FileCacheHelper.readListCache(context, false);
            if (!TextUtils.isEmpty(cachedApps)) {
                necessaryApps.clear();
                List<APPBean.APPListBean> cachedAppList = JsonListParser.parseList(cachedApps, APPBean.APPListBean.class);
                necessaryApps.addAll(cachedAppList);
            }
            if (!TextUtils.isEmpty(cachedGames)) {
                hotGames.clear();
                List<APPBean.APPListBean> cachedGameList = JsonListParser.parseList(cachedGames, APPBean.APPListBean.class);
                hotGames.addAll(cachedGameList);
            }
        }

    }

    private void initData() {
        refreshBanner();
        discoverBanner.setOnItemClickL(bannerItemClickListener);

        // Hides each section at once when its cached list is empty or the channel is special;
        // requestAppList later reads GONE here to decide whether to show the loading indicator.
        updateGameVisibility();
        updateAppVisibility();

        if (isSpecialChannel) {
            return;
        } else {
            lookAllAppText.setOnClickListener(this);
            lookAllGameText.setOnClickListener(this);
            hotGameLayout.setOnClickListener(this);
            necessaryAppLayout.setOnClickListener(this);
        }

    }

    /**
     * Field initializers run before onCreateView, so the listener exists when initData attaches
     * it.
     */
    private BaseBanner.OnItemClickL bannerItemClickListener = this::handleBannerClick;

    /**
     * The branch mirrors refreshBanner: with no items the banner shows the defaults, so a position
     * is a default slot, otherwise it indexes bannerItems. Any Throwable, such as an out-of-range
     * position or a null detail URL, is only printed.
     */
    final void handleBannerClick(int position) {
        try {
            if (bannerItems == null || bannerItems.size() == 0) {
                handleShortcutClick(position);
            } else {
                handleBannerItemClick(position);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void handleShortcutClick(int position) {
        // Only positions 0 and 1 act; any other default slot is ignored.
        switch (position) {
            case 0:
                openActivity(InviteFriendsActivity.class);
                MobclickAgent.onEvent(context, "DISCOVER_SHARE_CLICK");
                break;
            case 1:
                openActivity(FlowRechargeActivity.class);
                MobclickAgent.onEvent(context, "DISCOVER_FLOW_CLICK");
                break;
        }
    }

    private void handleBannerItemClick(int position) {
        BannerResultBean.ValueObjectBean.ItemsBean itemsBean = bannerItems.get(position);
        String activitiesName = itemsBean.getTitle();
        String activitiesUrl = itemsBean.getDetailUrl();

        // Detail URLs naming these screens open the native screens instead of a web page; the
        // checks are substring matches, tried in this order.
        if (activitiesUrl.contains("InviteFriendsActivity")) {
            openActivity(InviteFriendsActivity.class);
            MobclickAgent.onEvent(context, "DISCOVER_SHARE_CLICK");
        } else if (activitiesUrl.contains("FlowPayActivity")) {
            openActivity(FlowRechargeActivity.class);
            MobclickAgent.onEvent(context, "DISCOVER_FLOW_CLICK");
        } else {
            if (activitiesUrl.startsWith("http:")) {
                activitiesUrl = activitiesUrl.replace("http:", "https:");
            }
            WebViewWithJsActivity.startActivity(context, activitiesName, activitiesUrl);
            MobclickAgent.onEvent(context, "DISCOVER_ACTIVITIES_URL_CLICK");
        }
    }

    private void updateGameVisibility() {
        // Example: a normal channel with 0 games gives GONE, with 3 games VISIBLE.
        if (isSpecialChannel || hotGames.size() <= 0) {
            hotGameLayout.setVisibility(View.GONE);
        } else {
            hotGameLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateAppVisibility() {
        if (isSpecialChannel || necessaryApps.size() <= 0) {
            necessaryAppLayout.setVisibility(View.GONE);
        } else {
            necessaryAppLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshSession() {
        SessionManager.getInstance().refreshSession(context);
    }

    /**
     * Starts the chained load with the game list; the app list follows from setGameRepository.
     */
    private void loadNecessaryApps() {
        if (isSpecialChannel) {
            return;
        }
        requestAppList("1501");
    }

    private void requestAppList(String modelId) {
        // Skipped once both lists have each been fetched successfully.
        if (needAppRefresh || needGameRefresh) {
            // The indicator appears only while some section is still hidden, meaning it has no
            // cached or fetched items; with both sections filled the refresh runs without it.
            if (hotGameLayout.getVisibility() == View.GONE || necessaryAppLayout.getVisibility() == View.GONE) {
                showLoading();
            }
            // The fresh request and its subscription must exist before load() is called below.
            reloadRequest(modelId);
            NecessaryAppParamsBean necessaryAppParamsBean = new NecessaryAppParamsBean();
            necessaryAppParamsBean.setChannel("PUB_CHANNEL");
            // Only id changes between calls; the other parameter values are fixed.
            necessaryAppParamsBean.setClientVersionId(CallDialManager.getInstance().getVersionCode(context)+"");
            necessaryAppParamsBean.setId(modelId);
            necessaryAppParamsBean.setModelId("303");
            necessaryAppParamsBean.setRegion("01");
            necessaryAppParamsBean.setOffSet("0");
            if (appRequest != null) {
                appRequest.setParams(necessaryAppParamsBean).load();
            }
        }
    }

    /**
     * Cancels and disposes the previous request before replacing it with a fresh one bound to the
     * handler for modelId.
     */
    private void reloadRequest(String modelId) {
        if (null != appRequest) {
            appRequest.cancel();
            appRequest.dispose();
        }
        appRequest = null;
        appRequest = new AppListRequest();
        subscribeToRequest(appRequest, modelId);
    }

    /**
     * 根据请求的 id 把结果交给对应的列表
     */
    private void subscribeToRequest(AppListRequest appRequest, String modelId) {
        // Clearing first keeps a single live handler; an id other than the two below leaves the
        // new request unobserved.
        subscriptions.clear();
        if (appRequest != null) {
            if (modelId.equals("1501"))
                subscriptions.subscribe(appRequest.observe(), this::setGameRepository);
            else if (modelId.equals("1402"))
                subscriptions.subscribe(appRequest.observe(), this::setAppRepository);
        }
    }

    /**
     * Handles the 1501 result. It requests 1402 before checking the result, so the app list still
     * loads when the game result is null; that nested call replaces appRequest and the
     * subscription while needGameRefresh is still true. The loop keeps at most the first four
     * items: a list of 10 gives 4, a list of 2 gives 2.
     */
    final void setGameRepository(APPBean repository) {
        requestAppList("1402");
        if (null != repository) {
            hotGames.clear();
            for (int i = 0; i < repository.getList().size() && i < 4; i++) {
                hotGames.add(repository.getList().get(i));
            }
            updateGameVisibility();
            FileCacheHelper.writeListCache(context, hotGames, false);
            gameAdapter.notifyDataSetChanged();
            // Only a non-null result clears the flag, so an empty result is requested again on the
            // next resume or show.
            needGameRefresh = false;
        }
    }

    final void setAppRepository(APPBean repository) {
        // Called before the null check because this is the last step of the chain, whatever its
        // result.
        hideLoading();
        if (null != repository) {
            necessaryApps.clear();
            for (int i = 0; i < repository.getList().size() && i < 4; i++) {
                necessaryApps.add(repository.getList().get(i));
            }
            updateAppVisibility();
            // Stored under the apps key (true) so loadCachedData restores it the next time the
            // view is created.
            FileCacheHelper.writeListCache(context, necessaryApps, true);
            appAdapter.notifyDataSetChanged();
            needAppRefresh = false;
        }
    }

    private void showLoading() {
        if (loadingIndicator != null)
            loadingIndicator.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (loadingIndicator != null)
            loadingIndicator.setVisibility(View.INVISIBLE);
    }


    /**
     * 轮播图数据回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BannerEvent event) {
        // On failure the current items, cached or empty, are redrawn, falling back to the
        // defaults.
        if (!event.isSuccess()) {
            refreshBanner();
            return;
        }

        try {
            BannerResultBean bannerBean = event.getBannerResult();
            List<BannerResultBean.ValueObjectBean.ItemsBean> itemsBeanList = bannerBean.getValueObject().getItems();
            // If getItems returns null, addAll throws after the clear and leaves the list empty,
            // so the catch shows the default banner and the cache is not rewritten.
            bannerItems.clear();
            bannerItems.addAll(itemsBeanList);
            refreshBanner();
            FileCacheHelper.writeBannerCache(context, bannerItems);
        } catch (Throwable e) {
            refreshBanner();
        }


    }

    /**
     * 刷新轮播图
     */
    private void refreshBanner() {
        // Each call replaces the banner source and restarts scrolling.
        if (bannerItems == null || bannerItems.size() == 0) {
            discoverBanner.setSource(BannerConfig.getDefaultBanner())
                    .startScroll();
        } else {
            discoverBanner.setSource(BannerConfig.toBannerItems(bannerItems))
                    .startScroll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending request when the view goes away, because the result handlers update
        // views and adapters; disposal waits for onDestroy.
        if (null != this.appRequest) {
            this.appRequest.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != this.appRequest) {
            this.appRequest.dispose();
        }
        appRequest = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        // Each section opens the full list with the same id used to fill it: 1402 for necessary
        // apps, 1501 for hot games. These ids only reach here for non-special channels, the only
        // case where the listeners are set.
        switch (v.getId()) {
            case R.id.tv_look_all_app:
            case R.id.rl_necessary_app:
                bundle = new Bundle();
                bundle.putString("id", "1402");
                openActivity(NecessaryAppActivity.class, bundle);
                MobclickAgent.onEvent(context, "DISCOVER_GAME_CLICK");
                break;
            case R.id.tv_look_all_game:
            case R.id.rl_hot_game:
                bundle = new Bundle();
                bundle.putString("id", "1501");
                openActivity(NecessaryAppActivity.class, bundle);
                MobclickAgent.onEvent(context, "DISCOVER_APP_CLICK");
                break;
        }
    }
}
