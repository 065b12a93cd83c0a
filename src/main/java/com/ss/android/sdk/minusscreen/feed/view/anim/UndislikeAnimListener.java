package com.ss.android.sdk.minusscreen.feed.view.anim;

import android.view.View;

/** Hears the row of a disliked cell shrink: it is taken out of the list once its height is gone. */
public interface UndislikeAnimListener {
    /**
     * Called from the update listener once the animated fraction reaches 1.
     */
    void onAnimationEnd(View row);
}
