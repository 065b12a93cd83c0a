package com.daltavio.cn.ZhongyuYun.ui.fragment;

import zhy.com.highlight.HighLight;

/**
 * Forgets the "me" tab's guide once it is closed.
 */
final class HighlightDismissListener implements HighLight.OnRemoveCallback {

    private final TabMyCenterFragment fragment;

    HighlightDismissListener(TabMyCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRemove() {
        // This only clears the fragment's field when the guide is removed.
        fragment.highlightGuide = null;
    }
}
