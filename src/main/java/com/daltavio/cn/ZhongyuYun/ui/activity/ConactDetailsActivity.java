/*
 * onCreate reads the name and numbers from the intent and sets the header to the name, or to the
 * first number when the name is empty. It adds both tab fragments to one container, and showTab
 * then shows one, hides the other and colours the two labels. getFirstTab picks the starting tab,
 * which CallLogDetailsActivity turns to 1. getName and getPhoneNumList let code holding this
 * activity read the extras.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.fragment.TabCallLogDetailsFragment;
import com.daltavio.cn.ZhongyuYun.ui.fragment.TabCallLogRecordFragment;

import java.util.ArrayList;

/**
 * A contact's details, opened from a list's long-press bar (extras EXTRA_NAME, EXTRA_PHONE_LIST,
 * EXTRA_CONTACT_ID): two tabs, its numbers (a tap dials one) and its call history by day.
 */
public class ConactDetailsActivity extends BaseAppCompatActivity {

    private String mName;
    private ArrayList<String> mPhoneNumList;
    private final Fragment[] mTabs = new Fragment[2];
    private TextView[] mTabViews;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);
        mName = getIntent().getStringExtra("EXTRA_NAME");
        mPhoneNumList = (ArrayList<String>) getIntent().getSerializableExtra("EXTRA_PHONE_LIST");
        // A missing list becomes empty, so getPhoneNumList never returns null after onCreate.
        if (mPhoneNumList == null) {
            mPhoneNumList = new ArrayList<>();
        }
        ((TextView) findViewById(R.id.common_header_title)).setText(TextUtils.isEmpty(mName) && !mPhoneNumList.isEmpty()
                ? mPhoneNumList.get(0) : mName);
        mTabViews = new TextView[]{(TextView) findViewById(R.id.tv_left), (TextView) findViewById(R.id.tv_right)};
        // After a recreation the fragment manager restores the tagged fragments, so they are
        // reused; both are made and added only when either one is missing.
        mTabs[0] = getSupportFragmentManager().findFragmentByTag("tab_0");
        mTabs[1] = getSupportFragmentManager().findFragmentByTag("tab_1");
        if (mTabs[0] == null || mTabs[1] == null) {
            mTabs[0] = new TabCallLogDetailsFragment();
            mTabs[1] = new TabCallLogRecordFragment();
            // commitNow adds them at once, so the showTab call below can show and hide them
            // straight away.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_container, mTabs[0], "tab_0")
                    .add(R.id.content_container, mTabs[1], "tab_1")
                    .commitNow();
        }
        for (int i = 0; i < mTabViews.length; i++) {
            // Each listener captures its own copy of the index.
            final int tab = i;
            mTabViews[i].setOnClickListener(v -> showTab(tab));
        }
        showTab(getFirstTab());
    }

    /**
     * The tab shown first: the numbers.
     */
    protected int getFirstTab() {
        return 0;
    }

    private void showTab(int tab) {
        // With two tabs, 1 - tab is the other one: showTab(1) shows mTabs[1] and hides mTabs[0].
        // tab must be 0 or 1.
        getSupportFragmentManager().beginTransaction().show(mTabs[tab]).hide(mTabs[1 - tab]).commitNow();
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setTextColor(getResources().getColor(i == tab ? R.color.main_blue : R.color.main_text_gray_light));
        }
    }

    public String getName() {
        return mName;
    }

    public ArrayList<String> getPhoneNumList() {
        return mPhoneNumList;
    }
}
