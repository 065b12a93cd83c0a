/*
 * Clickable span for a user name inside comment text. It draws the name in a themed color without
 * underline and passes the span's UserInfo to a weakly held listener when clicked.
 * UserNameLinkMovementMethod, set on the TextView, goes with it. On a press over such a span it
 * lays a themed background highlight and a selection over the span's range. It drops both if the
 * finger moves off the span. On release it hands the event to LinkMovementMethod so the span's
 * onClick fires. The movement method keeps the pressed span and highlight between events, so one
 * instance tracks one gesture at a time.
 */
package com.ss.android.sdk.minusscreen.common.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.minusscreen.common.model.entity.UserInfo;

import java.lang.ref.WeakReference;

public class UserNameClickableSpan extends ClickableSpan {

    public interface OnUserNameClickListener {

        /**
         * 点击Span
         * @param info
         */
        public void onUserNameClick(UserInfo info);
    }


    /**
     * Held weakly, so the span does not keep the listener alive; a click after the listener is
     * collected does nothing.
     */
    private WeakReference<OnUserNameClickListener> listener;
    private int color;
    private UserInfo userInfo;

    public UserNameClickableSpan(Context context, OnUserNameClickListener listener, UserInfo info, boolean isNightMode) {
        this.userInfo = info;
        this.listener = new WeakReference<>(listener);
        // Resolved once here, so a theme change needs a new span to change the name color.
        this.color = context.getResources().getColor(AppHelper.getThemedResId(
                ResourceHelper.getInstance().getIdentifier("color", "jrtt_god_comment_username"),
                isNightMode));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // 用户名点击处理
        OnUserNameClickListener listener = this.listener.get();
        if (null != listener) {
            listener.onUserNameClick(userInfo);
        }
    }

    /**
     * Touch handler that reacts only to UserNameClickableSpan instances, not to other clickable
     * spans in the text.
     */
    public static class UserNameLinkMovementMethod extends LinkMovementMethod {

        /**
         * Set on ACTION_DOWN and returned for every later event of the same gesture, so the
         * TextView consumes the gesture only when it started on a user name.
         */
        private boolean handled;
        private UserNameClickableSpan pressedSpan;
        private int highlightColor;
        /**
         * The current BackgroundColorSpan over the pressed name, or null. It is removed before a
         * new one is added, so at most one highlight is in the buffer.
         */
        private Object highlightSpan;

        public UserNameLinkMovementMethod(Context context, boolean isNightMode) {
            highlightColor = context.getResources().getColor(AppHelper.getThemedResId(
                    ResourceHelper.getInstance().getIdentifier("color", "jrtt_bg_update_user_name_pressed"),
                    isNightMode));
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressedSpan = findSpan(widget, buffer, event);
                if (pressedSpan != null) {
                    if (highlightSpan != null) {
                        buffer.removeSpan(highlightSpan);
                    }
                    highlightSpan = new BackgroundColorSpan(highlightColor);
                    buffer.setSpan(highlightSpan, buffer.getSpanStart(pressedSpan),
                            buffer.getSpanEnd(pressedSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                    handled = true;
                } else {
                    handled = false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                UserNameClickableSpan currentSpan = findSpan(widget, buffer, event);
                if (pressedSpan != null && currentSpan != pressedSpan) {
                    if (highlightSpan != null) {
                        buffer.removeSpan(highlightSpan);
                        highlightSpan = null;
                    }
                    pressedSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else {
                // up, cancel
                if (pressedSpan != null) {
                    if (highlightSpan != null) {
                        buffer.removeSpan(highlightSpan);
                        highlightSpan = null;
                    }
                    // Only when a press is still active. LinkMovementMethod locates the clickable
                    // span under the up event and calls its onClick.
                    super.onTouchEvent(widget, buffer, event);
                }
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }

            return handled;
        }

        /**
         * Maps the event from view coordinates to text-layout coordinates by removing total
         * padding and adding scroll. For example, x 50 with left padding 10 and scrollX 0 becomes
         * 40. The line at that y and the character offset at that x follow from the layout.
         */
        private UserNameClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();

            eventX -= widget.getTotalPaddingLeft();
            eventY -= widget.getTotalPaddingTop();

            eventX += widget.getScrollX();
            eventY += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(eventY);
            int off = layout.getOffsetForHorizontal(line, eventX);

            // A zero-length range at the offset returns the spans covering it. When several
            // overlap there, only the first one is used.
            UserNameClickableSpan[] spans = buffer.getSpans(off, off, UserNameClickableSpan.class);
            return spans.length > 0 ? spans[0] : null;
        }
    }
}
