package com.daltavio.cn.ZhongyuYun.ui.fragment;

import com.daltavio.cn.ZhongyuYun.util.manager.DataLoader;

/**
 * Reloads the "me" tab's balance when the tab comes back into view.
 */
final class RefreshRunnable implements Runnable {

    private final TabMyCenterFragment fragment;

    RefreshRunnable(TabMyCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fragment may be detached when this runs; then getActivity is null and nothing is
        // loaded.
        if (fragment.getActivity() != null) {
            DataLoader.getInstance(fragment.getActivity()).loadData();
        }
    }
}
