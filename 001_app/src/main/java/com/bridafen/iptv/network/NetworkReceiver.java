/*
 * Watches connectivity broadcasts and tells a LiveActivity when the network goes down or comes
 * back. The last known state is kept in lastNetState and each new reading is compared with it.
 * Only a change between connected and disconnected reaches the activity, and only while
 * AppFlags.networkCheckEnabled is set.
 */
package com.bridafen.iptv.network;

import app.databinding.AppFlags;
import kotlin.text.StringsKt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.efs.sdk.base.core.util.NetworkUtil;
import com.bridafen.iptv.main.LiveActivity;

import java.lang.ref.WeakReference;

public final class NetworkReceiver extends BroadcastReceiver {

    /**
     * Weak, so a registered receiver does not keep a finished activity in memory. Once the
     * activity is collected, changes go unreported.
     */
    public final WeakReference<LiveActivity> liveActivityRef;

    // -1 until the first connectivity broadcast, then 1 for connected and 0 for disconnected
    public int lastNetState;

    public NetworkReceiver(LiveActivity liveActivity) {
        this.liveActivityRef = new WeakReference<>(liveActivity);
        this.lastNetState = -1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null || StringsKt.isBlank(action)) {
            return;
        }
        // Any error while reading the state or calling back is swallowed. If it is thrown before
        // the final assignment, lastNetState keeps its old value.
        try {
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                return;
            }
            boolean z = NetworkUtil.isConnected(context);
            // The first broadcast after construction only records the state, and so does one that
            // repeats the last state: neither callback fires for them.
            if (this.lastNetState != -1 && this.lastNetState != (z ? 1 : 0)) {
                // With the flag off the change is skipped, yet the state below is still recorded,
                // so turning the flag on later does not replay it.
                if (AppFlags.networkCheckEnabled) {
                    LiveActivity liveActivity = this.liveActivityRef.get();
                    if (liveActivity != null) {
                        if (z) {
                            liveActivity.onNetworkRestored();
                        } else {
                            liveActivity.showNetworkDisconnectDialog();
                        }
                    }
                }
            }
            // Recorded after the callbacks, so the comparison above always sees the previous
            // reading.
            this.lastNetState = z ? 1 : 0;
        } catch (Throwable th) {
        }
    }
}
