/*
 * Lists recharge history orders in a RecyclerView. Each row shows the product name, the phone
 * number that was recharged and the date part of the order's creation time. The adapter is the
 * click handler of every row: binding stores the position as the row's tag, and onClick passes
 * that position to the listener set by setOnItemClickListener.
 */
package com.daltavio.cn.ZhongyuYun.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.event.OnItemClickListener;
import com.daltavio.cn.ZhongyuYun.pojo.FlowHistoryResultBean;

import java.util.ArrayList;
import java.util.List;

public class FlowHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<FlowHistoryResultBean.OutparamBean.RESULTDATABean> items;
    private LayoutInflater mInflater;
    private Activity activity;
    private OnItemClickListener clickListener;

    public FlowHistoryAdapter(Activity activity, List<FlowHistoryResultBean.OutparamBean.RESULTDATABean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        // A null list is replaced with an empty one, so items is never null afterwards.
        if (list == null) {
            items = new ArrayList<>();
        } else {
            items = list;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout params on its root in the XML are
        // not applied.
        View v = mInflater.inflate(R.layout.item_flow_history, null);
        v.setOnClickListener(this);
        return new FlowHistoryViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FlowHistoryResultBean.OutparamBean.RESULTDATABean item = items.get(position);
        if (item != null) {
            ((FlowHistoryViewHolder) holder).valueView.setText(item.getORDER_PROD_NAME());
            ((FlowHistoryViewHolder) holder).phoneView.setText(item.getORDER_RECHARGE_PHONE());

            String time = item.getORDER_CREATE_TIME();
            // Only the text before the first space is shown, so a time stored as "DAY TIME" is
            // shown as "DAY"; a value with no space is shown whole.
            if (time.contains(" ")) {
                ((FlowHistoryViewHolder) holder).dateView.setText(time.split(" ")[0]);
            } else {
                ((FlowHistoryViewHolder) holder).dateView.setText(time);
            }
            // onClick reads this tag to report which row was tapped.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (clickListener != null) {
            clickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    private static class FlowHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView valueView;
        TextView phoneView;
        TextView dateView;
        ImageButton goButton;

        public FlowHistoryViewHolder(View v) {
            super(v);
            valueView = (TextView) v.findViewById(R.id.tv_value);
            phoneView = (TextView) v.findViewById(R.id.tv_phone);
            dateView = (TextView) v.findViewById(R.id.tv_date);
            goButton = (ImageButton) v.findViewById(R.id.btn_go);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }
}
