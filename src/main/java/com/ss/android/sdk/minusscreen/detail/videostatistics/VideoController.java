/*
 * Plays one inline video for a feed list or a detail page. startPlayback resolves a source, either
 * a given URL or a loader started with the video id, and playback begins once the view's surface
 * is created. handleMessage then turns handler messages into progress, buffering, completion and
 * error handling, and the view's callbacks (pause, seek, fullscreen, close, retry, related video)
 * feed back into the same fields. releaseMedia is the shared teardown: it logs a break when
 * playback did not finish, restores the window and resets the per-playback state. Watched time is
 * summed in playDuration from spans opened at playStartTime, and a connectivity receiver
 * registered per playback pauses the video and asks before continuing off Wi-Fi.
 */
package com.ss.android.sdk.minusscreen.detail.videostatistics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ss.android.common.util.UiHandler;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.article.base.spipe.item.FakeItemKey;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.detail.ui.DetailActivity;
import com.ss.android.sdk.minusscreen.detail.ui.video.VideoPlayerView;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the UiHandler callback, the player view callback and the embedded-ad timer listener at
 * once, so the player's state lives in these fields and every path reads and writes them directly.
 */
public class VideoController implements UiHandler.Callback, EmbeddedAdTimer.Listener, IVideoController, VideoPlayerCallback {

  private static final String TAG = "VideoController";

  /**
   * Delay in milliseconds between progress ticks. onProgressTick re-posts at this rate while the
   * player plays, so about ten position updates per second reach handleMessage.
   */
  private static final int DEFAULT_PROGRESS_UPDATE_INTERVAL = 100;

  Context mContext;
  private boolean fullscreen = false;
  /**
   * Listeners are held weakly, so their owner must keep its own reference or the callbacks stop
   * arriving. Each read goes through get() with a null check.
   */
  private WeakReference<CloseListener> closeListenerRef;
  private WeakReference<FullscreenListener> fullscreenListenerRef;
  private WeakReference<View> containerRef;
  private ViewGroup mParent;
  private WeakReference<View> overlayRef;
  private String category;
  /**
   * Feed mode (true) or detail mode. It picks event names such as feed_play or detail_play,
   * changes how releaseMedia behaves, and turns on related videos and the embedded-ad timer.
   */
  public boolean isFeed;
  private FakeItemKey feedItem;
  private long adId;
  /**
   * getExtraData returns this only outside fullscreen. It is cleared on release, and while it is
   * null a feed player ignores releaseMedia.
   */
  private Object extraData;

  MediaPlayerWrapper mediaPlayer;
  IVideoPlayerView playerView;

  UiHandler handler = new UiHandler(this);

  private int totalDuration;
  private int currentPosition;
  /**
   * Watched time in milliseconds. playStartTime is nonzero only while a span is open. Each pause,
   * seek, buffering start, completion, error or release adds now minus playStartTime to
   * playDuration and zeroes playStartTime. For example, a span opened at 10000 and closed at 25000
   * adds 15000.
   */
  private long playDuration = 0L;
  private long playStartTime = 0L;
  private boolean completed;
  /**
   * Target position in milliseconds. onProgressChanged computes it from the seek bar and
   * onSeekStart applies it.
   */
  private int seekProgress;
  /**
   * Lets the buffer-progress case report render start once. onSeekStart clears it so a seek gets
   * its own report.
   */
  private boolean seeking = false;
  private String videoSource;
  private VideoSourceLoader sourceLoader;
  public View rootView;

  private long lastOrientationChange = 0L;
  /**
   * Counts the retries made by onPrepareTimeout. It goes back to zero when the player is prepared
   * and on release.
   */
  int retryCount = 0;
  private boolean playError = false;

  /**
   * True on API 17 and up, where MEDIA_INFO_VIDEO_RENDERING_START exists. It decides whether
   * timing and ticks start right after prepare or at the rendering-start info event.
   */
  private boolean supportsApi17 = false;
  boolean prepared = false;
  private EmbeddedAdTimer embeddedAdTimer;
  private boolean closedByUser = false;
  private int sourceType;
  String sourceId;
  private RelatedVideoList relatedVideoList;
  private boolean clickedRelated = false;
  private int[] containerLocation = new int[2];
  private int[] overlayLocation = new int[2];
  VideoModel videoInfo;

  VideoStatistics statsTracker;
  private final VideoEventReporter statsReporter;
  /**
   * Keeps registering and unregistering paired, because unregistering a receiver that is not
   * registered throws.
   */
  private boolean receiverRegistered = false;

  private final BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

  /**
   * Inflates the player layout hidden and makes this controller the view's callback. The media
   * player wrapper gets the application context and the shared handler.
   */
  public VideoController(Context context, ViewGroup container, boolean isFeed) {
    this.mContext = context;
    this.mParent = container;
    this.isFeed = isFeed;
    this.supportsApi17 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;

    rootView = LayoutInflater.from(mContext).inflate(ResourceHelper.getInstance().getIdentifier("layout", "jrtt_media_play_layout"), container, false);
    rootView.setVisibility(View.GONE);
    playerView = new VideoPlayerView(mContext, rootView, isFeed, false);
    playerView.setPlayerOption(AppEnvironment.getInstance().getPlayerOption());
    playerView.setCallback(this);
    mediaPlayer = new MediaPlayerWrapper(mContext.getApplicationContext(), handler);

    statsReporter = new VideoEventReporter(mContext);
  }

