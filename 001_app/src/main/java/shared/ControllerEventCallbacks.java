package shared;

import android.os.Message;
import android.util.Log;

import app.databinding.ChannelPlayer;
import app.databinding.PathDataUtils;
import app.databinding.SdkInvoker;
import app.databinding.VideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Reports the video player's events to the player sdk by name (onPrepared, onInfo, onError,
 * onCompletion), which picks the next line or decoder from them, and shows a channel the sdk gives
 * up on as invalid (message 6 with the sdk's code) on the controller's screen.
 */
public final class ControllerEventCallbacks implements VideoPlayer.EventListener {
    public final ChannelPlayer owner;

    public ControllerEventCallbacks(ChannelPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        report("onPrepared");
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Only a Boolean true from the sdk counts as handled; null or any other value gives false.
        return Boolean.TRUE.equals(report("onInfo", what, extra));
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        report("onCompletion");
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return Boolean.TRUE.equals(report("onError", what, extra));
    }

    @Override
    public void onChannelInvalid(int code) {
        // The owner's handler gets message 6 with the sdk's code in arg1.
        Message msg = owner.handler.obtainMessage(6);
        msg.arg1 = code;
        msg.sendToTarget();
    }

    // Without an sdk, or when the call fails, nothing is reported and null is returned.
    private static Object report(String name, Object... args) {
        // Read into a local once, so a change of the field between check and call cannot reach
        // invoke.
        SdkInvoker sdk = PathDataUtils.sdk;
        if (sdk == null) {
            return null;
        }
        try {
            return sdk.invoke(name, args);
        } catch (Throwable e) {
            Log.w("xj_sdk", name, e);
            return null;
        }
    }
}
