/*
 * Shows a short message with an optional icon in a dialog that takes neither focus nor touches,
 * and hides it after a delay. Each show call goes through showInternal. That method fills the
 * views, dismisses any toast still showing, shows the dialog with the given gravity and posts a
 * ToastDismissRunnable on the Handler. cancel is final: after it, show and dismiss do nothing.
 */
package com.ss.android.sdk.article.base.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;

public class PopupToast
{
    /**
     * Once true, it never returns to false, and it blocks every later show and dismiss.
     */
    boolean cancelled;
    final Runnable dismissRunnable;
    Dialog dialog;
    final Handler handler;
    ImageView iconView;
    TextView textView;
    View toastView;

    public PopupToast(Context context)
    {
        cancelled = false;
        // Bound to the Looper of the constructing thread, which must have one, so the delayed
        // dismiss runs on that thread.
        handler = new Handler();
        dismissRunnable = new ToastDismissRunnable(this);
        toastView = LayoutInflater.from(context).inflate(ResourceHelper.getInstance().getIdentifier("layout", "jrtt_popup_toast"), null);
        iconView = ((ImageView)toastView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_icon")));
        textView = ((TextView)toastView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_text")));
        dialog = new Dialog(context, ResourceHelper.getInstance().getIdentifier("style", "jrtt_popuptoast_dialog"));
        dialog.setContentView(toastView);
        // These flags keep input focus with the window underneath and let touches pass through the
        // toast to it.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    private void showInternal(View anchorView, int iconResId, int textResId, String msg, int showTime, int showGravity)
    {
        if (!this.cancelled) {
            boolean showView = false;
            // A show time of zero or less shows nothing.
            if (showTime > 0) {
                if (iconResId > 0) {
                    this.iconView .setImageResource(iconResId);
                    this.iconView .setVisibility (View.VISIBLE);
                    showView = true;
                }
                else {
                    this.iconView .setVisibility (View.GONE);
                }
                
                // A text resource takes priority over msg. If neither is given, the text view
                // keeps the text from the previous show.
                if (textResId > 0) {
                    this.textView .setText(textResId);
                    showView = true;
                }
                else if (!StringUtils.isEmpty(msg)) {
                    this.textView .setText(msg);
                    showView = true;
                }
                
                // Nothing is shown unless an icon or some text was set.
                if (showView) {
                    // The pending dismiss is removed first, so an earlier timer cannot close this
                    // new toast early.
                    this.handler .removeCallbacks(this.dismissRunnable);
                    this.dismiss();
                    try {
                        this.dialog .getWindow().setGravity(showGravity);
                        this.dialog .show();
                        // showTime is in milliseconds: 2000 for the plain show overloads and 1500
                        // for showView.
                        this.handler .postDelayed(this.dismissRunnable, showTime);
                    }
                    catch (Exception e) {
                        
                    }
                }
            }
        }
    }

    public void cancel()
    {
        if (!this.cancelled) {
            // The flag is set last because dismiss does nothing once cancelled is true.
            this.handler .removeCallbacks(this.dismissRunnable);
            this.dismiss();
            this.cancelled = true;
        }
    }

    public void dismiss()
    {
        if (!this.cancelled) {
            try {
                if (this.dialog .isShowing()) {
                    this.dialog .dismiss();
                }
            }
            catch (Exception e) {
                
            }
        }
    }

    public boolean isCancelled()
    {
        return this.cancelled;
    }

    public void show(int image, String text)
    {
        this.showInternal(null, image, 0, text, 2000, Gravity.CENTER);
    }

    public void show(int image, String text, int timeout, int position)
    {
        this.showInternal(null, image, 0, text, timeout, position);
    }

    public void show(String text)
    {
        this.showInternal(null, 0, 0, text, 2000, Gravity.CENTER);
    }

    public void show(String text, int timeout, int position)
    {
        this.showInternal(null, 0, 0, text, timeout, position);
    }

    public void showView(View view, int image, int textResId)
    {
        this.showInternal(view, image, textResId, null, 1500, Gravity.CENTER);
    }

    public void showView(View view, int image, String text)
    {
        this.showInternal(view, image, 0, text, 1500, Gravity.CENTER);
    }
}
