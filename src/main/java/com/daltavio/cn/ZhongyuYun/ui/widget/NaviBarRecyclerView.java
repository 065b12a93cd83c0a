/*
 * Shows the navigation-bar items for one cache key as a vertical list, along with a no-network
 * panel and a loading indicator. Call setKey first: initView, onRefreshClick and loadDataIfEmpty
 * all read the key. initView can run many times. It finds and styles its child views only once,
 * but re-parses the items through parseNavBarItems on every call and feeds them to one adapter.
 * onEventMainThread records the event type as errorCode and reruns initView. The static methods
 * handleItemClick, openNavTarget and isNavigable check login and route an item by its nav type,
 * and NaviBarCustomBanner uses them too.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.data.CacheStore;
import com.daltavio.cn.ZhongyuYun.event.NavBarEvent;
import com.daltavio.cn.ZhongyuYun.pojo.NaviBarAttachInfo;
import com.daltavio.cn.ZhongyuYun.pojo.NavigationBarInfoResultBean;
import com.daltavio.cn.ZhongyuYun.ui.activity.WebViewWithJsActivity;
import com.daltavio.cn.ZhongyuYun.ui.adapter.NaviBarAdapter;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.AnimationUtil;
import com.daltavio.cn.ZhongyuYun.util.AppContextHolder;
import com.daltavio.cn.ZhongyuYun.util.DialogUtils;
import com.daltavio.cn.ZhongyuYun.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航栏RecyclerView
 */

public class NaviBarRecyclerView extends RelativeLayout {

    /**
     * init casts the constructor's context to this type, so building the view with any other kind
     * of context throws ClassCastException.
     */
    private BaseAppCompatActivity mActivity;

    private View rootView;
    private RecyclerView mRecyclerView;

    private ArrayList<NavigationBarInfoResultBean.DatasBean> mList;
    private NaviBarAdapter adapter;

    private View notNetworkView;
    private TextView noNetworkText;  //提示标签
    private AVLoadingIndicatorView loadingIndicator;
    private Button refreshButton;


    private String key;
    /**
     * Only onEventMainThread changes this value, using the event type. Together with an empty
     * list, it decides whether the no-network panel shows.
     */
    private int errorCode = 0;   //1001 代表网络连接异常  ，这儿特殊处理一下

    public NaviBarRecyclerView(Context context) {
        super(context);
        init(context);

    }

