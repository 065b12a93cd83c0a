/*
 * Shows one message above an OK button in a padded, centred white column; the button only
 * dismisses. Back presses and outside touches follow Dialog's defaults, since cancelable is left
 * unchanged.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;

/**
 * Tells the outcome of a sign-in.
 */
public class SignInMessageDialog extends android.app.Dialog {

    public SignInMessageDialog(Context context, String message) {
        super(context, R.style.simpleDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        // The same 20dp padding as the sign-in prompt, converted to pixels by ViewDialog.dp.
        int pad = ViewDialog.dp(context, 20);
        root.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextSize(16);
        text.setTextColor(context.getResources().getColor(R.color.main_black));
        root.addView(text);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> dismiss());
        root.addView(ok);
        setContentView(root);
    }
}
