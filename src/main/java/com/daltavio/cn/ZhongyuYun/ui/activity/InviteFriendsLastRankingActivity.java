/*
 * Shows last week's invite ranking from a cached IRInfoResultBean, switching between the list, an
 * empty view and a network-error view. onCreate draws from the cache straight away. onResume and
 * the refresh button send a RankingRequest tagged VOP3130, and a MessageEvent carrying that same
 * tag makes the activity reread the cache with isLocalRequest false. refreshData picks the visible
 * view from whether the cache is null and whether its outdata list is null or empty.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.data.CacheStore;
import com.daltavio.cn.ZhongyuYun.event.MessageEvent;
import com.daltavio.cn.ZhongyuYun.pojo.Params.IRInfoResultBean;
import com.daltavio.cn.ZhongyuYun.ui.adapter.RankingAdapter;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;
import com.daltavio.cn.ZhongyuYun.util.TextSpans;
import com.daltavio.cn.ZhongyuYun.utils.net.RankingRequest;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteFriendsLastRankingActivity extends BaseAppCompatActivity {
    private RecyclerView rankingList;
    private RankingAdapter rankingAdapter;
    private View networkErrorView;
    private TextView networkErrorText;
    private Button refreshButton;
    private View emptyView;
    private View titleBar;
    private View scrollView;
    private AVLoadingIndicatorView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_invite_friend_last_ranking);
        EventBus.getDefault().register(this);
        initView();
        loadRankingData(true);
    }

    private void initView() {
        initTitleBar();
        bindViews();
    }

    private void bindViews() {
        rankingList = (RecyclerView) findViewById(R.id.invite_ranking_list_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rankingList.setLayoutManager(layoutManager);
        // Auto-measure plus disabled nested scrolling lets the list size itself to its rows and
        // leaves scrolling to the surrounding container.
        rankingList.getLayoutManager().setAutoMeasureEnabled(true);
        rankingList.setNestedScrollingEnabled(false);

        networkErrorView = findViewById(R.id.not_network);
        // Adds 30dp to the existing top and bottom padding rather than replacing it.
        networkErrorView.setPadding(networkErrorView.getPaddingLeft(),
                networkErrorView.getPaddingTop() + CommonUtils.dpToPx(this, 30.0F),
                networkErrorView.getPaddingRight(),
                networkErrorView.getPaddingBottom() + CommonUtils.dpToPx(this, 30.0F));
        networkErrorText = (TextView) findViewById(R.id.no_network_text);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        refreshButton.setText("刷新");
        refreshButton.setOnClickListener(this::onRefreshClick);

        emptyView = findViewById(R.id.tv_no_ranking);
        titleBar = findViewById(R.id.prl_title_bar);
        scrollView = findViewById(R.id.scroll_view);
        progressView = (AVLoadingIndicatorView) findViewById(R.id.progress);
        // Starts with both the progress indicator and the error view hidden.
        setNetworkVisibility(false);
    }

    /**
     * Shows progress and hides the error view while keeping its space. Progress stays up until the
     * VOP3130 reply reaches refreshData, whose setNetworkVisibility call hides it again.
     */
    final void onRefreshClick(View v) {
        TextSpans.setClickRefreshAnimation(findViewById(R.id.iv_error_icon));
        progressView.setVisibility(View.VISIBLE);
        networkErrorView.setVisibility(View.INVISIBLE);
        requestRanking();
    }

    private void initTitleBar() {
        TextView textView = (TextView) findViewById(R.id.register_title);
        textView.setText("上周排行榜");
        ImageView back = (ImageView) findViewById(R.id.register_goBack);
        back.setOnClickListener(this::onBackClick);
        TextView more = (TextView) findViewById(R.id.register_next);
        more.setVisibility(View.GONE);
    }

    final void onBackClick(View v) {
        // An IllegalStateException from onBackPressed is printed instead of crashing the tap
        // handler.
        try {
            onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * isLocalRequest true means a cache-only read at startup; false means a server reply has just
     * arrived.
     */
    private void loadRankingData(boolean isLocalRequest) {
        refreshData(isLocalRequest);
    }

    private void refreshData(boolean isLocalRequest) {
        IRInfoResultBean data = CacheStore.get(
                "SHARED_INVITE_LAST_RANKING_DATA",
                IRInfoResultBean.class);
        // The adapter is created on the first call and only refreshed with new data afterwards.
        if (rankingAdapter == null) {
            rankingAdapter = new RankingAdapter(this, data);
            rankingList.setAdapter(rankingAdapter);
        } else {
            rankingAdapter.setData(data);
            rankingAdapter.notifyDataSetChanged();
        }

        // The error view shows when a server reply finds no cache, or when the cache has a null
        // outdata list. A startup read with no cache shows no error.
        boolean noNetwork;
        if (data == null && !isLocalRequest) {
            noNetwork = true;
        } else {
            noNetwork = data != null && data.getOutdata() == null;
        }

        setNetworkVisibility(noNetwork);

        // For example, a startup read with no cache shows the empty view and hides the title bar
        // and scroll area. A reply with no cache shows the error view and keeps the list area
        // visible. An outdata list of size 0 also shows the empty view.
        boolean emptyRanking;
        if (isLocalRequest && data == null) {
            emptyRanking = true;
        } else {
            emptyRanking = data != null && data.getOutdata() != null && data.getOutdata().size() == 0;
        }
        emptyView.setVisibility(emptyRanking ? View.VISIBLE : View.GONE);
        titleBar.setVisibility(emptyRanking ? View.GONE : View.VISIBLE);
        scrollView.setVisibility(emptyRanking ? View.GONE : View.VISIBLE);
    }

    /**
     * Progress is hidden on every call, whichever way the error view goes.
     */
    private void setNetworkVisibility(boolean yesOrNo) {
        progressView.setVisibility(View.GONE);
        networkErrorView.setVisibility(yesOrNo ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (event == null || TextUtils.isEmpty(event.getMessage())) {
            return;
        }

        // Only the VOP3130 message, the tag requestRanking sends, reloads the screen; other
        // messages are ignored.
        switch (event.getMessage()) {
            case "VOP3130" : loadRankingData(false); break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so opening the
        // screen both shows the cache and asks the server again.
        requestRanking();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the subscription started in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void requestRanking() {
        new RankingRequest().send(this, "VOP3130");
    }

}
