package com.daltavio.cn.ZhongyuYun.event;

/**
 * A change in an app download's state, for the prize-task list.
 */
public class DownloadStateEvent {

    /**
     * The key that ties this state to one app's row in the list.
     */
    private final String appIdMark;
    private final int state;

    public DownloadStateEvent(String appIdMark, int state) {
        this.appIdMark = appIdMark;
        this.state = state;
    }

    public String getAppIdMark() {
        return appIdMark;
    }

    public int getState() {
        return state;
    }
}