    public NaviBarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NaviBarRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Because the layout is inflated with this view as the root, it is attached here and
        // inflate returns this view, so rootView is this view itself.
        mActivity = (BaseAppCompatActivity) context;
        rootView = LayoutInflater.from(context).inflate(R.layout.recyclerview_navibar, this);
    }

    /**
     * A null or empty key makes parseNavBarItems return an empty list.
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The null checks make view lookup, layout setup and margin changes happen only once. The
     * items are parsed again on every call, and an existing adapter is given the new list and told
     * to refresh.
     */
    public void initView() {
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) this.rootView.findViewById(R.id.recyclerview_navi);

            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            mRecyclerView.setLayoutManager(manager);
            // Auto-measure makes the layout manager measure its children, so the list can wrap its
            // content, and nested scrolling is turned off on the line below.
            mRecyclerView.getLayoutManager().setAutoMeasureEnabled(true);
            mRecyclerView.setNestedScrollingEnabled(false);   //禁掉内嵌滑动
        }

        mList = parseNavBarItems(key);


        if (adapter == null) {
            adapter = new NaviBarAdapter(mActivity, mList);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setData(mList);
            adapter.notifyDataSetChanged();
        }

        if (notNetworkView == null) {
            notNetworkView = rootView.findViewById(R.id.not_network);
        }

        if (noNetworkText == null) {
            noNetworkText = (TextView) rootView.findViewById(R.id.no_network_text);

            // The cast means the text's parent must be a LinearLayout. The 10dp top margin is
            // added only on the first call.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noNetworkText.getLayoutParams();
            layoutParams.topMargin = AnimationUtil.dpToPx(mActivity, 10.0f);
            noNetworkText.setLayoutParams(layoutParams);
        }


        if (refreshButton == null) {
            refreshButton = (Button) rootView.findViewById(R.id.btn_refresh);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) refreshButton.getLayoutParams();
            layoutParams.topMargin = AnimationUtil.dpToPx(mActivity, 10.0f);
            refreshButton.setLayoutParams(layoutParams);

            refreshButton.setText("重新加载");
            refreshButton.setOnClickListener(RefreshClickBinder.bind(this));
        }
        if (loadingIndicator == null) {
            loadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.progress);
        }

        // The panel shows only when no items were parsed and the last event type was 1001. For
        // example, an empty list with errorCode 0 hides both the panel and the indicator. The
        // indicator is hidden either way.
        setNetworkVisibility(mList.size() == 0 && errorCode == 1001);
    }

    /**
     * The panel is set to INVISIBLE rather than GONE, so it keeps its space while the spinner
     * shows. The spinner stays up until initView runs again and calls setNetworkVisibility.
     */
    final void onRefreshClick(View v) {
        AnimationUtil.setClickRefreshAnimation(rootView.findViewById(R.id.iv_error_icon));
        loadingIndicator.setVisibility(View.VISIBLE);
        notNetworkView.setVisibility(View.INVISIBLE);

        AppContextHolder.getInstance().loadNavBar(key);
    }

    public void onEventMainThread(NavBarEvent event) {
        if (event == null || TextUtils.isEmpty(event.getEventKey())) {
            return;
        }

        // Only this one key is handled, whatever key this view holds. Every other key is ignored.
        switch (event.getEventKey()) {
            case "SHARED_NAV_BAR_MYCENTER":

                this.errorCode = event.getType();
                this.initView();
                break;
        }
    }


    /**
     * Passing true shows the no-network panel and passing false removes it. The loading indicator
     * is always hidden.
     */
    private void setNetworkVisibility(boolean visibility) {
        loadingIndicator.setVisibility(View.GONE);
        notNetworkView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Never returns null. It returns an empty list for an empty string, a failed parse, or no
     * datas. An item with no attach is kept only if it has children. An item with attach has it
     * parsed: "bar" is kept whether or not it has children, the three picture or grid types are
     * kept only with children, and any other or empty type is dropped. For example, [no attach and
     * no children, attach type "bar"] gives a list of one item.
     */
    public ArrayList<NavigationBarInfoResultBean.DatasBean> parseNavBarItems(String json) {
        ArrayList<NavigationBarInfoResultBean.DatasBean> list = new ArrayList<>();

        if (TextUtils.isEmpty(json)) {
            return list;
        }

        NavigationBarInfoResultBean barResultBean = CacheStore.parse(json, NavigationBarInfoResultBean.class);
        if (barResultBean == null) {
            return list;
        }

        List<NavigationBarInfoResultBean.DatasBean> datas = barResultBean.getDatas();

        if (datas == null || datas.size() <= 0) {
            return list;
        }

        for (NavigationBarInfoResultBean.DatasBean datasBean : datas) {

            String attach = datasBean.getAttach();
            if (TextUtils.isEmpty(attach)) {
                List<NavigationBarInfoResultBean.DatasBean> childs = datasBean.getChilds();
                if (childs == null || childs.size() <= 0) {
                    continue;
                }

                list.add(datasBean);

            } else {
                NaviBarAttachInfo parse = null;
                try {
                    parse = JsonUtil.fromJson(attach, NaviBarAttachInfo.class);
                } catch (com.a.a.u e) {
                    e.printStackTrace();
                }

                if (parse == null) {
                    continue;
                }


                String type = parse.getType();

                if (TextUtils.isEmpty(type)) {
                    continue;
                }

                switch (type) {
                    case "bar":
                        // The parsed attach info is stored on the item, so handleItemClick can use
                        // it without parsing the JSON again.
                        datasBean.setAttachInfo(parse);
                        list.add(datasBean);
                        break;
                    case "pictures":
                    case "grid_title":
                    case "grid_notitle":
                        datasBean.setAttachInfo(parse);
                        List<NavigationBarInfoResultBean.DatasBean> childs = datasBean.getChilds();
                        if (childs == null || childs.size() <= 0) {
                            // This continue is inside a switch, so it moves the for loop on to the
                            // next item and leaves this one out.
                            continue;
                        }

                        list.add(datasBean);
                        break;
                }
            }

        }

        return list;
    }


    /**
     * mList is null until initView first runs, so a load is also requested before that first call.
     */
    public void loadDataIfEmpty() {
        if ((this.mList != null) && (this.mList.size() != 0)) {
            return;
        }
        AppContextHolder.getInstance().loadNavBar(key);
    }


    /**
     * Uses the attach info stored by parseNavBarItems, or parses the raw attach string if none is
     * stored. An item whose attach has isLogin 1 opens only when a user is logged in; otherwise
     * the login dialog is shown. Every other item opens straight away.
     */
    public static void handleItemClick(BaseAppCompatActivity mActivity,
                                       NavigationBarInfoResultBean.DatasBean datasBean) {

        if (mActivity == null || datasBean == null) {
            return;
        }

        NaviBarAttachInfo attachInfo = datasBean.getAttachInfo();

        if (attachInfo == null && !TextUtils.isEmpty(datasBean.getAttach())) {
            attachInfo = JsonUtil.fromJson(datasBean.getAttach(), NaviBarAttachInfo.class);
        }

        if (attachInfo != null && attachInfo.getIsLogin() == 1) {
            //登录判断

            if (AppContextHolder.getInstance().getLoginUser() != null) {

                openNavTarget(mActivity, datasBean);
            } else {

                DialogUtils.showLoginDialog(mActivity);
            }

        } else {
            openNavTarget(mActivity, datasBean);
        }
    }

    private static void openNavTarget(BaseAppCompatActivity mActivity, NavigationBarInfoResultBean.DatasBean datasBean) {
        // A nav id of -1 makes the click do nothing.
        if (mActivity == null || datasBean == null || datasBean.getNavId() == -1L) return;
        // Type "2" opens an activity from cmd. Type "4" opens a web view for href only when href
        // is not empty. Each path that opens something logs an analytics event named by the nav
        // id, so nav id 57 logs event "57". Other types do nothing.
        switch (datasBean.getNavType()) {

            case "2":
                mActivity.openActivity(datasBean.getCmd());
                MobclickAgent.onEvent(mActivity, datasBean.getNavId() + "");
                break;
            case "4":

                if (!TextUtils.isEmpty(datasBean.getHref())) {
                    WebViewWithJsActivity.startActivity(mActivity, null, datasBean.getHref());
                    MobclickAgent.onEvent(mActivity, datasBean.getNavId() + "");
                }


                break;
        }
    }

    /**
     * Returns true only for a nav id other than -1 with type "2" or "4", the same types
     * openNavTarget acts on.
     */
    public static boolean isNavigable(NavigationBarInfoResultBean.DatasBean datasBean) {
        if (datasBean == null || datasBean.getNavId() == -1L) {
            return false;
        }
        switch (datasBean.getNavType()) {
            case "4":
            case "2":
                return true;
            default:
                return false;
        }
    }

    /**
     * The adapter exists only after initView has run, so before that, resume and pause have no
     * effect.
     */
    public void onResume() {
        if (adapter != null) {
            adapter.onResume();
        }
    }

    public void onPause() {
        if (adapter != null) {
            adapter.onPause();
        }
    }
}
