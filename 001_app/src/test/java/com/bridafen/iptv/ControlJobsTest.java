package com.bridafen.iptv;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.DialogFragment;

import com.bridafen.iptv.main.LiveActivity;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 5 (remote keys) and 6 (touch), and the channel switching rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ControlJobsTest {

    ActivityController<LiveActivity> controller;
    LiveActivity live;
    ActivityLiveBinding views;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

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

    /** Starts the live screen on the channel last watched and waits until it plays. */
    void start(String lastChannel, int lastGroup) throws Exception {
        AppConfig.INSTANCE.getConfigStore().preferences.edit().putString("last_cha_name", lastChannel)
                .putInt("last_group_index", lastGroup).commit();
        controller = Robolectric.buildActivity(LiveActivity.class).setup();
        live = controller.get();
        views = live.p();
        TestSupport.await("playing", 30000, () -> live.channelController != null && live.playState.selectedIndex == 2);
    }

    void key(int code) throws InterruptedException {
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        TestSupport.idle(100);
    }

    /** The channel number the playbill shows. */
    String shown() {
        return views.viewPlayBill.binding.tvPlaybillChannelNum.getText().toString();
    }

    DialogFragment dialog(String tag) {
        return (DialogFragment) live.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void remoteKeys() throws Exception {
        start("新闻一台", 0);
        for (int i = 0; i < 40; i++) {
            TestSupport.idle(250);
            System.out.println("DIALOGS " + i + " " + live.getSupportFragmentManager().getFragments());
        }
    }
}
