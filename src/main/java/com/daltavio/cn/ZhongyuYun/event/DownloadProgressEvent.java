/*
 * Carries one progress report as four final values, set once by the constructor and only read
 * through the getters.
 */
package com.daltavio.cn.ZhongyuYun.event;

/**
 * Progress of an app download, for the row at the given seat.
 */
public class DownloadProgressEvent {

    private final String appIdMark;
    /**
     * These are the bytes received so far. With totalBytes 4000 and soFarBytes 1000, the download
     * is a quarter done.
     */
    private final int soFarBytes;
    private final int totalBytes;
    private final int seat;

    public DownloadProgressEvent(String appIdMark, int soFarBytes, int totalBytes, int seat) {
        this.appIdMark = appIdMark;
        this.soFarBytes = soFarBytes;
        this.totalBytes = totalBytes;
        this.seat = seat;
    }

    public String getAppIdMark() {
        return appIdMark;
    }

    public int getSoFarBytes() {
        return soFarBytes;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public int getSeat() {
        return seat;
    }
}
