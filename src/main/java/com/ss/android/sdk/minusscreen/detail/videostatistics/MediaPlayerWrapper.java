/*
 * Wraps one MediaPlayer at a time and turns its callbacks into handler messages, so the controller
 * handles them on the handler's thread. setDataSource discards any earlier player, builds a new
 * one and prepares it asynchronously. Until onPrepared runs, start only records that playback is
 * wanted, seekTo is ignored and getCurrentPosition gives 0. The state field tracks what was asked
 * rather than querying the player, and release returns everything to idle.
 */
package com.ss.android.sdk.minusscreen.detail.videostatistics;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;

/**
 * The media player of the video player: its events go to the handler as messages (301 buffering,
 * 302 completion, 303 error, 304 info, 305 prepared, 306 seek done, 108 duration); getState
 * says playing (208) or paused (209).
 */
public class MediaPlayerWrapper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener {
    public static final int STATE_IDLE = 200;
    public static final int STATE_PREPARING = 203;
    public static final int STATE_PLAYING = 208;
    public static final int STATE_PAUSED = 209;

    final Context context;
    final Handler handler;
    MediaPlayer player;
    /**
     * Set by this class, not read from the player. It is IDLE after release, PREPARING after a
     * successful setDataSource, PLAYING after start on a prepared player, and PAUSED after pause
     * or completion.
     */
    int state = STATE_IDLE;
    /**
     * True only between onPrepared and the next reset or release. It guards every call into the
     * player.
     */
    boolean prepared;
    /**
     * Set by start before preparation, cleared by pause and release, and consumed in onPrepared.
     */
    boolean startWhenPrepared;
    /**
     * Kept so that a player created later by setDataSource also gets the surface.
     */
    SurfaceHolder display;

    public MediaPlayerWrapper(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public int getState() {
        return state;
    }

    public void setDataSource(String url) {
        // Releases the previous player first, so each source gets a fresh MediaPlayer and no
        // prepared state carries over.
        reset();
        try {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnSeekCompleteListener(this);
            // A holder given before any player existed is applied now.
            if (display != null) {
                player.setDisplay(display);
            }
            player.setDataSource(url);
            // The state becomes PREPARING only if setting the source did not throw.
            state = STATE_PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            // Any failure during setup is reported as an error message with arg1 1 and arg2 0,
            // instead of throwing to the caller.
            handler.sendMessage(handler.obtainMessage(303, 1, 0));
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    /** Plays; fromStart before the player is prepared waits for it. */
    public void start(boolean fromStart) {
        if (player != null && prepared) {
            player.start();
            state = STATE_PLAYING;
        } else {
            // When the player is not yet prepared, onPrepared will start it; the state stays as it
            // was.
            startWhenPrepared = true;
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        // Clearing the flag cancels a start that is still waiting for preparation, so a pause
        // before prepare keeps the video stopped.
        startWhenPrepared = false;
        state = STATE_PAUSED;
    }

    public boolean isPlaying() {
        // Reflects the recorded state, not the player's own isPlaying.
        return state == STATE_PLAYING;
    }

    public void seekTo(int millis) {
        if (player != null && prepared) {
            player.seekTo(millis);
        }
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public void reset() {
        release();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
        state = STATE_IDLE;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // The duration travels as the message's obj, a boxed Integer in milliseconds, and is sent
        // before the prepared message.
        handler.sendMessage(handler.obtainMessage(108, mp.getDuration()));
        handler.sendEmptyMessage(305);
        if (startWhenPrepared) {
            // Cleared before calling start, which now takes the prepared branch and sets PLAYING.
            startWhenPrepared = false;
            start(true);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion counts as paused, so isPlaying turns false at the end.
        state = STATE_PAUSED;
        handler.sendEmptyMessage(302);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // what and extra travel in arg1 and arg2. Returning true tells MediaPlayer the error was
        // handled, so it does not also call onCompletion.
        handler.sendMessage(handler.obtainMessage(303, what, extra));
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        handler.sendMessage(handler.obtainMessage(304, what, extra));
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percentage travels as obj, a boxed Integer, not in arg1, unlike the error and info
        // messages.
        handler.sendMessage(handler.obtainMessage(301, percent));
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        handler.sendEmptyMessage(306);
    }
}
