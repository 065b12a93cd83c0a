package com.daltavio.cn.ZhongyuYun.event;

import android.view.View;

/**
 * Click on a row of a RecyclerView adapter, with the row's position.
 */
public interface OnItemClickListener {

    /**
     * position is the clicked row's adapter position, counted from 0.
     */
    void onItemClick(View view, int position);
}
