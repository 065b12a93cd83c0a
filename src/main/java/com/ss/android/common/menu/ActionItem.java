package com.ss.android.common.menu;

import android.graphics.drawable.Drawable;

/** One entry of an ActionMenu: its id, title and icon. */
public class ActionItem {
    public final int id;
    /**
     * The only field that can change after construction; a new title shows the next time
     * ActionMenu.show builds the popup.
     */
    public String title;
    public final Drawable icon;

    public ActionItem(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
