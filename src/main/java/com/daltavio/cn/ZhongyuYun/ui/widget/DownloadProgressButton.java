package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A button that shows a download's progress: its text over a bar filled to the progress (0 to
 * 100), in light shades of its colour; state 0 draws the bar full (done), 2 the progress.
 */
public class DownloadProgressButton extends AppCompatTextView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;
    private int mState;
    private int mColor = 0xFF12B7F5;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // Clickable without a listener, so the button takes touches and pressed states on its own.
        setClickable(true);
    }

    @Override
    public void setBackgroundColor(int color) {
        // A colour of 0 keeps the one before, so a fully transparent colour can't be set.
        mColor = color == 0 ? mColor : color;
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        // the bar is drawn light, so the text stays dark and readable over it
        super.setTextColor(0xFF222222);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // The progress is clamped to 0 to 100, e.g. 130 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // State 0 fills the whole width; every other state fills in proportion, e.g. width 300 at
        // 40% gives 120. Width times progress is taken before dividing.
        int filled = mState == 0 ? getWidth() : getWidth() * mProgress / 100;
        // The track keeps the colour's RGB with alpha 0x33, e.g. 0xFF12B7F5 becomes 0x3312B7F5.
        // The filled part uses alpha 0x88.
        mPaint.setColor((mColor & 0x00FFFFFF) | 0x33000000);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setColor((mColor & 0x00FFFFFF) | 0x88000000);
        canvas.drawRect(0, 0, filled, getHeight(), mPaint);
        // The text is drawn last so it sits over both bars.
        super.onDraw(canvas);
    }
}
