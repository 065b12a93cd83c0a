/*
 * Draws a column of letters, one equal-height cell each, and maps a touch's y to the cell under
 * it. onTouchEvent keeps chosen, the highlighted index that onDraw colours. A letter reaches the
 * listener and the text view only when the finger enters a different cell, and lifting or
 * cancelling clears it. setData needs a non-null array; with an empty one nothing is drawn and
 * touches find no letter.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The contacts' letter index down the right edge. Touching a letter shows it in the given text
 * view and tells the listener; letting go hides the text view again.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private String[] letters = new String[0];
    private int chosen = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textView;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setData(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        // Cell height, e.g. height 540 with 27 letters gives 20, so the text size is 16 whenever
        // the width is at least 20.
        float cell = (float) height / letters.length;
        paint.setTextSize(Math.min(cell * 0.8f, width * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == chosen ? Color.rgb(0x12, 0xb7, 0xf5) : Color.GRAY);
            // The baseline sits 80% down its cell, so letter i stays within cell*i to cell*(i+1).
            canvas.drawText(letters[i], width / 2f, cell * i + cell * 0.8f, paint);
        }
    }

    /**
     * The letter at height y, or -1 outside the bar.
     */
    int letterAt(float y) {
        if (letters.length == 0 || getHeight() == 0) {
            return -1;
        }
        // Scales y to a cell, e.g. y 250 on height 540 with 27 letters gives 12.5, truncated to
        // 12; a y equal to the height gives 27 and so -1.
        int index = (int) (y / getHeight() * letters.length);
        return index < 0 || index >= letters.length ? -1 : index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = letterAt(event.getY());
        // Lifting or cancelling resets the choice wherever the finger is, even outside the bar.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else if (index != -1 && index != chosen) {
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
            if (textView != null) {
                textView.setText(letters[index]);
                textView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Claiming every event keeps the rest of the gesture's moves coming to this view.
        return true;
    }
}
