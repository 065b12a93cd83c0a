/*
 * Routes the comment menu's item ids to CommentActivity handlers: digg and bury share
 * onDiggBuryMenu, told apart by its true or false flag, and repost goes to onRepostMenu.
 */
package com.ss.android.sdk.article.base.activity;

import com.ss.android.common.menu.ActionItem;
import com.ss.android.common.menu.ActionMenu;

/** The comment menu's choice: digg (1), bury (2) or repost (3) of the comment it was opened on. */
class PopupListener implements ActionMenu.Listener {
    final CommentActivity activity;

    PopupListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ActionItem item) {
        // Any id other than 1, 2 or 3 falls to the default case and does nothing.
        switch (item.id) {
            case 1:
                activity.onDiggBuryMenu(true);
                break;
            case 2:
                activity.onDiggBuryMenu(false);
                break;
            case 3:
                activity.onRepostMenu();
                break;
            default:
                break;
        }
    }
}
