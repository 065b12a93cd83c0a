/*
 * Feeds an ExpandableListView with FAQ entries. Each FAQBean is a group that shows its question,
 * and each entry of its answer list is a child row that shows one answer. Group and child views
 * are reused through convertView, with their subviews cached in a holder kept as the view's tag. A
 * group's look follows its expanded state: the arrow's selected state, the question colour and
 * which separator lines show.
 */
package com.daltavio.cn.ZhongyuYun.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.FAQBean;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;

import java.util.List;

public class FaqAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    private List<FAQBean> groups;

    public FaqAdapter(Activity activity, List<FAQBean> list) {
        this.activity = activity;
        this.groups = list;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as no groups, so the list never asks this adapter for views.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's answer list, so each answer becomes one child
        // row, and a group with an empty answer list expands to nothing.
        return groups == null ? 0 : groups.get(groupPosition).getAnswerList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups == null ? null : groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups == null ? null : groups.get(groupPosition).getAnswerList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps answer rows from being selected, so taps on them are not reported
        // as child clicks.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FaqGroupViewHolder groupViewHolder;
        // On first use a row is inflated, its subviews are looked up once and the holder is stored
        // in the tag; a recycled row takes the holder back from the tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_item_common_problem_group, null);
            groupViewHolder = new FaqGroupViewHolder();
            groupViewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            groupViewHolder.questionView = (TextView) convertView.findViewById(R.id.tv_qeustion);
            groupViewHolder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            groupViewHolder.topLineView = convertView.findViewById(R.id.line_top);
            groupViewHolder.bottomLineView = convertView.findViewById(R.id.line_bottom);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (FaqGroupViewHolder) convertView.getTag();
        }

        groupViewHolder.questionView.setText(groups.get(groupPosition).getQueestion());
        // 判断isExpanded就可以控制是按下还是弹开
        groupViewHolder.arrowView.setSelected(isExpanded);

        // An expanded group shows its question in the blue colour and a collapsed one in the black
        // colour, so the open question stands out.
        if (isExpanded) {
            groupViewHolder.questionView.setTextColor(activity.getResources().getColor(R.color.main_blue));
        } else {
            groupViewHolder.questionView.setTextColor(activity.getResources().getColor(R.color.main_black));
        }

        // The top line shows in every case. The bottom line shows for an expanded group,
        // separating it from its answers, and for the last group when it is collapsed so the list
        // ends with a line. Other collapsed groups leave it out because the next group's top line
        // already separates them.
        if (isExpanded) {
            groupViewHolder.topLineView.setVisibility(View.VISIBLE);
            groupViewHolder.bottomLineView.setVisibility(View.VISIBLE);
        } else {
            if (groupPosition == groups.size() - 1) {
                groupViewHolder.topLineView.setVisibility(View.VISIBLE);
                groupViewHolder.bottomLineView.setVisibility(View.VISIBLE);
            } else {
                groupViewHolder.topLineView.setVisibility(View.VISIBLE);
                groupViewHolder.bottomLineView.setVisibility(View.GONE);
            }
        }


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FaqChildViewHolder childViewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_item_common_problem_child, null);
            childViewHolder = new FaqChildViewHolder();
            childViewHolder.answerView = (TextView) convertView.findViewById(R.id.tv_answer);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (FaqChildViewHolder) convertView.getTag();
        }
        childViewHolder.answerView.setText(groups.get(groupPosition).getAnswerList().get(childPosition).getAnswer());
        LogUtil.logError("getChildView", "isLastChild:" + isLastChild);
        // Only the last answer of a group gets new layout params: full width, wrapped height, 40
        // px margins at the sides and 16 px above and below.
        if (childPosition == groups.get(groupPosition).getAnswerList().size() - 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(40, 16, 40, 16);
            childViewHolder.answerView.setLayoutParams(params);
        }
        return convertView;
    }


    /**
     * Holder for a group row, stored in the row's tag so recycled rows skip findViewById.
     */
    static class FaqGroupViewHolder {
        ImageView iconView;
        TextView questionView;
        ImageView arrowView;
        View topLineView;
        View bottomLineView;
    }

    static class FaqChildViewHolder {
        TextView answerView;
    }
}
