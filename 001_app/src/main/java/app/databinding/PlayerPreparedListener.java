/*
 * Shared listener that logs "onPrepared" through IoUtils.playerLogger when a player is prepared,
 * or does nothing when no logger is set.
 */
package app.databinding;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {

    public static final PlayerPreparedListener instance = new PlayerPreparedListener();

    @Override
    public final void onPrepared(final IMediaPlayer player) {
        // The logger is read once into a local, so the null check and the call see the same
        // object.
        PlayerLogger playerLog = IoUtils.playerLogger;
        if (playerLog != null) {
         playerLog.log("onPrepared");
        }

    }
}
