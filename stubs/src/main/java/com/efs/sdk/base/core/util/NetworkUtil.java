/*
 * Stand-in for the network-state helper of Umeng's EFS/APM SDK (com.efs.sdk.base.core.util.NetworkUtil),
 * which no registry here serves. Only the member the app calls; it reads the platform's ConnectivityManager.
 */
package com.efs.sdk.base.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /** Whether the device has an active, connected network. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
