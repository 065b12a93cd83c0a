package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;

/**
 * The contact groups screen ("我的分组", ContactGroupManager.loadGroupArrays), opened from the
 * contacts tab with the tab's current view in EXTRA_CONTACT_ARRAY_TYPE ("0" all, "1;region",
 * "2;groupId;name"). So far it holds only which group the tab shows; its views come with the
 * contacts screens.
 */
public class ContactArrayActivity extends FragmentActivity {

    public static final String EXTRA_CONTACT_ARRAY_TYPE = "EXTRA_CONTACT_ARRAY_TYPE";

    /**
     * True for the group that the contacts tab shows now.
     */
    public boolean isArraySelected(ContactBean array) {
        String arrayType = getIntent().getStringExtra(EXTRA_CONTACT_ARRAY_TYPE);
        if (TextUtils.isEmpty(arrayType)) {
            return false;
        }
        String[] parts = arrayType.split(";");
        return parts.length > 1 && TextUtils.equals(parts[0], "2")
                && TextUtils.equals(parts[1], String.valueOf(array.getArrayMyId()));
    }
}
