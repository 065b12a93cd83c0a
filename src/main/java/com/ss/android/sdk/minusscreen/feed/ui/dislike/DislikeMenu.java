/*
 * Builds the dislike confirmation popup that has no reason items: a single themed title view
 * inside a wrap-content PopupWindow. The constructor inflates and themes the layout for day or
 * night mode and measures it once, so getContentWidth() and getContentHeight() can be used to
 * place the window before it is shown. show() starts a slide-in animation, shows the window at the
 * given spot and logs a menu event. setOnConfirmListener() wraps the caller's handler so each
 * confirm tap is logged too.
 */
package com.ss.android.sdk.minusscreen.feed.ui.dislike;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.android.common.util.UIUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;

public class DislikeMenu {

    Context context;
    View contentView;
    PopupWindow popupWindow;
    TextView titleView;

    /**
     * With a null context every field stays null, so the size getters return 0 and show() and
     * setOnConfirmListener() do nothing.
     */
    public DislikeMenu(Context ctx) {
        if (ctx != null) {
            context = ctx;
            LayoutInflater inflater = LayoutInflater.from(ctx);
            // Read once here; the themed color and background are fixed for the life of this menu.
            final boolean isInNightMode = AppEnvironment.getInstance().isNightMode();
            contentView = inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "jrtt_dislike_dialog_layout_no_items"), null);
            if (contentView != null) {
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleView = (TextView) contentView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_dislike_tv"));
                titleView.setTextColor(ctx.getResources().getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi7") , isInNightMode)));
                UIUtils.setViewBackground(titleView, ctx.getResources().getDrawable(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_dislike_title_btn_background_selector"), isInNightMode)));
                // Color 0 is fully transparent, so only the inflated layout's own drawables are
                // visible.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setFocusable(true);
                // Mode 0 is MeasureSpec.UNSPECIFIED, so the layout is measured at its natural size
                // for the getters.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                contentView.measure(widthSpec, heightSpec);
            }
        }
    }

    public int getContentWidth() {
        return contentView == null ? 0 : contentView.getMeasuredWidth();
    }

    public int getContentHeight() {
        return contentView == null ? 0 : contentView.getMeasuredHeight();
    }

    public void setOnConfirmListener(View.OnClickListener l) {
        // A null listener or missing title leaves any earlier handler in place.
        if (l != null && titleView != null) {
            titleView.setOnClickListener(new DislikeMenuClickListener(this, l));
        }
    }

    public void show(View anchor, int gravity, int x, int y){
        if (popupWindow != null) {
            Animation loadAnimation = AnimationUtils.loadAnimation(this.context, ResourceHelper.getInstance().getIdentifier("anim", "jrtt_dislike_pop_slide_in"));
            if (!(loadAnimation == null || this.contentView == null)) {
                this.contentView.startAnimation(loadAnimation);
            }
            popupWindow.showAtLocation(anchor, gravity, x, y);
            // Logged whenever the window exists, even if the animation could not be loaded.
            EventLogger.onEvent(this.context, "dislike", "menu_no_reason");
        }
    }

    public void dismiss(){
        popupWindow.dismiss();
    }
}
