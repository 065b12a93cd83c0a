package com.ss.android.sdk.app.ui;

import android.support.v4.app.Fragment;

/** The base of the SDK's fragments: whether the fragment is in front, and whether it is gone. */
public class AbsFragment extends Fragment {

    private boolean mActive;
    private boolean mDestroyed;

    @Override
    public void onResume() {
        super.onResume();
        mActive = true;
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause, so code that runs during the pause already sees the
        // fragment as inactive.
        mActive = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
    }

    /** True between onResume and onPause. */
    public boolean isActive() {
        return mActive;
    }

    /** True once the fragment is destroyed or no longer attached to an activity. */
    public boolean isFragmentDestroyed() {
        // getActivity() is null before attach and after detach, so this is also true before the
        // fragment is attached.
        return mDestroyed || getActivity() == null;
    }
}
