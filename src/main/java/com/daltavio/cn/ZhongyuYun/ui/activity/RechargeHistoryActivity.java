/*
 * Lists the logged-in account's recharge records. onCreate sets up a RecyclerView with
 * RecordAdapter and calls load(), which sends a RechargeRecordsTask signed with the current time
 * and the user's token. The reply reaches setRecords on the main thread. setRecords either appends
 * to records and refreshes the adapter, or hands off to showEmpty, which hides the spinner and
 * shows a message. A missing login, a network error, a non-SUCCESS reply and an empty list all end
 * in showEmpty, each with its own text.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RechargeRecordsParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.RechargeRecordsResultBean;
import com.daltavio.cn.ZhongyuYun.request.RechargeRecordsTask;
import com.daltavio.cn.ZhongyuYun.ui.adapter.RechargeTimeAdapter;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 充值记录: the logged-in account's recharges (cards and paid orders), newest first.
 */
public class RechargeHistoryActivity extends BaseAppCompatActivity {

    /**
     * The adapter's only data; setRecords appends to it and RecordAdapter reads it by position.
     */
    private final List<RechargeRecordsResultBean.OutdataBean> records = new ArrayList<>();
    private RecordAdapter adapter;
    private TextView emptyView;
    private View progressView;
    private RechargeRecordsTask task;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        ((TextView) findViewById(R.id.register_title)).setText("充值记录");
        findViewById(R.id.register_goBack).setOnClickListener(v -> finish());
        emptyView = (TextView) findViewById(R.id.empty_tv);
        progressView = findViewById(R.id.progress);
        RecyclerView list = (RecyclerView) findViewById(R.id.content_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapter();
        list.setAdapter(adapter);
        load();
    }

    private void load() {
        LoginResultBean user = CallDialManager.getInstance().getLoginUser();
        // With no login no request is sent, and the spinner gives way to the message at once.
        if (user == null) {
            showEmpty("请先登录");
            return;
        }
        RechargeRecordsParamsBean params = new RechargeRecordsParamsBean();
        params.setTime(SignUtils.getCurTime());
        params.setToken(user.getOutdata().getTOKEN());
        task = new RechargeRecordsTask().setParams(params);
        // Errors and replies both arrive on the main thread, since both paths change views.
        subscription = task.getResult().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setRecords, e -> showEmpty("网络连接出错，请重试"));
        task.execute();
    }

    private void setRecords(RechargeRecordsResultBean result) {
        RechargeRecordsResultBean.OutparamBean outparam = result.getOutparam();
        // Success is judged by outparam alone: a reply with no outparam, or with a RESULT other
        // than SUCCESS, shows the error text even if it carries records.
        if (outparam == null || !"SUCCESS".equals(outparam.getRESULT())) {
            showEmpty("网络连接出错，请重试");
        } else if (result.getOutdata() == null || result.getOutdata().isEmpty()) {
            showEmpty("暂无充值记录");
        } else {
            // The spinner stays up until a reply or an error arrives; on this path emptyView is
            // left hidden.
            progressView.setVisibility(View.GONE);
            records.addAll(result.getOutdata());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The single end state for every failure and for the empty case: spinner off, message on.
     */
    private void showEmpty(String text) {
        progressView.setVisibility(View.GONE);
        emptyView.setText(text);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // subscription is null when load() stopped for lack of login, and then there is no task to
        // dispose.
        if (subscription != null) {
            subscription.unsubscribe();
            task.dispose();
        }
    }

    /** A record a row: its title, date and what it gave (minutes or money). */
    private class RecordAdapter extends RecyclerView.Adapter<RechargeTimeAdapter.Holder> {

        @Override
        public RechargeTimeAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows reuse RechargeTimeAdapter's holder, built through its static factory.
            return RechargeTimeAdapter.Holder.create(RechargeHistoryActivity.this, parent);
        }

        @Override
        public void onBindViewHolder(RechargeTimeAdapter.Holder holder, int position) {
            RechargeRecordsResultBean.OutdataBean record = records.get(position);
            holder.name.setText(record.getTITLE());
            holder.date.setText(record.getDATE());
            // The date is made visible on every bind, since this screen always shows one.
            holder.date.setVisibility(View.VISIBLE);
            String minutes = record.getAMOUNT_MINUTES();
            // Minutes win when present: AMOUNT_MINUTES "30" shows "+30分钟", while null or "0" falls
            // back to money, e.g. AMOUNT "50" shows "+50元".
            boolean isMinutes = minutes != null && !minutes.equals("0");
            holder.value.setText(isMinutes ? "+" + minutes + "分钟" : "+" + record.getAMOUNT() + "元");
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }
}
