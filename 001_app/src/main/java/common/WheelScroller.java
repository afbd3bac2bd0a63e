package common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Scroller;

/**
 * Runs a wheel's scroll animation: each frame reports the distance moved since the last one, and
 * the end of the animation is reported once.
 */
public class WheelScroller {

    public interface Listener {
        void onScroll(int distance);

        void onFinished();
    }

    private static final int DEFAULT_DURATION = 400;

    public final Context context;
    public Scroller scroller;
    private final Listener listener;
    private int lastY;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Advances the animation to the current time; getCurrY then holds the offset from the
            // start.
            scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            // The sign is reversed: a scroll of distance 100 reports deltas summing to -100.
            int delta = lastY - y;
            lastY = y;
            if (delta != 0) {
                listener.onScroll(delta);
            }
            if (scroller.isFinished()) {
                listener.onFinished();
            } else {
                // Re-posted at once, so the frame pace is set by the main looper, not a timer.
                sendEmptyMessage(msg.what);
            }
        }
    };

    public WheelScroller(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        this.scroller = new Scroller(context);
    }

    /**
     * Scrolls by distance in time ms (0 for the default); what names the animation's messages.
     */
    public void startScroll(int distance, int time, int what) {
        stopScroll();
        // The new animation's offsets start at 0, so the last offset must too.
        lastY = 0;
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : DEFAULT_DURATION);
        handler.sendEmptyMessage(what);
    }

    public void stopScroll() {
        scroller.forceFinished(true);
        // Drops every pending frame, whatever its what, so a stopped scroll never reports
        // onFinished.
        handler.removeCallbacksAndMessages(null);
    }
}
