/*
 * Binds each entry of the bean's outdata list to a row and numbers the places from the row
 * position, so the ranking follows the list's own order.
 */
package com.daltavio.cn.ZhongyuYun.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.Params.IRInfoResultBean;

/**
 * An invite ranking: place, number and the week's invites a row, in the server's order. No data,
 * or none in outdata, shows no rows.
 */
public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.Holder> {

    private final Context context;
    private IRInfoResultBean data;

    public RankingAdapter(Context context, IRInfoResultBean data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Replaces the bean without notifying the adapter; the caller must do that.
     */
    public void setData(IRInfoResultBean data) {
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_invite_ranking, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        IRInfoResultBean.OutdataBean item = data.getOutdata().get(position);
        // Positions start at 0, so the first row shows place 1.
        holder.place.setText(String.valueOf(position + 1));
        holder.phone.setText(item.getPhoneNo());
        holder.count.setText(item.getInviteNum() + "人");
    }

    @Override
    public int getItemCount() {
        // The null checks live here alone; onBindViewHolder is only called for positions below
        // this count, so a null bean or list never reaches its unchecked getOutdata call.
        return data == null || data.getOutdata() == null ? 0 : data.getOutdata().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView place;
        final TextView phone;
        final TextView count;

        Holder(View itemView) {
            super(itemView);
            place = (TextView) itemView.findViewById(R.id.tv_ranking_place);
            phone = (TextView) itemView.findViewById(R.id.tv_phone);
            count = (TextView) itemView.findViewById(R.id.tv_invite_num);
        }
    }
}
