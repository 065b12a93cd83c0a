/*
 * Shows the call history for the numbers of the contact in the host ConactDetailsActivity, grouped
 * by day in an expandable list. initData loads the logs and builds ordered group keys, each a date
 * or the label for today, with the matching lists of records. initView looks up the views once,
 * switches between the list and an empty view, and creates the adapter on the first load that has
 * data. Each onResume runs refreshData, which rebuilds the groups, passes them to the adapter and
 * expands every group; group clicks are consumed, so groups stay open.
 */
package com.daltavio.cn.ZhongyuYun.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.calls.ContactCallLogManager;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.ui.activity.ConactDetailsActivity;
import com.daltavio.cn.ZhongyuYun.ui.adapter.ContactCallLogAdapter;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseFragment;
import com.daltavio.cn.ZhongyuYun.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 联系人通话记录
 */

public class TabCallLogRecordFragment extends BaseFragment {
    private View rootView;
    private ExpandableListView expandableListView;
    private ContactCallLogAdapter callLogAdapter;
    private android.widget.RelativeLayout emptyView;
    private List<CallLogBean> callLogs;
    private List<String> groupKeys;

    /**
     * Insertion order keeps the day groups in the order the call logs are returned, the same order
     * as groupKeys.
     */
    private LinkedHashMap<String, List<CallLogBean>> groupedRecords;

    public TabCallLogRecordFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.calllog_details_record_fragment, null);

            initData();
            initView();
            expandAllGroups();

        return rootView;
    }

    private void initData() {
        if (mActivity != null) {
            // The host must be a ConactDetailsActivity, since the phone numbers come from it.
            List<CallLogBean> data = ContactCallLogManager.getInstance().getCallLogs(((ConactDetailsActivity)mActivity).getPhoneNumList());
            // If the manager returns null, the previous logs and groups are kept; an empty list
            // clears callLogs but leaves the old groups in place.
            if (data != null) {
                callLogs = data;
                if (callLogs != null && callLogs.size() > 0) {
                    // New collections on every run, so repeated refreshData calls do not add
                    // duplicate groups or records.
                    groupKeys = new ArrayList<>();
                    groupedRecords = new LinkedHashMap<>();
                    SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String time = null;
                    for (CallLogBean callLogBean : callLogs) {

                        // A time formatted as date, space, clock time is grouped under the text
                        // before the space; a time that DateUtil.isToday accepts is grouped under
                        // the today label instead. The group key and the record key come out the
                        // same either way.
                        time = format.format(callLogBean.getDate());
                        if (DateUtil.isToday(time)) {
                            time = "今天";
                            addGroupKey(time);
                        } else {
                            addGroupKey(time);
                            time = time.split(" ")[0];
                        }

                        addRecord(callLogBean, time);
                    }
                }
            }
        }

    }

    private void initView() {
        if (emptyView == null) {
            emptyView = (RelativeLayout) rootView.findViewById(R.id.rl_empty_record);
        }
        if (expandableListView == null) {
            expandableListView = (ExpandableListView) rootView.findViewById(R.id.calllog_rv);
            expandableListView.setGroupIndicator(null);
            // Returning true consumes each group click, so the list never collapses a group that
            // expandAllGroups opened.
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
        }

        // The adapter is created once, on the first load that has logs; later data reaches it
        // through setData in refreshData.
        if (updateEmptyState() && callLogAdapter == null) {
            callLogAdapter = new ContactCallLogAdapter(mActivity, groupKeys, groupedRecords);
            expandableListView.setAdapter(callLogAdapter);
        }
    }

    public List<CallLogBean> getCallLogs() {
        return callLogs;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    public void refreshData() {
        if (mActivity != null) {
            initData();
            initView();
            if (callLogAdapter != null) {
                callLogAdapter.setData(groupKeys, groupedRecords);
            }
            expandAllGroups();
        }
    }

    /**
     * 展开所有组
     */
    private void expandAllGroups() {
        if (groupKeys != null && groupKeys.size() > 0) {
            for (int i = 0; i < groupKeys.size(); i++) {
                // Group indexes run from 0 to groupKeys.size() - 1, one for each day group given
                // to the adapter.
                expandableListView.expandGroup(i);
            }
        }
    }

    /**
     * 更新空视图的状态，有数据时返回 true
     */
    private boolean updateEmptyState() {
        // 没有数据时,显示一个空的视图,告诉用户没有数据
        if (callLogs == null || callLogs.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
            return false;
        } else {
            emptyView.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            return true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void addRecord(CallLogBean callLogBean, String key) {
        List<CallLogBean> list = groupedRecords.get(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        // Duplicate checks depend on CallLogBean's equals.
        if (!list.contains(callLogBean)) {
            list.add(callLogBean);
        }
        // The put is needed when the list was just created; for an existing list it stores the
        // same reference again.
        groupedRecords.put(key, list);
    }

    private void addGroupKey(String key) {
        // Keeps only the date part of a full time string, leaving the today label as it is.
        if(!key.equals("今天")) {
            key = key.split(" ")[0];
        }

        if (!groupKeys.contains(key)) {
            groupKeys.add(key);
        }
    }
}
