package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daltavio.cn.ZhongyuYun.calls.ContactGroupManager;
import com.daltavio.cn.ZhongyuYun.event.ContactArrayEvent;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The contact groups screen ("我的分组", ContactGroupManager.loadGroupArrays), opened from the
 * contacts tab with the tab's current view in EXTRA_CONTACT_ARRAY_TYPE ("0" all, "1;region",
 * "2;groupId;name"). Choosing "所有联系人" or a group tells the tab (ContactArrayEvent) and goes
 * back to it.
 */
public class ContactArrayActivity extends FragmentActivity {

    public static final String EXTRA_CONTACT_ARRAY_TYPE = "EXTRA_CONTACT_ARRAY_TYPE";

    private final ArrayList<ContactBean> groups = new ArrayList<>();

    /**
     * Gets the group manager ready before the screen is first opened.
     */
    public static void preload() {
        ContactGroupManager.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);

        ArrayList<String> names = new ArrayList<>();
        names.add("所有联系人");
        for (ContactBean arrayMy : ContactGroupManager.getInstance().loadGroupArrays(this)) {
            groups.addAll(arrayMy.getContactBeanList());
        }
        for (ContactBean group : groups) {
            names.add(group.getDisplayName() + (isArraySelected(group) ? " ✓" : ""));
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                EventBus.getDefault().post(new ContactArrayEvent("0"));
            } else {
                ContactBean group = groups.get(position - 1);
                EventBus.getDefault().post(new ContactArrayEvent("2;" + group.getArrayMyId() + ";" + group.getDisplayName()));
            }
            finish();
        });
    }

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

    /**
     * True when a group of this name exists already.
     */
    public boolean containsArrayName(String name) {
        return ContactGroupManager.getInstance().findGroupIdByName(name) != -1;
    }
}
