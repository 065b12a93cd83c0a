/*
 * Builds one list item per task group and fills it on each bind by inflating a fresh row per task
 * into the group's LinearLayout, rather than nesting a second adapter. The title depends on the
 * group type. Each row's button state comes from the task's play state, and a click on an
 * unfinished task hands its activity id to TaskCommitManager.
 */
package com.daltavio.cn.ZhongyuYun.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesListWithStateResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.PrizeTaskMainInfo;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.DownloadPrizeTaskProgressButton;
import com.daltavio.cn.ZhongyuYun.util.request.TaskCommitManager;

import java.util.ArrayList;

/**
 * The prize-task screen's main list: a group for each kind of task (daily, limited-time), each
 * task a row with its name, what it asks, its reward and a button that claims the reward; a task
 * done as often as it may be today shows "已完成".
 */
public class PrizeTaskMainAdapter extends RecyclerView.Adapter<PrizeTaskMainAdapter.GroupHolder> {

    private final BaseAppCompatActivity mActivity;
    private ArrayList<PrizeTaskMainInfo> mGroups;

    public PrizeTaskMainAdapter(BaseAppCompatActivity activity, ArrayList<PrizeTaskMainInfo> groups) {
        mActivity = activity;
        mGroups = groups;
    }

    /**
     * Only replaces the reference; nothing is redrawn until the caller notifies the adapter of the
     * change.
     */
    public void setData(ArrayList<PrizeTaskMainInfo> groups) {
        mGroups = groups;
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(mActivity).inflate(R.layout.adapter_prize_task_main, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        PrizeTaskMainInfo group = mGroups.get(position);
        // Any type other than "XSRWAZ", a null type included, is titled 每日任务; calling equals on
        // the literal keeps a null type from throwing.
        holder.title.setText("XSRWAZ".equals(group.getType()) ? "限时任务" : "每日任务");
        // Holders are recycled, so the previous group's rows must be cleared first or they would
        // pile up under this group.
        holder.tasks.removeAllViews();
        for (final ActivitiesListWithStateResultBean.DatasBean task : group.getDatas()) {
            // Inflated against the task list so it gets that layout's params, but not attached;
            // addView at the end of the loop attaches it.
            View row = LayoutInflater.from(mActivity).inflate(R.layout.adapter_prize_task_item, holder.tasks, false);
            ((TextView) row.findViewById(R.id.name)).setText(task.getActivityName());
            ((TextView) row.findViewById(R.id.content)).setText(task.getContent());
            ((TextView) row.findViewById(R.id.reward)).setText(reward(task));
            DownloadPrizeTaskProgressButton button = (DownloadPrizeTaskProgressButton) row.findViewById(R.id.btn);
            button.setMainColor(0xFF12B7F5);
            button.setDoneColor(0xFF9E9E9E);
            ActivitiesListWithStateResultBean.DatasBean.PlayStateBean state = task.getPlayState();
            // A task with no play state stays claimable; with one, a remaining count of 0 or less
            // marks it done, e.g. todayRestQty 0 gives done true and button state 9.
            final boolean done = state != null && state.getTodayRestQty() <= 0;
            button.setButtonState(done ? 9 : 0);
            // The listener keeps done and task as they were at bind time; a click on a finished
            // task does nothing.
            button.setOnClickListener(v -> {
                if (!done) {
                    TaskCommitManager.getInstance().commit(mActivity, String.valueOf(task.getActivityId()), null, null, true);
                }
            });
            holder.tasks.addView(row);
        }
    }

    /** "+N分钟", the minutes that the task's first condition gives. */
    static String reward(ActivitiesListWithStateResultBean.DatasBean task) {
        // Null or empty conditions give empty reward text instead of an exception; only the first
        // condition counts, e.g. sendValue 30 gives "+30分钟".
        if (task.getConditions() == null || task.getConditions().isEmpty()) {
            return "";
        }
        return "+" + task.getConditions().get(0).getSendValue() + "分钟";
    }

    /**
     * Looks up the title and the row container once for each inflated group view.
     */
    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout tasks;

        GroupHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            tasks = (LinearLayout) view.findViewById(R.id.task_list);
        }
    }
}
