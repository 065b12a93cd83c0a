/*
 * Draws a rectangular status button whose label and look follow an integer state set through
 * setIsInstalled, while setProgress and setTotalProgress drive a partial fill and a percentage
 * label in state 4. The constructor reads styled attributes first and then builds three paints
 * from them. Each onDraw paints a fill band, then an outline or solid box over it, then centred
 * text. The setters only store a value and call invalidate, so they belong on the UI thread.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.R;

public class BtnProgressBar extends View {

    private int centerX;
    private int centerY;
    private Paint strokePaint;
    private Paint textPaint;
    private Paint fillPaint;
    private float textHeight;
    private int installState = -1;//下载
    /**
     * -1 means no progress yet: state 4 needs at least 0 to show a percentage and more than 0 to
     * draw the partial fill.
     */
    private int mProgress = -1;//进度
    private int totalProgress = 100; //进度上限
    private int strokeColor;
    private float width;
    private float height;
    private float cornerRadius;

    public BtnProgressBar(Context context) {
        this(context, null);
    }

    public BtnProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before initView, which uses strokeColor and width to set up the paints.
        readAttributes(context, attrs);
        initView();
    }

    private void initView() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);// 消除锯齒
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.2f);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);// 消除锯齒
        fillPaint.setColor(strokeColor);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);// 消除锯齒
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(getResources().getColor(R.color.main_blue));
        textPaint.setTextSize(width / 5);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        Resources.Theme theme = context.getTheme();
        // Reads indices 0, 1, 2 and 4 of the styleable; the fallbacks 80, 10 and 5 are raw pixel
        // values.
        TypedArray typedArray = theme.obtainStyledAttributes(attributeSet, R.styleable.RectangleProgressBar, 0, 0);
        strokeColor = typedArray.getColor(4, 0xffffffff);
        width = typedArray.getDimension(0, 80);
        height = typedArray.getDimension(1, 10);
        cornerRadius = typedArray.getDimension(2, 5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        float right = centerX + (width / 2);
        // Only a positive progress in state 4 shortens the fill to a fraction of the width:
        // centerX 100, width 80 and progress 25 of 100 give left 60 and right 60 + 0.25 * 80 = 80.
        // In every other case the full band is filled white.
        if (installState == 4 && mProgress > 0) {
            fillPaint.setColor(Color.parseColor("#33000000"));
            right = ((centerX - width / 2) + ((float) mProgress / totalProgress) * width);
        } else {
            fillPaint.setColor(Color.parseColor("#ffffff"));
        }
        // The band reaches height/3 above and below the centre, so it is two thirds of the
        // configured height: the default 10 px gives about 6.7 px.
        canvas.drawRect(centerX - width / 2, centerY - height / 3, right, centerY + height / 3, fillPaint);
        String text = "";
        // Each branch resets style and colours because the paints are shared between draws and
        // applyFilledStyle, used by states 2 and 3, switches strokePaint to FILL; without the
        // reset a later outline state would stay solid.
        if (installState == 0) {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1.2f);
            strokePaint.setColor(strokeColor);
            textPaint.setColor(strokeColor);
            text = "下载";
        } else if (installState == 3) {
            applyFilledStyle();
            text = "打开";
        } else if (installState == 2) {
            applyFilledStyle();
            text = "安装";
        } else if (installState == 1) {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1.2f);
            strokePaint.setColor(strokeColor);
            textPaint.setColor(strokeColor);
            text = "继续";
        } else if (installState == 5) {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1.2f);
            strokePaint.setColor(strokeColor);
            textPaint.setColor(strokeColor);
            text = "等待";
        } else if (installState == 6) {
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            strokePaint.setColor(Color.parseColor("#ffff0000"));
            textPaint.setColor(Color.parseColor("#ffffff"));
            text = "失败";
        } else if (installState == 4 && mProgress >= 0) {
            int progress = (int) (((float) mProgress / totalProgress) * 100);
            text = progress + "%";
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1.2f);
            strokePaint.setColor(strokeColor);
            textPaint.setColor(strokeColor);
        }
        else
        {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1.2f);
            strokePaint.setColor(strokeColor);
            textPaint.setColor(strokeColor);
            text = "下载";
        }
        // Drawn after the fill so it sits on top; in states 2, 3 and 6 this solid box covers the
        // fill band entirely.
        canvas.drawRect(centerX - width / 2, centerY - height / 3, centerX + width / 2, centerY + height / 3, strokePaint);
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Centres the font's top-to-bottom box in the view height: height 40, top -20 and bottom 5
        // give (40 - 5 - 20) / 2 + 20 = 27 in integer maths.
        int baseline = (getMeasuredHeight() - fm.bottom + fm.top) / 2 - fm.top;
        canvas.drawText(text, getMeasuredWidth() / 2 - rect.width() / 2, baseline, textPaint);
        super.onDraw(canvas);
    }

    private void applyFilledStyle() {
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(strokeColor);
        textPaint.setColor(Color.parseColor("#ffffff"));
    }

    public void setTotalProgress(int max) {
        this.totalProgress = max;
        invalidate();
    }

    /**
     * 显示状态：0及其他 下载 1 继续 2 安装 3 打开 4 进度 5 等待 6 失败
     */
    public void setIsInstalled(int installed) {
        this.installState = installed;
        invalidate();
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
    }
}
