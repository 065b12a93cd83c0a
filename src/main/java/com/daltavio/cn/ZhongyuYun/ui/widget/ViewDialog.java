/*
 * Lays out a white column holding an optional title, the builder's content view and a
 * right-aligned row of buttons, 300dp wide. Builder subclasses supply the content through
 * contentView and may change listeners or positiveCloses before create, the only way to make one
 * since the constructor is protected. A button click runs its listener with the dialog and the
 * clicked view, then dismisses if that button closes and the dialog is still showing. The builder
 * is read once, while the dialog is built, so changing it later does not affect a dialog already
 * created.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;

/**
 * The app's dialog: a title, a content view and up to two buttons (negative on the left). A
 * button calls its listener and then closes the dialog, unless the builder keeps it open (the
 * input dialog's confirm button, which closes it itself when the input is good).
 */
public class ViewDialog extends Dialog {

    protected ViewDialog(Context context, Builder<?> builder) {
        super(context, R.style.simpleDialog);
        // Back and outside-touch cancelling come from the builder and are on by default.
        setCancelable(builder.cancelable);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(context, 16);
        // A null or empty title leaves the title view out, so the content starts at the top.
        if (!TextUtils.isEmpty(builder.title)) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTextColor(context.getResources().getColor(R.color.dialog_title_blue));
            titleView.setPadding(pad, pad, pad, 0);
            root.addView(titleView);
        }
        // contentView is called once per dialog; its own padding is replaced by 16dp on every
        // side.
        View content = builder.contentView(context);
        content.setPadding(pad, pad, pad, pad);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // A null text adds no button, but an empty string still adds an empty one; the negative
        // button is added first, so it sits to the left.
        if (builder.negativeText != null) {
            // The negative button always closes the dialog after its listener.
            buttons.addView(button(context, builder.negativeText, builder.negativeListener, true));
        }
        if (builder.positiveText != null) {
            buttons.addView(button(context, builder.positiveText, builder.positiveListener,
                    builder.positiveCloses));
        }
        root.addView(buttons);
        // 300dp wide, as tall as the content needs.
        setContentView(root, new ViewGroup.LayoutParams(dp(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView button(Context context, String text, final DialogCallback listener, final boolean closes) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(context.getResources().getColor(R.color.main_blue));
        int pad = dp(context, 12);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, v);
            }
            // isShowing guards against a listener that has already dismissed the dialog.
            if (closes && isShowing()) {
                dismiss();
            }
        });
        return button;
    }

    static int dp(Context context, int dp) {
        // Scales by density and rounds to the nearest pixel, e.g. 15dp at density 1.5 gives 22.5 +
        // 0.5 = 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * What the three builders share; B is the builder's own type, so the setters chain.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        protected final Context context;
        String title;
        boolean cancelable = true;
        String negativeText;
        DialogCallback negativeListener;
        String positiveText;
        DialogCallback positiveListener;
        /**
         * Only InputDialogBuilder turns this off, so that its confirm button leaves the dialog
         * open.
         */
        boolean positiveCloses = true;

        protected Builder(Context context) {
            this.context = context;
        }

        public B setTitle(String title) {
            this.title = title;
            // The unchecked cast holds as long as each subclass passes its own type as B.
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (B) this;
        }

        public B setNegativeText(String text) {
            this.negativeText = text;
            return (B) this;
        }

        public B setNegativeListener(DialogCallback listener) {
            this.negativeListener = listener;
            return (B) this;
        }

        public B setPositiveText(String text) {
            this.positiveText = text;
            return (B) this;
        }

        public B setPositiveListener(DialogCallback listener) {
            this.positiveListener = listener;
            return (B) this;
        }

        /**
         * Package-private, so only builders in this package can supply the content.
         */
        abstract View contentView(Context context);

        /**
         * Each call builds a new dialog from the builder's current fields.
         */
        public Dialog create() {
            return new ViewDialog(context, this);
        }
    }

    /**
     * A dialog around a view of the caller's.
     */
    public static class ViewDialogBuilder extends Builder<ViewDialogBuilder> {
        private final View view;

        public ViewDialogBuilder(Context context, View view) {
            super(context);
            this.view = view;
        }

        @Override
        View contentView(Context context) {
            // The caller's own view is returned as it is, and gets ViewDialog's padding.
            return view;
        }
    }
}
