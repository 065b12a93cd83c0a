/*
 * Infers soft keyboard show, hide and back presses from the layout's own size changes and key
 * events. Each size change is posted with its old and new height as an ImeSizeTask, which compares
 * them against the display height. A back key release that was tracked from its press is posted as
 * an ImeBackTask. Both tasks run later on imeHandler and call the listener stored in the
 * package-visible imeEventListener field.
 */
package com.ss.android.sdk.minusscreen.detail.ui.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.UiHandler;

public class ImeFrameLayout extends FrameLayout implements UiHandler.Callback {
    OnImeEventListener imeEventListener;
    private UiHandler imeHandler;

    public ImeFrameLayout(Context context) {
        super(context);
        this.imeHandler = new UiHandler(this);
    }

    public ImeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.imeHandler = new UiHandler(this);
    }

    public ImeFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.imeHandler = new UiHandler(this);
    }

    public void setOnImeEventListener(OnImeEventListener listener) {
        this.imeEventListener = listener;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(Logger.isDebug()) {
            Logger.d("ImeFrameLayout", String.format("h-oldh=%d,     (w=%d, h=%d, oldw=%d, oldh=%d)", new Object[]{Integer.valueOf(h - oldh), Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)}));
        }

        // Nothing is posted without a listener, since ImeSizeTask calls it directly.
        if(this.imeEventListener != null) {
            this.imeHandler.post(new ImeSizeTask(this, oldh, h));
        }

    }

    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if(Logger.isDebug()) {
            Logger.d("ImeFrameLayout", "dispatchKeyEventPreIme(" + event + ")");
        }

        // Key code 4 is the back key. Its first press (action 0, repeat 0) is tracked and consumed
        // before the keyboard sees it. Only a matching uncanceled release (action 1) posts the
        // back task. Without a dispatcher state the event goes to the default handling.
        if(event.getKeyCode() == 4) {
            KeyEvent.DispatcherState state = this.getKeyDispatcherState();
            if(state != null) {
                if(event.getAction() == 0 && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                }

                if(event.getAction() == 1 && !event.isCanceled() && state.isTracking(event)) {
                    this.imeHandler.post(new ImeBackTask(this));
                    return true;
                }
            }
        }

        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Full display height, used by ImeSizeTask to judge whether the layout is back to nearly full
     * height.
     */
    final int getWindowHeight() {
        return ((WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    @Override
    public void handleMessage(Message msg) {
    }

    public interface OnImeEventListener {
        void onImeShown();

        void onImeHidden();

        void onBackKeyDuringIme();
    }
}
