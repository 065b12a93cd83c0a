package com.ss.android.sdk.minusscreen.detail.videostatistics;

/** A video as the server gives it by id: its main stream's URL and size. */
public class VideoModel {
    public String videoId;
    public VideoInfo mainVideo;

    public static class VideoInfo {
        public String mainUrl;
        /**
         * 0 when the server's answer lacks vwidth or vheight.
         */
        public int width;
        public int height;
    }
}
