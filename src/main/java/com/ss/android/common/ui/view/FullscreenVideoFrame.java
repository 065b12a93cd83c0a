package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/** The frame a page's video goes full screen in; back closes it through the listener. */
public class FullscreenVideoFrame extends FrameLayout {

    /** Hears the user asking to leave full screen. */
    public interface Listener {
        void onClose();
    }

    private Listener listener;

    public FullscreenVideoFrame(Context context) {
        super(context);
    }

    public FullscreenVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && listener != null && getChildCount() > 0) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                listener.onClose();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
