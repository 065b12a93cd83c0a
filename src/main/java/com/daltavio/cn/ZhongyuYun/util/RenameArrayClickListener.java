package com.daltavio.cn.ZhongyuYun.util;

import android.app.Dialog;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.DialogCallback;

/**
 * Keeps the old name, activity and group id given when it was created, and sends each dialog
 * click to ContactDialogs.onRenameArrayClick with those same values.
 */
final class RenameArrayClickListener implements DialogCallback {

    private final String oldName;
    private final BaseAppCompatActivity activity;
    /**
     * The id of the group being renamed, fixed at creation.
     */
    private final int groupId;

    private RenameArrayClickListener(
            String oldName, BaseAppCompatActivity activity, int groupId) {
        this.oldName = oldName;
        this.activity = activity;
        this.groupId = groupId;
    }

    /**
     * The values are captured once, so a rename done after creation does not update oldName in
     * this listener.
     */
    public static DialogCallback create(
            String oldName, BaseAppCompatActivity activity, int groupId) {
        return new RenameArrayClickListener(oldName, activity, groupId);
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        ContactDialogs.onRenameArrayClick(oldName, activity, groupId, dialog, v);
    }

}
