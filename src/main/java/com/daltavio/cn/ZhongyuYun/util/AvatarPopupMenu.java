/*
 * Builds a one-item popup under an anchor view, worded by whether a user is logged in at the time
 * it is built. show creates and opens it, and setListener sets the callback afterwards. The
 * listener field is read only when the item is clicked, so setting it after show still takes
 * effect.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The menu under the "me" tab's avatar and number: "登录" for a trial user, "更换头像" for a
 * logged-in one.
 */
public class AvatarPopupMenu {

    /**
     * The values given to Listener.onItemClick. ITEM_LOGIN is sent when no user was logged in at
     * construction, and ITEM_AVATAR otherwise.
     */
    public static final int ITEM_LOGIN = 1;
    public static final int ITEM_AVATAR = 2;

    public interface Listener {
        void onItemClick(int item);
    }

    private final PopupWindow window;
    private Listener listener;

    private AvatarPopupMenu(Activity activity) {
        LinearLayout root = new LinearLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        // trial is captured once, so the item's text and reported value keep the login state from
        // when the menu was built.
        boolean trial = CallDialManager.getInstance().getLoginUser() == null;
        TextView item = new TextView(activity);
        item.setText(trial ? "登录" : "更换头像");
        item.setTextSize(16);
        item.setTextColor(Color.BLACK);
        item.setPadding(40, 30, 40, 30);
        item.setOnClickListener(v -> {
            // The menu closes before the listener is called. With no listener set, a click only
            // closes it.
            dismiss();
            if (listener != null) {
                listener.onItemClick(trial ? ITEM_LOGIN : ITEM_AVATAR);
            }
        });
        root.addView(item);
        // The last argument makes the popup focusable, so it takes key input such as the back key
        // while shown.
        window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private void dismiss() {
        window.dismiss();
    }

    public static AvatarPopupMenu show(Activity activity, View anchor) {
        AvatarPopupMenu menu = new AvatarPopupMenu(activity);
        menu.window.showAsDropDown(anchor);
        return menu;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
