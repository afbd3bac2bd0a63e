/*
 * Tests run in name order against a local BackendServer: token upkeep first, then the start-up
 * load latch, then the channel fetch's cache fall-back. The port is kept from the first start so
 * serverUp can bind a new server to the same address, reusing the old server's data, after
 * serverDown has refused connections. clock advances the main looper's fake clock and then gives
 * background threads about a second of real time to post their results. Token refresh times are
 * checked by moving that clock rather than waiting in real time.
 */
package com.bridafen.iptv;

import android.os.Looper;

import com.bridafen.iptv.channel.ChannelsResponse;
import com.bridafen.iptv.main.LiveViewModel;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.databinding.AppNetwork;
import app.databinding.ApiException;
import app.databinding.ChannelGroupCache;
import app.databinding.ConfigLoader;
import app.databinding.ErrorCode;
import app.databinding.FileUtil;
import app.databinding.TokenManager;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubs.server.BackendServer;

import static com.bridafen.iptv.StartupJobsTest.prefs;
import static com.bridafen.iptv.TestSupport.registerAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Job 11 (token upkeep), then the rules the start-up load rests on: the load latch, the channel cache fall-back. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartupRulesTest {

    /**
     * Kept from the first start so a restarted server answers on the same address the app already
     * uses.
     */
    private static int port;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
        port = TestSupport.server.port();
    }

    /** The servers go down: connections are refused. */
    static void serverDown() {
        TestSupport.server.stop();
    }

    /** The servers come back on the same address, with the same data. */
    static void serverUp() throws Exception {
        // Passing the old server's data makes the restarted server answer exactly as before.
        BackendServer server = new BackendServer(port, TestSupport.server.data);
        server.start();
        // Replaced so a later serverDown stops this instance and not the one already stopped.
        TestSupport.server = server;
    }

    /** The main looper's clock moves on by d; then background work gets a second of real time, the clock standing. */
    static void clock(Duration d) throws InterruptedException {
        // idleFor runs every main-looper task due within d; then 50 rounds of 20 ms sleep plus
        // idle(), which never advances the clock, deliver what background threads post.
        shadowOf(Looper.getMainLooper()).idleFor(d);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void a_job11_tokenSignedStoredRefreshedBeforeExpiryAndRetried() throws Exception {
        TestSupport.registerDemoDevice();
        ConfigLoader.instance.loadConfig(false); // as LiveViewModel.loadData asks
        // Waits until a token exists and no request for one is still in flight.
        TestSupport.await("signed token accepted", 20_000, () -> TokenManager.token != null && !TokenManager.requesting);
        String first = TokenManager.token;
        // The accepted token is also persisted under the "token" preference.
        assertEquals(first, prefs().getString("token", null));

        // The server's tokens last 2 h: asked again after max(2 h, expire - 15 min).
        clock(Duration.ofMinutes(119));
        // At 119 minutes no refresh has run; assertSame checks the very same string object, not
        // just an equal one.
        assertSame(first, TokenManager.token);
        // One more minute reaches 120: max(120 min, 120 − 15 = 105 min) is 120 min, so the refresh
        // fires now.
        clock(Duration.ofMinutes(1));
        TestSupport.await("token refreshed", 10_000, () -> !first.equals(TokenManager.token));
        String second = TokenManager.token;
        assertEquals(second, prefs().getString("token", null));

        // The next refresh finds the servers down: asked again every 30 s until one succeeds.
        serverDown();
        // The 120 minutes bring the scheduled refresh, which fails; the next 30 s bring one retry,
        // which also fails.
        clock(Duration.ofMinutes(120));
        clock(Duration.ofSeconds(30));
        assertSame(second, TokenManager.token);
        serverUp();
        // With the server back, 29 s stays short of the next 30 s retry, so the token is unchanged
        // until the final second.
        clock(Duration.ofSeconds(29));
        assertSame(second, TokenManager.token);
        clock(Duration.ofSeconds(1));
        TestSupport.await("token after retry", 10_000, () -> !second.equals(TokenManager.token));
    }

    @Test
    public void b_loadWaitEndsOnlyWhenAllFiveLoadsCounted() throws Exception {
        TestSupport.registerDemoDevice();
        // Starts with no channel groups cached, so the count checked below comes from this load.
        ChannelGroupCache.INSTANCE.setChannelGroups(null);
        LiveViewModel vm = new LiveViewModel();
        // loadData(5) arms the latch for five count-downs; the test expects loadData itself to
        // count four.
        vm.loadData(5);
        TestSupport.await("loadData's four loads", 20_000, () -> vm.getLoadLatch().getCount() == 1);
        assertEquals(8, ChannelGroupCache.channelCount);
        // Half a second more shows the latch, not timing, holds back the end of the load.
        TestSupport.idle(500);
        assertNull("no end before sys-info", vm.loadedState.getValue());
        vm.getLoadLatch().countDown(); // first()'s sys-info step
        TestSupport.await("load ended", 5_000, () -> Boolean.TRUE.equals(vm.loadedState.getValue()));
    }

    static ChannelsResponse fetch(boolean cache) throws Exception {
        // runBlocking bridges to the suspending fetchChannels, with c as its continuation; cache
        // says whether a failure may fall back to the cached groups.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> AppNetwork.INSTANCE.fetchChannels(cache, c));
    }

    @Test
    public void c_fetchChannelsFallsBackToTheCacheOnlyWhenAllowed() throws Exception {
        TestSupport.registerDemoDevice();
        // With no cache file, this first result must come from the network; it also leaves the
        // cache the later calls read.
        FileUtil.getEncryptedCacheFile("self_channels").delete();
        assertEquals(3, fetch(false).data.getChannelGroupList().size());

        // The server answers with a failure code (room 9999 is not this device's).
        registerAs("demo-device-1", "H1001", "9999", "5f2c9a1e");
        ChannelsResponse failed = fetch(false);
        assertEquals(6, failed.code);
        // Without the cache the failed response comes back as it is: code 6, no data.
        assertNull("network only: the answer as it came", failed.data);
        ChannelsResponse cached = fetch(true);
        assertEquals(3, cached.data.getChannelGroupList().size());
        // With the cache allowed, the three cached groups come back and the server's code 6 rides
        // along in exception.
        assertEquals(6, cached.exception.code);

        // The server cannot be reached.
        serverDown();
        try {
            cached = fetch(true);
            assertEquals(3, cached.data.getChannelGroupList().size());
            // An unreachable server still yields the cached groups, now tagged with
            // CONNECT_ERROR's code.
            assertEquals(ErrorCode.CONNECT_ERROR.code, cached.exception.code);
            try {
                fetch(false);
                fail("network only never reads the cache");
            } catch (Exception expected) {
                // Network-only lets the connection error through as a thrown exception rather than
                // an ApiException.
                assertFalse(expected instanceof ApiException);
            }
            // assertTrue also proves the cache file existed, so the next call truly has no cache.
            assertTrue(FileUtil.getEncryptedCacheFile("self_channels").delete());
            try {
                fetch(true);
                fail("no cache: the error is rethrown");
            } catch (Exception expected) {
                // With nothing cached the connection error itself is thrown, not wrapped in an
                // ApiException.
                assertNotEquals(ApiException.class, expected.getClass());
            }
        } finally {
            // Restarted even on failure so later tests find the server up.
            serverUp();
        }
    }
}
