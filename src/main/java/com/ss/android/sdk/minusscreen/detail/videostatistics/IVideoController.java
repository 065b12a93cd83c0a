/*
 * Sets the contract between a player view and the logic behind it. The page calls startPlayback
 * and the query methods, and the view calls the on-methods as the user acts or its surface
 * changes. Every on-method takes the reporting view first. VideoPlayerView sends the pause toggle,
 * retry, seek and surface events.
 */
package com.ss.android.sdk.minusscreen.detail.videostatistics;

import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;

import com.ss.android.sdk.article.base.spipe.item.FakeItemKey;

import java.util.List;

/** The video player's controller: what the player view reports of the user and of its surface. */
public interface IVideoController {
    void setRelatedVideoList(VideoController.RelatedVideoList relatedVideoList);

    /**
     * Takes the play position, and the video's height before its width, unlike setVideoSize on the
     * view.
     */
    boolean startPlayback(String videoUrl, String category, String title, long adId, FakeItemKey feedItem,
                          String videoId, int position, int videoHeight, int videoWidth, List<String> sodaUrls);

    boolean handleBackPressed();

    int getPlayerProgress();

    boolean isPlayerVisible();

    void onPauseToggle(IVideoPlayerView controller, View pauseButton);

    void onSeekStart(IVideoPlayerView controller, SeekBar seekBar);

    void onSeekStop(IVideoPlayerView controller, SeekBar seekBar);

    /**
     * fromUserSeek is the seek bar's own fromUser flag, so programmatic setProgress calls arrive
     * with false.
     */
    void onProgressChanged(IVideoPlayerView controller, SeekBar seekBar, int progress, boolean fromUserSeek);

    void onFullscreenToggle(IVideoPlayerView controller, View button);

    void onCloseClick(IVideoPlayerView controller, View v);

    void onRetryClick(IVideoPlayerView controller, View v);

    void onPlayClick(IVideoPlayerView controller, View v);

    void onBackClick(IVideoPlayerView controller, View v);

    void onFullscreenBackClick(IVideoPlayerView controller, View v);

    void onReplayClick(IVideoPlayerView controller, View v);

    /**
     * Called from the view's SurfaceHolder callback. There is no matching destroyed event in this
     * interface.
     */
    void onSurfaceCreated(IVideoPlayerView controller, SurfaceHolder holder);

    void onSurfaceChanged(IVideoPlayerView controller, SurfaceHolder holder, int format, int width, int height);

    void onOpenDetailClick(IVideoPlayerView controller, View v);

    void onRelatedVideoClick(IVideoPlayerView controller, View v);

    void releaseMedia();
}
