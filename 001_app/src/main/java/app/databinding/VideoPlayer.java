package app.databinding;

import android.content.Context;
import android.view.ViewGroup;

import com.bridafen.iptv.play.LiveHost;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The live player the SDK drives through LiveHost. LiveHost calls each MediaPlayerControl method
 * for another meaning than its name, so each method below does what its LiveHost caller means.
 * It plays through the video view of a PlayerController in the container, one per decoder, hands
 * the view's events to eventCallbacks and its state to callbacks.
 */
public final class VideoPlayer implements MediaPlayerControl, PlayerController.PreparedListener,
        PlayerController.InfoListener, PlayerController.CompletionListener, PlayerController.ErrorListener {

    public interface StateListener {
        void onStopped();

        void onPaused();

        void onStarted();

        void onBuffering();

        void onError();
    }

    /**
     * The video view's events, and the channels the SDK gives up on.
     */
    public interface EventListener extends PlayerController.PreparedListener, PlayerController.InfoListener,
            PlayerController.CompletionListener, PlayerController.ErrorListener {
        void onChannelInvalid(int code);
    }

    public final Context context;
    public final ViewGroup container;
    public StateListener callbacks;
    public EventListener eventCallbacks;

    public PlayerController controller;
    // The SDK's decoder: 0 system, 1 ijk hardware, 2 ijk software
    public int decoderType = -1;
    /**
     * The last path and headers given to setDataSource, kept for replaying with another decoder.
     */
    public String path;
    public Map<String, String> headers;

    public VideoPlayer(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        // LiveHost gets this instance as soon as it is built, before any decoder view exists.
        // Until then every call that needs controller checks for null.
        LiveHost.setPlayBack(this);
    }

    /**
     * Puts the view of the given decoder into the container, replacing the view of another one.
     * PlayerController takes the decoders 0, 1, 2 as its types 1, 2, 3.
     */
    public void useDecoder(int decoder) {
        // The same decoder with a view already in place keeps the running view, so choosing it
        // again doesn't interrupt playback.
        if (controller != null && decoder == decoderType) {
            return;
        }
        // changed is true only when an earlier view is being replaced, and it is passed on to the
        // new controller.
        boolean changed = controller != null;
        if (changed) {
            // The old view stops playing before it leaves the container.
            controller.videoView.stopPlayback();
            container.removeView(controller.videoView);
        }
        decoderType = decoder;
        PlayerController newController = new PlayerController(context, 0, decoder + 1, changed);
        newController.preparedListener = this;
        newController.infoListener = this;
        newController.completionListener = this;
        newController.errorListener = this;
        // -1, -1 is MATCH_PARENT on both sides, so the view fills the container.
        container.addView(newController.videoView, new ViewGroup.LayoutParams(-1, -1));
        // controller is assigned only once its listeners and view are in place.
        controller = newController;
    }

    private void stopView() {
        if (controller != null) {
            controller.videoView.stopPlayback();
        }
    }

    // LiveHost.onBufferEnd: the stream plays on
    @Override
    public void prepare() {
        // Reports started, not prepared, because the SDK calls this when buffering ends.
        if (callbacks != null) {
            callbacks.onStarted();
        }
    }

    // SmallWinLiveHost.start: resumes
    @Override
    public void start() {
        // With no controller there is nothing to resume. No state callback is sent here.
        if (controller != null) {
            controller.videoView.start();
        }
    }

    @Override
    public void pause() {
        // The paused state is reported even when no controller exists.
        if (controller != null) {
            controller.videoView.pause();
        }
        if (callbacks != null) {
            callbacks.onPaused();
        }
    }

    // LiveHost.onPlay: the SDK counts the line as playing
    @Override
    public void stop() {
        // Reports started, not stopped, because the SDK calls this when the line counts as
        // playing.
        if (callbacks != null) {
            callbacks.onStarted();
        }
    }

    // LiveHost.onBufferStart
    @Override
    public void reset() {
        // Only the state changes here; the view is left untouched.
        if (callbacks != null) {
            callbacks.onBuffering();
        }
    }

    // LiveHost.onChannelShiftFail: the time-shifted stream can't play
    @Override
    public void release() {
        // Stops the view and reports stopped, just as a full stop does.
        mute();
    }

    // LiveHost.setVideoPath: plays the path with the decoder chosen last
    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        this.path = path;
        this.headers = headers;
        // decoderType is -1 until a decoder is chosen, and then the system decoder 0 is used.
        // After useDecoder, controller is never null, which the next line relies on.
        useDecoder(decoderType < 0 ? 0 : decoderType);
        controller.videoView.setVideoPath(path, headers);
        controller.videoView.start();
    }

    // LiveHost.stopPlayback
    @Override
    public void mute() {
        stopView();
        if (callbacks != null) {
            callbacks.onStopped();
        }
    }

    // LiveHost.onChannelInvalid(code): every line of the channel failed
    @Override
    public void setVolume(int code) {
        // The view stops before the listener hears of the invalid channel, so the listener finds
        // the player already stopped.
        mute();
        if (eventCallbacks != null) {
            eventCallbacks.onChannelInvalid(code);
        }
    }

    @Override
    public void seekTo(int target) {
        if (controller != null) {
            // Without a controller the seek is dropped.
            controller.videoView.seekTo(target);
        }
    }

    // LiveHost.setDecoderType: the decoder for the next path
    @Override
    public void setScaleMode(int decoder) {
        // Only swaps the view. The new view plays nothing until setDataSource gives it a path.
        useDecoder(decoder);
    }

    // LiveHost.switchDecoderType: plays the current path again with another decoder
    @Override
    public void setLooping(int decoder) {
        useDecoder(decoder);
        // With no path set yet, the new view waits for setDataSource.
        if (path != null) {
            controller.videoView.setVideoPath(path, headers);
            controller.videoView.start();
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (eventCallbacks != null) {
            eventCallbacks.onPrepared(mp);
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // With no listener set, the info counts as unhandled (false).
        return eventCallbacks != null && eventCallbacks.onInfo(mp, what, extra);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (eventCallbacks != null) {
            eventCallbacks.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // callbacks always hear of the error first, whether or not eventCallbacks handles it.
        if (callbacks != null) {
            callbacks.onError();
        }
        return eventCallbacks != null && eventCallbacks.onError(mp, what, extra);
    }
}
