/*
 * Lists the phone numbers of the contact shown by the host ConactDetailsActivity, and dials the
 * tapped number with the contact's name through CallDialManager. The numbers and name are read
 * from the activity in initData, both when the view is first built and again in refreshData, which
 * passes the new list to the adapter.
 */
package com.daltavio.cn.ZhongyuYun.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.ui.activity.ConactDetailsActivity;
import com.daltavio.cn.ZhongyuYun.ui.adapter.PhoneNumAdapter;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseFragment;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import java.util.ArrayList;

public class TabCallLogDetailsFragment extends BaseFragment {
    private View rootView;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    private PhoneNumAdapter phoneNumAdapter;
    private ArrayList<String> phoneNumList;
    private String mName;

    public TabCallLogDetailsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so initView can inflate the layout later; when mActivity is null, nothing is
        // inflated.
        this.inflater = inflater;
        // If mActivity is null, nothing is inflated and null is returned as the view.
        if (mActivity != null) {
            initData();
            initView();
        }

        return rootView;
    }

    private void initData() {
        // mActivity must be a ConactDetailsActivity; any other host fails this cast.
        mName = ((ConactDetailsActivity)mActivity).getName();
        phoneNumList = ((ConactDetailsActivity)mActivity).getPhoneNumList();
    }

    private void initView() {
        // The layout is always inflated, but the list is wired up only when there is at least one
        // number, so with an empty list no adapter exists.
        rootView = inflater.inflate(R.layout.calllog_details_details_fragment, null);

        if (phoneNumList != null && phoneNumList.size() != 0) {
            recyclerView = (RecyclerView) rootView.findViewById(R.id.content_list);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            recyclerView.setLayoutManager(layoutManager);
            phoneNumAdapter = new PhoneNumAdapter(mActivity, phoneNumList);
            phoneNumAdapter.setOnItemClickListener(this::onPhoneItemClick);
            recyclerView.setAdapter(phoneNumAdapter);
        }

    }

    final void onPhoneItemClick(View view, int position) {
        // The position indexes phoneNumList, the same list last given to the adapter, so taps
        // match the rows shown.
        CallDialManager.getInstance().dialDefault(mActivity, phoneNumList.get(position), mName);
    }

    public void refreshData() {
        if (mActivity != null) {
            initData();
            // The adapter exists only if numbers were present when the view was built; otherwise
            // only the fields are updated and nothing new is shown.
            if (phoneNumAdapter != null) {
                phoneNumAdapter.setData(phoneNumList);
            }
        }
    }
}
