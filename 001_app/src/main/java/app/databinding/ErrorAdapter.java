package app.databinding;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Hands the video view's errors to the controller's listener of the moment.
 */
public final class ErrorAdapter implements IMediaPlayer.OnErrorListener {
    public final PlayerController controller;

    public ErrorAdapter(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Read on every error, so a listener set after this adapter was attached still gets it;
        // with none, the error counts as not handled.
        PlayerController.ErrorListener listener = controller.errorListener;
        return listener != null && listener.onError(mp, what, extra);
    }
}
