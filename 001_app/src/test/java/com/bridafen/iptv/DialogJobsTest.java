/*
 * Opens LiveActivity on a 960x540 dp landscape screen as a registered device and declines the
 * update offer. It then drives ChannelMenuDialog and SettingDialog with key presses sent to their
 * windows. Time moves only through the main looper's idleFor, so the menu's idle timeout is tested
 * in exact steps. Lists are read back by walking their visible TextViews, and results are checked
 * against the player's path and indexes and the SDK's stream and decoder values.
 */
package com.bridafen.iptv;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bridafen.iptv.main.LiveActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.databinding.ChannelPlayer;
import app.databinding.DialogChannelMenuBinding;
import app.databinding.DialogSettingsBinding;
import app.databinding.ChannelMenuFragment;
import shared.SettingDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 (channel menu) and 8 (settings) through LiveActivity and the remote, as a registered device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class DialogJobsTest {

    private LiveActivity live;
    /**
     * The controller, once it has a stream list; the tests read SDK values back through it.
     */
    private ChannelPlayer player;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void start() throws Exception {
        TestSupport.registerDemoDevice();
        // every line plays after 50 ms, so the SDK keeps the line the guest chose
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 50));
        live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // Waiting for stream names means the settings dialog will offer the source entry.
        TestSupport.await("a channel plays", 30000, () -> live.channelController != null
                && live.channelController.getStreamNames() != null);
        player = live.channelController;
        // the stand-in offers a newer APK; its dialog would close the others: the guest declines it first
        TestSupport.await("the update offer", 30000, () -> shown("ApkUpdateDialog"));
        press(dialog("ApkUpdateDialog"), KeyEvent.KEYCODE_BACK);
    }

    @Test
    public void channelMenuShowsGroupsPlaysTheChosenChannelAndClosesWhenIdle() throws Exception {
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        DialogChannelMenuBinding menu = menu();
        // The first group's channels read as number and name pairs, in layout order.
        assertEquals(Arrays.asList("新闻", "体育", "影视"), texts(menu.vgvChannelMenuCategory));
        assertEquals(Arrays.asList("1", "新闻一台", "2", "新闻二台", "3", "财经频道"), texts(menu.vgvChannelMenuChannel));

        Dialog dialog = dialog("ChannelMenuDialog");
        // DOWN moves to 新闻二台 and CENTER plays it.
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        press(dialog, KeyEvent.KEYCODE_DPAD_CENTER);
        TestSupport.await("the player opens 新闻二台", 10000, () -> String.valueOf(player.player.path).contains("/news2/"));
        assertEquals("新闻二台", player.currentChannel.getName());

        // 10.1 s with no key closes the menu.
        clock(10_100);
        assertFalse(shown("ChannelMenuDialog"));
    }

    @Test
    public void channelMenuRemoteMovesBetweenGroupsAndChannels() throws Exception {
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        DialogChannelMenuBinding menu = menu();
        Dialog dialog = dialog("ChannelMenuDialog");
        press(dialog, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue("LEFT goes to the groups", menu.vgvChannelMenuCategory.hasFocus());
        // Two DOWNs move from the first group to the third.
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(Arrays.asList("21", "电影频道", "22", "电视剧频道", "30", "酒店导视"), texts(menu.vgvChannelMenuChannel));
        press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue("RIGHT goes to the channels", menu.vgvChannelMenuChannel.hasFocus());
        press(dialog, KeyEvent.KEYCODE_DPAD_UP);
        press(dialog, KeyEvent.KEYCODE_DPAD_UP);
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        press(dialog, KeyEvent.KEYCODE_DPAD_CENTER);
        TestSupport.await("the player opens 电视剧频道", 10000, () -> String.valueOf(player.player.path).contains("/drama/"));
        assertEquals(2, player.groupIndex);
        // The keys end on the second channel of the third group: group 2, index 1.
        assertEquals(1, player.channelIndex);
    }

    @Test
    public void channelMenuIdleTimerRestartsOnEveryKey() throws Exception {
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        menu();
        // 16 s pass after opening, yet the menu stays open because the key restarted the timer;
        // 2.1 s more is past 10 s after that key.
        clock(8_000);
        press(dialog("ChannelMenuDialog"), KeyEvent.KEYCODE_DPAD_DOWN);
        clock(8_000);
        assertTrue("a key 8 s in keeps the menu open", shown("ChannelMenuDialog"));
        clock(2_100);
        assertFalse("closed 10 s after the last key", shown("ChannelMenuDialog"));
    }

    @Test
    public void settingsChooseLineAndDecoderAndShowDeviceInfo() throws Exception {
        press(live, KeyEvent.KEYCODE_MENU);
        DialogSettingsBinding settings = settings();
        Dialog dialog = dialog("SettingDialog");
        assertEquals(Arrays.asList("信号源", "解码方式", "设备信息"), texts(settings.primaryList));
        assertEquals("信号源", settings.titleView.getText().toString());
        assertEquals(player.getStreamNames(), texts(settings.secondaryList));

        int line = player.getCurStreamIndex() == 0 ? 1 : 0;
        press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
        if (line == 1) press(dialog, KeyEvent.KEYCODE_DPAD_DOWN); else press(dialog, KeyEvent.KEYCODE_DPAD_UP);
        press(dialog, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("the SDK got the line", line, player.getCurStreamIndex());

        press(dialog, KeyEvent.KEYCODE_DPAD_LEFT);
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(Arrays.asList("系统解码", "IJK硬解", "IJK软解"), texts(settings.secondaryList));
        int decoder = player.getDefaultDecoder();
        press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
        // One row from the current decoder: 0 becomes 1, 1 becomes 2, and 2 goes back up to 1,
        // which the assertion mirrors.
        press(dialog, decoder == 2 ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_DOWN);
        press(dialog, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("the SDK got the decoder", decoder == 2 ? 1 : decoder + 1, player.getDefaultDecoder());

        press(dialog, KeyEvent.KEYCODE_DPAD_LEFT);
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        // Collects every visible text in the dialog, including the device info panel added beside
        // the list.
        String info = String.join("\n", texts((ViewGroup) settings.getRoot()));
        assertTrue(info, info.contains("H1001") && info.contains("0808"));
    }

    @Test
    public void settingsCheckMarkFollowsTheSdkDecoder() throws Exception {
        press(live, KeyEvent.KEYCODE_MENU);
        DialogSettingsBinding settings = settings();
        Dialog dialog = dialog("SettingDialog");
        // DOWN on the left list moves to the decoder entry.
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        int decoder = player.getDefaultDecoder();
        // checked gives adapter positions, so this treats each row's position as its decoder
        // value.
        assertEquals(Arrays.asList(decoder), checked(settings));
        press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(dialog, decoder == 2 ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_DOWN);
        press(dialog, KeyEvent.KEYCODE_DPAD_CENTER);
        int chosen = decoder == 2 ? 1 : decoder + 1;
        assertEquals("the mark moves to the chosen decoder", Arrays.asList(chosen), checked(settings));

        // BACK closes the dialog; reopening builds a new SettingDialog whose mark comes from the
        // SDK, not from the closed adapter.
        press(dialog, KeyEvent.KEYCODE_BACK);
        assertFalse(shown("SettingDialog"));
        press(live, KeyEvent.KEYCODE_MENU);
        settings = settings();
        press(dialog("SettingDialog"), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("reopened on the SDK's decoder", Arrays.asList(chosen), checked(settings));
    }

    private DialogChannelMenuBinding menu() throws InterruptedException {
        TestSupport.await("the channel menu", 5000, () -> shown("ChannelMenuDialog"));
        ChannelMenuFragment f = (ChannelMenuFragment) live.getSupportFragmentManager().findFragmentByTag("ChannelMenuDialog");
        // Lets posted main-looper work finish before the binding is read.
        clock(100);
        return f.getBinding();
    }

    private DialogSettingsBinding settings() throws InterruptedException {
        TestSupport.await("the settings", 5000, () -> shown("SettingDialog"));
        SettingDialog f = (SettingDialog) live.getSupportFragmentManager().findFragmentByTag("SettingDialog");
        clock(100);
        return f.getBinding();
    }

    private Dialog dialog(String tag) {
        Dialog dialog = ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        assertNotNull(tag, dialog);
        return dialog;
    }

    private boolean shown(String tag) {
        DialogFragment f = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag(tag);
        // True only while the fragment exists and its dialog is showing.
        return f != null && f.getDialog() != null && f.getDialog().isShowing();
    }

    /** Rows of the decoder list that show the check mark. */
    private List<Integer> checked(DialogSettingsBinding settings) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < settings.secondaryList.getChildCount(); i++) {
            // Only rows currently attached as children of the list are checked.
            View mark = settings.secondaryList.getChildAt(i).findViewById(R.id.ivSettingsItemCheck);
            if (mark.getVisibility() == View.VISIBLE) rows.add(settings.secondaryList.getChildAdapterPosition(settings.secondaryList.getChildAt(i)));
        }
        return rows;
    }

    /** Texts of the visible text views under the view, in layout order. */
    private static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // Hidden views and everything under them are skipped.
            if (v.getVisibility() != View.VISIBLE) continue;
            if (v instanceof TextView) out.add(((TextView) v).getText().toString());
            else if (v instanceof ViewGroup) out.addAll(texts((ViewGroup) v));
        }
        return out;
    }

    /**
     * Takes both activities and dialogs, since each is a Window.Callback.
     */
    private static void press(Window.Callback target, int code) {
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        clock(100);
    }

    /** Main-looper time only: the dialogs' timers run on it. */
    private static void clock(long ms) {
        // idleFor moves the main looper's clock forward and runs the tasks that fall due; other
        // threads are not advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
