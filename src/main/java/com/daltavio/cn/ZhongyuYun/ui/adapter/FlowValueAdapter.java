/*
 * Lists flow recharge options in a RecyclerView, one row per RESULTDATABean. In simple mode a row
 * shows only the face amount and cannot be tapped. In full mode it also shows a labelled market
 * price and the discount price, and taps report the row position to the listener. setSimpleMode
 * and the list returned by getList change what the next bind shows; rows already on screen change
 * only after the RecyclerView is notified.
 */
package com.daltavio.cn.ZhongyuYun.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.event.OnItemClickListener;
import com.daltavio.cn.ZhongyuYun.pojo.FlowValueResultBean;

import java.util.List;

public class FlowValueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<FlowValueResultBean.OutparamBean.RESULTDATABean> items;
    private LayoutInflater mInflater;
    private Activity activity;
    private OnItemClickListener clickListener;
    /**
     * Rows start in simple mode until setSimpleMode(false) is called.
     */
    private boolean simpleMode = true;

    public FlowValueAdapter(Activity activity, List<FlowValueResultBean.OutparamBean.RESULTDATABean> list) {
        this.activity = activity;
        items = list;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_flow_value, null);
        // setOnClickListener also makes the view clickable, which is why onBindViewHolder must set
        // clickability on every bind.
        v.setOnClickListener(this);
        return new FlowValueViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FlowValueResultBean.OutparamBean.RESULTDATABean item = items.get(position);
        if (item != null) {
            // Simple mode turns clicking off, so onClick is not reached. The prices become
            // INVISIBLE rather than GONE, so the row keeps the space they take.
            if (simpleMode) {
                holder.itemView.setClickable(false);
                ((FlowValueViewHolder) holder).valueView.setText(item.getFACE_AMOUNT());
                ((FlowValueViewHolder) holder).marketPriceView.setVisibility(View.INVISIBLE);
                ((FlowValueViewHolder) holder).fzsPriceView.setVisibility(View.INVISIBLE);
            } else {
                // Full mode turns clicking back on, because a recycled holder may have been bound
                // in simple mode.
                holder.itemView.setClickable(true);
                ((FlowValueViewHolder) holder).marketPriceView.setVisibility(View.VISIBLE);
                ((FlowValueViewHolder) holder).fzsPriceView.setVisibility(View.VISIBLE);

                ((FlowValueViewHolder) holder).valueView.setText(item.getFACE_AMOUNT());
                ((FlowValueViewHolder) holder).marketPriceView.setText("原价" + item.getSTARDARD_CHARGE() + item.getPROD_UNIT_PRICE_NAME());
                ((FlowValueViewHolder) holder).fzsPriceView.setText(item.getDISCOUNTPRICE() + item.getPROD_UNIT_PRICE_NAME());
            }
            // The last row hides its divider; other rows must show it again because holders are
            // reused.
            if (position == items.size() - 1) {
                ((FlowValueViewHolder) holder).dividerView.setVisibility(View.GONE);
            } else {
                ((FlowValueViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
            }
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public static class FlowValueViewHolder extends RecyclerView.ViewHolder {
        public View dividerView;
        TextView valueView;
        TextView marketPriceView;
        TextView fzsPriceView;

        public FlowValueViewHolder(View v) {
            super(v);
            valueView = (TextView) v.findViewById(R.id.tv_flow_num);
            marketPriceView = (TextView) v.findViewById(R.id.tv_flow_market_price);
            fzsPriceView = (TextView) v.findViewById(R.id.tv_flow_fzs_price);
            dividerView = v.findViewById(R.id.line);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setSimpleMode(boolean simpleMode) {
        // This takes effect on the next bind, so callers need to notify the adapter for rows
        // already shown.
        this.simpleMode = simpleMode;
    }

    public List<FlowValueResultBean.OutparamBean.RESULTDATABean> getList() {
        // Returns the adapter's own list, so changes to it show after the adapter is notified.
        return items;
    }
}
