package com.daltavio.cn.ZhongyuYun.ui.fragment;

import com.daltavio.cn.ZhongyuYun.ui.widget.AvatarImageView;

/**
 * Hands a newly cropped avatar to the "me" tab, which saves and shows it.
 */
final class AvatarCropListenerFactory {

    static AvatarImageView.AfterCropListener create(TabMyCenterFragment fragment) {
        // The listener holds this fragment, so a crop result always goes to the instance it was
        // made for.
        return fragment::setAvatarBitmap;
    }
}
