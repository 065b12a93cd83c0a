/*
 * Lets the user tick contacts, then acts on them according to how it was started. start(activity,
 * groupName) makes a new group, startWithGroup edits a group, and start(activity, requestCode)
 * passes only a request, such as 411. onCreate fills candidates from the group or from all
 * contacts and lists their names in the same order. onConfirm maps the ticked positions back to
 * raw contact ids, applies the change through ContactGroupManager or ContactCallLogManager, posts
 * the reload event and finishes.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.calls.ContactCallLogManager;
import com.daltavio.cn.ZhongyuYun.calls.ContactGroupManager;
import com.daltavio.cn.ZhongyuYun.event.ContactSyncEvent;
import com.daltavio.cn.ZhongyuYun.event.ContactUpdateEvent;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * "选择联系人": ticks contacts, then confirms. For a new group (extra groupName) the group is made
 * with them; for a group (extra groupId) request 402 adds them and 403 takes them out of it;
 * request 411 deletes them from the phone. The contacts tab then reloads (ContactSyncEvent, or
 * ContactUpdateEvent 411 after a delete).
 */
public class ContactArraySelectActivity extends BaseAppCompatActivity {

    private static final String EXTRA_GROUP_NAME = "groupName";
    private static final String EXTRA_GROUP_ID = "groupId";
    /**
     * The request code also travels as an extra, since onCreate and onConfirm choose what to do
     * from it.
     */
    private static final String EXTRA_REQUEST = "requestCode";

    private final ArrayList<ContactBean> candidates = new ArrayList<>();
    private ListView list;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ContactArraySelectActivity.class)
                .putExtra(EXTRA_REQUEST, requestCode), requestCode);
    }

    public static void start(Activity activity, String groupName) {
        // Started without a result and without a request, so request reads 0 and onConfirm goes by
        // the group name.
        activity.startActivity(new Intent(activity, ContactArraySelectActivity.class).putExtra(EXTRA_GROUP_NAME, groupName));
    }

    public static void startWithGroup(Activity activity, int groupId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ContactArraySelectActivity.class)
                .putExtra(EXTRA_GROUP_ID, groupId).putExtra(EXTRA_REQUEST, requestCode), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_array_list);
        // When an extra is missing, request defaults to 0 and the group id to -1.
        int request = getIntent().getIntExtra(EXTRA_REQUEST, 0);
        int groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, -1);
        ((TextView) findViewById(R.id.common_header_title)).setText("选择联系人");
        TextView confirm = (TextView) findViewById(R.id.tv_array_confirm);
        // Example: 403 labels the button 移出分组, 411 labels it 删除, and any other request, 0
        // included, labels it 确定.
        confirm.setText(request == 403 ? "移出分组" : request == 411 ? "删除" : "确定");
        confirm.setVisibility(android.view.View.VISIBLE);
        confirm.setOnClickListener(v -> onConfirm(request, groupId));

        if (request == 403) {
            candidates.addAll(ContactGroupManager.getInstance().loadGroupMembers(groupId));
        } else {
            candidates.addAll(CallDialManager.getInstance().getContactBeanList());
            // removeAll drops each candidate that ContactBean.equals matches to a current member,
            // so 402 offers only contacts not yet in the group.
            if (request == 402) {
                candidates.removeAll(ContactGroupManager.getInstance().loadGroupMembers(groupId));
            }
        }
        ArrayList<String> names = new ArrayList<>();
        for (ContactBean contact : candidates) {
            names.add(contact.getDisplayName());
        }
        list = (ListView) findViewById(R.id.lv_array);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    final void onConfirm(int request, int groupId) {
        ArrayList<Integer> ids = new ArrayList<>();
        SparseBooleanArray ticked = list.getCheckedItemPositions();
        // Positions match candidates because names was built from it in the same order.
        for (int i = 0; i < candidates.size(); i++) {
            if (ticked.get(i)) {
                ids.add(candidates.get(i).getRawContactId());
            }
        }
        // With nothing ticked, the screen stays open and nothing changes.
        if (ids.isEmpty()) {
            ToastUtils.showShortToast("请选择联系人");
            return;
        }
        String groupName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
        ContactGroupManager groups = ContactGroupManager.getInstance();
        // The group name is checked before the request, and on this path request is 0. The new
        // group's id comes from findGroupIdByName once the group has been made.
        if (groupName != null) {
            groups.createGroup(groupName);
            groups.addContactsToGroup(groups.findGroupIdByName(groupName), ids);
        } else if (request == 402) {
            groups.addContactsToGroup(groupId, ids);
        } else if (request == 403) {
            groups.removeContactsFromGroup(groupId, ids);
        } else if (request == 411) {
            ContactCallLogManager.getInstance().deleteContactsByIds(this, ids);
        }
        // A delete posts ContactUpdateEvent with 411; every other path posts ContactSyncEvent.
        EventBus.getDefault().post(request == 411 ? new ContactUpdateEvent(true, 411) : new ContactSyncEvent(true));
        // The result reaches a caller only on the paths started for a result; start(activity,
        // groupName) used startActivity.
        setResult(RESULT_OK);
        finish();
    }
}
