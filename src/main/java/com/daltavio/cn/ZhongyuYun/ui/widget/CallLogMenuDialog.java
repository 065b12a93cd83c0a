/*
 * Builds its content in code: a white vertical LinearLayout holding two clickable text rows, each
 * given the listener passed in for it.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.R;

/**
 * The dial tab's menu for a typed number: "新建联系人" or "添加到已有联系人".
 */
public class CallLogMenuDialog extends Dialog {

    public CallLogMenuDialog(Context context, int theme, View.OnClickListener newContactListener,
                             View.OnClickListener addContactListener) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Nothing here dismisses the dialog on a click; that is left to the listeners.
        root.addView(item(context, context.getString(R.string.contact_add_new), newContactListener));
        root.addView(item(context, "添加到已有联系人", addContactListener));
        setContentView(root);
    }

    private static TextView item(Context context, String text, View.OnClickListener listener) {
        TextView item = new TextView(context);
        item.setText(text);
        // A plain setTextSize value is taken in sp.
        item.setTextSize(16);
        item.setTextColor(context.getResources().getColor(R.color.main_black));
        // 16 dp is converted to pixels once and used on all four sides.
        int pad = ViewDialog.dp(context, 16);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(listener);
        return item;
    }
}
