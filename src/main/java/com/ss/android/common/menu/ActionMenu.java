package com.ss.android.common.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/** A small popup menu of ActionItems shown at a view; the listener hears the chosen item. */
public class ActionMenu {

    /** Hears the item that was chosen. */
    public interface Listener {
        void onItemClick(ActionItem item);
    }

    final Context context;
    final List<ActionItem> items = new ArrayList<ActionItem>();
    Listener listener;

    public ActionMenu(Context context) {
        this.context = context;
    }

    public void addItem(ActionItem item) {
        items.add(item);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        PopupMenu popup = new PopupMenu(context, anchor);
        for (int i = 0; i < items.size(); i++) {
            // The item's list index is both its menu id and its order, so a click maps back
            // through items.get.
            popup.getMenu().add(0, i, i, items.get(i).title);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (listener != null) {
                    listener.onItemClick(items.get(menuItem.getItemId()));
                }
                // True marks the click handled, even when no listener is set.
                return true;
            }
        });
        popup.show();
    }
}