  @Override
  public void setRelatedVideoList (RelatedVideoList relatedVideoList) {
    this.relatedVideoList = relatedVideoList;
  }

  Dialog mobileDialog = null;

  /**
   * The dialog cannot be cancelled, so back cannot dismiss it and leave the choice unmade. It is
   * kept in mobileDialog so that releaseMedia can dismiss it.
   */
  void showMobileDataDialog(final Context context) {
    AlertDialog.Builder builder = AppEnvironment.getInstance().createDialogBuilder(context);
    builder.setMessage(ResourceHelper.getInstance().getIdentifier("string", "jrtt_video_mobile_play_dlg_content"));
    builder.setPositiveButton(ResourceHelper.getInstance().getIdentifier("string", "jrtt_video_mobile_play"), new MobilePlayClickListener(this));
    builder.setNegativeButton(ResourceHelper.getInstance().getIdentifier("string", "jrtt_video_mobile_stop"), new MobileStopClickListener(this));
    builder.setCancelable(false);
    mobileDialog = builder.create();
    mobileDialog.show();
  }

  /**
   * Called on every startPlayback. The flag turns repeat calls into no-ops.
   */
  private void registerNetworkReceiver() {
    if (!receiverRegistered) {
      receiverRegistered = true;
      IntentFilter filter = new IntentFilter();
      filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      mContext.registerReceiver(networkReceiver, filter);
    }
  }

  private void unregisterNetworkReceiver() {
    if (receiverRegistered) {
      receiverRegistered = false;
      mContext.unregisterReceiver(networkReceiver);
    }
  }

  @Override
  public boolean startPlayback(String videoUrl, String category, String title, long adId, FakeItemKey feedItem, String videoId, int position, int videoHeight, int videoWidth, List<String> sodaUrls) {

    if(StringUtils.isEmpty(videoId) && StringUtils.isEmpty(videoUrl)) {
      Logger.e(TAG, "No video info");
      return  false;
    }

    this.adId = adId;
    this.feedItem = feedItem;
    playDuration = 0;
    playError = false;
    this.category = category;
    playerView.setVideoSize(videoHeight, videoWidth);
    playerView.attachTo(mParent);
    // Related videos from an earlier playback are dropped so the completion screen does not show
    // stale ones.
    relatedVideoList = null;
    playerView.setTitle(title);
    setLayoutSize(-1, videoWidth);

    // This only starts resolving the source; the media player starts when the surface is created.
    loadSource(videoUrl, videoId, position);

    if (feedItem != null){
      statsReporter.setItem("video", feedItem, this.adId);
    }
    statsReporter.onEvent(isFeed ? "feed_play" : "detail_play");

    // Ad events and tracking URLs apply only when adId is positive. The tracking URLs are sent
    // once per start.
    if (this.adId > 0) {
      EventLogger.onEvent(mContext, "embeded_ad", isFeed ? "feed_play" : "detail_play", this.adId, 0);
      AppUtil.sendTrackUrls(sodaUrls,mContext);

    }

    // A new statistics tracker for each playback, keyed by video id. It later receives the fetch
    // result, seeks, rendering, info and errors, and releaseMedia stops it.
    statsTracker = new VideoStatistics(mContext, videoId);
    statsTracker.onPlayState(true);

    String positionLabel = isFeed ? "list" : "detail";
    if (feedItem != null) {
      JSONObject extra = new JSONObject();
      try {
        extra.put("position", positionLabel);
        extra.put("item_id", feedItem.mItemId);
        extra.put("aggr_type", feedItem.aggrType);
      } catch (JSONException ignored) {
      }

      EventLogger.onEvent(mContext, "video_play", getCategoryLabel("click"), feedItem.groupId, this.adId,extra);
    }

    registerNetworkReceiver();

    return  true;

  }

  /**
   * Builds an event label from a tag and the current category. With tag click: category __all__
   * gives click_headline, category video gives click_video, and a null or empty category gives
   * plain click.
   */
  private String getCategoryLabel (String tag) {
    if ("__all__".equals(category)) {
      return tag + "_headline";
    } else if (!StringUtils.isEmpty(category)) {
      return tag + "_" + category;
    }
    return tag;
  }

