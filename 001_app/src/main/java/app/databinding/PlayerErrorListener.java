/*
 * Passes every player error code pair to IoUtils.onPlayerError and returns false from onError.
 */
package app.databinding;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class PlayerErrorListener implements PlayerController.ErrorListener {

        @Override
        public boolean onError(final IMediaPlayer mediaPlayer, final int errorCode, final int errorNo) {
            IoUtils.onPlayerError(errorCode, errorNo);
            return false;
        }
    }
