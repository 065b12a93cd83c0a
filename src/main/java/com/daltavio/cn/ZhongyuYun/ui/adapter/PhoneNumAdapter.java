/*
 * Lists one contact's numbers in a RecyclerView; each row shows the number, its city from
 * CityLocator, and a divider under all but the last row. A tap passes the row's current adapter
 * position to the listener set with setOnItemClickListener.
 */
package com.daltavio.cn.ZhongyuYun.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.adapter.CityLocator;
import com.daltavio.cn.ZhongyuYun.event.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact's numbers, each with its city; tapping one hands its position to the listener.
 */
public class PhoneNumAdapter extends RecyclerView.Adapter<PhoneNumAdapter.Holder> {

    private final Context mContext;
    /**
     * One locator serves the whole adapter and every row.
     */
    private final CityLocator mCityLocator = new CityLocator();
    private List<String> mNumbers = new ArrayList<>();
    private OnItemClickListener mListener;

    public PhoneNumAdapter(Context context, List<String> numbers) {
        mContext = context;
        setData(numbers);
    }

    public void setData(List<String> numbers) {
        // Null becomes an empty list; a list that is given is kept by reference, not copied.
        mNumbers = numbers == null ? new ArrayList<String>() : numbers;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.adapter_multicall_choose_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String number = mNumbers.get(position);
        holder.number.setText(number);
        holder.city.setText(mCityLocator.getCityOfNumber(number, true));
        // The divider hides only on the last row; for example, with three numbers, rows 0 and 1
        // show it and row 2 does not.
        holder.line.setVisibility(position == mNumbers.size() - 1 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // The position is read when the tap happens, not when the row is bound, so it
                // stays right if rows move after binding; RecyclerView may report NO_POSITION (-1)
                // while it is updating. The listener is also read at tap time, so one set after
                // binding still gets the tap.
                mListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNumbers.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView city;
        final View line;

        Holder(View itemView) {
            super(itemView);
            number = (TextView) itemView.findViewById(R.id.phone_num);
            city = (TextView) itemView.findViewById(R.id.phone_detail);
            line = itemView.findViewById(R.id.line);
        }
    }
}
