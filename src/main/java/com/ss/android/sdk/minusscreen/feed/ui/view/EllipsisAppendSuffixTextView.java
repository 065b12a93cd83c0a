/*
 * TextView that, once it has been drawn ellipsized, rewrites its text so a suffix set with
 * setAppendSuffix() stays visible after the ellipsis. dispatchDraw() checks the last laid-out
 * line. If that line was cut, it keeps the text up to a cut point, appends '…' and the suffix, and
 * calls setText(), which lays out and draws again. The suffix is dropped when the last line is no
 * longer ellipsized or the cut point falls outside the text.
 */
package com.ss.android.sdk.minusscreen.feed.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsisAppendSuffixTextView extends TextView {

    private CharSequence suffix;

    public EllipsisAppendSuffixTextView(Context context) {
        super(context);
    }

    public EllipsisAppendSuffixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsisAppendSuffixTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Layout layout = getLayout();
        if (layout != null && suffix != null && suffix.length() > 0) {
            final int count = layout.getLineCount();
            if (count <= 0 || !(layout instanceof StaticLayout)) {
                return;
            }

            final int ellipsisCount = layout.getEllipsisCount(count - 1);
            if (!(ellipsisCount > 0)) {
                suffix = null;
                return;
            }

            final int lineEnd = layout.getLineEnd(count - 1);
            //TODO: truncateAt 是否为 end 的处理
            final int start = lineEnd - suffix.length() - ellipsisCount;

            CharSequence text = layout.getText();

            if (TextUtils.isEmpty(text) || start > text.length() || start < 0) {
                suffix = null;
                return;
            }

            CharSequence subSequence = text.subSequence(0, start);
            if (subSequence == null) {
                subSequence = "";
            }
            SpannableStringBuilder textWithSuffix = new SpannableStringBuilder(subSequence);
            textWithSuffix.append((char)'\u2026');
            textWithSuffix.append(suffix);
            setText(textWithSuffix);
        }
    }


    public void setAppendSuffix(CharSequence suffix) {
        this.suffix = suffix;
    }


}
