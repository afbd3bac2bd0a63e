package com.bridafen.iptv;

import android.view.View;

import com.bridafen.iptv.main.LiveActivity;
import com.ralredor.player.ijkwidget.IjkVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.databinding.ActivityLiveBinding;
import app.databinding.AppConfig;

import static org.junit.Assert.assertEquals;

/** Jobs 4 (live playback and its play state), 9 (network loss) and 10 (third-party control). */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {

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
        AppConfig.INSTANCE.getConfigStore().preferences.edit().putString("uuid", "demo-device-1")
                .putString("hotel_id", "H1001").putString("room_num", "0808").putString("auth", "5f2c9a1e").commit();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 50));
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    void start() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        controller = Robolectric.buildActivity(LiveActivity.class).setup();
        live = controller.get();
        views = live.p();
        TestSupport.await("channels loaded", 20000, () -> live.channelController != null);
    }

    String playing() {
        return String.valueOf(((IjkVideoView) views.flVideoView.getChildAt(0)).uri);
    }

    @Test
    public void lastChannelPlaysThroughSdkAndPlayer() throws Exception {
        AppConfig.INSTANCE.getConfigStore().preferences.edit().putString("last_cha_name", "足球频道")
                .putInt("last_group_index", 1).commit();
        long t0 = System.currentTimeMillis();
        start();
        System.out.println("TIMING loaded " + (System.currentTimeMillis() - t0));
        TestSupport.await("playing", 15000, () -> live.playState.selectedIndex == 2);
        System.out.println("TIMING playing " + (System.currentTimeMillis() - t0));
        assertEquals("http://live.backend.example/football/a.m3u8", playing());
        assertEquals(View.VISIBLE, views.viewPlayBill.getVisibility());
        assertEquals("足球频道", views.viewPlayBill.binding.tvPlaybillChannelName.getText().toString());
        assertEquals(View.GONE, views.viewDataLoading.getVisibility());
        assertEquals(View.GONE, views.viewPlayLoading.getVisibility());
        assertEquals(View.GONE, views.viewStreamInvalid.getVisibility());
        TestSupport.idle(3500);
        assertEquals(View.GONE, views.viewPlayBill.getVisibility());
    }
}
