/*
 * Groups a Timer with the live activity, channel player and list state it works with. The task
 * field starts null until a TimerTask is assigned.
 */
package app.databinding;

import kotlin.jvm.internal.Intrinsics;
import com.bridafen.iptv.main.LiveActivity;

import java.util.Timer;
import java.util.TimerTask;

public final class LiveTimer {
    public TimerTask task;

    public final Timer timer;
    public final ChannelPlayer player;
    public final ListItemViewModel liveState;
    public final LiveActivity activity;

    public LiveTimer(LiveActivity activity, ChannelPlayer player, ListItemViewModel liveState) {
        // A null liveState is rejected with an exception before any field is set.
        if (liveState == null) {
            Intrinsics.checkNotNullParameter(liveState, "liveState");
            throw null;
        }
        this.timer = new Timer();
        this.player = player;
        this.liveState = liveState;
        this.activity = activity;
    }
}
