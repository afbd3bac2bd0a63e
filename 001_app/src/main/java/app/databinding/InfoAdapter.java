package app.databinding;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Hands the video view's info events to the controller's listener of the moment.
 */
public final class InfoAdapter implements IMediaPlayer.OnInfoListener {
    public final PlayerController controller;

    public InfoAdapter(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Read on every event, so a listener set later still gets it; with none, the event counts
        // as not handled.
        PlayerController.InfoListener listener = controller.infoListener;
        return listener != null && listener.onInfo(mp, what, extra);
    }
}
