/*
 * Builds a one-line text input inside the app's ViewDialog. The builder holds the hint and the
 * text, and contentView makes the EditText, whose watcher writes each edit back, trimmed, into the
 * builder's text field. create wraps the caller's two listeners so that each click first stores
 * that text on the clicked view's tag and then calls the caller. setHint and setText must be
 * called before create, because contentView reads them while the dialog is being built.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * A dialog with one line of input. The buttons' listeners find the typed text in the clicked
 * view's tag; confirming leaves the dialog open, so the listener closes it once the text is good.
 */
public class InputDialog {

    public static class InputDialogBuilder extends ViewDialog.Builder<InputDialogBuilder> {
        private String hint;
        private String text;

        public InputDialogBuilder(Context context) {
            super(context);
            // Cleared so that ViewDialog builds the confirm button with closes false; the cancel
            // button still dismisses after its listener.
            positiveCloses = false;
        }

        public InputDialogBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public InputDialogBuilder setText(String text) {
            this.text = text;
            return this;
        }

        @Override
        View contentView(Context context) {
            final EditText input = new EditText(context);
            input.setSingleLine(true);
            input.setHint(hint);
            input.setText(text);
            // Puts the cursor after any preset text; with no text set there is nothing to measure,
            // and text.length() would throw on null.
            if (text != null) {
                input.setSelection(text.length());
            }
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Trimmed, so "  abc " reaches the listeners as "abc" and spaces alone become
                    // "".
                    InputDialogBuilder.this.text = s.toString().trim();
                }
            });
            return input;
        }

        /**
         * The buttons carry the typed text in their tag when clicked.
         */
        @Override
        public android.app.Dialog create() {
            // The caller's listeners are copied into finals before the fields are replaced, so
            // each wrapper calls the original and not itself.
            final DialogCallback negative = negativeListener;
            final DialogCallback positive = positiveListener;
            negativeListener = (dialog, v) -> {
                // text is still null only when setText was never called and nothing was typed; the
                // listener then reads "".
                v.setTag(text == null ? "" : text);
                if (negative != null) {
                    negative.onClick(dialog, v);
                }
            };
            positiveListener = (dialog, v) -> {
                v.setTag(text == null ? "" : text);
                if (positive != null) {
                    positive.onClick(dialog, v);
                }
            };
            return super.create();
        }
    }
}
