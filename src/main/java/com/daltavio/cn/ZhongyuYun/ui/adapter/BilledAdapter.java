package com.daltavio.cn.ZhongyuYun.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daltavio.cn.ZhongyuYun.pojo.BilledListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The billed calls: number called, start time, minutes and cost a row. It keeps its own copy of
 * the rows, so the caller's list may change until it hands it over again with setData.
 */
public class BilledAdapter extends RecyclerView.Adapter<RechargeTimeAdapter.Holder> {

    private final Context context;
    private final List<BilledListBean> list = new ArrayList<>();

    public BilledAdapter(Context context, List<BilledListBean> list) {
        this.context = context;
        // The rows are copied, so the list must not be null: ArrayList.addAll throws on null.
        this.list.addAll(list);
    }

    public void setData(List<BilledListBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RechargeTimeAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows reuse RechargeTimeAdapter's holder and layout.
        return RechargeTimeAdapter.Holder.create(context, parent);
    }

    @Override
    public void onBindViewHolder(RechargeTimeAdapter.Holder holder, int position) {
        BilledListBean item = list.get(position);
        holder.name.setText(item.getDEST_PHONE_NO());
        holder.date.setText(item.getTIME_START());
        // This is set on every bind, because a recycled holder keeps whatever visibility it last
        // had.
        holder.date.setVisibility(View.VISIBLE);
        // Minutes and amount come out as given. For example, 5 and 1.20 give "5分钟  1.20元".
        holder.value.setText(item.getTOTAL_MINUTES() + "分钟  " + item.getTOTAL_AMOUNT() + "元");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
