package com.ss.android.common.util;

/** Which pictures a screen shows: avatars, and the images of items. */
public interface ImageDisplayConfig {
    boolean isAvatarEnabled();

    boolean isImageEnabled();
}
