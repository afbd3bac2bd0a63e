/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), which no registry here serves.
 * Only the member the app calls. Nothing is sent anywhere: the end of the app's process is written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    /** Called right before the app kills its own process, so that pending analytics can be saved. */
    public static void onKillProcess(Context context) {
        Log.i("MobclickAgent", "process end: " + context.getPackageName());
    }
}
