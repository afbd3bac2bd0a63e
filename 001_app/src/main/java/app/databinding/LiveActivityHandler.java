/*
 * Runs on the main looper and turns message codes into playback UI changes on a shared
 * ListItemViewModel, plus a toast and a window background change on the activity. Only a weak
 * reference to the activity is held, and messages do nothing once it is gone. Some codes schedule
 * follow-ups: 2 queues 7 after 3 s, 3 queues 4 after 4 s, and the first 5 queues 8. Exceptions
 * from any case are swallowed.
 */
package app.databinding;

import kotlin.text.StringsKt;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bridafen.iptv.main.LiveActivity;

import java.lang.ref.WeakReference;
import com.bridafen.iptv.R;

public final class LiveActivityHandler extends Handler {

    static final int REFRESH_VIEW = 1;
    public final ListItemViewModel playState;
    public final WeakReference<LiveActivity> activityRef;
    public boolean hintPending;

    public LiveActivityHandler(LiveActivity activity, ListItemViewModel state) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
        this.playState = state;
        // Lets only the first code 5 queue the background change.
        this.hintPending = true;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            LiveActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case REFRESH_VIEW:
                        PathDataUtils.showToast(activity, R.string.play_error_retry, 0);
                        break;
                    case 2:
                        playState.setFocused(true);
                        // Removing the pending 7 first makes repeated 2s restart the 3 s window
                        // instead of stacking.
                        removeMessages(7);
                        sendEmptyMessageDelayed(7, 3000);
                        break;
                    case 3:
                        playState.setSelectedIndex(0);
                        removeMessages(4);
                        sendEmptyMessageDelayed(4, 4000);
                        break;
                    case 4:
                        // 4 advances only from index 0, so it does nothing once 5 or 6 has set
                        // another index; both also drop any pending 4.
                        if (playState.selectedIndex == 0) {
                            playState.setSelectedIndex(1);
                        }
                        break;
                    case 5:
                        removeMessages(4);
                        playState.setSelectedIndex(2);
                        if (hintPending) {
                            hintPending = false;
                            sendEmptyMessageDelayed(8, 3000);
                        }
                        break;
                    case 6:
                        removeMessages(4);
                        // arg1 100 always shows the unauthorized text; otherwise it shows only
                        // when the token is null or blank.
                        if (msg.arg1 != 100) {
                            String token = TokenManager.INSTANCE.getToken();
                            if ((token == null || StringsKt.isBlank(token)) == true) {
                                playState.emptyText = R.string.play_unauthorized;
                            } else {
                                playState.emptyText = R.string.stream_invalid;
                            }
                        } else {
                            playState.emptyText = R.string.play_unauthorized;
                        }
                        playState.setSelectedIndex(3);
                        break;
                    case 7:
                        playState.setFocused(false);
                        break;
                    case 8:
                        activity.getWindow().setBackgroundDrawableResource(R.color.live_background);
                        break;
                }
            }
        } catch (Throwable t) {
            // Ignore
        }
        super.handleMessage(msg);
    }
}
