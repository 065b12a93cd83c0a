/*
 * Hosts an X5WebView that exchanges JavaScript requests and events with the app. onCreateView
 * inflates the layout and then runs readArguments, initUI and loadWebPage in that order, so
 * subclasses override the first and last steps to change where the page comes from and how the
 * view is set up. The fragment registers with EventBus in onCreate and unregisters in onDestroy,
 * passing each JsEvent to the web view on the main thread. PageEventListener callbacks queue JS
 * requests or recompute go-back visibility. Going back is allowed only while the web view has
 * history and the finished page URL no longer contains the starting url.
 */
package com.daltavio.cn.ZhongyuYun.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.event.JsEvent;
import com.daltavio.cn.ZhongyuYun.event.PageEventListener;
import com.daltavio.cn.ZhongyuYun.js.JsRequestBean;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseFragment;
import com.daltavio.cn.ZhongyuYun.ui.widget.X5WebView;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.manager.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 带有js注入功能的webview
 */
public class WebViewWithJsFragment extends BaseFragment
        implements View.OnClickListener, PageEventListener {
    private String TAG = WebViewWithJsFragment.class.getSimpleName();
    protected X5WebView webView;
    protected View rootView;
    protected TextView titleView;
    protected View commonHeaderView;
    /**
     * Both start empty but may become null from the arguments bundle; every check uses
     * TextUtils.isEmpty, which treats null and empty alike.
     */
    protected String title = "";
    protected String url = "";
    private boolean canShowGoBack;
    private View goBackButton;

    /**
     * These defaults hold only without arguments; with a bundle that lacks "is_save_cache",
     * saveCache becomes false.
     */
    protected boolean saveCache = true;
    protected boolean showHeader = true;
    protected boolean alwaysShowGoBack = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        rootView = inflater.inflate(R.layout.fragment_web_view, null);
        init();
        return rootView;
    }

    private void init() {
        readArguments();
        initUI();
        loadWebPage();
    }

    protected void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            url = bundle.getString("url");
            String isSaveCache = bundle.getString("is_save_cache");
            String isHideHeader = bundle.getString("is_hide_header");
            // Only the exact string "true" counts: "TRUE", "1" or a missing key give saveCache
            // false and a visible header.
            saveCache = TextUtils.equals(isSaveCache, "true");
            showHeader = !TextUtils.equals(isHideHeader, "true");
        }
    }

    private void initUI() {
        if (commonHeaderView == null) {
            commonHeaderView = rootView.findViewById(R.id.common_header_view);
        }
        commonHeaderView.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        if (titleView == null) {
            titleView = (TextView) rootView.findViewById(R.id.register_title);
        }
        // An empty title leaves the text null, and loadWebPage then passes this view to the web
        // view so the page can supply the title.
        titleView.setText((!TextUtils.isEmpty(title)) ? title : null);
        rootView.findViewById(R.id.register_next).setVisibility(View.GONE);
        if (webView == null) {
            webView = (X5WebView) rootView.findViewById(R.id.webview);
        }
        updateGoBackButton();
    }

    protected void updateGoBackButton() {
        // The view lookup and listener setup happen once, because this method runs again from
        // initUI, event 5003 and the subclass.
        if (goBackButton == null) {
            goBackButton = rootView.findViewById(R.id.register_goBack);
            goBackButton.setOnClickListener(this);
        }
        // Example: with alwaysShowGoBack false and the web view still on its first page,
        // canShowGoBack is false and the button is hidden.
        canShowGoBack = alwaysShowGoBack || !isAtInitialPage();
        LogUtil.logDebug("webview", "isShowGoBack: " + canShowGoBack);
        goBackButton.setVisibility(canShowGoBack ? View.VISIBLE : View.GONE);
    }

    public boolean canShowGoBack() {
        return canShowGoBack;
    }

    protected void loadWebPage() {
        if (webView != null) {
            // The title view is passed only when no title was given, the same rule initUI uses to
            // leave its text null.
            webView.setup(this, (!TextUtils.isEmpty(title)) ? null : titleView, saveCache);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before super.onDestroy; the event bus and session manager
        // are released with each fragment (a page's share goes through ShareChooseDialog).
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // JsEvents to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        SessionManager.getInstance().onDestroy();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_goBack:
                // Calls goBackOrExit directly, without the history and first-page checks that
                // goBack applies.
                webView.goBackOrExit();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the web view went back, and false so the host can handle the back
        // press itself.
        return goBack();
    }

    protected boolean goBack() {
        boolean canGoBack = webView != null && webView.canGoBack() && !isAtInitialPage();
        if (canGoBack) {
            webView.goBackOrExit();
            return true;
        } else {
            return false;
        }
    }

    //判断是否在首页
    private boolean isAtInitialPage() {
        // True if any of these holds: no url, no web view, no history, no finished URL, or the
        // finished URL contains url. Example: url "/home" and finished URL "/home#top" count as
        // the first page, so back is refused.
        return TextUtils.isEmpty(url)
                || webView == null
                || !webView.canGoBack()
                || TextUtils.isEmpty(webView.getPageFinishUrl())
                || webView.getPageFinishUrl().contains(url);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, which the web view requires even when the event
     * is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JsEvent jsEvent) {
        if (webView != null) {
            webView.dispatchJsEvent(jsEvent);
        }
    }

    @Override
    public void doSomething(int type, Object o) {
        switch (type) {
            case 5001://js待执行事件处理
                // Only a JsRequestBean is queued, and only while a web view exists; any other
                // payload is dropped.
                if (o != null && o instanceof JsRequestBean && webView != null) {
                    webView.addRequest((JsRequestBean) o);
                }
                break;
            case 5003://判断backButton是否显示
                updateGoBackButton();
                break;
        }
    }
}
