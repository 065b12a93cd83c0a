/*
 * Shows cached phone numbers in a RecyclerView, one text row per CachePhoneNumBean.PhoneNumItems
 * entry, and reports taps by position to a listener. The adapter is the click handler of every
 * row: binding stores each row's position as its tag, and onClick reads the tag back and passes it
 * to the listener set through setOnItemClickListener.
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
import com.daltavio.cn.ZhongyuYun.pojo.CachePhoneNumBean;

import java.util.ArrayList;
import java.util.List;

public class PhoneCacheAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<CachePhoneNumBean.PhoneNumItems> items;
    private LayoutInflater mInflater;
    private Activity activity;
    private OnItemClickListener clickListener;

    public PhoneCacheAdapter(Activity activity, List<CachePhoneNumBean.PhoneNumItems> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        // A null list is replaced with an empty one, so items is never null and the item count is
        // zero.
        if (list == null) {
            items = new ArrayList<>();
        } else {
            items = list;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_flow_phone_cache, null);
        // Every row shares this adapter as its click handler; the tag set while binding tells the
        // rows apart.
        v.setOnClickListener(this);
        return new PhoneCacheViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CachePhoneNumBean.PhoneNumItems phone = items.get(position);
        if (phone != null) {
            ((PhoneCacheViewHolder) holder).phoneNumView.setText(phone.getNum());
            // onClick casts this tag back to the position it reports.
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

    private static class PhoneCacheViewHolder extends RecyclerView.ViewHolder {
        TextView phoneNumView;

        public PhoneCacheViewHolder(View v) {
            super(v);
            phoneNumView = (TextView) v.findViewById(R.id.tv_phone_num);
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }
}
