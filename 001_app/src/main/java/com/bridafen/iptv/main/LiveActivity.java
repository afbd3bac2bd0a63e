/*
 * Full-screen live player that ties together the view model, channel player, input handling and
 * tagged dialogs. initView registers a connectivity receiver and a local channel-change receiver,
 * and observes three LiveData values. It then either starts the first load or shows the disconnect
 * dialog. When loading completes for a registered device with good sysInfo, it builds the
 * ChannelPlayer, key timer and gesture detector, and applies the launching intent. Channel
 * switching and dialogs are then driven by keys, touches and broadcasts. finish stops playback,
 * cancels TokenManager.scope, sends "shutDown" and kills the process, so exiting always ends the
 * whole app.
 */
package com.bridafen.iptv.main;

import android.util.Log;
import app.databinding.PlayerSession;
import app.databinding.ControllerCallbacks;
import app.databinding.LiveGestureListener;
import shared.ControllerEventCallbacks;
import shared.NumberInputTask;
import app.databinding.ChannelPlayer;
import app.databinding.LiveTimer;
import app.databinding.AppConstants;
import app.databinding.ListItemViewModel;
import shared.AppState;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import shared.RegisterDialog;
import app.databinding.LogConfig;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import shared.LocalBroadcaster;
import app.databinding.ActivityLiveBinding;
import shared.CommandChannel;
import app.databinding.Logger;
import androidx.fragment.app.FragmentManager;
import shared.SettingDialog;
import app.databinding.BaseBindingFragment;
import app.databinding.ChannelGroupCache;
import shared.DisableTipDialog;
import androidx.lifecycle.Observer;
import app.databinding.LiveActivityHandler;
import app.databinding.AppFlags;
import app.databinding.TokenManager;
import app.databinding.PathDataUtils;
import shared.ApkUpdateDialogFactory;
import app.databinding.LiveActivityDismissListener;
import app.databinding.ConfigLoader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.bridafen.iptv.BR;
import com.bridafen.iptv.R;
import com.dravevel.mvvm.base.BaseMvvmActivity;
import com.umeng.analytics.MobclickAgent;
import com.bridafen.iptv.network.NetworkReceiver;
import com.bridafen.iptv.update.ApkUpdateInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TimerTask;

/**
 * 播放器Activity
 */
public final class LiveActivity extends BaseMvvmActivity<LiveViewModel, ActivityLiveBinding> {
    // 频道控制器
    public ChannelPlayer channelController;
    // 手势模块
    public GestureDetector gestureDetector;
    // 本地广播
    public LocalReceiver localReceiver;
    /**
     * LiveActivityHandler built around playState when channels finish loading; null before that.
     */
    public LiveActivityHandler playerController;
    /**
     * Registered for connectivity changes in initView; onDestroy unregisters it and nulls it so it
     * is never unregistered twice.
     */
    public NetworkReceiver networkReceiver;
    // 注册提示
    public RegisterDialog registerDialog;


    /**
     * Latest intent delivered through onNewIntent. onNetworkRestored applies it once channels are
     * loaded and then clears it.
     */
    public Intent pendingIntent;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. The starting value
     * of -1 makes the first press always count as "long ago".
     */
    public long lastBackPressTime = -1;

