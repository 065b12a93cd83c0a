/*
 * Shows a list of AboutBean entries in a RecyclerView, one row per entry with its name and a
 * divider line, and reports row taps to a listener. onCreateViewHolder makes the adapter itself
 * the click handler of every row. onBindViewHolder stores the row position as the view's tag, and
 * onClick reads that tag back and passes the position to the listener set through
 * setOnItemClickListener.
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
import com.daltavio.cn.ZhongyuYun.pojo.AboutBean;

import java.util.ArrayList;

public class AboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private LayoutInflater mInflater;
    private ArrayList<AboutBean> mList;
    private OnItemClickListener clickListener;

    /**
     * The list is kept by reference, not copied, so later changes to it show once the RecyclerView
     * is notified.
     */
    public AboutAdapter(Context context, ArrayList<AboutBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.about_list_item, parent, false);
        view.setOnClickListener(this);
        return new AboutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AboutBean aboutBean = mList.get(position);
        if (aboutBean != null) {
            ((AboutViewHolder) holder).nameView.setText(aboutBean.getName());
            // The last row hides its divider so no line is drawn below the final entry. Other rows
            // must set it back to VISIBLE because a holder that once showed the last row can be
            // reused at another position.
            if (position == mList.size() - 1) {
                ((AboutViewHolder) holder).lineView.setVisibility(View.GONE);
            } else {
                ((AboutViewHolder) holder).lineView.setVisibility(View.VISIBLE);
            }
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The tag is the boxed position set in onBindViewHolder, so the listener gets the
            // adapter position of the tapped row.
            clickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public static class AboutViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View lineView;

        public AboutViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.about_item_name);
            lineView = itemView.findViewById(R.id.line);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }
}
