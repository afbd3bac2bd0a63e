/*
 * Routes static playback calls to one shared MediaPlayerControl in sPlayBack, set through
 * setPlayBack. Each forwarding method copies the field to a local and skips the call while it is
 * null, so nothing happens before a control is installed or after null is passed. Each method maps
 * to one control call: onBufferEnd to prepare, onBufferStart to reset, onPlay to stop,
 * stopPlayback to mute and switchDecoderType to setLooping. There is no start method here, and
 * stopPlayback touches only the control.
 */
package com.bridafen.iptv.play;

import app.databinding.MediaPlayerControl;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public final class LiveHost {

    public static final LiveHost INSTANCE = new LiveHost();

    /**
     * Shared by all forwarding methods. Null means no player is attached.
     */
    public static MediaPlayerControl sPlayBack;

    public static final void onBufferEnd() {
        // Copied to a local so the check and the call use one reference.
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
     * Replaces any previous control. Passing null detaches it.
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

    public static final void stopPlayback() {
        MediaPlayerControl mediaPlayerControl = sPlayBack;
        if (mediaPlayerControl != null) {
            mediaPlayerControl.mute();
        }
    }

    /**
     * Forwards the int unchanged to setLooping, whereas setDecoderType passes its int to
     * setScaleMode.
     */
    public static final void switchDecoderType(int arg) {
        MediaPlayerControl mediaPlayerControl = sPlayBack;
        if (mediaPlayerControl != null) {
            mediaPlayerControl.setLooping(arg);
        }
    }
}
