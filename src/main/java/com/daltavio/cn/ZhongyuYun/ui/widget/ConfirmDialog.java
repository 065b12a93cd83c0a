/*
 * Supplies only the message view; the buttons and the frame come from ViewDialog.Builder, which
 * this builder extends by overriding contentView.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;

/**
 * A yes/no dialog with a message.
 */
public class ConfirmDialog {

    /**
     * The self type as the builder's type parameter lets inherited setters return
     * AlertDialogBuilder for chaining.
     */
    public static class AlertDialogBuilder extends ViewDialog.Builder<AlertDialogBuilder> {
        private String message;

        public AlertDialogBuilder(Context context) {
            super(context);
        }

        public AlertDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        @Override
        View contentView(Context context) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            messageView.setTextColor(context.getResources().getColor(R.color.main_black));
            return messageView;
        }
    }
}
