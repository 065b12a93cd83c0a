package com.daltavio.cn.ZhongyuYun.common;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * The prize tasks' list animator: rows come and go animated, but a row whose state changes
 * (download progress) is redrawn in place rather than cross-faded.
 */
public class TaskItemAnimator extends DefaultItemAnimator {

    public TaskItemAnimator() {
        // No change animation, so a progress update isn't cross-faded between two holders.
        setSupportsChangeAnimations(false);
    }

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
        // Always reuse the same holder, so the row redraws in place.
        return true;
    }
}
