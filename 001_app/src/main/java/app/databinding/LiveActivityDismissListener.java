/*
 * When a dialog is dismissed, acts only if the player session is active. It flags the live view
 * model for a forced refresh, resets the session, updates play state with true, sets status 4 and
 * then calls refresh.
 */
package app.databinding;

import com.bridafen.iptv.main.LiveActivity;

public final class LiveActivityDismissListener implements DialogDismissListener {
    public final LiveActivity activity;

    public LiveActivityDismissListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (PlayerSession.instance.isActive()) {
            LiveActivity.getLiveViewModel(activity).forceRefresh = true;
            PlayerSession.instance.reset();
            activity.playState.update(true);
            LiveActivity.getLiveViewModel(activity).setStatus(4);
            LiveActivity.getLiveViewModel(activity).refresh();
        }
    }
}
