package com.ss.android.sdk.article.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ss.android.sdk.article.base.app.PopupToast;
import com.ss.android.sdk.core.ui.ActivityComponent;

/** The base of the SDK's screens: whether the screen is in front or gone, and the SDK's toast. */
public class SSActivity extends FragmentActivity implements ActivityComponent {

    private boolean mActive;
    private boolean mDestroyed;
    private PopupToast mPopupToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActive = true;
    }

    @Override
    protected void onPause() {
        // The flag is cleared before super.onPause, so isActive is already false during the pause.
        mActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Set first, so isViewValid is false for anything run while the screen is destroyed. The
        // toast is cancelled so it does not outlive the screen.
        mDestroyed = true;
        if (mPopupToast != null) {
            mPopupToast.cancel();
        }
        super.onDestroy();
    }

    /** True between onResume and onPause. */
    @Override
    public boolean isActive() {
        return mActive;
    }

    /** False once the screen is finishing or destroyed, when its views should no longer be touched. */
    public boolean isViewValid() {
        // Being either finishing or destroyed is enough to make this false.
        return !mDestroyed && !isFinishing();
    }

    /** True once the screen is finishing or destroyed. */
    public boolean isViewDestroyed() {
        return !isViewValid();
    }

    /** Shows the SDK's toast: an icon (0 for none) and a text. */
    public void showToast(int iconRes, String text) {
        // Toasts asked for on a finishing screen are dropped.
        if (!isViewValid()) {
            return;
        }
        // One toast is made on first use and reused for every later one.
        if (mPopupToast == null) {
            mPopupToast = new PopupToast(this);
        }
        mPopupToast.show(iconRes, text);
    }

    public void showToast(int iconRes, int textRes) {
        showToast(iconRes, getString(textRes));
    }
}
