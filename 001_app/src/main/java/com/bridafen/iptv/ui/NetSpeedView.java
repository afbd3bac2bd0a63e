/*
 * Shows the device's download rate and refreshes it every 1200 ms. updateSpeed computes the rate
 * from TrafficStats, writes the text, then queues message 1 on SpeedHandler. The handler calls
 * updateSpeed again, so one call starts a loop that runs until message 1 is removed or the view is
 * collected.
 */
package com.bridafen.iptv.ui;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import com.ralredor.uicompat.scale.ScaleTextView;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class NetSpeedView extends ScaleTextView {
    /**
     * Time and received-kilobyte total of the previous sample. A value of 0 means there is no
     * sample yet, so the first call shows 0Kb/s.
     */
    public long lastTimeMillis;
    public long lastRxKb;

    public SpeedHandler speedHandler;

    public NetSpeedView(Context context) {
        this(context, null);
    }

    public NetSpeedView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    // Shows the received-bytes rate since the last call and schedules the next refresh.
    public final void updateSpeed() {
        long kbSpeed = 0;
        long currentTimeMillis = System.currentTimeMillis();
        // Whole kilobytes received since boot. An unsupported result of -1 divides to 0, which
        // keeps the rate at 0.
        long rxKb = TrafficStats.getTotalRxBytes() / ((long) 1024);
        if (this.lastTimeMillis > 0 && this.lastRxKb > 0 && currentTimeMillis != this.lastTimeMillis) {
            // Kilobytes per second from the two deltas. Receiving 1200 KB more over 1200 ms gives
            // 1200*1000/1200 = 1000, shown as 1000Kb/s. A result of 3072 shows as 3Mb/s, and
            // exactly 1024 still shows as 1024Kb/s.
            kbSpeed = ((rxKb - this.lastRxKb) * ((long) 1000)) / (currentTimeMillis - this.lastTimeMillis);
        }
        this.lastTimeMillis = currentTimeMillis;
        this.lastRxKb = rxKb;
        String format = kbSpeed > 1024 ? String.format(Locale.CHINA, "%dMb/s", new Object[]{Long.valueOf(kbSpeed / ((long) 1024))}) : String.format(Locale.CHINA, "%dKb/s", new Object[]{Long.valueOf(kbSpeed)});
        setText(format);
        SpeedHandler speedHandler = this.speedHandler;
        if (speedHandler != null) {
            // Each call queues one more message, so callers should remove pending message 1 before
            // making an extra call, or two loops will run.
            speedHandler.sendEmptyMessageDelayed(1, 1200);
        }
    }

    public NetSpeedView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.lastRxKb = 0;
        this.lastTimeMillis = 0;
        this.speedHandler = new SpeedHandler(this);
    }

    public static final void refreshSpeed(NetSpeedView netSpeedView) {
        netSpeedView.updateSpeed();
    }

    public static final class SpeedHandler extends Handler {
        /**
         * Weak, so the pending loop does not keep a detached view alive. Once the view is
         * collected, the loop ends.
         */
        public final WeakReference<NetSpeedView> viewRef;

        public SpeedHandler(NetSpeedView netSpeedView) {
            super(Looper.getMainLooper());
            this.viewRef = new WeakReference<>(netSpeedView);
        }

        @Override
        public void handleMessage(Message message) {
            NetSpeedView netSpeedView = this.viewRef.get();
            if (message.what == 1 && netSpeedView != null) {
                NetSpeedView.refreshSpeed(netSpeedView);
            }
        }
    }
}
