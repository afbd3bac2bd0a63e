package app.databinding;

import android.content.Context;

/**
 * The small-window player's play state: SmallWinLiveHost marks it stopped each time the sdk stops
 * playback, whether or not a player is attached.
 */
public final class PlayStateHelper {
    public static final PlayStateHelper instance = new PlayStateHelper();

    public volatile boolean stopped;

    /**
     * context is not used. The flag is volatile so other threads see the new value.
     */
    public final void update(Context context, boolean stopped) {
        this.stopped = stopped;
    }
}
