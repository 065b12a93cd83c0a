package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.daltavio.cn.ZhongyuYun.ui.widget.AvatarImageView;

/**
 * Tells the user of the profile screen that the newly cropped avatar is set (the avatar view has
 * shown and saved it).
 */
final class AvatarCropListener implements AvatarImageView.AfterCropListener {

    /**
     * Used as the toast's context; the listener keeps the activity reachable while it is held.
     */
    private final AccoutDetailsActivity activity;

    AvatarCropListener(AccoutDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCropped(Bitmap croppedBitmap) {
        // A null bitmap shows no toast.
        if (croppedBitmap != null) {
            Toast.makeText(activity, "设置头像成功", Toast.LENGTH_SHORT).show();
        }
    }
}
