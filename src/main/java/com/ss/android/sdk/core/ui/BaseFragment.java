package com.ss.android.sdk.core.ui;

import com.ss.android.sdk.app.ui.AbsFragment;

/** The base of the SDK's list fragments: an AbsFragment that says when its views may be used. */
public class BaseFragment extends AbsFragment {

    /** True while the fragment is attached, not destroyed, and has its views. */
    public boolean isReady() {
        // Views are null before onCreateView and after onDestroyView, so check this before
        // touching them.
        return !isFragmentDestroyed() && getView() != null;
    }
}
