/*
 * Binds the player layout's views by resource name and forwards each user and surface event to the
 * IVideoController given to setCallback, passing itself so the controller knows which view spoke.
 * The controller drives the view back through the IVideoPlayerView methods. prepare and reset
 * switch the loading and retry views, setProgress and setBufferProgress fill the seek bar, and
 * updateTime writes the clock. setVideoSize records the video's size so that exitFullscreen can
 * restore it after enterFullscreen has stretched the root view.
 */
package com.ss.android.sdk.minusscreen.detail.ui.video;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.minusscreen.detail.videostatistics.IVideoController;
import com.ss.android.sdk.minusscreen.detail.videostatistics.IVideoPlayerView;
import com.ss.android.sdk.minusscreen.detail.videostatistics.VideoController;

/**
 * The video player's view (jrtt_media_play_layout): the video surface under its cover, the
 * control bar (play, seek bar, time, full screen), loading and retry. User actions go to the
 * controller.
 */
public class VideoPlayerView implements IVideoPlayerView, SurfaceHolder.Callback {
    final Context context;
    final View rootView;
    final boolean isFeed;
    final SurfaceView surface;
    final View cover;
    final View controlBar;
    final ImageView playButton;
    final SeekBar seekBar;
    final TextView timeText;
    final View loading;
    final View retry;
    final TextView titleText;
    /**
     * Set by setCallback. It must be set before the surface is created or any control is touched,
     * because every listener below calls it without a check.
     */
    IVideoController callback;
    int playerOption;
    /**
     * Recorded by setVideoSize and read only by exitFullscreen to size the root again. Both are
     * zero until set.
     */
    int videoWidth;
    int videoHeight;

    public VideoPlayerView(Context context, View rootView, boolean isFeed, boolean fullscreen) {
        this.context = context;
        this.rootView = rootView;
        this.isFeed = isFeed;
        // Views are found by identifier name at run time, so each named id must exist in the
        // inflated layout, or the casts and listener calls below fail on null.
        ResourceHelper res = ResourceHelper.getInstance();
        surface = (SurfaceView) rootView.findViewById(res.getIdentifier("id", "jrtt_video_surface"));
        cover = rootView.findViewById(res.getIdentifier("id", "jrtt_video_cover"));
        controlBar = rootView.findViewById(res.getIdentifier("id", "jrtt_video_control_bar"));
        playButton = (ImageView) rootView.findViewById(res.getIdentifier("id", "jrtt_video_play"));
        seekBar = (SeekBar) rootView.findViewById(res.getIdentifier("id", "jrtt_video_seekbar"));
        timeText = (TextView) rootView.findViewById(res.getIdentifier("id", "jrtt_video_time"));
        loading = rootView.findViewById(res.getIdentifier("id", "jrtt_video_loading"));
        retry = rootView.findViewById(res.getIdentifier("id", "jrtt_video_retry"));
        titleText = (TextView) rootView.findViewById(res.getIdentifier("id", "jrtt_video_title"));
        // Registering here makes surfaceCreated and surfaceChanged reach the controller once the
        // surface exists.
        surface.getHolder().addCallback(this);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPauseToggle(VideoPlayerView.this, v);
            }
        });
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRetryClick(VideoPlayerView.this, v);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                callback.onProgressChanged(VideoPlayerView.this, bar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                callback.onSeekStart(VideoPlayerView.this, bar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                callback.onSeekStop(VideoPlayerView.this, bar);
            }
        });
    }

    @Override
    public void setCallback(IVideoController callback) {
        this.callback = callback;
    }

    @Override
    public void setPlayerOption(int option) {
        playerOption = option;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // A view may have only one parent, and adding it again would throw. A second attach
        // therefore only makes the view visible again.
        if (rootView.getParent() == null) {
            parent.addView(rootView);
        }
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void enterFullscreen(ViewGroup parent) {
        // The root's layout params are replaced with match-parent in both directions.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void exitFullscreen(ViewGroup parent) {
        // Restores the size from setVideoSize. If that was never called, both values are zero,
        // setLayoutSize ignores them, and the root stays full size.
        setLayoutSize(videoWidth, videoHeight);
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    public void setLayoutSize(int width, int height) {
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // Non-positive sizes, or a root without layout params, leave the layout unchanged. For
        // example, setLayoutSize(0, 360) does nothing.
        if (params != null && width > 0 && height > 0) {
            params.width = width;
            params.height = height;
            rootView.setLayoutParams(params);
        }
    }

    @Override
    public void prepare() {
        retry.setVisibility(View.GONE);
        showLoading();
    }

    @Override
    public void reset() {
        // Returns the seek bar, clock, retry and loading views to their state before any video.
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        timeText.setText("");
        retry.setVisibility(View.GONE);
        hideLoading();
    }

    @Override
    public void setSurfaceVisibility(int visibility) {
        surface.setVisibility(visibility);
    }

    @Override
    public void setCoverVisible(boolean visible) {
        cover.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPaused(boolean paused) {
        // The selected state means playing, the inverse of paused.
        playButton.setSelected(!paused);
    }

    @Override
    public void setPlayIcon(int resId) {
        playButton.setImageResource(resId);
    }

    @Override
    public void setProgress(int percent) {
        seekBar.setProgress(percent);
    }

    @Override
    public void setBufferProgress(int percent) {
        seekBar.setSecondaryProgress(percent);
    }

    @Override
    public int getProgress() {
        return seekBar.getProgress();
    }

    @Override
    public boolean canSeekTo(int progressTime) {
        // Both values are on the seek bar's scale, percent here. With 60 buffered, a seek to 50 is
        // allowed and 70 is not, until the buffer reaches 100; after that any position is allowed.
        return progressTime <= seekBar.getSecondaryProgress() || seekBar.getSecondaryProgress() >= 100;
    }

    @Override
    public void updateTime(int position, int duration) {
        timeText.setText(format(position) + "/" + format(duration));
    }

    private static String format(int millis) {
        // Negative times clamp to zero, and minutes are not wrapped into hours: 65432 ms gives
        // 01:05, and 3725000 ms gives 62:05.
        int seconds = Math.max(0, millis / 1000);
        // Locale.US keeps the digits ASCII whatever the device's language.
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void showControlBar() {
        controlBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void autoHideControlBar() {
        // Hides the bar three seconds after the call. The post goes through the bar's own message
        // queue, so the hide runs on the UI thread.
        controlBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                controlBar.setVisibility(View.GONE);
            }
        }, 3000);
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showRetry() {
        retry.setVisibility(View.VISIBLE);
    }

    /** The related videos after the end: the page shows its own related articles instead. */
    @Override
    public void showRelatedVideos(VideoController.RelatedVideoList list, Object extra, View overlay) {
        showControlBar();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        callback.onSurfaceCreated(this, holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        callback.onSurfaceChanged(this, holder, format, width, height);
    }

    /**
     * Nothing happens when the surface goes away; the controller hears only creation and change.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