  @Override
  public boolean handleBackPressed() {
    if (rootView == null || rootView.getVisibility() != View.VISIBLE) {
      return false;
    }

    if (fullscreen) {
      fullscreen = !fullscreen;
      playerView.exitFullscreen(mParent);
      playerView.setCoverVisible(isFeed && completed);
      setFullscreen(false);
      statsReporter.onEvent("fullscreen_exit_back_key");
      FullscreenListener listener = fullscreenListenerRef != null ? fullscreenListenerRef.get() : null;
      if (listener != null){
        listener.onFullscreenChanged(fullscreen);
      }
      return true;
    }else if(!isFeed){
      statsReporter.onEvent("detail_video_close_key");
      // releaseMedia itself calls onClose for a detail player, so the lookup below only logs when
      // the listener is gone.
      releaseMedia();
      CloseListener closeListener = closeListenerRef != null ? closeListenerRef.get() : null;
      if (closeListener == null) {
        Logger.e(TAG, "close listenerRef is null or empty");
      }
      return true;
    }

    return false;
  }

  @Override
  public int getPlayerProgress() {
    return playerView == null ? 0 : playerView.getProgress();
  }

  public Object getExtraData() {
    // Returns null while fullscreen, so the completion screen gets no extra data then.
    if (fullscreen){
      return null;
    }else{
      return extraData;
    }
  }

  @Override
  public boolean isPlayerVisible() {
    return rootView != null && rootView.getVisibility() == View.VISIBLE;
  }

