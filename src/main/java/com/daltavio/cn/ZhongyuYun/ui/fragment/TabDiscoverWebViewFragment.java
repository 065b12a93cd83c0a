/*
 * Shows the discover tab's web page, taking its address and title from the first cached
 * navigation-bar entry rather than from fragment arguments, and falling back to a fixed address
 * and title when no cached address exists. It overrides readArguments and loadWebPage, which the
 * base class runs in that order while creating the view, so the title view is looked up here
 * before the base initUI would do it. Whenever the base class recomputes go-back visibility or the
 * tab is hidden or shown, the result is copied to the host MainActivity. The refresh button either
 * re-runs CallDialManager init when the address is empty or reloads the web view.
 */
package com.daltavio.cn.ZhongyuYun.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.data.CacheStore;
import com.daltavio.cn.ZhongyuYun.pojo.NavigationBarInfoResultBean;
import com.daltavio.cn.ZhongyuYun.ui.activity.MainActivity;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.TextSpans;

import java.util.List;

/**
 * 发现tab webview
 */
public class TabDiscoverWebViewFragment extends WebViewWithJsFragment {
    private String TAG = TabDiscoverWebViewFragment.class.getSimpleName();

    @Override
    protected void readArguments() {
        // 读取缓存
        NavigationBarInfoResultBean.DatasBean cachedNavBean = loadCachedNavBean(mActivity);
        // With a cached entry, the entry's name becomes both the tab label in MainActivity and the
        // page title, and its href becomes the address.
        if (cachedNavBean != null) {
            ((MainActivity) mActivity).setDiscoverTabName(cachedNavBean.getNavName());
            url = cachedNavBean.getHref();
            title = cachedNavBean.getNavName();
        }
        // This covers both no cached entry and an entry whose href is empty; in the second case
        // the cached title is replaced by the fixed one as well.
        if (TextUtils.isEmpty(url)) {
            url = "http://zzd.sm.cn/webapp/index" +
                    "?uc_param_str=dndsbichfrvemintcpgisv&zzd_from=fengzs-iflow&is_hide_top=1&is_hide_bottom=1";
            title = "发现·头条";
        }
        // On first creation readArguments runs before initUI, so the title view is still null here
        // and must be found now; initUI later sets the text again from title.
        if (titleView == null) {
            titleView = (TextView) rootView.findViewById(R.id.register_title);
        }
        titleView.setText(!TextUtils.isEmpty(title) ? title : "发现·头条");
        // Unlike the base defaults, go-back is shown only once the web view has left its first
        // page, while the header and caching stay on.
        showHeader = true;
        saveCache = true;
        alwaysShowGoBack = false;
    }

    @Override
    protected void loadWebPage() {
        if (webView != null) {
            // A known title means no title view is handed over, so the web view cannot replace it
            // with the page's own title.
            webView.setupWithOptions(this, !TextUtils.isEmpty(title) ? null : titleView, saveCache, true);
            LogUtil.logInfo("xxxx", "发现加载开始");
            webView.loadUrl(url);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (TextUtils.isEmpty(url)) {
                CallDialManager.getInstance().init(mActivity);
            }
        }
        // Runs on both hide and show, so MainActivity's go-back state follows whichever tab is now
        // visible.
        syncGoBackState();
    }

    @Override
    protected void updateGoBackButton() {
        super.updateGoBackButton();
        syncGoBackState();
    }

    /**
     * The activity's go-back button is updated only when the host is a MainActivity and its
     * isCreate() returns false.
     */
    private void syncGoBackState() {
        if (mActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) mActivity;
            if (!mainActivity.isCreate()) {
                mainActivity.setGoBackVisible(canShowGoBack());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_goBack:
                // Goes through onBackPressed, so it goes back only when the web view has history
                // past the first page, instead of the base goBackOrExit call.
                onBackPressed();
                break;
            case R.id.btn_refresh:
                if (TextUtils.isEmpty(url)) {
                    TextSpans.setClickRefreshAnimation(rootView.findViewById(R.id.iv_error_icon));
                    CallDialManager.getInstance().init(mActivity);
                } else {
                    webView.refresh();
                }
                break;
        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Returns the first entry cached under the discover key, or null when the activity is null,
     * nothing is cached, or the list is null or empty; the activity is only checked and never
     * read.
     */
    public static NavigationBarInfoResultBean.DatasBean loadCachedNavBean(BaseAppCompatActivity activity) {
        if (activity == null) {
            return null;
        }
        NavigationBarInfoResultBean discoverTableBarInfoResultBean = CacheStore.get("SHARED_NAV_BAR_DISCOVER",
                NavigationBarInfoResultBean.class);

        if (discoverTableBarInfoResultBean != null) {
            List<NavigationBarInfoResultBean.DatasBean> datas = discoverTableBarInfoResultBean.getDatas();
            if (datas != null && datas.size() > 0) {
                return datas.get(0);
            }
        }
        return null;
    }
}
