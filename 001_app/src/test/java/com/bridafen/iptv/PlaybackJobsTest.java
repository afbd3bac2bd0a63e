/*
 * Exercises the live screen for playback, network loss and channel changes sent by other apps.
 * Each test builds a LiveActivity through start(), waits until its channel controller exists, and
 * then drives it with preferences, intents and fake connectivity broadcasts. It checks the results
 * through the binding's views, playState and the current channel's name. The server is started
 * once for the class, every test registers the demo device first, and close() takes the activity
 * down after each test.
 */
package com.bridafen.iptv;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.bridafen.iptv.main.LiveActivity;
import com.ralredor.player.ijkwidget.IjkVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.databinding.ActivityLiveBinding;
import app.databinding.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 (live playback and its play state), 9 (network loss and return) and 10 (third-party channel control). */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {

    /**
     * Set by start() and read by the helpers below, so those helpers need start() to have run
     * first.
     */
    ActivityController<LiveActivity> controller;
    LiveActivity live;
    ActivityLiveBinding views;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    /** demo-device-1 as the register dialog would have stored it; every line plays after 50 ms. */
    @Before
    public void registered() {
        TestSupport.registerDemoDevice();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 50));
    }

    @After
    public void close() {
        // Takes the activity through pause, stop and destroy so that it does not stay resumed
        // while the next test builds its own.
        if (controller != null) controller.pause().stop().destroy();
    }

    void start() throws Exception {
        start(null);
    }

    void start(Intent intent) throws Exception {
        // setup() runs create, start and resume at once. A null intent lets Robolectric supply a
        // default one, while the intent from ThirdLauncherActivity carries the channel to open.
        controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        live = controller.get();
        views = live.getBinding();
        // Channels arrive asynchronously from the server, so the controller is polled for up to 20
        // s and not read straight after setup.
        TestSupport.await("channels loaded", 20000, () -> live.channelController != null);
    }

    String playing() {
        // The video view is the container's first child. String.valueOf makes an unset uri compare
        // as "null" and not throw.
        return String.valueOf(((IjkVideoView) views.flVideoView.getChildAt(0)).uri);
    }

    @Test
    public void lastChannelPlaysThroughSdkAndPlayer() throws Exception {
        // commit() writes synchronously, so the stored channel name and group index are already
        // there when the activity reads them on start.
        AppConfig.INSTANCE.getConfigStore().preferences.edit().putString("last_cha_name", "足球频道")
                .putInt("last_group_index", 1).commit();
        start();
        // A selectedIndex of 2 is the state these tests treat as playing, and here it is reached
        // on the channel stored in preferences.
        TestSupport.await("playing", 15000, () -> live.playState.selectedIndex == 2);
        assertEquals("http://live.backend.example/football/a.m3u8", playing());
        assertEquals(View.VISIBLE, views.viewPlayBill.getVisibility());
        assertEquals("足球频道", views.viewPlayBill.binding.tvPlaybillChannelName.getText().toString());
        assertEquals(View.GONE, views.viewDataLoading.getVisibility());
        assertEquals(View.GONE, views.viewPlayLoading.getVisibility());
        assertEquals(View.GONE, views.viewStreamInvalid.getVisibility());
        // The playbill is shown on the channel change and has gone after 3.5 s of looper time.
        TestSupport.idle(3500);
        assertEquals(View.GONE, views.viewPlayBill.getVisibility());
    }

    String channel() {
        return live.channelController.currentChannel.getName();
    }

    static Intent change(String action, String extra, Object value) {
        // For example, "BY_NUM" gives the action com.bridafen.iptv.action.CHANGE_CHANNEL_BY_NUM.
        Intent intent = new Intent("com.bridafen.iptv.action.CHANGE_CHANNEL_" + action);
        // Unboxing to int picks the putExtra(String, int) overload, so the extra is stored as an
        // int. Any value that is not an Integer must be a String, or the cast throws.
        return value instanceof Integer ? intent.putExtra(extra, (int) (Integer) value) : intent.putExtra(extra, (String) value);
    }

    /** The network as the system reports it: the active network and its broadcast. */
    void network(boolean connected) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected means an ethernet NetworkInfo in the CONNECTED state, and disconnected means
        // no active network at all.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The broadcast makes registered receivers look at the changed state, and the 100 ms idle
        // lets the main looper deliver it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idle(100);
    }

    DialogFragment networkDialog() {
        DialogFragment f = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("NetworkDisconnectDialog");
        // Returns null both when no fragment has the tag and when the found fragment's dialog is
        // not showing, such as after it is dismissed.
        return f != null && f.getDialog() != null && f.getDialog().isShowing() ? f : null;
    }

    @Test
    public void networkLossAndReturn() throws Exception {
        start();
        TestSupport.await("playing", 15000, () -> live.playState.selectedIndex == 2);
        // The network is reported connected first, so the following loss is a change from a
        // connected state.
        network(true);
        network(false);
        assertNotNull("offline: the dialog", networkDialog());
        // an intent that comes while offline waits for the network
        controller.newIntent(change("BY_NUM", "channel_num", 21));
        TestSupport.idle(100);
        assertEquals("新闻一台", channel());
        network(true);
        assertNull(networkDialog());
        TestSupport.await("the waiting intent applied", 5000, () -> "电影频道".equals(channel()));

        network(false);
        DialogFragment dialog = networkDialog();
        // The back key is sent as a down and an up event, as a remote control sends it.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestSupport.idle(100);
        assertTrue("closed while offline: the app ends", live.isFinishing());
    }

    @Test
    public void thirdPartyChannelControl() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With no live screen running, ThirdLauncherActivity starts LiveActivity with the channel.
        // Robolectric only records that start, so the test builds the activity from the recorded
        // intent.
        Robolectric.buildActivity(ThirdLauncherActivity.class, change("BY_NAME", "channel_name", "足球频道")).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), started.getComponent().getClassName());
        start(started);
        TestSupport.await("the named channel", 15000, () -> live.channelController.currentChannel != null && "足球频道".equals(channel()));

        // the live screen runs: the next intents reach it by local broadcast
        assertTrue(Robolectric.buildActivity(ThirdLauncherActivity.class, change("BY_ID", "channel_id", "drama")).setup().get().isFinishing());
        TestSupport.idle(100);
        assertEquals("电视剧频道", channel());
        // A PRE step of 1 moves one channel from the drama channel, onto the movie channel.
        Robolectric.buildActivity(ThirdLauncherActivity.class, change("PRE", "channel_step", 1)).setup();
        TestSupport.idle(100);
        assertEquals("电影频道", channel());
        assertFalse(live.isFinishing());
        // No second LiveActivity was started for these intents.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
