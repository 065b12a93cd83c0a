/*
 * Routes the chosen menu item: login opens LoginActivity, and any other item opens the avatar
 * dialog.
 */
package com.daltavio.cn.ZhongyuYun.ui.fragment;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.ui.activity.LoginActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.AvatarImageView;
import com.daltavio.cn.ZhongyuYun.util.AvatarPopupMenu;

/**
 * The "me" tab's avatar and number menu: log in, or change the avatar.
 */
final class PhonePopupListener implements AvatarPopupMenu.Listener {

    private final TabMyCenterFragment fragment;

    PhonePopupListener(TabMyCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int item) {
        // Any item other than ITEM_LOGIN is taken as a change of avatar; it is skipped while the
        // fragment has no view, since the avatar view is looked up from it.
        if (item == AvatarPopupMenu.ITEM_LOGIN) {
            fragment.openActivity(LoginActivity.class);
        } else if (fragment.getView() != null) {
            ((AvatarImageView) fragment.getView().findViewById(R.id.icon_avatar)).showAvatarDialog();
        }
    }
}
