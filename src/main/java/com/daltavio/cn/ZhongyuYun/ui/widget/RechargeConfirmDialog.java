/*
 * Shows a talk-time package and its price on one line above two pay buttons, built in code in a
 * padded white column. Both click listeners come from the caller, and nothing here dismisses the
 * dialog on a click.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirms a talk-time package and its price, and offers the two ways to pay.
 */
public class RechargeConfirmDialog extends Dialog {

    public RechargeConfirmDialog(Context context, int theme, CharSequence time, String money,
                                 View.OnClickListener firstMethod, View.OnClickListener secondMethod) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Converts 16dp to pixels for this screen's density.
        int pad = ViewDialog.dp(context, 16);
        root.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText(time);
        // The price follows on the same line after two spaces, e.g. time "100分钟" and money "10元"
        // show "100分钟  10元".
        text.append("  " + money);
        text.setTextSize(16);
        root.addView(text);
        Button wechat = new Button(context);
        wechat.setText("微信支付");
        wechat.setOnClickListener(firstMethod);
        root.addView(wechat);
        Button alipay = new Button(context);
        alipay.setText("支付宝支付");
        alipay.setOnClickListener(secondMethod);
        root.addView(alipay);
        setContentView(root);
    }
}
