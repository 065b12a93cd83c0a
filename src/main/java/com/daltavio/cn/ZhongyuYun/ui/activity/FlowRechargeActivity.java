/*
 * Keeps one phone field, a package grid and two lists in step with what has been typed. Every edit
 * of the field, including those made by setNumber, goes through onNumberChanged. That method
 * decides whether the grid shows prices and whether earlier numbers are offered. The package list
 * is fetched once at start and indexed by the grid position that choose() stores in selected,
 * which order() then hands to FlowOrderPresenter. The history view swaps with the order view in
 * showHistory and swaps back in onBackPressed. Both network subscriptions live in one
 * CompositeSubscription that is cut in onDestroy.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.CachePhoneNumBean;
import com.daltavio.cn.ZhongyuYun.pojo.FlowHistoryResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.FlowValueResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FlowHistoryParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FlowValueParamsBean;
import com.daltavio.cn.ZhongyuYun.request.FlowHistoryTask;
import com.daltavio.cn.ZhongyuYun.request.FlowValueTask;
import com.daltavio.cn.ZhongyuYun.ui.adapter.FlowGridAdapter;
import com.daltavio.cn.ZhongyuYun.ui.adapter.FlowHistoryAdapter;
import com.daltavio.cn.ZhongyuYun.ui.adapter.PhoneCacheAdapter;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.ContactDialogs;
import com.daltavio.cn.ZhongyuYun.util.FlowOrderPresenter;
import com.daltavio.cn.ZhongyuYun.util.PhoneNumCache;
import com.daltavio.cn.ZhongyuYun.util.PhoneNumberHelper;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 流量充值: a mobile number (the user's own at first; numbers recharged before are offered while
 * none is typed), the data packages on sale with their prices once the number is complete, and an
 * order for the chosen one paid by WeChat or Alipay (FlowOrderPresenter). "充值记录" shows the
 * orders for the user's number.
 */
public class FlowRechargeActivity extends BaseAppCompatActivity {

