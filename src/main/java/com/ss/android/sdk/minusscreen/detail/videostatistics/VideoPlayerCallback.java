package com.ss.android.sdk.minusscreen.detail.videostatistics;

import com.ss.android.sdk.minusscreen.common.model.ArticleItem;

/** The video player a detail page plays the article's video in, above the page. */
public interface VideoPlayerCallback {
    /**
     * Plays videoUrl (or the video videoId names) at position, sized width by height;
     * coverUrl is the image shown before it plays. False when it cannot play.
     */
    boolean play(String coverUrl, String category, String title, String pageUrl, ArticleItem item,
                 String videoUrl, int width, int height, int position, String videoId);

    boolean isPlaying();

    void release();

    int getVideoHeight();
}