  public void pauseVideo() {
    // Closes the timing span before pausing so paused time is not counted. It then shows the bar
    // with the play icon.
    Logger.d(TAG, "pauseVideo");
    if (playStartTime > 0) {
      playDuration += System.currentTimeMillis() - playStartTime;
      playStartTime = 0;
    }
    mediaPlayer.pause();
    playerView.showControlBar();
    playerView.setPaused(true);
    playerView.setPlayIcon(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_play_movebar_textpage"));
  }

  @Override
  public void onPauseToggle(IVideoPlayerView controller, View pauseButton) {
    if (mediaPlayer.isPlaying()) {
      pauseVideo();
      statsReporter.onEvent(isFeed ? "feed_pause" : "detail_pause");
      if (adId > 0) {
        String label = isFeed ? "feed_pause" : "detail_pause";
        EventLogger.onEvent(mContext, "embeded_ad", label, adId, 0);
      }
    } else {
      playerView.autoHideControlBar();
      stopProgressUpdates();
      startProgressUpdates();
      if (mediaPlayer.getState() == MediaPlayerWrapper.STATE_PAUSED) {
        statsReporter.onEvent(isFeed ? "feed_play" : "detail_play");
      } else {
        statsReporter.onEvent(isFeed ? "feed_continue" : "detail_continue");
      }
      resumePlayback(false);
      if (adId > 0) {
        if (mediaPlayer.getState() == MediaPlayerWrapper.STATE_PAUSED) {
          EventLogger.onEvent(mContext, "embeded_ad", isFeed ? "feed_play" : "detail_play", adId, 0);
        } else {
          EventLogger.onEvent(mContext, "embeded_ad", isFeed ? "feed_continue" : "detail_continue", adId, 0);
        }
      }
    }
  }

  /**
   * fromStart is true after a surface is created or on a retry. In that case no timing span opens
   * here; it opens on prepare, buffering end or rendering start. With a positive retry policy, the
   * retry runnable is posted after the interval in seconds, so 5 gives 5000 ms. A feed item with a
   * positive groupId gets a new embedded-ad timer on each start.
   */
  void resumePlayback(boolean fromStart) {
    playerView.setPlayIcon(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_stop_movebar_textpage"));
    mediaPlayer.start(fromStart);
    completed = false;
    if (isFeed && feedItem != null && feedItem.groupId > 0) {
      relatedVideoList = null;
      embeddedAdTimer = new EmbeddedAdTimer(this, feedItem, adId);
      embeddedAdTimer.start();
    }
    if (!fromStart && playStartTime <= 0) {
      playStartTime = System.currentTimeMillis();
    }
    if (fromStart && AppEnvironment.getInstance().getVideoPlayRetryPolicy() > 0) {
      handler.postDelayed(autoPlayRunnable, AppEnvironment.getInstance().getVideoPlayRetryInterval() * 1000);
    }
  }

  public void setSeekPosition(int seekto) {
    mediaPlayer.seekTo(seekto);
  }

  private boolean isProgressValid(int progressTime) {
    return playerView.canSeekTo(progressTime);
  }

  @Override
  public void onSeekStart(IVideoPlayerView controller, SeekBar seekBar) {
    stopProgressUpdates();
    setSeekPosition(seekProgress);
    startProgressUpdates();
    playerView.autoHideControlBar();
    statsReporter.onEvent(isFeed ? "feed_move_bar" : "detail_move_bar");
    int seekTime = seekBar.getProgress();
    if (isProgressValid(seekTime)) {
      playerView.showLoading();
      if (playStartTime > 0) {
        playDuration += System.currentTimeMillis() - playStartTime;
        playStartTime = 0;
      }
      seeking = false;
      if (statsTracker != null) {
        statsTracker.putTimestamp("seek");
      }
    }
  }

  @Override
  public void onSeekStop(IVideoPlayerView controller, SeekBar seekBar) {
    stopProgressUpdates();
    playerView.showControlBar();
  }

  @Override
  public void onProgressChanged(IVideoPlayerView controller, SeekBar seekBar, int progress, boolean fromUserSeek) {
    if (totalDuration > 0) {
      seekProgress = (int) (totalDuration * progress * 1.0f
          / mContext.getResources().getInteger(ResourceHelper.getInstance().getIdentifier("integer", "jrtt_video_progress_max")));
    } else {
      seekProgress = 0;
    }
  }

  @Override
  public void onFullscreenToggle(IVideoPlayerView controller, View button) {
    fullscreen = !fullscreen;
    if (!(mContext instanceof Activity)) {
      Logger.d(TAG, "context is not activity, not support this function.");
      return;
    }
    if (fullscreen) {
      playerView.enterFullscreen(mParent);
      playerView.setCoverVisible(false);
      setFullscreen(true);
      statsReporter.onEvent(isFeed ? "feed_fullscreen" : "detail_fullscreen");
    } else {
      playerView.exitFullscreen(mParent);
      playerView.setCoverVisible(isFeed && completed);
      setFullscreen(false);
      statsReporter.onEvent("fullscreen_exit_normal");
    }

    FullscreenListener listener = fullscreenListenerRef != null ? fullscreenListenerRef.get() : null;
    if (listener != null) {
      listener.onFullscreenChanged(fullscreen);
    }
    if (fullscreen && adId > 0) {
      String label = isFeed ? "feed_fullscreen" : "detail_fullscreen";
      EventLogger.onEvent(mContext, "embeded_ad", label, adId, 0);
    }
  }

  @SuppressWarnings("deprecation")
  private void setFullscreen(boolean isFullscreen) {
    Activity activity = (Activity) mContext;
    activity.setRequestedOrientation(
        isFullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    if (isFullscreen) {
      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      lastOrientationChange = System.currentTimeMillis();
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  @Override
  public void onCloseClick(IVideoPlayerView controller, View v) {
    if (!isFeed) {
      statsReporter.onEvent("detail_video_close_button");
    }
    playerView.reset();
    releaseMedia();
  }

  @Override
  public void onRetryClick(IVideoPlayerView controller, View v) {
    mediaPlayer.reset();
    loadSource(videoSource, sourceId, sourceType);
  }

  @Override
  public void onPlayClick(IVideoPlayerView controller, View v) {
    if (mediaPlayer.isPlaying()) {
      playerView.showControlBar();
      playerView.autoHideControlBar();
    } else {
      playerView.showControlBar();
    }
  }

  @Override
  public void onBackClick(IVideoPlayerView controller, View v) {
    if (fullscreen) {
      fullscreen = fullscreen ? false : true;
      playerView.exitFullscreen(mParent);
      setFullscreen(false);
    } else {
      closedByUser = true;
      releaseMedia();
    }
  }

  @Override
  public void onFullscreenBackClick(IVideoPlayerView controller, View v) {
    fullscreen = !fullscreen;
    if (!(mContext instanceof Activity)) {
      Logger.d(TAG, "context is not activity, not support this function.");
      return;
    }
    playerView.exitFullscreen(mParent);
    playerView.setCoverVisible(isFeed && completed);
    setFullscreen(false);

    FullscreenListener listener = fullscreenListenerRef != null ? fullscreenListenerRef.get() : null;
    if (listener != null) {
      listener.onFullscreenChanged(fullscreen);
    }

    if (feedItem != null) {
      JSONObject extra = new JSONObject();
      try {
        extra.put("item_id", feedItem.mItemId);
        extra.put("aggr_type", feedItem.aggrType);
      } catch (JSONException ignored) {
      }

      EventLogger.onEvent(mContext, "video", "fullscreen_exit_back_button", feedItem.groupId, adId, extra);
    }
  }

  @Override
  public void onReplayClick(IVideoPlayerView controller, View v) {
    EventLogger.onEvent(v.getContext(), "video", "feed_replay", 0, 0);
    onPauseToggle(controller, v);
  }

  @Override
  public void onSurfaceCreated(IVideoPlayerView controller, SurfaceHolder holder) {
    mediaPlayer.setDisplay(holder);
    resumePlayback(true);
  }

  @Override
  public void onSurfaceChanged(IVideoPlayerView controller, SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void onOpenDetailClick(IVideoPlayerView controller, View v) {
    if (adId > 0) {
      EventLogger.onEvent(mContext, "embeded_ad", "click", adId, 0, null);
    }
    if (feedItem != null) {
      DetailActivity.open(mContext, feedItem.groupId, feedItem.mItemId, feedItem.aggrType);
    }
  }

  @Override
  public void onRelatedVideoClick(IVideoPlayerView controller, View v) {
    Object tag = v.getTag();
    if (tag instanceof RelatedVideo) {
      RelatedVideo rv = (RelatedVideo) tag;
      if (!StringUtils.isEmpty(rv.openUrl)) {
        EventLogger.onEvent(v.getContext(), "video", "feed_click_related_video", 0, 0);
        ActivityLauncher.startActivity(v.getContext(), rv.openUrl, null, null);
        clickedRelated = true;
      }
    }
  }

  @Override
  public void releaseMedia() {
    // a feed player is kept while it has no extra data or after a related video was opened
    if (!((!isFeed || extraData != null) && (!isFeed || !clickedRelated))) {
      return;
    }

    Logger.d(TAG, "releaseMedia");

    if (sourceLoader != null) {
      sourceLoader.cancel();
    }
    if (mediaPlayer != null) {
      mediaPlayer.release();
    }

    if (mobileDialog != null && mobileDialog.isShowing()) {
      mobileDialog.dismiss();
    }

    if (fullscreen) {
      fullscreen = !fullscreen;
      playerView.exitFullscreen(mParent);
      setFullscreen(false);
      FullscreenListener listener = fullscreenListenerRef != null ? fullscreenListenerRef.get() : null;
      // Only a feed player notifies the fullscreen listener here.
      if (isFeed && listener != null) {
        listener.onFullscreenChanged(fullscreen);
      }
    }

    if (isFeed && embeddedAdTimer != null) {
      embeddedAdTimer.cancel();
    }

    playerView.reset();
    rootView.setVisibility(View.GONE);
    stopProgressUpdates();
    // Pending ticks and retry runnables are removed so neither runs after release.
    handler.removeCallbacks(autoPlayRunnable);

    videoInfo = null;

    if (containerRef != null) {
      containerRef.clear();
    }

    if (overlayRef != null) {
      View overlay = overlayRef.get();
      if (overlay != null && overlay instanceof RelativeLayout) {
        ((RelativeLayout)overlay).removeAllViews();
        overlay.setVisibility(View.GONE);
      }
      overlayRef.clear();
    }
    extraData = null;

    if (statsTracker != null) {
      // completed tells the tracker whether playback reached the end.
      statsTracker.stop(completed);
    }

    if (!completed) {
      statsReporter.onEvent(isFeed ? "feed_break" : "detail_break");
    }

    JSONObject extra = new JSONObject();
    try {
      // The open span is closed first so the reported duration includes time up to the release.
      if (playStartTime > 0) {
        playDuration += System.currentTimeMillis() - playStartTime;
        playStartTime = 0;
      }
      extra.put("duration", playDuration);
      extra.put("percent", VideoUtils.getPercent(currentPosition, totalDuration));
    } catch (JSONException ignored) {
    }

    if (!completed) {
      if (adId > 0) {
        EventLogger.onEvent(mContext, "embeded_ad", isFeed ? "feed_break" : "detail_break", adId, 0, extra);
      }

      // The same extra object is reused, so video_over carries duration and percent as well as
      // position and item ids.
      try {
        extra.put("position", isFeed ? "list" : "detail");
        if (feedItem != null) {
          extra.put("item_id", feedItem.mItemId);
          extra.put("aggr_type", feedItem.aggrType);
        }
      } catch (JSONException ignored) {
      }

      if (feedItem != null) {
        EventLogger.onEvent(mContext, "video_over", getCategoryLabel("click"), feedItem.groupId, adId,extra);
      }
    }

    CloseListener closeListener = closeListenerRef != null ? closeListenerRef.get() : null;
    // Only a detail player is closed through the listener. closedByUser is set by onBackClick.
    if (!isFeed && closeListener != null) {
      closeListener.onClose(closedByUser);
    }

    // The resets come after the events above, which still read category, durations and completed.
    category = null;
    playDuration = 0;
    playStartTime = 0;
    currentPosition = 0;
    totalDuration = 0;
    completed = false;
    prepared = false;
    playError = false;
    seekProgress = 0;
    videoSource = null;
    retryCount = 0;
    seeking = false;
    unregisterNetworkReceiver();
  }

  public void setLayoutSize(int width, int height) {
    if (playerView != null) {
      playerView.setLayoutSize(width, height);
    }
  }

  /**
   * Records the id and position for onRetryClick and shows loading. An empty URL starts a
   * VideoSourceLoader with the handler, position and id. Otherwise the URL is percent-decoded as
   * UTF-8, so %20 becomes a space. A decoding failure is swallowed, which leaves the view in its
   * loading state.
   */
  public void loadSource(String videoUrl, String videoId, int position) {
    sourceId = videoId;
    sourceType = position;

    playerView.showLoading();

    if (StringUtils.isEmpty(videoUrl)) {
      sourceLoader = new VideoSourceLoader(handler, position, videoId);
      sourceLoader.start();
    } else {
      try {
        setVideoUrl("", URLDecoder.decode(videoUrl, "UTF-8"));
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * Sets the source on the player and readies the view, leaving the actual start to
   * onSurfaceCreated. A non-empty URL is also passed to statsTracker.
   */
  private void setVideoUrl(String videoId, String videoUrl) {
    videoSource = videoUrl;
    mediaPlayer.setDataSource(videoUrl);

    playerView.setPaused(false);
    playerView.setCoverVisible(isFeed);
    playerView.prepare();

    if (!StringUtils.isEmpty(videoUrl)) {
      Logger.d(TAG, "Get Video Source: " + videoUrl);
      playerView.setPlayIcon(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_stop_movebar_textpage"));
      playerView.setSurfaceVisibility(View.GONE);
      playerView.setSurfaceVisibility(View.VISIBLE);
      if (statsTracker != null) {
        statsTracker.setVideoUrl(videoUrl);
      }
    }
  }

  /**
   * Posts a single tick; repetition comes from onProgressTick re-posting. Call stopProgressUpdates
   * before a restart, or two chains would run.
   */
  private void startProgressUpdates() {
    handler.postDelayed(progressRunnable, DEFAULT_PROGRESS_UPDATE_INTERVAL);
  }

  private void stopProgressUpdates() {
    handler.removeCallbacks(progressRunnable);
  }

  /**
   * Callers pass the current position and the total duration. The view shows both as time, and
   * shows the percent from VideoUtils.getPercent as progress.
   */
  private void updateVideoSize(int width, int height) {
    playerView.updateTime(width, height);
    int percent = VideoUtils.getPercent(width, height);
    playerView.setProgress(percent);
  }

  public void setCloseListener(CloseListener listener) {
    closeListenerRef = new WeakReference<>(listener);
  }

  @Override
  public void handleMessage(Message msg) {
    if (!(mContext instanceof com.ss.android.sdk.article.base.activity.SSActivity)
        || playerView == null || msg == null
        || ((com.ss.android.sdk.article.base.activity.SSActivity)mContext).isViewDestroyed()) {
      return;
    }

    switch (msg.what) {
      // A message without video_id is dropped. When the message holds a VideoModel with a main
      // video, its size is applied and its parsed main URL becomes the source. Otherwise loading
      // stays shown.
      case 10:
        Bundle data = msg.getData();
        String videoId = data.getString("video_id");
        if (StringUtils.isEmpty(videoId)) {
          return;
        }
        if(statsTracker != null) {
          statsTracker.putLong("url_fetched", 1);
        }
        if(msg.obj instanceof VideoModel){
          videoInfo = (VideoModel) msg.obj;
          if(videoInfo.mainVideo != null){
            playerView.setVideoSize(videoInfo.mainVideo.width, videoInfo.mainVideo.height);
            setVideoUrl(videoInfo.videoId, VideoUtils.parseUrl(videoInfo.mainVideo.mainUrl));
          }
        }
        break;
      // Shows the fetch-failure toast and the retry button, and records url_fetched as 0.
      case 11:
        Toast.makeText(mContext,
            mContext.getString(ResourceHelper.getInstance().getIdentifier("string", "jrtt_video_fetch_url_fail")),
            Toast.LENGTH_LONG).show();
        playerView.hideLoading();
        playerView.showRetry();
        if (statsTracker != null) {
          statsTracker.putLong("url_fetched", 0);
        }
        break;
      // Marks the player prepared, cancels the retry runnable and resets the retry count. Below
      // API 17, timing and ticks start here and a check runs one second later. On 17 and up they
      // wait for the rendering-start event in the info case.
      case 305:
        prepared = true;
        if (handler != null) {
          handler.removeCallbacks(autoPlayRunnable);
          retryCount = 0;
          if (!supportsApi17) {
            if (playStartTime <= 0) {
              playStartTime = System.currentTimeMillis();
            }
            startProgressUpdates();
            playerView.autoHideControlBar();
            handler.postDelayed(new PreparedCheckRunnable(this), 1000);
          }
        }
        break;
      case 306:
        playerView.hideLoading();
        break;
      // Buffer progress. The first report after a start or a seek also tells the tracker that
      // rendering started.
      case 301:
        if (!seeking && statsTracker != null) {
          seeking = true;
          statsTracker.onRenderStart();
        }
        if (msg.obj instanceof Integer) {
          int seekPosition = (Integer) msg.obj;
          playerView.setBufferProgress(seekPosition);
        }
        break;
      // Leaves fullscreen first, then gives the view its finished look. For a feed item with
      // groupId above 0 and no error, it shows related videos in the overlay.
      case 302:
        Logger.d(TAG, "onVideoComplete");
        if (fullscreen){
          fullscreen = false;
          playerView.exitFullscreen(mParent);
          setFullscreen(false);
          FullscreenListener fullscreenListener = fullscreenListenerRef != null ? fullscreenListenerRef.get() : null;
          if (isFeed && fullscreenListener != null){
            fullscreenListener.onFullscreenChanged(fullscreen);
          }
        }
        stopProgressUpdates();
        playerView.setPlayIcon(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_play_movebar_textpage"));
        playerView.setProgress(100);
        playerView.updateTime(totalDuration, totalDuration);
        playerView.showControlBar();
        playerView.setPaused(true);
        playerView.hideLoading();
        playerView.setCoverVisible(isFeed);

        if (!playError && isFeed && feedItem != null && feedItem.groupId > 0) {
          View overlay = overlayRef == null ? null : overlayRef.get();
          playerView.showRelatedVideos(relatedVideoList, getExtraData(), overlay);
        }

        // completed is set before the error path's releaseMedia, so that release logs no break
        // event and stops the tracker as completed.
        completed = true;
        if(statsTracker != null){
          statsTracker.endPlay(!playError);
        }
        // A playback that ended in error gets a toast chosen by network availability, and the
        // player is released.
        if (playError) {
          if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, ResourceHelper.getInstance().getIdentifier("string", "jrtt_network_unavailable"));
          } else {
            ToastUtils.showToast(mContext, ResourceHelper.getInstance().getIdentifier("string", "jrtt_video_mobile_codec_error"));
          }
          releaseMedia();
        }

        if (statsReporter != null) {
          statsReporter.onEvent(isFeed ? "feed_over" : "detail_over");
        }

        // Closes the span and reports duration and percent on the ad event and on video_over.
        JSONObject extra = new JSONObject();
        try {
          if (playStartTime > 0) {
            playDuration += System.currentTimeMillis() - playStartTime;
            playStartTime = 0;
          }
          extra.put("duration", playDuration);
          extra.put("percent", VideoUtils.getPercent(currentPosition, totalDuration));
        } catch (JSONException ignored) {
        }

        if (adId > 0) {
          EventLogger.onEvent(mContext, "embeded_ad", isFeed ? "feed_over" : "detail_over", adId, 0, extra);
        }

        try {
          extra.put("position", isFeed ? "list" : "detail");
        } catch (JSONException ignored) {
        }

        if (feedItem != null) {
          try {
            extra.put("item_id", feedItem.mItemId);
            extra.put("aggr_type", feedItem.aggrType);
          } catch (JSONException ignored) {
          }
          EventLogger.onEvent(mContext, "video_over", getCategoryLabel("click"), feedItem.groupId, adId, extra);
        }
        playDuration = 0;
        break;
      // arg1 and arg2 are logged and stored on the tracker. playError then suppresses related
      // videos and triggers release if a completion follows.
      case 303:
        int what = msg.arg1;
        int errorExtra = msg.arg2;
        Logger.e(TAG, "Error: (" + what + "," + errorExtra + ")");
        playError = true;
        if (statsTracker != null) {
          statsTracker.putLong("video_error_what", what);
          statsTracker.putLong("video_error_extra", errorExtra);
        }
        playerView.hideLoading();

        if (statsReporter != null) {
          statsReporter.onEvent(isFeed ? "feed_break" : "detail_break");
        }

        JSONObject breakExtra = new JSONObject();
        try {
          if (playStartTime > 0) {
            playDuration += System.currentTimeMillis() - playStartTime;
            playStartTime = 0;
          }
          breakExtra.put("duration", playDuration);
          breakExtra.put("percent", VideoUtils.getPercent(currentPosition, totalDuration));
        } catch (JSONException ignored) {
        }
        if (adId > 0) {
          EventLogger.onEvent(mContext, "embeded_ad", isFeed ? "feed_break" : "detail_break", adId, 0, breakExtra);
        }

        try {
          breakExtra.put("position", isFeed ? "list" : "detail");
        } catch (JSONException ignored) {
        }

        if (feedItem != null) {
          try {
            breakExtra.put("item_id", feedItem.mItemId);
            breakExtra.put("aggr_type", feedItem.aggrType);
          } catch (JSONException ignored) {
          }
          EventLogger.onEvent(mContext, "video_over", getCategoryLabel("click"), feedItem.groupId, adId, breakExtra);
        }
        // Zeroed after reporting so a later completion or release does not report the same time
        // again.
        playDuration = 0;
        break;
      // Both this case and the next refresh the view from currentPosition and totalDuration.
      case 108:
        if (msg.obj instanceof Integer) {
          totalDuration = (Integer) msg.obj;
          updateVideoSize(currentPosition, totalDuration);
        }
        break;
      case 109:
        if (msg.obj instanceof Integer) {
          currentPosition = (Integer) msg.obj;
          updateVideoSize(currentPosition, totalDuration);
        }
        break;
      // Buffering start closes the timing span and shows loading; buffering end reopens the span.
      // On API 17 and up, rendering start opens the span, hides loading and starts ticks, matching
      // what the prepared case does below 17.
      case 304:
        int event = msg.arg1;
        int infoExtra = msg.arg2;
        if (event == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
          if (playStartTime > 0) {
            playDuration += System.currentTimeMillis() - playStartTime;
            playStartTime = 0;
          }
          playerView.showLoading();
        } else if (event == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
          if (playStartTime <= 0) {
            playStartTime = System.currentTimeMillis();
          }
          playerView.hideLoading();
        } else if (supportsApi17) {
          if (event == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (playStartTime <= 0) {
              playStartTime = System.currentTimeMillis();
            }
            playerView.hideLoading();
            startProgressUpdates();
            playerView.autoHideControlBar();
          }
        }
        if (statsTracker != null) {
          statsTracker.onInfo(event, infoExtra);
        }
        break;
      default:
        break;
    }
  }

  /**
   * The runnables are kept as fields so removeCallbacks can remove the exact instances that were
   * posted.
   */
  private Runnable autoPlayRunnable = new AutoPlayRunnable(this);

  private Runnable progressRunnable = new ProgressUpdateRunnable(this);

  public static class RelatedVideo {

    public String title;
    public ImageInfo middleImage;
    public long groupId;
    public String openUrl;

    /**
     * Null input gives null. middle_image is read with getJSONObject, which throws when it is
     * missing, so such an entry also yields null. The other fields fall back to an empty string or
     * 0.
     */
    public static RelatedVideo fromJson(JSONObject json) {
      if (json == null) {
        return null;
      }

      RelatedVideo result = null;

      try {
        result = new RelatedVideo();
        result.title = json.optString("title");
        result.middleImage = ImageInfo.fromJson(json.getJSONObject("middle_image"), false);
        result.groupId = json.optLong("group_id");
        result.openUrl = json.optString("open_url");
      } catch (Exception ignored) {
        return null;
      }

      return result;
    }
  }

  public static class RelatedVideoList {

    public int displayType = 0;
    public List<RelatedVideo> videos;

    /**
     * displaytype defaults to 0 when missing. A missing related_videos array gives an empty list.
     * Entries that parse to null are skipped, and an error partway through keeps the entries read
     * before it.
     */
    public static RelatedVideoList fromJson(JSONObject json) {
      RelatedVideoList result = new RelatedVideoList();

      result.displayType = json.optInt("displaytype");

      List<RelatedVideo> list = new ArrayList<>();
      try {

        JSONArray array = json.getJSONArray("related_videos");
        for (int i = 0; i < array.length(); i++) {
          RelatedVideo video = RelatedVideo.fromJson(array.getJSONObject(i));
          if (video != null) {
            list.add(video);
          }
        }
      } catch (Exception ignored) {
      }

      result.videos = list;

      return result;
    }
  }

  public interface CloseListener {

    /**
     * byUser is true once onBackClick has closed the player outside fullscreen.
     */
    void onClose(boolean byUser);
  }

  // detail page
  /** A detail page plays its video: the cover and the video, the page's title and the article. */
  @Override
  public boolean play(String coverUrl, String category, String title, String pageUrl, ArticleItem item,
                      String videoUrl, int width, int height, int position, String videoId) {
    // Detail playback runs without an ad: adId 0 and no tracking URLs, so the embeded_ad events
    // are skipped. Width and height are swapped into startPlayback's height-first order.
    return startPlayback(videoUrl, category, title, 0, item, videoId, position, height, width, null);
  }

  @Override
  public boolean isPlaying() {
    return mediaPlayer != null && mediaPlayer.isPlaying();
  }

  @Override
  public void release() {
    releaseMedia();
  }

  @Override
  public int getVideoHeight() {
    return rootView != null ? rootView.getHeight() : 0;
  }

  /** The embedded ad's time came: its start is logged; the ad itself shows in the page. */
  @Override
  public void onEmbeddedAdTime(FakeItemKey item, long adId) {
    // The item's group id goes in the last slot, or 0 when there is no item.
    EventLogger.onEvent(mContext, "embeded_ad", "show", adId, item != null ? item.groupId : 0);
  }

  /** The prepare timeout: a video still not prepared is tried again, as many times as set. */
  void onPrepareTimeout() {
    // With a policy of 2, the first two timeouts retry and later ones do nothing. Each retry
    // re-arms the runnable through resumePlayback(true).
    if (!prepared && retryCount < AppEnvironment.getInstance().getVideoPlayRetryPolicy() && !StringUtils.isEmpty(videoSource)) {
      retryCount++;
      setVideoUrl("", videoSource);
      resumePlayback(true);
    }
  }

  /** A second after preparing: the position shown follows the player. */
  void onPreparedCheck() {
    onProgressTick();
  }

  /** Reports the play position and keeps ticking while the video plays. */
  void onProgressTick() {
    // The chain stops once the player is no longer playing. The position reaches the view through
    // the position-update case of handleMessage, not directly.
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      handler.sendMessage(handler.obtainMessage(109, mediaPlayer.getCurrentPosition()));
      startProgressUpdates();
    }
  }

  /** The user's answer to playing over the mobile network. */
  void onMobilePlayConfirmed(boolean play) {
    if (play) {
      resumePlayback(false);
    } else {
      releaseMedia();
    }
  }

  /** Leaving Wi-Fi while playing pauses the video and asks before playing on. */
  void onNetworkChanged(Context context) {
    // Acts only when a network is available but it is not Wi-Fi, and only while playing.
    if (isPlaying() && !NetworkUtils.isWifi(context) && NetworkUtils.isNetworkAvailable(context)) {
      mediaPlayer.pause();
      showMobileDataDialog(context);
    }
  }
}
