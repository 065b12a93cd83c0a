/*
 * A download-style progress button that turns an integer task state from 0 to 9 into a label,
 * progress value, color and a code for the parent's setState. While pressed it shows press colors,
 * and on any other touch action it restores the color chosen by the last state change; in state 9
 * touches leave the colors alone. applyButtonState reads mainColor and doneColor when it is
 * called, so the color setters take effect only on the next state change or touch. Both colors
 * default to 0 until set.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DownloadPrizeTaskProgressButton extends DownloadProgressButton {

    private int mainColor = 0;
    private int doneColor = 0;
    private int progress = 0;
    private int buttonState = 0;
    /**
     * Passed to setState: 0 for states 3, 8 and 9, whose progress is 100, and 2 for every other
     * state.
     */
    private int stateCode = 2;
    private int currentColor = 0;
    private int clickColor = 0xFFCCCCCC;//按压后颜色

    /**
     * Create a progress btn
     *
     * @param context
     */
    public DownloadPrizeTaskProgressButton(Context context) {
        super(context);
    }

    /**
     * Create a progress btn with attributeset
     *
     * @param context
     * @param attrs
     */
    public DownloadPrizeTaskProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Create a progress btn with attributeset and style
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public DownloadPrizeTaskProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置按钮文字
     *
     * @param buttonState
     */
    public void setButtonState(int buttonState) {
        // Passes progress 0, which only state 4 would show; all other states set their own value.
        applyButtonState(buttonState, 0);
    }

    /**
     * Apply a button state, providing a progress percentage
     *
     * @param buttonState the state the button should be in
     * @param progress    the progress percentage, shown as text in state 4
     */
    public void applyButtonState(int buttonState, int progress) {
        // A state outside 0–9 matches no case and ends with an empty label, the main color, code 2
        // and the caller's progress.
        String txt = "";
        currentColor = mainColor;
        stateCode = 2;

        this.buttonState = buttonState;

        switch (buttonState) {
            case 0:
                currentColor = mainColor;
                stateCode = 2;
                txt = "去完成";
                progress = 0;
                break;

            case 1:
                currentColor = mainColor;
                stateCode = 2;
                txt = "去完成";
                progress = 0;
                break;

            case 2:
                currentColor = mainColor;
                stateCode = 2;
                txt = "去完成";
                progress = 0;
                break;

            case 3:
                currentColor = mainColor;
                stateCode = 0;
                txt = "打开领奖";
                progress = 100;
                break;

            // Keeps the caller's progress: applyButtonState(4, 37) shows "37%" with progress 37.
            case 4:
                currentColor = mainColor;
                stateCode = 2;
                txt = progress + "%";
                break;

            case 5:
                currentColor = mainColor;
                stateCode = 2;
                txt = "等待";
                progress = 0;
                break;

            case 6:
                currentColor = mainColor;
                stateCode = 2;
                txt = "重试";
                progress = 0;
                break;

            case 7:
                currentColor = mainColor;
                stateCode = 2;
                txt = "去完成";
                progress = 0;
                break;

            case 8:
                currentColor = mainColor;
                stateCode = 0;
                txt = "领奖励";
                progress = 100;
                break;

            case 9:
                // Uses the done color when one was set to a nonzero value, and the main color
                // otherwise.
                currentColor = (doneColor != 0) ? doneColor : mainColor;
                stateCode = 0;
                txt = "已完成";
                progress = 100;
                break;
        }
        // The label is set both as the view text and as the parent's current text.
        setText(txt);
        this.progress = progress;

        setBackgroundColor(currentColor);
        setTextColor(currentColor);
        setProgress(this.progress);
        setCurrentText(txt);
        setState(stateCode);
    }

    /**
     * 点击背景色变化
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In the completed state 9, touches do not change colors but are still passed to the
        // parent.
        if (buttonState != 9) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // States 3, 8 and 9 have code 0 and progress 100; here they show the done
                    // color when set, and other states show the press color.
                    if (stateCode == 0 && getProgress() == 100) {
                        setBackgroundColor((doneColor != 0) ? doneColor : clickColor);
                    } else {
                        setBackgroundColor(clickColor);
                    }
                    setTextColor(clickColor);
                    invalidate();
                    break;
                default:
                    // Up, cancel and any other action restore the color chosen by the last
                    // applyButtonState call.
                    setBackgroundColor(currentColor);
                    setTextColor(currentColor);
                    invalidate();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    //设置 按钮背景色
    public void setMainColor(int mainColor) {
        // Only stores the value; it is applied at the next applyButtonState call.
        this.mainColor = mainColor;
    }

    //设置 完成状态的背景色
    public void setDoneColor(int doneColor) {
        this.doneColor = doneColor;
    }

    //设置 按压后的颜色
    public void setClickColor(int clickColor) {
        this.clickColor = clickColor;
    }
}
