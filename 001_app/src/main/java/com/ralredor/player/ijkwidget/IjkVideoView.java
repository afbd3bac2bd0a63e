/*
 * Plays one uri at a time: setVideoPath parses it, and openVideo releases any old player, builds a
 * system or ijk player with this view as each of its listeners, and prepares it asynchronously.
 * The player's callbacks update currentState and targetState, then pass on to the listener fields.
 * The SurfaceView made by setRender hands its holder to the player whenever the surface is created
 * or destroyed.
 */
package com.ralredor.player.ijkwidget;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.Map;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view: one render surface and one player, opened anew for each path. States: -1 error,
 * 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed. start() before the player is
 * prepared only sets the target state, and playback starts once it is prepared.
 */
public class IjkVideoView extends FrameLayout implements SurfaceHolder.Callback, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    public Context appContext;
    public int name;
    // 0 is the system player; every other type plays through the ijk player
    public int playerType;
    public boolean changePlayer;
    public boolean playerChanged;
    // 0 draws nowhere, any other value on a SurfaceView
    public int renderType;
    /**
     * Video size from the player: reset to 0 for each opened path, then set on prepare and on each
     * size change.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * currentState is where the player is, targetState where it was asked to go; both use the
     * state codes above.
     */
    public int currentState;
    public int targetState;

    public IMediaPlayer mediaPlayer;
    public SurfaceView renderView;
    public SurfaceHolder surfaceHolder;
    public Uri uri;
    public Map<String, String> headers;

    public SurfaceHolder.Callback renderCallback;
    public IMediaPlayer.OnPreparedListener preparedListener;
    public IMediaPlayer.OnInfoListener infoListener;
    public IMediaPlayer.OnCompletionListener completionListener;
    public IMediaPlayer.OnErrorListener errorListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    /**
     * The old SurfaceView is unhooked first so this view stops getting its surface callbacks and
     * drops its stale holder; with render 0 no surface exists, so the player gets no display.
     */
    public void setRender(int render) {
        if (renderView != null) {
            renderView.getHolder().removeCallback(this);
            removeView(renderView);
            renderView = null;
            surfaceHolder = null;
        }
        renderType = render;
        if (render != 0) {
            renderView = new SurfaceView(getContext());
            renderView.getHolder().addCallback(this);
            addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    public void setOnRenderCallback(SurfaceHolder.Callback callback) {
        renderCallback = callback;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * The player opens at once; a surface that appears later is attached in surfaceCreated.
     */
    public void setVideoPath(String path, Map<String, String> headers) {
        this.uri = Uri.parse(path);
        this.headers = headers;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void openVideo() {
        // release(false) drops the old player but keeps targetState, so a start() asked for
        // earlier still plays this path once it is prepared.
        release(false);
        // playerType 0 picks the system player; 1, 2 or any other value the ijk player.
        IMediaPlayer player = playerType == 0 ? new AndroidMediaPlayer() : new IjkMediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnVideoSizeChangedListener(this);
        videoWidth = 0;
        videoHeight = 0;
        try {
            // appContext is used when set, else the view's own context.
            player.setDataSource(appContext != null ? appContext : getContext(), uri, headers);
            // Without a surface yet, the display is attached later by surfaceCreated.
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
            // Set only after prepareAsync returns, so a throw on any earlier step skips it.
            currentState = 1;
        } catch (Exception e) {
            // Any setup failure puts both states in error and reports MEDIA_ERROR_UNKNOWN through
            // onError, so errorListener hears it like a player error.
            currentState = -1;
            targetState = -1;
            onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * True for states 2 to 5 (prepared, playing, paused, completed); error, idle and preparing
     * can't take start, pause or seek.
     */
    public boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
    }

    /**
     * Example: called while preparing (state 1), only targetState becomes 3; onPrepared then sees
     * 3 and calls start again, which now plays.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = 3;
        }
        targetState = 3;
    }

    public void pause() {
        // Acts only on a player that reports playing; the target becomes 4 either way, so a
        // pending start does not fire on prepare.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = 4;
        }
        targetState = 4;
    }

    /**
     * A seek outside a playback state is dropped, not kept for later.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    /**
     * Stops only a player past preparation but releases any player, and resets both states to
     * idle.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            if (isInPlaybackState()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            targetState = 0;
        }
    }

    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            // false keeps the pending target across a reopen, as openVideo needs.
            if (clearTargetState) {
                targetState = 0;
            }
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        currentState = 2;
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        // The listener hears of preparation before start() runs for a pending target.
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
        if (targetState == 3) {
            start();
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return infoListener != null && infoListener.onInfo(mp, what, extra);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Both states become 5; since 5 counts as a playback state, start() can play the same
        // player again.
        currentState = 5;
        targetState = 5;
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Error state -1 blocks start, pause and seek until openVideo runs again; the result is
        // false when no listener is set.
        currentState = -1;
        targetState = -1;
        return errorListener != null && errorListener.onError(mp, what, extra);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        videoWidth = width;
        videoHeight = height;
        // Asks for a new layout pass now that the video size changed.
        requestLayout();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept for players opened later and given to the current one now.
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
        if (renderCallback != null) {
            renderCallback.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (renderCallback != null) {
            renderCallback.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The display is taken from the player as the surface goes away; the player keeps its
        // state.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
        if (renderCallback != null) {
            renderCallback.surfaceDestroyed(holder);
        }
    }
}
