/*
 * Tab variant using the tab_anima_discover layout whose moveView override acts only on the small
 * image, so during a drag the tab itself stays in place and only the small image's rotation
 * changes.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;

public class TabAnimaDiscover extends TabAnimaBase {

    public TabAnimaDiscover(Context context) {
        super(context);
    }

    public TabAnimaDiscover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabAnimaDiscover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tab_anima_discover;
    }

    /**
     * Narrower radii: tabWidth 240 gives bigRadius 10, and smallLimit uses the width left beside
     * the small image, so smallWidth 60 gives (240 - 60) / 18 = 10.
     */
    @Override
    public void computeLimits() {
        bigRadius = tabWidth / 24f;
        bigLimit = bigWidth / 24f;
        smallLimit = (tabWidth - smallWidth) / 18f;
        LogUtil.e("xxxx", "bigLimit: " + bigLimit + ", smallLimit: " + smallLimit);
    }

    // rotates the small image towards the touch point instead of moving it
    @Override
    protected void moveView(View v, MotionEvent event, double centerX, double centerY, double limit, int left, int top, int right, int bottom, int width, int height, float vx, float vy) {
        if (v == imageSmall) {
            float ex = event.getRawX();
            float ey = event.getRawY();

            // Cosine of the angle between the x axis and the vector from the touch to (vx, vy),
            // which for the small image is its screen top-left corner, not its centre; a touch
            // exactly on that point gives NaN, which the int cast below turns into angle 0.
            float cosDegree = (vx - ex) / (float) Math.sqrt((vx - ex) * (vx - ex) + (vy - ey) * (vy - ey));
            double arccosDegree = Math.acos(cosDegree);
            // acos gives 0 to 180 degrees: a touch directly left of the point gives 0, directly
            // right gives 180.
            int angle = (int) ((arccosDegree * 180) / Math.PI);
            // A touch below the point flips the sign and the next line maps negatives into 0 to
            // 359; a touch directly below gives 90, then -90, then 270.
            if (vy < ey) {
                angle = -angle;
            }
            int finalAngle = angle < 0 ? angle + 360 : angle;
            imageSmall.setRotation(finalAngle);
            imageSmall.invalidate();
        }
    }
}
