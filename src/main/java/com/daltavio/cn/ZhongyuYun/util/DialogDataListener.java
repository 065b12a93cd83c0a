package com.daltavio.cn.ZhongyuYun.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.ui.widget.DialogCallback;

import java.util.ArrayList;

final class DialogDataListener implements DialogCallback {

    private final boolean flag;
    private final Context context;
    private final int id, mode;
    private final ArrayList list;

    private DialogDataListener(boolean flag, Context context, int id,
                               int mode, ArrayList list) {
        this.flag = flag;
        this.context = context;
        this.id = id;
        this.mode = mode;
        this.list = list;
    }

    public static DialogCallback of(boolean flag, Context context,
                                    int id, int mode, ArrayList list) {
        return new DialogDataListener(flag, context, id, mode, list);
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        ContactDialogs.onDeleteContactClick(this.flag, this.context, this.id,
                this.mode, this.list, dialog, v);
    }
}
