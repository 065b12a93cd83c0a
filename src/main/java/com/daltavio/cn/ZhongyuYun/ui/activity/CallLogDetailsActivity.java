package com.daltavio.cn.ZhongyuYun.ui.activity;

/**
 * A call-log entry's details: the contact details screen, opened on the call history.
 */
public class CallLogDetailsActivity extends ConactDetailsActivity {

    @Override
    protected int getFirstTab() {
        // 1 is the call-history tab (TabCallLogRecordFragment); showTab hides the other.
        return 1;
    }
}
