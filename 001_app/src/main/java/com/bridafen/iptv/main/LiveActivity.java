package com.bridafen.iptv.main;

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
    public LiveActivityHandler playerController;
    public NetworkReceiver networkReceiver;
    // 注册提示
    public RegisterDialog registerDialog;


    /**
     * Holds the latest intent from onNewIntent until the network is back and channels are loaded.
     */
    public Intent pendingIntent;
    /**
     * -1 makes the first back press always count as a first press.
     */
    public long lastBackPressTime = -1;

    public ListItemViewModel playState = new ListItemViewModel();
    public LiveTimer keyController;

    @Override
    public int u() {
        return 2131492892;
    }

    /**
     * Setup order matters: the local receiver is built before any channel controller exists and is
     * handed one in the loaded observer.
     */
    @Override
    public void s() {
        AppState.isLiveRunning = true;
        if (this.networkReceiver == null) {
            this.networkReceiver = new NetworkReceiver(this);
        }
        IntentFilter _IntentFilter_ = new IntentFilter();
        _IntentFilter_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.networkReceiver, _IntentFilter_);
        if (this.localReceiver == null) {
            // channelController is still null here, so broadcasts arriving before the first load
            // are dropped by LocalReceiver.
            this.localReceiver = new LocalReceiver(this.channelController);
        }
        LocalBroadcaster _broadcaster_ = LocalBroadcaster.getInstance(this);
        LocalReceiver _LocalReceiver_ = this.localReceiver;
        String string = AppState.applicationId;
        IntentFilter _IntentFilter2_ = new IntentFilter();
        // Only actions under this app's application ID are registered, while the handlers
        // themselves match by suffix only.
        _IntentFilter2_.addAction(Intrinsics.stringPlus(string, ".action.CHANGE_CHANNEL_BY_NAME"));
        _IntentFilter2_.addAction(Intrinsics.stringPlus(string, ".action.CHANGE_CHANNEL_BY_NUM"));
        _IntentFilter2_.addAction(Intrinsics.stringPlus(string, ".action.CHANGE_CHANNEL_BY_ID"));
        _IntentFilter2_.addAction(Intrinsics.stringPlus(string, ".action.CHANGE_CHANNEL_NEXT"));
        _IntentFilter2_.addAction(Intrinsics.stringPlus(string, ".action.CHANGE_CHANNEL_PRE"));
        _broadcaster_.registerReceiver(_LocalReceiver_, _IntentFilter2_);
        p().setPlayState(this.playState);
        (this.q()).sysInfoResult.observe(this, new Observer() {

            @Override
            public final void onChanged(Object _object_) {
                Integer i = (Integer)_object_;
                // Registration is checked before the status code, so an unregistered device sees
                // only the register dialog.
                boolean ifOk = PlayerSession.session.isRegistered();
                if (!ifOk) {
                    LiveActivity liveActivity = LiveActivity.this;
                    if (liveActivity.registerDialog == null) {
                        liveActivity.registerDialog = new RegisterDialog();
                        RegisterDialog _dialog_ = liveActivity.registerDialog;
                        if (_dialog_ != null) {
                            _dialog_.dismissListener = new LiveActivityDismissListener(liveActivity);
                        }
                    }
                    Fragment _Fragment_ = liveActivity.registerDialog;
                    // A dialog already showing is refreshed instead of shown a second time.
                    if (_Fragment_ != null && _Fragment_.isVisible()) {
                        Fragment _Fragment2 = liveActivity.registerDialog;
                        if (_Fragment2 != null && _Fragment2.isAdded()) {
                            RegisterDialog _dialog2_ = liveActivity.registerDialog;
                            if (_dialog2_ != null) {
                                _dialog2_.onResume();
                                return;
                            }
                            return;
                        }
                    }
                    BaseBindingFragment dialog = liveActivity.registerDialog;
                    if (dialog != null) {
                        FragmentManager fragmentManager = liveActivity.getSupportFragmentManager();
                        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
                        dialog.show(fragmentManager, "RegisterDialog");
                        return;
                    }
                    return;
                }
                // Codes 107 and 8 each hide the play state and show a tip dialog with their own
                // text; other codes do nothing here.
                if (i != null && i.intValue() == 107) {
                    LiveActivity.this.playState.setVisible(false);
                    DisableTipDialog tipDialog = new DisableTipDialog(2131689512);
                    FragmentManager fragmentManager = LiveActivity.this.getSupportFragmentManager();
                    Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
                    tipDialog.show(fragmentManager, "DisableTipDialog");
                } else if (i != null && i.intValue() == 8) {
                    LiveActivity.this.playState.setVisible(false);
                    DisableTipDialog tipDialog2 = new DisableTipDialog(2131689505);
                    FragmentManager fragmentManager2 = LiveActivity.this.getSupportFragmentManager();
                    Intrinsics.checkExpressionValueIsNotNull(fragmentManager2, "supportFragmentManager");
                    tipDialog2.show(fragmentManager2, "DisableTipDialog");
                }
            }
        });
        (this.q()).loadedState.observe(this, new Observer() {

            @Override
            public final void onChanged(Object _object_) {
                Boolean loaded = (Boolean)_object_;
                Intrinsics.checkExpressionValueIsNotNull(loaded, "it");
                if (loaded) {
                    boolean ifOk = PlayerSession.session.isRegistered();
                    // Players are built only when loading finished, the device is registered and
                    // sysInfoOk is set.
                    if (ifOk && (LiveActivity.getLiveViewModel(LiveActivity.this)).sysInfoOk) {
                        (LiveActivity.getLiveViewModel(LiveActivity.this)).firstLoadDone = false;
                        LiveActivity.this.playState.setVisible(false);
                        Collection collection = ChannelGroupCache.channelGroups;
                        boolean noChannels = true;
                        if (collection != null && !collection.isEmpty()) {
                            noChannels = false;
                        }
                        LiveActivity liveActivity2 = LiveActivity.this;
                        // With no channels the state is set to index 4 and no player is created.
                        if (noChannels) {
                            liveActivity2.playState.setSelectedIndex(4);
                            return;
                        }
                        ListItemViewModel listItemViewModel = liveActivity2.playState;
                        LiveActivityHandler playerController = new LiveActivityHandler(liveActivity2, listItemViewModel);
                        FrameLayout frameLayout = ((ActivityLiveBinding)liveActivity2.p()).flVideoView;
                        Intrinsics.checkExpressionValueIsNotNull(frameLayout, "mBinding.flVideoView");
                        ChannelPlayer channelController = new ChannelPlayer(frameLayout, playerController);
                        // The controller is built before its callbacks are attached, because the
                        // callbacks need the controller.
                        channelController.player.callbacks = new ControllerCallbacks(channelController);
                        channelController.player.eventCallbacks = new ControllerEventCallbacks(channelController);
                        LiveTimer keyController = new LiveTimer(liveActivity2, channelController, liveActivity2.playState);
                        LiveGestureListener _LiveGestureListener_ = new LiveGestureListener(liveActivity2, channelController);
                        GestureDetector _gestureDetector_ = new GestureDetector(liveActivity2, _LiveGestureListener_);
                        liveActivity2.playerController = playerController;
                        liveActivity2.channelController = channelController;
                        liveActivity2.keyController = keyController;
                        liveActivity2.gestureDetector = _gestureDetector_;
                        LocalReceiver localReceiver = liveActivity2.localReceiver;
                        if (localReceiver != null) {
                            // Hands the new controller to the receiver that was registered earlier
                            // with null.
                            localReceiver.channelController = channelController;
                        }
                        liveActivity2.p().setChannelController(liveActivity2.channelController);
                        LiveActivity liveActivity3 = LiveActivity.this;
                        // Plays any channel named by the launch intent, or the default channel.
                        liveActivity3.handleChannelIntent(liveActivity3.getIntent());
                    }
                }
            }
        });
        (this.q()).apkUpdateInfo.observe(this, new Observer() {

            @Override
            public final void onChanged(Object _object_) {
                ApkUpdateInfo info = (ApkUpdateInfo)_object_;
                LiveActivity liveActivity = LiveActivity.this;
                Intrinsics.checkExpressionValueIsNotNull(info, "it");
                LiveActivity.showApkUpdateDialog(liveActivity, info);
            }
        });
        // Only an active connected network counts; a missing ConnectivityManager or a thrown
        // exception leaves this false.
        boolean isConnectivity = false;
        boolean ifOk = true;
        try {
            Object systemService = getApplicationContext().getSystemService("connectivity");
            if (systemService instanceof ConnectivityManager) {
                NetworkInfo networkInfo = ((ConnectivityManager)systemService).getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    ifOk = false;
                }
                isConnectivity = ifOk;
            }
        } catch (Throwable th) {
            // ifOk is reused here as the log gate: level 5 is logged only when it is at or above
            // LogConfig.minLevel.
            if (5 < LogConfig.minLevel) {
                ifOk = false;
            }
            if (ifOk) {
                Logger.log(5, String.valueOf(AppConstants.INSTANCE), th);
            }
        }
        // Loading starts only when online; otherwise the disconnect dialog waits for the network.
        if (isConnectivity) {
            this.q().first();
        } else {
            this.showNetworkDisconnectDialog();
        }
    }

    /**
     * Runs the same connectivity check as s() on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppFlags.networkCheckEnabled = true;
        boolean ifConnectivity = false;
        boolean ifBoolean = true;
        try {
            Object systemService = getApplicationContext().getSystemService("connectivity");
            if (systemService instanceof ConnectivityManager) {
                NetworkInfo _networkInfo_ = ((ConnectivityManager)systemService).getActiveNetworkInfo();
                if (_networkInfo_ == null || !_networkInfo_.isConnected()) {
                    ifBoolean = false;
                }
                ifConnectivity = ifBoolean;
            }
        } catch (Throwable th) {
            if (5 < LogConfig.minLevel) {
                ifBoolean = false;
            }
            if (ifBoolean) {
                Logger.log(5, String.valueOf(AppConstants.INSTANCE), th);
            }
        }
        if (ifConnectivity) {
            onNetworkRestored();
        } else {
            showNetworkDisconnectDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppState.isLiveRunning = false;
        NetworkReceiver receiver = this.networkReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            this.networkReceiver = null;
        }
        LocalReceiver localReceiver = this.localReceiver;
        if (localReceiver != null) {
            // 从本地广播中注销接收器
            LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(this);
            // Removes the receiver by hand under the broadcaster lock, marking each record dead so
            // broadcasts already queued skip it.
            synchronized (broadcaster.receivers) {
                ArrayList<LocalBroadcaster.ReceiverRecord> arrayList = broadcaster.receivers.remove(localReceiver);
                if (arrayList != null) {
                    // Walks backwards so that removing entries does not shift the indices still to
                    // be visited.
                    for (int i = arrayList.size() - 1; i >= 0; i--) {
                        LocalBroadcaster.ReceiverRecord record = arrayList.get(i);
                        record.dead = true;
                        for (int i2 = 0; i2 < record.filter.countActions(); i2++) {
                            String action = record.filter.getAction(i2);
                            ArrayList<LocalBroadcaster.ReceiverRecord> arrayList2 = broadcaster.actions.get(action);
                            if (arrayList2 != null) {
                                for (int size = arrayList2.size() - 1; size >= 0; size--) {
                                    LocalBroadcaster.ReceiverRecord record2 = arrayList2.get(size);
                                    if (record2.receiver == localReceiver) {
                                        record2.dead = true;
                                        arrayList2.remove(size);
                                    }
                                }
                                // Drops an action with no receivers left so that the map keeps no
                                // empty lists.
                                if (arrayList2.size() <= 0) {
                                    broadcaster.actions.remove(action);
                                }
                            }
                        }
                    }
                }
            }
            this.localReceiver = null;
        }
        TokenManager tokenManager = TokenManager.INSTANCE;
        // Cancels the token scope and tells the command channel to shut down; finish does the
        // same, so both paths can run.
        CoroutineScopeKt.cancel(TokenManager.scope, null);
        CommandChannel commandChannel = PathDataUtils.commandChannel;
        if (commandChannel != null) {
            commandChannel.send("shutDown");
        }
    }

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // A second back press within 2000 ms exits; otherwise a toast is shown and the time is
        // recorded.
        if (currentTimeMillis - this.lastBackPressTime > 2000) {
            this.lastBackPressTime = currentTimeMillis;
            PathDataUtils.showToast(this, 2131689511, 0);
            return;
        }
        finish();
    }

    /**
     * Finishing stops playback and kills the whole process after the analytics flush, so no state
     * outlives this activity.
     */
    @Override
    public void finish() {
        super.finish();
        ChannelPlayer channelController = this.channelController;
        if (channelController != null) {
            channelController.stopPlay();
        }
        TokenManager tokenManager = TokenManager.INSTANCE;
        CoroutineScopeKt.cancel(TokenManager.scope, null);
        CommandChannel commandChannel = PathDataUtils.commandChannel;
        if (commandChannel != null) {
            commandChannel.send("shutDown");
        }
        MobclickAgent.onKillProcess(App.getInstance());
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent _KeyEvent_) {
        boolean bool = true;
        LiveTimer keyController = this.keyController;
        if (keyController != null) {
            boolean handled = false;
            // Only fresh key-up events are handled here (action 1, no repeat), never back (4), and
            // only once channels exist.
            if (_KeyEvent_ != null && _KeyEvent_.getAction() == 1 && _KeyEvent_.getRepeatCount() == 0 && i != 4 && ChannelGroupCache.channelCount > 0) {
                // 23 and 66 are DPAD_CENTER and ENTER; 82 is MENU; 19 and 166 are up and
                // channel-up; 20 and 167 are down and channel-down.
                if (i == 23 || i == 66) {
                    keyController.activity.showChannelMenuDialog();
                    handled = true;
                } else if (i == 82) {
                    keyController.activity.showSettingDialog();
                    handled = true;
                } else if (i == 19 || i == 166) {
                    keyController.player.switchRelative(1);
                    handled = true;
                } else if (i == 20 || i == 167) {
                    keyController.player.switchRelative(-1);
                    handled = true;
                } else if (i >= 7 && i <= 16) {
                    // 数字键输入频道号，最多4位，3秒后执行
                    int digit = i - 7;
                    int number = keyController.liveState.inputNumber * 10 + digit;
                    // Past four digits input restarts at the new digit: 9999 followed by 5 gives
                    // 5, while 123 followed by 4 gives 1234.
                    int input = number <= 9999 ? number : digit;
                    ListItemViewModel playState = keyController.liveState;
                    playState.inputNumber = input;
                    playState.notifyChange(1);
                    ListItemViewModel playState2 = keyController.liveState;
                    playState2.inputVisible = true;
                    playState2.notifyChange(2);
                    // Each digit cancels the pending task, so the number is applied 3 seconds
                    // after the last key press.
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
                return bool;
            }
        }
        // MENU still opens settings before the player exists, because the controller path above
        // needs channels.
        if (i == 82) {
            showSettingDialog();
            return true;
        }
        bool = super.onKeyUp(i, _KeyEvent_);
        return bool;
    }

    @Override
    public boolean onTouchEvent(MotionEvent _MotionEvent_) {
        boolean ifT = true;
        GestureDetector gestureDetector = this.gestureDetector;
        // Falls back to default handling when no detector exists yet or the gesture is not
        // consumed.
        if (gestureDetector == null || !gestureDetector.onTouchEvent(_MotionEvent_)) {
            ifT = super.onTouchEvent(_MotionEvent_);
        }
        return ifT;
    }

    public final void showChannelMenuDialog() {
        this.playState.setFocused(false);
        // The channel menu and settings dialogs are mutually exclusive; opening one dismisses the
        // other.
        this.dismissDialog("SettingDialog");
        ChannelPlayer channelController = this.channelController;
        if (channelController != null) {
            // Without a controller the menu is not shown at all.
            this.showDialog("ChannelMenuDialog", new ChannelMenuDialogFactory(channelController));
        }
    }

    public final void showSettingDialog() {
        playState.setFocused(false);
        dismissDialog("ChannelMenuDialog");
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



    public final void showNetworkDisconnectDialog() {
        this.showDialog("NetworkDisconnectDialog", NetworkDisconnectDialogFactory.instance);
    }

    public final void dismissDialog(String str) {
        Fragment _Fragment_ = this.getSupportFragmentManager().findFragmentByTag(str);
        if (_Fragment_ instanceof BaseBindingFragment) {
            ((BaseBindingFragment) _Fragment_).dismiss();
        }
    }

    /**
     * Reuses a dialog found under the tag and only calls the factory when none exists, so each tag
     * has at most one dialog.
     */
    public final <T extends BaseBindingFragment> void showDialog(final String str, final Function0<? extends T> factory) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
        Fragment _Fragment_ = fragmentManager.findFragmentByTag(str);
        if (!(_Fragment_ instanceof BaseBindingFragment)) {
            _Fragment_ = (Fragment) factory.invoke();
        }
        // Skips show when the dialog is already added, which prevents a duplicate-tag add.
        if (!_Fragment_.isAdded()) {
            ((BaseBindingFragment) _Fragment_).show(fragmentManager, str);
        }
    }

    @Override
    public void onNewIntent(Intent _intent_) {
        super.onNewIntent(_intent_);
        // The intent is only stored here and is applied later in onNetworkRestored.
        pendingIntent = _intent_;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppFlags.networkCheckEnabled = false;
        ChannelPlayer channelController = this.channelController;
        if (channelController != null) {
            channelController.stopPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ChannelPlayer channelController = this.channelController;
        if (channelController != null) {
            channelController.stopPlay();
        }
    }

    /**
     * Any failure, unknown action, null controller or false result falls back to the default
     * channel.
     */
    public final void handleChannelIntent(Intent intent) {
        ConfigLoader.instance.loadConfig(false);
        boolean ifT = true;
        Boolean _ufBoolean_ = false;
        if (intent != null) {
            String _string_ = intent.getAction();
            if (_string_ != null && !StringsKt.isBlank(_string_)) {
                ifT = false;
            }
            if (!ifT) {
                try {
                    if (StringsKt.endsWith(_string_, ".action.CHANGE_CHANNEL_BY_NAME", false)) {
                        ChannelPlayer channelController = this.channelController;
                        if (channelController == null) {
                            _ufBoolean_ = null;
                        } else {
                            _ufBoolean_ = ChannelPlayer.selectByName(channelController, intent.getStringExtra("channel_name"), false, 2);
                        }
                    } else if (StringsKt.endsWith(_string_, ".action.CHANGE_CHANNEL_BY_NUM", false)) {
                        ChannelPlayer channelController = this.channelController;
                        if (channelController == null) {
                            _ufBoolean_ = null;
                        } else {
                            // A missing channel_num is passed on as -1.
                            _ufBoolean_ = ChannelPlayer.selectByNumber(channelController, intent.getIntExtra("channel_num", -1), false, 2);
                        }
                    } else if (StringsKt.endsWith(_string_, ".action.CHANGE_CHANNEL_BY_ID", false)) {
                        ChannelPlayer channelController = this.channelController;
                        if (channelController == null) {
                            _ufBoolean_ = null;
                        } else {
                            _ufBoolean_ = ChannelPlayer.selectByChannelId(channelController, intent.getStringExtra("channel_id"), false, 2);
                        }
                    }
                } catch (Throwable th) {
                }
            }
        }
        if (_ufBoolean_ == null || !_ufBoolean_) {
            ChannelPlayer channelController2 = this.channelController;
            if (channelController2 != null) {
                channelController2.playCurrentChannel();
                return;
            }
            return;
        }
    }

    public final void onNetworkRestored() {
        dismissDialog("NetworkDisconnectDialog");
        final Object value = this.q().loadedState.getValue();
        // An unset value reads as null, which is treated like not loaded and triggers a full
        // load.
        if (!Intrinsics.areEqual((Boolean) value, Boolean.TRUE)) {
           this.q().first();
        } else {
            // When already loaded, the pending intent is applied once and cleared.
            handleChannelIntent(pendingIntent);
            pendingIntent = null;
        }
    }

    /**
     * Closes the menu and settings dialogs first so the update dialog is shown alone.
     */
    public static final void showApkUpdateDialog(final LiveActivity liveActivity, final ApkUpdateInfo apkUpdateInfo) {
        liveActivity.dismissDialog("ChannelMenuDialog");
        liveActivity.dismissDialog("SettingDialog");
        liveActivity.showDialog("ApkUpdateDialog", new ApkUpdateDialogFactory(apkUpdateInfo));
    }

    public static final LiveViewModel getLiveViewModel(LiveActivity liveActivity) {
        return liveActivity.q();
    }


}