    /**
     * UI state shared with the binding, LiveActivityHandler and LiveTimer; its visibility, focus
     * and selected index drive the overlay.
     */
    public ListItemViewModel playState = new ListItemViewModel();
    /**
     * Stays null until channels load, so before that onKeyUp can only open settings through MENU.
     */
    public LiveTimer keyController;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    public void initView() {
        // While this flag is true, ThirdLauncherActivity forwards channel requests as local
        // broadcasts instead of starting a new LiveActivity.
        AppState.isLiveRunning = true;
        if (this.networkReceiver == null) {
            this.networkReceiver = new NetworkReceiver(this);
        }
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(this.networkReceiver, connectivityFilter);
        if (this.localReceiver == null) {
            // The channel player is normally not built yet at this point, so the receiver may
            // start with null and drop requests. The loaded observer below points it at the real
            // player.
            this.localReceiver = new LocalReceiver(this.channelController);
        }
        LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(this);
        String applicationId = AppState.applicationId;
        IntentFilter channelFilter = new IntentFilter();
        // Each action is the application id followed by one of the five suffixes; these are the
        // same actions that LocalReceiver and ThirdLauncherActivity recognize.
        channelFilter.addAction(Intrinsics.stringPlus(applicationId, ".action.CHANGE_CHANNEL_BY_NAME"));
        channelFilter.addAction(Intrinsics.stringPlus(applicationId, ".action.CHANGE_CHANNEL_BY_NUM"));
        channelFilter.addAction(Intrinsics.stringPlus(applicationId, ".action.CHANGE_CHANNEL_BY_ID"));
        channelFilter.addAction(Intrinsics.stringPlus(applicationId, ".action.CHANGE_CHANNEL_NEXT"));
        channelFilter.addAction(Intrinsics.stringPlus(applicationId, ".action.CHANGE_CHANNEL_PRE"));
        broadcaster.registerReceiver(this.localReceiver, channelFilter);
        getBinding().setPlayState(this.playState);
        getViewModel().sysInfoResult.observe(this, new Observer<Integer>() {

            @Override
            public final void onChanged(Integer code) {
                // An unregistered device only gets the register dialog, and the code is ignored.
                // The dialog is created once and then reused.
                if (!PlayerSession.session.isRegistered()) {
                    if (registerDialog == null) {
                        registerDialog = new RegisterDialog();
                        registerDialog.dismissListener = new LiveActivityDismissListener(LiveActivity.this);
                    }
                    // If the dialog is already showing, it is refreshed through onResume instead
                    // of being shown a second time under the same tag.
                    if (registerDialog.isVisible() && registerDialog.isAdded()) {
                        registerDialog.onResume();
                        return;
                    }
                    registerDialog.show(getSupportFragmentManager(), "RegisterDialog");
                    return;
                }
                // Only two codes act here: 107 hides the overlay and shows the device-disabled
                // tip, and 8 shows the service-stopped tip. Any other code or null does nothing.
                if (code != null && code == 107) {
                    LiveActivity.this.playState.setVisible(false);
                    DisableTipDialog tipDialog = new DisableTipDialog(R.string.tip_device_disabled);
                    tipDialog.show(getSupportFragmentManager(), "DisableTipDialog");
                } else if (code != null && code == 8) {
                    LiveActivity.this.playState.setVisible(false);
                    DisableTipDialog tipDialog = new DisableTipDialog(R.string.tip_service_stopped);
                    tipDialog.show(getSupportFragmentManager(), "DisableTipDialog");
                }
            }
        });
        getViewModel().loadedState.observe(this, new Observer<Boolean>() {

            @Override
            public final void onChanged(Boolean loaded) {
                // This throws if a null value is posted; the view model must post true or false.
                Intrinsics.checkExpressionValueIsNotNull(loaded, "it");
                if (loaded) {
                    // A true load on its own is not enough: without registration or sysInfoOk,
                    // nothing is built.
                    if (PlayerSession.session.isRegistered() && getViewModel().sysInfoOk) {
                        getViewModel().firstLoadDone = false;
                        LiveActivity.this.playState.setVisible(false);
                        Collection collection = ChannelGroupCache.channelGroups;
                        boolean noChannels = true;
                        if (collection != null && !collection.isEmpty()) {
                            noChannels = false;
                        }
                        // When the group cache is null or empty, selected index 4 is set on
                        // playState and no player is created. Key and touch input then stay
                        // limited.
                        if (noChannels) {
                            playState.setSelectedIndex(4);
                            return;
                        }
                        // Build order matters: the handler comes first, then the ChannelPlayer
                        // inside flVideoView and its callbacks. The key timer and gesture listener
                        // need that player.
                        LiveActivityHandler playerController = new LiveActivityHandler(LiveActivity.this, playState);
                        FrameLayout frameLayout = getBinding().flVideoView;
                        ChannelPlayer channelController = new ChannelPlayer(frameLayout, playerController);
                        channelController.player.callbacks = new ControllerCallbacks(channelController);
                        channelController.player.eventCallbacks = new ControllerEventCallbacks(channelController);
                        LiveTimer keyController = new LiveTimer(LiveActivity.this, channelController, playState);
                        LiveGestureListener gestureListener = new LiveGestureListener(LiveActivity.this, channelController);
                        LiveActivity.this.playerController = playerController;
                        LiveActivity.this.channelController = channelController;
                        LiveActivity.this.keyController = keyController;
                        gestureDetector = new GestureDetector(LiveActivity.this, gestureListener);
                        // The receiver was created before any player existed, so it is pointed at
                        // the new one here; only then can broadcast channel requests take effect.
                        if (localReceiver != null) {
                            localReceiver.channelController = channelController;
                        }
                        getBinding().setChannelController(channelController);
                        // Applies the launching intent. If it names a channel that can be
                        // selected, that channel plays; otherwise the current channel starts.
                        handleChannelIntent(getIntent());
                    }
                }
            }
        });
        getViewModel().apkUpdateInfo.observe(this, new Observer<ApkUpdateInfo>() {

            @Override
            public final void onChanged(ApkUpdateInfo info) {
                Intrinsics.checkExpressionValueIsNotNull(info, "it");
                LiveActivity.showApkUpdateDialog(LiveActivity.this, info);
            }
        });
        // isConnectivity ends up true only when the service is a ConnectivityManager and an active
        // network reports connected. A missing service or an exception leaves it false.
        boolean isConnectivity = false;
        boolean connected = true;
        try {
            Object systemService = getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (systemService instanceof ConnectivityManager) {
                NetworkInfo networkInfo = ((ConnectivityManager)systemService).getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    connected = false;
                }
                isConnectivity = connected;
            }
        } catch (Throwable th) {
            // connected is reused here as the log gate: Log.WARN is logged only when it is at or above
            // LogConfig.minLevel.
            if (Log.WARN < LogConfig.minLevel) {
                connected = false;
            }
            if (connected) {
                Logger.log(Log.WARN, String.valueOf(AppConstants.INSTANCE), th);
            }
        }
        // With a network, the view model starts its first load; without one, the disconnect dialog
        // is shown. onResume repeats this check later.
        if (isConnectivity) {
            getViewModel().first();
        } else {
            this.showNetworkDisconnectDialog();
        }
    }

    /**
     * Runs the same connectivity check as initView() on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The network-check flag is on only between onResume and onPause.
        AppFlags.networkCheckEnabled = true;
        boolean isConnectivity = false;
        boolean connected = true;
        try {
            Object systemService = getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (systemService instanceof ConnectivityManager) {
                NetworkInfo networkInfo = ((ConnectivityManager)systemService).getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    connected = false;
                }
                isConnectivity = connected;
            }
        } catch (Throwable th) {
            if (Log.WARN < LogConfig.minLevel) {
                connected = false;
            }
            if (connected) {
                Logger.log(Log.WARN, String.valueOf(AppConstants.INSTANCE), th);
            }
        }
        if (isConnectivity) {
            // Instead of always reloading, this only reloads if channels are not loaded yet;
            // otherwise it replays a pending or current channel.
            onNetworkRestored();
        } else {
            showNetworkDisconnectDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes later ThirdLauncherActivity requests start a new LiveActivity
        // instead of broadcasting into a dead one.
        AppState.isLiveRunning = false;
        if (this.networkReceiver != null) {
            unregisterReceiver(this.networkReceiver);
            this.networkReceiver = null;
        }
        LocalReceiver localReceiver = this.localReceiver;
        if (localReceiver != null) {
            // 从本地广播中注销接收器
            LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(this);
            // Unregisters by hand under the receivers lock. It removes this receiver's records and
            // marks them dead, then deletes its entries from every action list it was filed under.
            // Any action left with an empty list is dropped. The lists are walked backwards so
            // that removing by index skips nothing.
            synchronized (broadcaster.receivers) {
                ArrayList<LocalBroadcaster.ReceiverRecord> records = broadcaster.receivers.remove(localReceiver);
                if (records != null) {
                    for (int i = records.size() - 1; i >= 0; i--) {
                        LocalBroadcaster.ReceiverRecord record = records.get(i);
                        record.dead = true;
                        for (int j = 0; j < record.filter.countActions(); j++) {
                            String action = record.filter.getAction(j);
                            ArrayList<LocalBroadcaster.ReceiverRecord> actionRecords = broadcaster.actions.get(action);
                            if (actionRecords != null) {
                                for (int k = actionRecords.size() - 1; k >= 0; k--) {
                                    LocalBroadcaster.ReceiverRecord actionRecord = actionRecords.get(k);
                                    if (actionRecord.receiver == localReceiver) {
                                        actionRecord.dead = true;
                                        actionRecords.remove(k);
                                    }
                                }
                                if (actionRecords.size() <= 0) {
                                    broadcaster.actions.remove(action);
                                }
                            }
                        }
                    }
                }
            }
            this.localReceiver = null;
        }
        // Cancels the shared token scope and tells the command channel, if one exists, to shut
        // down.
        CoroutineScopeKt.cancel(TokenManager.scope, null);
        CommandChannel commandChannel = PathDataUtils.commandChannel;
        if (commandChannel != null) {
            commandChannel.send("shutDown");
        }
    }

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // A press more than 2000 ms after the last one shows a toast and records the time; a
        // second press within that window exits. Example: a press at 10000 toasts, and a press at
        // 11500 differs by 1500, so finish runs.
        if (currentTimeMillis - this.lastBackPressTime > 2000) {
            this.lastBackPressTime = currentTimeMillis;
            PathDataUtils.showToast(this, R.string.press_again_to_exit, 0);
            return;
        }
        finish();
    }

    @Override
    public void finish() {
        // After finishing, this stops playback and repeats the scope cancel and "shutDown" command
        // also done in onDestroy. It then reports to the analytics agent and kills its own
        // process, so exiting always ends the app.
        super.finish();
        if (this.channelController != null) {
            this.channelController.stopPlay();
        }
        CoroutineScopeKt.cancel(TokenManager.scope, null);
        CommandChannel commandChannel = PathDataUtils.commandChannel;
        if (commandChannel != null) {
            commandChannel.send("shutDown");
        }
        MobclickAgent.onKillProcess(App.getInstance());
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Without the key timer (channels not loaded), only the MENU fallback below applies.
        LiveTimer keyController = this.keyController;
        if (keyController != null) {
            boolean handled = false;
            // Only fresh key-up events are handled here (no repeat), never back, and only once
            // channels exist.
            if (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0 && keyCode != KeyEvent.KEYCODE_BACK && ChannelGroupCache.channelCount > 0) {
                // Centre or enter opens the channel menu, MENU opens settings, and up/down or
                // channel keys step one channel forward or back.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    keyController.activity.showChannelMenuDialog();
                    handled = true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    keyController.activity.showSettingDialog();
                    handled = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
                    keyController.player.switchRelative(1);
                    handled = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
                    keyController.player.switchRelative(-1);
                    handled = true;
                } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    // 数字键输入频道号，最多4位，3秒后执行
                    int digit = keyCode - KeyEvent.KEYCODE_0;
                    // Example: with 123 entered, key 4 gives 1234. A further key 5 gives 12345,
                    // which is above 9999, so the entry restarts at 5.
                    int number = keyController.liveState.inputNumber * 10 + digit;
                    int input = number <= 9999 ? number : digit;
                    keyController.liveState.inputNumber = input;
                    keyController.liveState.notifyChange(BR.inputNumber);
                    keyController.liveState.inputVisible = true;
                    keyController.liveState.notifyChange(BR.inputVisible);
                    // The pending task is cancelled and a new one scheduled, so the 3000 ms delay
                    // restarts with each digit. NumberInputTask runs only after the last one.
                    TimerTask inputTask = keyController.task;
                    if (inputTask != null) {
                        inputTask.cancel();
                        keyController.task = null;
                    }
                    NumberInputTask task = new NumberInputTask(keyController);
                    keyController.task = task;
                    keyController.timer.schedule(task, 3000);
                    handled = true;
                }
            }
            if (handled) {
                return true;
            }
        }
        // MENU still opens settings when the key timer is missing or its checks failed, for
        // example when there are no channels.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showSettingDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        // The detector is null until channels load. Events it does not consume fall through to the
        // default handling.
        if (gestureDetector == null || !gestureDetector.onTouchEvent(event)) {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    /**
     * Clears focus and closes settings so the two dialogs are never open together. The menu is
     * shown only once a player exists.
     */
    public final void showChannelMenuDialog() {
        this.playState.setFocused(false);
        this.dismissDialog("SettingDialog");
        if (this.channelController != null) {
            this.showDialog("ChannelMenuDialog", new ChannelMenuDialogFactory(this.channelController));
        }
    }

    /**
     * Settings can open even before channels load. The factory reads channelController when it is
     * invoked, so it may pass null.
     */
    public final void showSettingDialog() {
        playState.setFocused(false);
        dismissDialog("ChannelMenuDialog");
        // Kotlin-style no-argument factory that showDialog calls only when no settings dialog
        // exists under its tag.
        final class SettingDialogFactory extends Lambda<SettingDialog> implements Function0<SettingDialog> {

            @Override
            public final SettingDialog invoke() {
                return new SettingDialog(LiveActivity.this.channelController);
            }
                public SettingDialogFactory() {
            super(0);
        }
        }
        showDialog("SettingDialog", new SettingDialogFactory());
    }



    /**
     * Uses the shared factory; if the dialog already exists under its tag, it is reused rather
     * than duplicated.
     */
    public final void showNetworkDisconnectDialog() {
        this.showDialog("NetworkDisconnectDialog", NetworkDisconnectDialogFactory.instance);
    }

    /**
     * A missing tag, or a fragment that is not a BaseBindingFragment, is ignored.
     */
    public final void dismissDialog(String tag) {
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof BaseBindingFragment) {
            ((BaseBindingFragment) fragment).dismiss();
        }
    }

    /**
     * An existing fragment under the tag is reused, otherwise the factory builds one. Showing is
     * skipped when the fragment is already added, so repeated calls never stack copies.
     */
    public final <T extends BaseBindingFragment> void showDialog(final String tag, final Function0<? extends T> factory) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (!(fragment instanceof BaseBindingFragment)) {
            fragment = factory.invoke();
        }
        if (!fragment.isAdded()) {
            ((BaseBindingFragment) fragment).show(fragmentManager, tag);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is stored instead of applied, because the player may not exist yet; onResume
        // passes it to onNetworkRestored, which applies it.
        pendingIntent = intent;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Network checks turn off and playback stops whenever the activity leaves the foreground;
        // onStop stops it again in case it was restarted.
        AppFlags.networkCheckEnabled = false;
        if (this.channelController != null) {
            this.channelController.stopPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.channelController != null) {
            this.channelController.stopPlay();
        }
    }

    /**
     * Reloads the config, then tries to select the requested channel. Only the by-name, by-number
     * and by-id actions are tried here. For any other action, a null intent, a missing player, a
     * failed selection or an exception, the current channel plays instead.
     */
    public final void handleChannelIntent(Intent intent) {
        ConfigLoader.instance.loadConfig(false);
        boolean blank = true;
        Boolean selected = false;
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && !StringsKt.isBlank(action)) {
                blank = false;
            }
            if (!blank) {
                try {
                    if (StringsKt.endsWith(action, ".action.CHANGE_CHANNEL_BY_NAME", false)) {
                        ChannelPlayer channelController = this.channelController;
                        if (channelController == null) {
                            selected = null;
                        } else {
                            selected = ChannelPlayer.selectByName(channelController, intent.getStringExtra("channel_name"), false, 2);
                        }
                    } else if (StringsKt.endsWith(action, ".action.CHANGE_CHANNEL_BY_NUM", false)) {
                        ChannelPlayer channelController = this.channelController;
                        if (channelController == null) {
                            selected = null;
                        } else {
                            // A missing "channel_num" extra gives -1.
                            selected = ChannelPlayer.selectByNumber(channelController, intent.getIntExtra("channel_num", -1), false, 2);
                        }
                    } else if (StringsKt.endsWith(action, ".action.CHANGE_CHANNEL_BY_ID", false)) {
                        ChannelPlayer channelController = this.channelController;
                        if (channelController == null) {
                            selected = null;
                        } else {
                            selected = ChannelPlayer.selectByChannelId(channelController, intent.getStringExtra("channel_id"), false, 2);
                        }
                    }
                } catch (Throwable th) {
                }
            }
        }
        if (selected == null || !selected) {
            if (this.channelController != null) {
                this.channelController.playCurrentChannel();
                return;
            }
            return;
        }
    }

    /**
     * Closes the disconnect dialog. If channels are not loaded, a full load runs; otherwise the
     * pending intent is applied and cleared. With no pending intent, handleChannelIntent(null)
     * restarts the current channel that onPause stopped.
     */
    public final void onNetworkRestored() {
        dismissDialog("NetworkDisconnectDialog");
        final Boolean value = getViewModel().loadedState.getValue();
        // An unset value reads as null, which is treated like not loaded and triggers a full
        // load.
        if (!Intrinsics.areEqual(value, Boolean.TRUE)) {
           getViewModel().first();
        } else {
            handleChannelIntent(pendingIntent);
            pendingIntent = null;
        }
    }

    /**
     * Closes the channel menu and settings first, so the update dialog is not shown together with
     * them.
     */
    public static final void showApkUpdateDialog(final LiveActivity liveActivity, final ApkUpdateInfo apkUpdateInfo) {
        liveActivity.dismissDialog("ChannelMenuDialog");
        liveActivity.dismissDialog("SettingDialog");
        liveActivity.showDialog("ApkUpdateDialog", new ApkUpdateDialogFactory(apkUpdateInfo));
    }

    public static final LiveViewModel getLiveViewModel(LiveActivity liveActivity) {
        return liveActivity.getViewModel();
    }


}
