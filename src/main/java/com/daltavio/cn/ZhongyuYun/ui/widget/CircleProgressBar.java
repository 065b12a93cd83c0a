/*
 * Draws a filled circle with a centred label chosen from an integer state. In state 4 with
 * progress of at least 0, it also draws a clockwise ring for progress out of totalProgress and
 * shows a percentage. Radius, ring width and both colours come from styled attributes that are
 * read before the paints are built. The colour setters update both the field and the paint. Every
 * setter calls postInvalidate, so any thread may call it.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.R;

public class CircleProgressBar extends View {

    private int centerX;
    private int centerY;
    private Paint circlePaint;//实心圆背景
    private float mRadius;
    private int circleColor;//实心圆背景颜色
    private int ringColor;//进度圆环颜色
    private Paint ringPaint;//进度圆环
    private float strokeWidth;//圆环线条宽度
    private Paint textPaint;
    /**
     * Defaults to 0, so the default label shows until setIsInstalled is called.
     */
    private int installState;//下载
    private int mProgress = -1;//进度
    private int totalProgress = 100; //进度上限
    private float textWidth;
    private float textHeight;
    private float ringRadius;
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView();
    }


    private void initView() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);// 消除锯齒
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);


        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);// 消除锯齒
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);// 消除锯齒
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setARGB(255, 255, 255, 255);
        // Text size follows the radius: the default 80 px radius gives text about 53 px tall.
        textPaint.setTextSize(mRadius*2/3);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attributeSet, R.styleable.CicleProgressBar, 0, 0);
        mRadius = typedArray.getDimension(0, 80);
        strokeWidth = typedArray.getDimension(1, 10);
        circleColor = typedArray.getColor(2, 0xffffffff);
        ringColor = typedArray.getColor(3, 0xffffffff);
        // Puts the middle of the stroke half a stroke width outside the circle so its inner edge
        // meets the circle's edge: radius 80 with stroke 10 gives 85.
        ringRadius = mRadius + strokeWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        canvas.drawCircle(centerX, centerY, mRadius, circlePaint);
        // The default label covers state 0, any unknown value, and state 4 while progress is still
        // negative.
        String text = "下载";
        if (installState == 3) {
            text = "打开";
        } else if (installState == 2) {
            text = "安装";
        } else if (installState == 1) {
            text = "继续";
        }else if (installState==5){
            text="等待";
        } else if (installState == 6) {
            text = "失败";
        } else if (installState == 4 && mProgress >= 0) {
                // The bounds are the ring square grown by 5 px on each side, so radius 85 gives a
                // 180 px square. The arc starts at -90 degrees, the top, and sweeps 360 times the
                // ratio: 50 of 100 sweeps 180 degrees.
                canvas.drawArc(new RectF(centerX - ringRadius+(-5),
                        centerY - ringRadius+(-5),centerX - ringRadius + (2 * ringRadius)+5,
                        centerY - ringRadius+ (2 * ringRadius)+5),
                        -90, 360 * ((float) mProgress / totalProgress), false, ringPaint);
            // Truncated like the button version: 33 of 200 gives 16.
            int p = (int) (((float) mProgress / totalProgress) * 100);
            text= p + "%";
        }

        textWidth=textPaint.measureText(text, 0, text.length());
        // Centred horizontally by measured width; adding a third of the font height to centerY
        // roughly centres the baseline vertically.
        canvas.drawText(text, centerX - textWidth / 2, centerY + textHeight / 3, textPaint);
    }

    /**
     * 设置实心圆背景色
     */
    public void setCircleColor(int color)
    {
        this.circleColor=color;
        circlePaint.setColor(color);
        postInvalidate();

    }

    /**
     * 设置进度圆环颜色
     */
    public void setRingColor(int color)
    {
        this.ringColor=color;
        ringPaint.setColor(ringColor);
        postInvalidate();

    }


    public void setTotalProgress(int max) {
        this.totalProgress = max;
        postInvalidate();
    }

    /**
     * 显示状态：0及其他 下载 1 继续 2 安装 3 打开 4 进度 5 等待 6 失败
     */
    public void setIsInstalled(int installed) {
        this.installState = installed;
        postInvalidate();
    }

    /**
     * 设置进度，调用postInvalidate()能在非UI线程刷新
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        postInvalidate();
    }

}
