/*
 * Lists the commands a controller sends to the player view: placement and full-screen sizing,
 * progress and buffer as percentages, the time text, and visibility of the cover, control bar,
 * loading and retry views. setCallback wires user events back to the controller.
 */
package com.ss.android.sdk.minusscreen.detail.videostatistics;

import android.view.View;
import android.view.ViewGroup;

/** The video player's view: the surface, cover, control bar, loading and retry, and related videos. */
public interface IVideoPlayerView {
    void setCallback(IVideoController callback);

    void setPlayerOption(int option);

    void attachTo(ViewGroup parent);

    void enterFullscreen(ViewGroup parent);

    void exitFullscreen(ViewGroup parent);

    void setTitle(String title);

    void setVideoSize(int width, int height);

    void setLayoutSize(int width, int height);

    void prepare();

    void reset();

    void setSurfaceVisibility(int visibility);

    void setCoverVisible(boolean visible);

    void setPaused(boolean paused);

    void setPlayIcon(int resId);

    /**
     * The percent of the video played; getProgress reads the same value back.
     */
    void setProgress(int percent);

    void setBufferProgress(int percent);

    int getProgress();

    /**
     * progressTime is on the same scale as setBufferProgress.
     */
    boolean canSeekTo(int progressTime);

    void updateTime(int position, int duration);

    void showControlBar();

    void autoHideControlBar();

    void showLoading();

    void hideLoading();

    void showRetry();

    void showRelatedVideos(VideoController.RelatedVideoList list, Object extra, View overlay);
}
