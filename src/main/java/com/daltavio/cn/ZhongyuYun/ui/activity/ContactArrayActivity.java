package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.calls.ContactGroupManager;
import com.daltavio.cn.ZhongyuYun.event.ContactArrayEvent;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.ContactDialogs;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The contact groups screen ("我的分组", ContactGroupManager.loadGroupArrays), opened from the
 * contacts tab with the tab's current view in EXTRA_CONTACT_ARRAY_TYPE ("0" all, "1;region",
 * "2;groupId;name"). Choosing "所有联系人" or a group tells the tab (ContactArrayEvent) and goes
 * back to it. Its menu makes a new group (its members are then picked) or deletes groups (they
 * are ticked, then confirmed).
 */
public class ContactArrayActivity extends BaseAppCompatActivity {

    /**
     * Values: "0" all, "1;region", "2;groupId;name".
     */
    public static final String EXTRA_CONTACT_ARRAY_TYPE = "EXTRA_CONTACT_ARRAY_TYPE";

    private final ArrayList<ContactBean> groups = new ArrayList<>();
    private ListView list;
    private ImageView menuButton;
    private TextView confirmButton;
    /** While true the list shows the groups only, to tick those to delete. */
    private boolean deleting;

    /**
     * Gets the group manager ready before the screen is first opened.
     */
    public static void preload() {
        // Only the manager instance is created; no groups are read here.
        ContactGroupManager.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_array_list);
        ((TextView) findViewById(R.id.common_header_title)).setText("我的分组");
        menuButton = (ImageView) findViewById(R.id.common_header_right);
        menuButton.setImageResource(R.mipmap.contact_btu_add);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(this::onMenuClick);
        confirmButton = (TextView) findViewById(R.id.tv_array_confirm);
        confirmButton.setText("删除");
        confirmButton.setOnClickListener(v -> deleteTickedGroups());
        list = (ListView) findViewById(R.id.lv_array);
        list.setOnItemClickListener((parent, view, position, id) -> onArrayClick(position));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a group made in the contact picker shows on return
        showGroups();
    }

    private void showGroups() {
        groups.clear();
        // Each loaded bean holds a list of groups; all of them go into one flat list.
        for (ContactBean arrayMy : ContactGroupManager.getInstance().loadGroupArrays(this)) {
            groups.addAll(arrayMy.getContactBeanList());
        }
        ArrayList<String> names = new ArrayList<>();
        // In normal mode row 0 is "所有联系人", so row i is group i - 1; in delete mode there is no
        // such row, and row i is group i. onArrayClick and deleteTickedGroups rely on this offset.
        if (!deleting) {
            names.add("所有联系人");
        }
        for (ContactBean group : groups) {
            // For example "家人 (3)", with " ✓" after the group the tab shows now; the tick mark is
            // left out while deleting.
            names.add(group.getDisplayName() + " (" + group.getContactBeanList().size() + ")"
                    + (!deleting && isArraySelected(group) ? " ✓" : ""));
        }
        // A new adapter is set each time, so ticks from a previous delete round are cleared.
        list.setChoiceMode(deleting ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        list.setAdapter(new ArrayAdapter<>(this, deleting ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        confirmButton.setVisibility(deleting ? View.VISIBLE : View.GONE);
    }

    final void onArrayClick(int position) {
        // In delete mode a tap only ticks the row.
        if (deleting) {
            return;
        }
        if (position == 0) {
            EventBus.getDefault().post(new ContactArrayEvent("0"));
        } else {
            ContactBean group = groups.get(position - 1);
            // For group 7 named 家人 this posts "2;7;家人", the format isArraySelected reads.
            EventBus.getDefault().post(new ContactArrayEvent("2;" + group.getArrayMyId() + ";" + group.getDisplayName()));
        }
        finish();
    }

    final void onMenuClick(View v) {
        // With no groups, the popup offers a new group only; otherwise it also offers delete.
        if (groups.isEmpty()) {
            ContactDialogs.showArrayItemPopup(this, menuButton, this::onMenuItem);
        } else {
            ContactDialogs.showArrayTwoItemPopup(this, menuButton, this::onMenuItem);
        }
    }

    /**
     * 10 new group, 11 delete groups.
     */
    final boolean onMenuItem(Message message) {
        // 10 new group, 11 delete groups; other values are ignored.
        if (message.arg1 == 10) {
            ContactDialogs.showNewArrayDialog(this);
        } else if (message.arg1 == 11) {
            deleting = true;
            showGroups();
        }
        // True for every message, handled or not.
        return true;
    }

    private void deleteTickedGroups() {
        ArrayList<Integer> ids = new ArrayList<>();
        boolean shownDeleted = false;
        SparseBooleanArray ticked = list.getCheckedItemPositions();
        // Row i is group i directly, as delete mode has no "所有联系人" row.
        for (int i = 0; i < groups.size(); i++) {
            if (ticked.get(i)) {
                ids.add(groups.get(i).getArrayMyId());
                // Notes whether the group the tab shows now is among those deleted.
                shownDeleted |= isArraySelected(groups.get(i));
            }
        }
        // With nothing ticked, the screen only leaves delete mode.
        if (!ids.isEmpty()) {
            ContactGroupManager.getInstance().deleteGroups(ids);
            if (shownDeleted) {
                // the tab showed a group that is gone
                EventBus.getDefault().post(new ContactArrayEvent("0"));
            }
        }
        // Delete mode ends whether or not anything was deleted.
        deleting = false;
        showGroups();
    }

    @Override
    public void onBackPressed() {
        // Back leaves delete mode first; a second back closes the screen.
        if (deleting) {
            deleting = false;
            showGroups();
        } else {
            super.onBackPressed();
        }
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
        // "2;7;家人" splits into "2", "7" and "家人" and matches group 7; "0" and "1;region" never
        // match.
        return parts.length > 1 && TextUtils.equals(parts[0], "2")
                && TextUtils.equals(parts[1], String.valueOf(array.getArrayMyId()));
    }

    /**
     * True when a group of this name exists already.
     */
    public boolean containsArrayName(String name) {
        // -1 is the manager's answer for no such name.
        return ContactGroupManager.getInstance().findGroupIdByName(name) != -1;
    }
}
