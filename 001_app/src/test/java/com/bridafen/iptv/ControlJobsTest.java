/*
 * Builds LiveActivity with a saved last channel and group, then sends remote keys, touch events
 * and local channel-step broadcasts. It reads the channel number in the playbill to check each
 * switch. Before each test the device is registered and ShadowMediaPlayer is set so that sources
 * prepare, and after each test the activity is torn down. Each helper idles 100 ms after sending,
 * so posted work runs before the checks.
 */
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
import app.databinding.ChannelGroupCache;
import app.databinding.ChannelPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 5 (remote keys) and 6 (touch), and the channel switching rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ControlJobsTest {

    /**
     * Set by start(); close() checks it for null in case a test failed before then.
     */
    ActivityController<LiveActivity> controller;
    LiveActivity live;
    ActivityLiveBinding views;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void registered() {
        TestSupport.registerDemoDevice();
        // Each media source reports a 600000 ms length and finishes preparing after 50 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 50));
    }

    @After
    public void close() {
        // Walks the activity through pause, stop and destroy.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Starts the live screen on the channel last watched and waits until it plays. */
    void start(String lastChannel, int lastGroup) throws Exception {
        // commit() writes at once, so LiveActivity reads these values during setup.
        AppConfig.INSTANCE.getConfigStore().preferences.edit().putString("last_cha_name", lastChannel)
                .putInt("last_group_index", lastGroup).commit();
        controller = Robolectric.buildActivity(LiveActivity.class).setup();
        live = controller.get();
        views = live.getBinding();
        TestSupport.await("playing", 30000, () -> live.channelController != null && live.playState.selectedIndex == 2);
    }

    void key(int code) throws InterruptedException {
        // A key down followed by a key up, as one remote press.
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

    /** BACK on a dialog's window, as the remote sends it. */
    void back(String tag) throws InterruptedException {
        // Sent to the dialog's own window, so the dialog handles the key rather than the activity.
        android.app.Dialog window = dialog(tag).getDialog();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestSupport.idle(100);
        // Fails if the fragment is still found under its tag.
        assertNull(tag + " closed", dialog(tag));
    }

    void touch(int action, long down, long at, float x, float y) {
        // Arguments are down time, event time, action, x, y and meta state 0; the event is
        // recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        live.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void remoteKeys() throws Exception {
        start("新闻一台", 0);
        // An update offer dialog is open at start and is closed first.
        back("ApkUpdateDialog");
        // ENTER opens the channel menu; MENU then replaces it with settings.
        key(KeyEvent.KEYCODE_ENTER);
        assertNotNull(dialog("ChannelMenuDialog"));
        key(KeyEvent.KEYCODE_MENU);
        assertNotNull(dialog("SettingDialog"));
        assertNull(dialog("ChannelMenuDialog"));
        back("SettingDialog");
        // From channel 1, UP gives 2 and CHANNEL_UP gives 3; CHANNEL_DOWN and DOWN lead back to 1.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("2", shown());
        key(KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals("3", shown());
        key(KeyEvent.KEYCODE_CHANNEL_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("1", shown());
        key(KeyEvent.KEYCODE_2);
        key(KeyEvent.KEYCODE_1);
        assertEquals("21", views.tvInputNumber.getText().toString());
        // 2.5 s after the last digit, channel 1 still plays; the wait of up to 2 s more covers the
        // rest of the 3 s timer.
        TestSupport.idle(2500);
        assertEquals(1, live.channelController.currentChannel.getChannelNum());
        TestSupport.await("number played", 2000, () -> live.channelController.currentChannel.getChannelNum() == 21);
        assertEquals("21", shown());
        assertEquals(android.view.View.GONE, views.tvInputNumber.getVisibility());
        // The first BACK does not finish the activity; the second one does.
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(live.isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(live.isFinishing());
    }

    @Test
    public void touch() throws Exception {
        start("新闻一台", 0);
        back("ApkUpdateDialog");
        float width = Resources.getSystem().getDisplayMetrics().widthPixels;
        long t = SystemClock.uptimeMillis();
        // A tap on the left quarter of the screen opens the channel menu, and a tap on the right
        // quarter opens settings.
        touch(MotionEvent.ACTION_DOWN, t, t, width / 4, 200);
        touch(MotionEvent.ACTION_UP, t, t + 50, width / 4, 200);
        TestSupport.idle(100);
        back("ChannelMenuDialog");
        t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, t, width * 3 / 4, 200);
        touch(MotionEvent.ACTION_UP, t, t + 50, width * 3 / 4, 200);
        TestSupport.idle(100);
        back("SettingDialog");
        // A fling up (y from 400 to 100) moves to channel 2; a fling down returns to 1.
        fling(400, 100);
        assertEquals("2", shown());
        fling(100, 400);
        assertEquals("1", shown());
    }

    void fling(float from, float to) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, t, 100, from);
        // Three moves 20 ms apart at a quarter, half and three quarters of the way: from 400 to
        // 100 they pass 325, 250 and 175, then UP lands at 100 after 80 ms.
        for (int i = 1; i <= 3; i++) touch(MotionEvent.ACTION_MOVE, t, t + 20 * i, 100, from + (to - from) * i / 4);
        touch(MotionEvent.ACTION_UP, t, t + 80, 100, to);
        TestSupport.idle(100);
    }

    /** Wrap-around in ChannelPlayer.switchRelative: channels 1 2 3 | 11 12 | 21 22 30 in three groups. */
    @Test
    public void switchingWrapsAroundGroups() throws Exception {
        // Starts on 30, the last channel of the last group.
        start("酒店导视", 2);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("last channel of the last group -> first of the first", "1", shown());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("first -> last", "30", shown());
        key(KeyEvent.KEYCODE_DPAD_UP);
        // Four UPs from 30 go 1, 2, 3, and then on to 11.
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("last of a group -> first of the next", "11", shown());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("first of a group -> last of the one before", "3", shown());
        // Three steps forward from 3 go 11, 12, 21.
        step("NEXT", 3);
        assertEquals("a step past the next group's end goes on to the group after", "21", shown());
        // Two steps back from 21 go 12, 11.
        step("PRE", 2);
        assertEquals("a step back counts from the end of the group before", "11", shown());

        // 1 2 3 21 22 30 | 11 12 | 21 22 30: four back from 1 passes the last group for the one before it
        ChannelGroupCache.channelGroups.get(0).getChannelList().addAll(ChannelGroupCache.channelGroups.get(2).getChannelList());
        // From 1, back steps go 30, 22, 21 in the last group, and the fourth reaches 12 at the end
        // of the middle group.
        ChannelPlayer.selectByNumber(live.channelController, 1, true, 0);
        step("PRE", 4);
        assertEquals("12", shown());
    }

    void step(String action, int step) throws InterruptedException {
        // The action is the prefix with NEXT or PRE appended, and channel_step carries how many
        // channels to move.
        android.content.Intent intent = new android.content.Intent("com.bridafen.iptv.action.CHANGE_CHANNEL_" + action);
        shared.LocalBroadcaster.getInstance(live).sendBroadcast(intent.putExtra("channel_step", step));
        TestSupport.idle(100);
    }

    /** Digits: each restarts the 3 s wait; a fifth digit starts the number again. */
    @Test
    public void numberEntry() throws Exception {
        start("新闻一台", 0);
        // Four digits fill the input; a fifth restarts it with just that digit.
        for (int code : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4}) key(code);
        assertEquals("1234", views.tvInputNumber.getText().toString());
        key(KeyEvent.KEYCODE_2);
        assertEquals("2", views.tvInputNumber.getText().toString());
        // 2 s after the first 2, a second 2 makes 22 and restarts the wait, so 2 s later channel 1
        // still plays.
        TestSupport.idle(2000);
        key(KeyEvent.KEYCODE_2);
        assertEquals("22", views.tvInputNumber.getText().toString());
        TestSupport.idle(2000);
        assertEquals(1, live.channelController.currentChannel.getChannelNum());
        TestSupport.await("number played", 2000, () -> live.channelController.currentChannel.getChannelNum() == 22);
        assertEquals("22", shown());
    }
}
