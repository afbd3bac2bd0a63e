/*
 * Checks what happens when the app starts: loading with and without the server, registration,
 * turned-away devices and server time. The tests run in method-name order, so job01 runs before
 * job02, and so on. Each builds a fresh LiveActivity and waits either on its view model's LiveData
 * or for a dialog found by tag. It then reads the shared preferences and static caches such as
 * ChannelGroupCache. staff() drives the server's admin pages to change what the app sees next, and
 * proxyPort() moves the app's requests to another port.
 */
package com.bridafen.iptv;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bridafen.iptv.main.LiveActivity;
import com.bridafen.iptv.main.LiveViewModel;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.ConnectionPool;

import app.databinding.ApiClient;
import app.databinding.AppConfig;
import app.databinding.ChannelGroupCache;
import app.databinding.FileUtil;
import app.databinding.PlayerSession;
import app.databinding.TokenManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 3, 11 and 12: start and load, registration, device-status tips, token upkeep, server time. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartupJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    static SharedPreferences prefs() {
        return AppConfig.INSTANCE.getConfigStore().preferences;
    }

    /** Hotel staff's page of the server stand-in; returns its answer. */
    static String staff(String pathAndQuery) throws Exception {
        // URL.openStream goes through the JVM's http.proxyHost and http.proxyPort properties, so
        // this request follows the same proxy as the app.
        try (InputStream in = new URL("http://api.service.example" + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static LiveActivity startLoaded() throws InterruptedException {
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        LiveViewModel vm = LiveActivity.getLiveViewModel(activity);
        // Loading runs off the main thread after setup(). loadedState becomes TRUE when it ends,
        // whether or not it succeeded, and 30 s allows for slow server answers.
        TestSupport.await("live screen loaded", 30_000, () -> Boolean.TRUE.equals(vm.loadedState.getValue()));
        return activity;
    }

    static Fragment shownDialog(LiveActivity activity, String tag) throws InterruptedException {
        // The dialog counts only once its fragment exists and its Dialog is created and showing.
        // The fragment is then looked up again, since the lambda's copy is not visible outside it.
        TestSupport.await(tag + " shown", 20_000, () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing();
        });
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Where the app's requests go from now on: connections to the old port are dropped once they are done. */
    static void proxyPort(int port) throws InterruptedException {
        // Both schemes are set because the app may use either, and a new connection picks up the
        // new proxy port.
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyPort", String.valueOf(port));
        ConnectionPool pool = ApiClient.okHttpClient.connectionPool();
        TestSupport.await("old connections closed", 20_000, () -> {
            // evictAll closes only idle pooled connections, so the loop repeats until connections
            // still in use have finished and been evicted.
            pool.evictAll();
            return pool.connectionCount() == 0;
        });
    }

    @Test
    public void job01_startLoadsTokenChannelsAndSysInfoOnline_offlineShowsNetworkLost() throws Exception {
        TestSupport.registerDemoDevice();
        LiveActivity activity = startLoaded();
        LiveViewModel vm = LiveActivity.getLiveViewModel(activity);
        // A sys-info result of 0 marks success, and -1 marks the failed fetch checked below.
        assertEquals(Integer.valueOf(0), vm.sysInfoResult.getValue());
        assertEquals(3, ChannelGroupCache.channelGroups.size());
        assertEquals(8, ChannelGroupCache.channelCount);
        assertNotNull("player built", activity.channelController);
        assertFalse(TokenManager.token.isEmpty());
        assertTrue("channel list kept for the next start", FileUtil.getEncryptedCacheFile("self_channels").length() > 0);

        // the server can't be reached: the channels come from that copy, sys-info fails, and the load still ends
        int closed;
        // Binding to port 0 gets a free port, and closing the socket at the end of the try leaves
        // that port refusing connections.
        try (ServerSocket unused = new ServerSocket(0)) {
            closed = unused.getLocalPort();
        }
        proxyPort(closed);
        try {
            assertEquals(Integer.valueOf(-1), LiveActivity.getLiveViewModel(startLoaded()).sysInfoResult.getValue());
        } finally {
            // Restoring the port in finally keeps the server reachable for the rest of the class,
            // even when the assertion above fails.
            proxyPort(TestSupport.server.port());
        }

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app shows the disconnect dialog and never starts loading, so
        // loadedState stays null.
        shadowOf(cm).setActiveNetworkInfo(null);
        LiveActivity offline = Robolectric.buildActivity(LiveActivity.class).setup().get();
        shownDialog(offline, "NetworkDisconnectDialog");
        assertNull(LiveActivity.getLiveViewModel(offline).loadedState.getValue());
    }

    @Test
    public void job02_unregisteredDeviceRegistersThroughStaffAndReloads() throws Exception {
        // Removing hotel_id, room_num and auth makes the device unregistered, and the fixed uuid
        // gives it a known identity.
        prefs().edit().remove("hotel_id").remove("room_num").remove("auth").putString("uuid", "tstart-device").commit();
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        Fragment dialog = shownDialog(activity, "RegisterDialog");
        TextView code = dialog.requireView().findViewById(R.id.tvRegisterCode);
        // The register key is filled in asynchronously after the dialog shows, so the QR check
        // waits for it.
        TestSupport.await("register key shown", 20_000, () -> code.getText().length() > 0);
        assertNotNull("QR code", ((ImageView) dialog.requireView().findViewById(R.id.ivRegisterQr)).getDrawable());

        // Binds the key shown on screen to hotel H1002, room 1501. The regex keeps only the hex
        // authorization from the answer, which the app must then store as auth.
        String answer = staff("/admin/bind?registerKey=" + code.getText() + "&hotelCode=H1002&roomCode=1501");
        String auth = answer.replaceAll(".*\"authorization\":\"([0-9a-f]+)\".*", "$1");
        // The dialog closes on its own once its polling sees the binding, with no input from the
        // test.
        TestSupport.await("dialog closed after polling", 20_000, () -> !dialog.isAdded());
        assertEquals("H1002", prefs().getString("hotel_id", null));
        assertEquals("1501", prefs().getString("room_num", null));
        assertEquals(auth, prefs().getString("auth", null));
        LiveViewModel vm = LiveActivity.getLiveViewModel(activity);
        TestSupport.await("reloaded after registration", 30_000, () -> activity.channelController != null);
        assertEquals(Integer.valueOf(0), vm.sysInfoResult.getValue());
        assertEquals(8, ChannelGroupCache.channelCount);
    }

    @Test
    public void job03_statusCodes107And8ShowTheirOwnDisabledTip() throws Exception {
        TestSupport.registerDemoDevice();
        Context app = RuntimeEnvironment.getApplication();
        try {
            // Each pair is a status code and the tip text it must show: 107 with
            // tip_device_disabled, and 8 with tip_service_stopped.
            for (int[] c : new int[][]{{107, R.string.tip_device_disabled}, {8, R.string.tip_service_stopped}}) {
                staff("/admin/status?hotelCode=H1001&roomCode=0808&status=" + c[0]);
                PlayerSession.instance.reset(); // the status is fetched once a process; a new start forgets it
                LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
                Fragment tip = shownDialog(activity, "DisableTipDialog");
                assertEquals(app.getString(c[1]), ((TextView) tip.requireView().findViewById(R.id.tvDisableTip)).getText().toString());
                // The two tips differ, so the first check tells the two codes apart.
                assertNotEquals(app.getString(R.string.tip_device_disabled), app.getString(R.string.tip_service_stopped));
                LiveViewModel vm = LiveActivity.getLiveViewModel(activity);
                // Loading still ends while the device is turned away, and no channel controller is
                // made.
                TestSupport.await("load ended", 30_000, () -> Boolean.TRUE.equals(vm.loadedState.getValue()));
                assertNull("no player while turned away", activity.channelController);
            }
        } finally {
            // Done in finally so that later tests see the device enabled and a status that is
            // fetched again.
            staff("/admin/status?hotelCode=H1001&roomCode=0808&status=0");
            PlayerSession.instance.reset();
        }
    }

    @Test
    public void job12_serverTimeGivesDiffTime() throws Exception {
        TestSupport.registerDemoDevice();
        // Removing the stored value makes the wait below see only a value written by this start.
        prefs().edit().remove("diff_time").commit();
        Robolectric.buildActivity(LiveActivity.class).setup();
        TestSupport.await("diff_time stored", 20_000, () -> prefs().contains("diff_time"));
        // The stand-in's time server runs on this machine's clock: the difference is about nothing.
        assertTrue(Math.abs(prefs().getLong("diff_time", Long.MAX_VALUE)) < 60_000);
    }
}
