/*
 * Lists recharge packages from the list given at construction, formatting each row through the
 * bean's own string methods. It reports row clicks through an optional OnItemClickListener. Its
 * Holder and Holder.create are public, so other recharge lists can reuse the same row layout.
 */
package com.daltavio.cn.ZhongyuYun.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.event.OnItemClickListener;
import com.daltavio.cn.ZhongyuYun.pojo.RechargeTimeResultBean;

import java.util.List;

/**
 * The talk-time packages: minutes and price a row.
 */
public class RechargeTimeAdapter extends RecyclerView.Adapter<RechargeTimeAdapter.Holder> {

    private final Context context;
    /**
     * Kept as passed, with no setter; new data must come through changes to the caller's list
     * followed by a notify.
     */
    private final List<RechargeTimeResultBean.OutdataBean> list;
    private OnItemClickListener listener;

    public RechargeTimeAdapter(Context context, List<RechargeTimeResultBean.OutdataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Can be set after rows are bound, since the click reads the field when it happens; null means
     * clicks are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return Holder.create(context, parent);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RechargeTimeResultBean.OutdataBean item = list.get(position);
        holder.name.setText(item.getTimeString(context));
        // The money string gets a yuan sign in front, e.g. "10.00" shows as "￥10.00".
        holder.value.setText("￥" + item.getMoneyString());
        // The position is read at click time, so it stays right after moves; it may be
        // RecyclerView.NO_POSITION for a row being removed, and that value is passed on unchanged.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A row of the recharge screens' lists (item_recharge_record): a name, a date (hidden until
     * set) and a value.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView date;
        public final TextView value;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            value = (TextView) itemView.findViewById(R.id.tv_value);
        }

        /**
         * Inflates against the parent for its layout params without attaching; RecyclerView
         * attaches the view itself.
         */
        public static Holder create(Context context, ViewGroup parent) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_recharge_record, parent, false));
        }
    }
}
