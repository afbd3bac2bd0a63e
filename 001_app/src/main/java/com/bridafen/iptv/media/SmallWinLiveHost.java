/*
 * Routes static playback calls to one shared MediaPlayerControl held in sPlayBack, which
 * setPlayBack installs or clears. Each forwarding method reads the field once into a local and
 * does nothing while it is null, so calls made before setPlayBack, or after null is passed, are
 * dropped silently. Each method maps to one fixed control call: for example, onBufferEnd calls
 * prepare, onPlay calls stop and stopPlayback calls mute. The method name therefore does not tell
 * which call the control receives.
 */
package com.bridafen.iptv.media;

import app.databinding.MediaPlayerControl;
import app.databinding.PlayStateHelper;

import androidx.annotation.Keep;

import com.bridafen.iptv.main.App;

import java.util.Map;

@Keep
public final class SmallWinLiveHost {

    /**
     * Shared instance. Every member is static, so the instance holds no state of its own.
     */
    public static final SmallWinLiveHost INSTANCE = new SmallWinLiveHost();

    /**
     * The one control that every forwarding method calls. Null means no player is attached.
     */
    public static MediaPlayerControl sPlayBack;

    public static final void onBufferEnd() {
        // Read once into a local so the null check and the call use the same reference, even if
        // setPlayBack swaps the field in between.
        MediaPlayerControl mediaPlayerControl = sPlayBack;
        if (mediaPlayerControl != null) {
            mediaPlayerControl.prepare();
        }
    }

    public static final void onBufferStart() {
        MediaPlayerControl mediaPlayerControl = sPlayBack;
        if (mediaPlayerControl != null) {
            mediaPlayerControl.reset();
        }
    }

    public static final void onChannelInvalid(int arg) {
        MediaPlayerControl mediaPlayerControl = sPlayBack;
        if (mediaPlayerControl != null) {
            mediaPlayerControl.setVolume(arg);
        }
    }

    public static final void onChannelShiftFail() {
        MediaPlayerControl mediaPlayerControl = sPlayBack;
        if (mediaPlayerControl != null) {
            mediaPlayerControl.release();
        }
    }

    public static final void onPlay() {
        MediaPlayerControl mediaPlayerControl = sPlayBack;
        if (mediaPlayerControl != null) {
            mediaPlayerControl.stop();
        }
    }

    public static final void pause() {
        MediaPlayerControl mediaPlayerControl = sPlayBack;
        if (mediaPlayerControl != null) {
            mediaPlayerControl.pause();
        }
    }

    public static final void seekTo(int msec) {
        MediaPlayerControl mediaPlayerControl = sPlayBack;
        if (mediaPlayerControl != null) {
            mediaPlayerControl.seekTo(msec);
        }
    }

    public static final void setDecoderType(int arg) {
        MediaPlayerControl mediaPlayerControl = sPlayBack;
        if (mediaPlayerControl != null) {
            mediaPlayerControl.setScaleMode(arg);
        }
    }

    /**
     * Passing null detaches the player. After that every other method is a no-op, except that
     * stopPlayback still updates PlayStateHelper.
     */
    public static final void setPlayBack(MediaPlayerControl mediaPlayerControl) {
        sPlayBack = mediaPlayerControl;
    }

    public static final void setVideoPath(String path, Map<String, String> headers) {
        MediaPlayerControl mediaPlayerControl = sPlayBack;
        if (mediaPlayerControl != null) {
            mediaPlayerControl.setDataSource(path, headers);
        }
    }

    public static final void start() {
        MediaPlayerControl mediaPlayerControl = sPlayBack;
        if (mediaPlayerControl != null) {
            mediaPlayerControl.start();
        }
    }

    public static final void stopPlayback() {
        // Runs before the null check, so the play state is updated with the application instance
        // and true even when no player is attached.
        PlayStateHelper.instance.update(App.getInstance(), true);
        MediaPlayerControl mediaPlayerControl = sPlayBack;
        if (mediaPlayerControl != null) {
            mediaPlayerControl.mute();
        }
    }
}
