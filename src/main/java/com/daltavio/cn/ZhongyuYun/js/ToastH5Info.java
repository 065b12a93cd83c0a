package com.daltavio.cn.ZhongyuYun.js;

/**
 * A toast that a web page asks for (do_type_show_toast): its text and Toast.LENGTH_SHORT or LENGTH_LONG.
 */
public class ToastH5Info {

    /**
     * Taken as given; an unset int is 0, which is Toast.LENGTH_SHORT.
     */
    private int duration;
    private String showString;

    public int getDuration() {
        return duration;
    }

    public String getShowString() {
        return showString;
    }
}
