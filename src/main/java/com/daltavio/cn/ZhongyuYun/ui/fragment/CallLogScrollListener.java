package com.daltavio.cn.ZhongyuYun.ui.fragment;

/**
 * Slides the dial tab's floating button away while the call log scrolls down, back on the way up.
 */
final class CallLogScrollListener extends TabDialFragment.ScrollVisibilityListener {

    private final TabDialFragment fragment;

    CallLogScrollListener(TabDialFragment fragment) {
        // ScrollVisibilityListener is an inner class of TabDialFragment, so its constructor needs
        // this enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void show() {
        fragment.showFloatingButton();
    }

    @Override
    public void hide() {
        fragment.hideFloatingButton();
    }
}