    /**
     * The packages from the server. gridAdapter reads this same list object, so it is filled in
     * place and followed by notifyDataSetChanged, and selected indexes into it.
     */
    private final List<FlowValueResultBean.OutparamBean.RESULTDATABean> values = new ArrayList<>();
    /**
     * Shared with recentAdapter. It is non-empty only while the typed number is incomplete.
     */
    private final List<CachePhoneNumBean.PhoneNumItems> recentNumbers = new ArrayList<>();
    /**
     * Shared with historyAdapter. It is cleared and refilled on each history answer.
     */
    private final List<FlowHistoryResultBean.OutparamBean.RESULTDATABean> orders = new ArrayList<>();
    /**
     * Collects the request subscriptions so onDestroy can end them together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private EditText phoneView;
    private RecyclerView recentView;
    private PhoneCacheAdapter recentAdapter;
    private FlowGridAdapter gridAdapter;
    private FlowHistoryAdapter historyAdapter;
    private View orderLayout;
    private View historyLayout;
    private TextView titleView;
    private TextView historyButton;
    /**
     * A grid position into values, or -1 while no package has been chosen; order() refuses while
     * it is negative.
     */
    private int selected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_recharge);
        titleView = (TextView) findViewById(R.id.register_title);
        titleView.setText("流量充值");
        historyButton = (TextView) findViewById(R.id.register_next);
        historyButton.setText("充值记录");
        historyButton.setOnClickListener(v -> showHistory());
        findViewById(R.id.register_goBack).setOnClickListener(v -> onBackPressed());
        orderLayout = findViewById(R.id.ly_top);
        historyLayout = findViewById(R.id.ly_bottom);

        recentView = (RecyclerView) findViewById(R.id.recycler_view);
        recentView.setLayoutManager(new LinearLayoutManager(this));
        recentAdapter = new PhoneCacheAdapter(this, recentNumbers);
        // Writing the number into the field fires the text watcher. Once the number is complete,
        // that also empties and hides this list.
        recentAdapter.setOnItemClickListener((v, position) -> setNumber(recentNumbers.get(position).getNum()));
        recentView.setAdapter(recentAdapter);

        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridAdapter = new FlowGridAdapter(this, values);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> choose(position));
        // Pay type 1 for the left button and 2 for the right; order() passes it on unchanged.
        findViewById(R.id.tv_left).setOnClickListener(v -> order(1));
        findViewById(R.id.tv_right).setOnClickListener(v -> order(2));

        RecyclerView historyView = (RecyclerView) findViewById(R.id.content_list);
        historyView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new FlowHistoryAdapter(this, orders);
        historyView.setAdapter(historyAdapter);

        phoneView = (EditText) findViewById(R.id.et_phone);
        // Only afterTextChanged acts. It runs after every change to the text, typed or set by
        // code.
        phoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onNumberChanged();
            }
        });
        // A trial user has no login user, so the field starts empty and the earlier numbers are
        // offered.
        LoginResultBean user = CallDialManager.getInstance().getLoginUser();
        setNumber(user == null ? "" : user.getPhoneNum());
        onNumberChanged();
        // The packages are fetched once and do not depend on the number; a changed number only
        // changes how the grid shows them.
        loadValues();
    }

    private void setNumber(String number) {
        phoneView.setText(number);
        // Puts the cursor after the last character so typing continues at the end.
        phoneView.setSelection(phoneView.length());
    }

    private boolean isNumberComplete() {
        // The single completeness test shared by onNumberChanged, choose and order.
        return PhoneNumberHelper.isMobileNumber(phoneView.getText().toString());
    }

    /**
     * Prices show only for a complete number; until then the numbers recharged before are offered.
     */
    private void onNumberChanged() {
        boolean complete = isNumberComplete();
        // The grid is told to use its simple mode while the number is incomplete, so prices appear
        // only once isMobileNumber accepts the text.
        gridAdapter.setSimpleMode(!complete);
        gridAdapter.notifyDataSetChanged();
        // The list is emptied on every change and refilled only while incomplete. For example,
        // once the typed text passes isMobileNumber, the list empties and is hidden.
        recentNumbers.clear();
        if (!complete) {
            recentNumbers.addAll(PhoneNumCache.getCachePhoneNumList());
        }
        recentAdapter.notifyDataSetChanged();
        // The RecyclerView is hidden when there is nothing to offer, such as an empty cache or a
        // complete number.
        recentView.setVisibility(recentNumbers.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void loadValues() {
        FlowValueParamsBean params = new FlowValueParamsBean();
        params.setTime(SignUtils.getCurTime());
        FlowValueTask task = new FlowValueTask().setParams(params);
        // The answer is handled on the main thread because the handler touches the adapter and
        // shows toasts.
        subscriptions.add(task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            FlowValueResultBean.OutparamBean outparam = result.getOutparam();
            // A missing outparam or missing data is treated like a network failure, and values
            // stay as they were.
            if (outparam == null || outparam.getRESULT_DATA() == null) {
                ToastUtils.showShortToast("网络连接出错，请重试");
                return;
            }
            values.addAll(outparam.getRESULT_DATA());
            gridAdapter.notifyDataSetChanged();
        }, e -> ToastUtils.showShortToast("网络连接出错，请重试")));
        task.execute();
    }

    private void choose(int position) {
        // A package can be chosen only while prices are shown, that is, with a complete number.
        if (!isNumberComplete()) {
            ToastUtils.showShortToast("请输入正确的手机号码");
            return;
        }
        // The position is kept here for order() and also given to the adapter so it can mark the
        // chosen cell.
        selected = position;
        gridAdapter.setSeclection(position);
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * @param payType 1 WeChat, 2 Alipay
     */
    private void order(int payType) {
        // The number is checked before the selection. For example, with a complete number and
        // selected still -1, the toast asks for a package.
        if (!isNumberComplete()) {
            ToastUtils.showShortToast("请输入正确的手机号码");
        } else if (selected < 0) {
            ToastUtils.showShortToast("请选择流量包");
        } else {
            // Sends the number as typed, with the package bean at the chosen grid position.
            FlowOrderPresenter.getInstance(this).createOrder(payType, phoneView.getText().toString(), values.get(selected));
        }
    }

    private void showHistory() {
        LoginResultBean user = CallDialManager.getInstance().getLoginUser();
        // A trial user gets the login prompt, and the order view stays as it is.
        if (user == null) {
            ContactDialogs.showTrialLoginPrompt(this);
            return;
        }
        orderLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the title bar's layout while the button cannot be
        // tapped.
        historyButton.setVisibility(View.INVISIBLE);
        titleView.setText("充值记录");
        FlowHistoryParamsBean params = new FlowHistoryParamsBean();
        params.setTime(SignUtils.getCurTime());
        // The history request is tied to the logged-in user's token.
        params.setToken(user.getOutdata().getTOKEN());
        FlowHistoryTask task = new FlowHistoryTask().setParams(params);
        subscriptions.add(task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            FlowHistoryResultBean.OutparamBean outparam = result.getOutparam();
            // The list is cleared before either branch, so a failed answer leaves an empty list
            // and shows the empty hint.
            orders.clear();
            if (outparam == null || outparam.getRESULT_DATA() == null) {
                ToastUtils.showShortToast("网络连接出错，请重试");
            } else {
                orders.addAll(outparam.getRESULT_DATA());
            }
            historyAdapter.notifyDataSetChanged();
            findViewById(R.id.empty_tv).setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
        }, e -> ToastUtils.showShortToast("网络连接出错，请重试")));
        task.execute();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the history view, undoing exactly what showHistory changed; only from
        // the order view does it close the screen.
        if (historyLayout.getVisibility() == View.VISIBLE) {
            historyLayout.setVisibility(View.GONE);
            orderLayout.setVisibility(View.VISIBLE);
            historyButton.setVisibility(View.VISIBLE);
            titleView.setText("流量充值");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends both request subscriptions so no handler runs after the views are gone; the
        // presenter is then told this screen is closing.
        subscriptions.unsubscribe();
        FlowOrderPresenter.getInstance(this).onDestroy();
    }
}
