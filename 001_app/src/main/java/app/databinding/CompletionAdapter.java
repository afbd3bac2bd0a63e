package app.databinding;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Hands the video view's completion event to the controller's listener of the moment.
 */
public final class CompletionAdapter implements IMediaPlayer.OnCompletionListener {
    public final PlayerController controller;

    public CompletionAdapter(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Read once into a local, so a listener cleared meanwhile cannot go null between the check
        // and the call.
        PlayerController.CompletionListener listener = controller.completionListener;
        if (listener != null) {
            listener.onCompletion(mp);
        }
    }
}
