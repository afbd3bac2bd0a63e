package app.databinding;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Hands the video view's prepared event to the controller's listener of the moment.
 */
public final class PreparedAdapter implements IMediaPlayer.OnPreparedListener {
    public final PlayerController controller;

    public PreparedAdapter(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Read once, so the check and the call use the same listener even if the field changes
        // meanwhile.
        PlayerController.PreparedListener listener = controller.preparedListener;
        if (listener != null) {
            listener.onPrepared(mp);
        }
    }
}
