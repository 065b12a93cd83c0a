package com.daltavio.cn.ZhongyuYun.ui.fragment;

/**
 * Starts the notice's scrolling once the tab has been shown a while.
 */
final class NoticeMarqueeRunnable implements Runnable {

    private final TabDialFragment fragment;

    NoticeMarqueeRunnable(TabDialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.startNoticeMarquee();
    }
}
