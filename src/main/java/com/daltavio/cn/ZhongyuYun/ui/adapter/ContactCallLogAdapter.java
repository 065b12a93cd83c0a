/*
 * Backs an expandable list of one contact's calls, grouped by day. The group-key list gives the
 * order and the labels of the groups, and the map gives each key's calls; setData replaces both
 * together. Group views are grey TextViews made in code. Each child reuses the call-log row layout
 * to show the call's kind, number, time and length.
 */
package com.daltavio.cn.ZhongyuYun.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A contact's call history, one group a day: each call with its kind, number, time and length.
 */
public class ContactCallLogAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private List<String> mGroupKeys = new ArrayList<>();
    private Map<String, List<CallLogBean>> mGroups = new LinkedHashMap<>();

    public ContactCallLogAdapter(Context context, List<String> groupKeys, Map<String, List<CallLogBean>> groups) {
        mContext = context;
        setData(groupKeys, groups);
    }

    public void setData(List<String> groupKeys, Map<String, List<CallLogBean>> groups) {
        // Null inputs become empty collections, so the counts return 0 instead of failing; lists
        // that are given are kept by reference, not copied.
        mGroupKeys = groupKeys == null ? new ArrayList<String>() : groupKeys;
        mGroups = groups == null ? new LinkedHashMap<String, List<CallLogBean>>() : groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroupKeys.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A key with no entry in the map counts as a group with no calls.
        List<CallLogBean> calls = mGroups.get(mGroupKeys.get(groupPosition));
        return calls == null ? 0 : calls.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return mGroupKeys.get(groupPosition);
    }

    @Override
    public CallLogBean getChild(int groupPosition, int childPosition) {
        return mGroups.get(mGroupKeys.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false: the ids change
        // whenever setData brings new data.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the old header when it is a TextView and otherwise makes a new one; the style is
        // set again each time so that every header looks the same.
        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        header.setBackgroundColor(0xFFEEEEEE);
        // The padding values are raw pixels, not dp.
        header.setPadding(24, 8, 24, 8);
        header.setText(getGroup(groupPosition));
        return header;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_call_log, parent, false);
        }
        CallLogBean call = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(kindOf(call.getType()));
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(call.getNumber());
        // Shows only the time of day, because the group already gives the day. The length is added
        // only for calls longer than zero; for example, 125 seconds adds "  2分5秒".
        String time = call.getDate() == null ? "" : CommonUtils.formatTime(call.getDate().getTime(), "HH:mm");
        if (call.getDuration() > 0) {
            time += "  " + call.getDuration() / 60 + "分" + call.getDuration() % 60 + "秒";
        }
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(time);
        return convertView;
    }

    /** 1 incoming, 2 outgoing, 3 missed, 21 a call the app placed. */
    private String kindOf(int type) {
        int kind;
        switch (type) {
            case 1:
                kind = R.string.dail_call_in;
                break;
            case 3:
                kind = R.string.dail_call_miss;
                break;
            case 21:
                kind = R.string.dail_call_cache;
                break;
            // Any type other than 1, 3 and 21, type 2 included, is shown as outgoing.
            default:
                kind = R.string.dail_call_out;
                break;
        }
        return mContext.getString(kind);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report that they are not selectable, so the list treats call rows as display
        // only.
        return false;
    }
}
