/*
 * Receives channel-change requests that arrive as intents and passes them on to the live player,
 * then closes itself without showing anything. On each resume it reads the current intent's
 * action. If the action ends with one of five channel-change suffixes, it copies the action and
 * all extras into a new intent. Where that intent goes depends on the shared
 * AppState.isLiveRunning flag, which LiveActivity sets in initView and clears in onDestroy.
 * onNewIntent replaces the stored intent, so a request delivered to an existing instance is still
 * read by the following onResume.
 */
package com.bridafen.iptv;

import shared.AppState;
import kotlin.text.StringsKt;
import app.databinding.LogConfig;
import kotlin.jvm.internal.Intrinsics;
import shared.LocalBroadcaster;

import android.content.Intent;

import androidx.databinding.ViewDataBinding;

import com.dravevel.mvvm.base.NoViewModel;
import com.bridafen.iptv.main.BaseActivity;
import com.bridafen.iptv.main.LiveActivity;

/**
 * 处理3rd启动Activity
 */
public final class ThirdLauncherActivity extends BaseActivity<NoViewModel, ViewDataBinding> {

    @Override
    public void onResume() {
        super.onResume();
        try {
            Intent newIntent = null;
            if (getIntent() == null) {
                LogConfig.INSTANCE.logMessage("ThirdLauncherActivity", "Intent is null");
            } else {
                Intent intent = getIntent();
                Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
                String action = intent.getAction();
                // A null or whitespace-only action is logged and nothing is forwarded, but the
                // activity still finishes below.
                if (action == null || StringsKt.isBlank(action)) {
                    LogConfig.INSTANCE.logMessage("ThirdLauncherActivity", "Action is null");
                } else if (StringsKt.endsWith(action, ".action.CHANGE_CHANNEL_BY_NAME", false)) {
                    newIntent = new Intent(action);
                    Intrinsics.checkExpressionValueIsNotNull(newIntent.putExtras(getIntent()), "newIntent.putExtras(intent)");
                } else if (StringsKt.endsWith(action, ".action.CHANGE_CHANNEL_BY_NUM", false)) {
                    newIntent = new Intent(action);
                    Intrinsics.checkExpressionValueIsNotNull(newIntent.putExtras(getIntent()), "newIntent.putExtras(intent)");
                } else if (StringsKt.endsWith(action, ".action.CHANGE_CHANNEL_NEXT", false)) {
                    newIntent = new Intent(action);
                    Intrinsics.checkExpressionValueIsNotNull(newIntent.putExtras(getIntent()), "newIntent.putExtras(intent)");
                } else if (StringsKt.endsWith(action, ".action.CHANGE_CHANNEL_PRE", false)) {
                    newIntent = new Intent(action);
                    Intrinsics.checkExpressionValueIsNotNull(newIntent.putExtras(getIntent()), "newIntent.putExtras(intent)");
                } else if (StringsKt.endsWith(action, ".action.CHANGE_CHANNEL_BY_ID", false)) {
                    newIntent = new Intent(action);
                    newIntent.putExtras(getIntent());
                } else {
                    // Unrecognized actions leave newIntent null, so nothing is sent or started.
                    newIntent = null;
                }
                if (newIntent != null) {
                    // 播放页已启动时走本地广播，否则启动播放页
                    if (AppState.isLiveRunning) {
                        LocalBroadcaster.getInstance(this).sendBroadcast(newIntent);
                    } else {
                        newIntent.setClass(this, LiveActivity.class);
                        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, so LiveActivity is started
                        // in a new task.
                        newIntent.addFlags(268435456);
                        startActivity(newIntent);
                    }
                }
            }
        } catch (Throwable th) {
            LogConfig.INSTANCE.logThrowable("ThirdLauncherActivity", th);
        }
        // This is outside the try, so the activity closes even when forwarding throws.
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets getIntent() in the following onResume return this request
        // instead of the one that first launched the activity.
        setIntent(intent);
    }
}
