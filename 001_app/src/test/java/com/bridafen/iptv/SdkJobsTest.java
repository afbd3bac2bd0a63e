package com.bridafen.iptv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bridafen.helper.HelperAgent;
import com.bridafen.iptv.main.LiveActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import app.databinding.AppConfig;
import app.databinding.ChannelPlayer;
import app.databinding.PathDataUtils;
import app.databinding.SdkInvoker;
import app.stream.DecoderConfig;
import app.stream.DefaultSpider;
import app.stream.PlaybackState;
import app.stream.SpiderRegistry;

/**
 * The player SDK's jobs as the app joins them: App.onCreate starts HelperAgent with LiveHost, the live
 * screen plays through it into the app's VideoPlayer, whose MediaPlayer events go back to the SDK.
 * Registered device demo-device-1 (H1001/0808) against the backend stand-in; MediaPlayer is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    static final String LIVE = "http://live.backend.example/";
    static final String NEWS1_A = LIVE + "news1/a.m3u8", NEWS1_B = LIVE + "news1/b.m3u8", NEWS2_A = LIVE + "news2/a.m3u8";

    /** The players the app made, in order; each is handed one line. */
    static final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
    /** Lines whose media can't be opened, and lines that never get ready. */
    static final Set<DataSource> broken = ConcurrentHashMap.newKeySet(), stalled = ConcurrentHashMap.newKeySet();

    LiveActivity live;
    ChannelPlayer channels;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void setUp() {
        players.clear();
        broken.clear();
        stalled.clear();
        // Every player the app creates is recorded in creation order, which played() relies on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // For a broken line a null info makes setting the source fail, so that player records no
        // source and played() shows "null". A preparation delay of -1 means prepare never
        // completes; 0 means it completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            if (broken.contains(source)) return null;
            return new ShadowMediaPlayer.MediaInfo(3_600_000, stalled.contains(source) ? -1 : 0);
        });
        // registered as RegisterInfoWriter stores it; the first channel was watched last
        TestSupport.registerDemoDevice();
        room("0808");
        AppConfig.INSTANCE.getConfigStore().preferences.edit().putString("last_cha_name", "新闻一台").putInt("last_group_index", 0).commit();
    }

    @After
    public void tearDown() {
        // the SDK's stores outlive the test in this JVM: the next App starts on a fresh device
        PlaybackState.instance.store.kv.clear();
        DecoderConfig.instance.store.kv.clear();
    }

    @Test
    public void startUpSyncsTimeRegionAndDeviceConfig() throws Exception {
        MMKV state = PlaybackState.instance.store.kv;
        MMKV decoder = DecoderConfig.instance.store.kv;
        TestSupport.await("sync", 10_000, () -> state.contains("isp") && decoder.contains("protocols"));
        assertTrue(Math.abs(state.decodeLong("diff_time", Long.MIN_VALUE)) < 60_000);
        // ip table 127.0.0.1: CN.44.4401.100017, city 4401 of regions.gz
        assertEquals("440000", state.decodeString("region_id", null));
        assertEquals("440100", state.decodeString("city_id", null));
        assertEquals("电信", state.decodeString("isp", null));
        assertEquals(PlaybackState.instance.buildTag, state.decodeString("render_play_symbol", null));
        // devcfg row robolectric|*|35
        assertEquals("hls,rtsp", decoder.decodeString("protocols", null));
        assertTrue(HelperAgent.isNeedRefreshRender());
    }

    @Test
    public void liveAndTimeShiftLinesReachThePlayer() throws Exception {
        startLive();
        assertEquals(asList(NEWS1_A), played());
        assertTrue(channels.playing);

        // This plays the "movie" time shift with two backup names, one hour (3 600 000 ms) back.
        sdk().invoke("playTimeShiftChannel", "movie", asList("backup-1", "backup-2"), 3_600_000L);
        awaitPlayed(NEWS1_A, "http://shift.backend.example/movie/a.m3u8");
        // During a time shift only the shift streams are set, and the live streams read null.
        assertEquals(2, ((List<?>) sdk().invoke("getCurShiftStreams")).size());
        assertNull(sdk().invoke("getCurLiveStreams"));
    }

    @Test
    public void lineQueryAndChoice() throws Exception {
        startLive();
        assertEquals(asList("源1", "源2"), channels.getStreamNames());
        assertEquals(0, channels.getCurStreamIndex());
        // as the settings dialog's source menu chooses; the server sends this line encrypted
        sdk().invoke("setCurStreamIndex", 1);
        awaitPlayed(NEWS1_A, NEWS1_B);
        assertEquals(1, channels.getCurStreamIndex());
    }

    @Test
    public void decoderChoice() throws Exception {
        startLive();
        // The decoder numbers here are the values that decoderType and getDefaultDecoder report.
        assertEquals("{0=系统解码, 1=IJK硬解, 2=IJK软解}", sdk().invoke("getDecoders").toString());
        // as the settings dialog's decoder menu chooses: the line plays again on it, and so does the next channel
        sdk().invoke("setDefaultDecoder", 2);
        // The line is replayed before the call returns, so there is no await here.
        assertEquals(asList(NEWS1_A, NEWS1_A), played());
        assertEquals(2, channels.player.decoderType);
        assertEquals(2, channels.getDefaultDecoder());
        channels.switchRelative(1);
        awaitPlayed(NEWS1_A, NEWS1_A, NEWS2_A);
        assertEquals(2, channels.player.decoderType);
        sdk().invoke("clearDefaultDecoder");
        assertEquals(0, channels.getDefaultDecoder());

        // A stored value outside the known decoders reads back as 0.
        DecoderConfig.instance.store.kv.encode("defaultDecoder", 7);
        assertEquals(0, channels.getDefaultDecoder());
    }

    @Test
    public void synWhite() throws Exception {
        startLive();
        MMKV state = PlaybackState.instance.store.kv;
        sdk().invoke("synWhite");
        // H1001 is on the whitelist: the state changes, so the channel plays again
        awaitPlayed(NEWS1_A, NEWS1_A);
        assertTrue(state.decodeBool("white", false) && state.decodeBool("syned_white", false));

        // A wrong auth, handed to the SDK again, takes the device off the whitelist, and that
        // change replays the channel as well.
        AppConfig.INSTANCE.getConfigStore().preferences.edit().putString("auth", "wrong").commit();
        PathDataUtils.initSdkParams();
        sdk().invoke("synWhite");
        awaitPlayed(NEWS1_A, NEWS1_A, NEWS1_A);
        assertFalse(state.decodeBool("white", true));
    }

    @Test
    public void playerEventsGoBackToTheSdk() throws Exception {
        startLive();
        // prepared: the line plays; its first frame with the system decoder is counted
        last().invokeInfoListener(3, 0);
        assertEquals(1, PlaybackState.instance.store.kv.decodeInt("render_play_times", 0));
        stalled.add(DataSource.toDataSource(NEWS2_A));
        channels.switchRelative(1);
        awaitPlayed(NEWS1_A, NEWS2_A);
        // 4.5 s without preparing leaves the stalled line in the slow-loading state.
        TestSupport.idle(4500);
        assertEquals(1, live.playState.selectedIndex); // slow loading
        ShadowMediaPlayer media = players.get(players.size() - 1);
        // 701 and 702 are MediaPlayer's MEDIA_INFO_BUFFERING_START and MEDIA_INFO_BUFFERING_END.
        media.invokeInfoListener(701, 0);
        TestSupport.idle(20);
        assertEquals(2, live.playState.selectedIndex);
        media.invokeInfoListener(702, 0);
        assertTrue(channels.playing);

        // An error replays the same line on decoder 1 rather than moving to the next line.
        media.invokeErrorListener(1, 0);
        assertEquals(asList(NEWS1_A, NEWS2_A, NEWS2_A), played());
        assertEquals(1, channels.player.decoderType);
        // A completed line moves on to the channel's next line.
        last().invokeCompletionListener();
        awaitPlayed(NEWS1_A, NEWS2_A, NEWS2_A, LIVE + "news2/b.m3u8");
    }

    @Test
    public void overTheRenderLimitOnlyTheFirstFramePlays() throws Exception {
        startLive();
        // Six render-start events on the first channel go past the render limit.
        for (int i = 0; i < 6; i++) last().invokeInfoListener(3, 0);
        channels.switchRelative(1);
        awaitPlayed(NEWS1_A, NEWS2_A);
        TestSupport.idle(500);
        // After the limit, a prepared line on the next channel stays at index 0 until its first
        // frame arrives.
        assertEquals(0, live.playState.selectedIndex);
        last().invokeInfoListener(3, 0);
        TestSupport.idle(20);
        assertEquals(2, live.playState.selectedIndex);
    }

    @Test
    public void paramsAndControl() throws Exception {
        startLive();
        // the app's registration goes to the stream server in the SDK's headers: it serves bound rooms only
        room("0909");
        channels.switchRelative(1);
        // Room 0909 is turned away with code 1001. addParams then restores rc only, keeping the
        // other params.
        awaitInvalid(1001);
        sdk().invoke("addParams", "rc", "0808"); // one value, the others stay
        stalled.add(DataSource.toDataSource(LIVE + "finance/a.m3u8"));
        channels.switchRelative(1);
        awaitPlayed(NEWS1_A, LIVE + "finance/a.m3u8");

        // stopped while the line gets ready: the SDK's decoder timer plays nothing later
        channels.stopPlay();
        assertFalse(channels.playing);
        assertEquals(ShadowMediaPlayer.State.END, last().getState());
        // 30 s of main-looper time passes with no new player, so players stays at 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, players.size());

        // as the live screen closes (its token upkeep, stopped there too, is left running for the next test)
        PathDataUtils.commandChannel.send("shutDown");
        // After shutDown no line is current and switching channels creates no player.
        assertEquals(-1, channels.getCurStreamIndex());
        channels.switchRelative(1);
        TestSupport.idle(500);
        assertEquals(2, players.size());
    }

    @Test
    public void linesRotateThenFailureCodes() throws Exception {
        startLive();
        // Completion of a moves to b. Completion of b, the last line, ends with code 1003.
        last().invokeCompletionListener();
        awaitPlayed(NEWS1_A, NEWS1_B);
        last().invokeCompletionListener();
        awaitInvalid(1003);
        // from a later line the lines before it are tried after the last
        sdk().invoke("setCurStreamIndex", 1);
        awaitPlayed(NEWS1_A, NEWS1_B, NEWS1_B);
        last().invokeCompletionListener();
        awaitPlayed(NEWS1_A, NEWS1_B, NEWS1_B, NEWS1_A);
        // The channel has two lines, so index 2 gives code 1002.
        sdk().invoke("setCurStreamIndex", 2);
        awaitInvalid(1002);
    }

    /** A line whose parse fails only after its 5 s have run out moves on one line, not two. */
    @Test
    public void aLineFailingAfterItsTimeoutMovesOnOnce() throws Exception {
        startLive();
        String a = LIVE + "sports1/a.m3u8", b = LIVE + "sports1/b.m3u8";
        CountDownLatch parsing = new CountDownLatch(1), timedOut = new CountDownLatch(1);
        // The spider for a blocks until the test has run past the 5 s timeout, then fails late by
        // returning null. Other URLs pass through unchanged.
        SpiderRegistry.spiders.put(DefaultSpider.class.getName(), (context, url) -> {
            if (!url.equals(a)) return url;
            parsing.countDown();
            try {
                timedOut.await();
            } catch (InterruptedException ignored) {
            }
            return null;
        });
        try {
            // Channel 11 is sports1.
            ChannelPlayer.selectByNumber(channels, 11, true, 0);
            TestSupport.await("parsing " + a, 10_000, () -> parsing.getCount() == 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            timedOut.countDown();
            awaitPlayed(NEWS1_A, b);
        } finally {
            // The spider registry is static, so the blocking spider is removed even when the test
            // fails.
            SpiderRegistry.spiders.remove(DefaultSpider.class.getName());
        }
    }

    @Test
    public void decoderCycleOnErrorsAndTimeoutsThenNextLine() throws Exception {
        startLive();
        String a = LIVE + "sports1/a.m3u8", b = LIVE + "sports1/b.m3u8";
        broken.add(DataSource.toDataSource(a));
        stalled.add(DataSource.toDataSource(b));
        ChannelPlayer.selectByNumber(channels, 11, true, 0);
        // each decoder fails on a (no source is set), then b gets each 10 s to start
        awaitPlayed(NEWS1_A, "null", "null", "null", b);
        // Each 10 s without b getting ready moves b to the next decoder.
        for (int decoder = 1; decoder <= 2; decoder++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(decoder, channels.player.decoderType);
        }
        // After decoder 2 times out the next line, c, starts back on decoder 0. That makes three
        // tries of b, 30 s in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        awaitPlayed(NEWS1_A, "null", "null", "null", b, b, b, LIVE + "sports1/c.m3u8");
        assertEquals(0, channels.player.decoderType);
    }

    @Test
    public void linesFallBackToMemoryThenDiskCache() throws Exception {
        startLive();
        channels.switchRelative(1);
        awaitPlayed(NEWS1_A, NEWS2_A);
        // the stream server turns the room away from now on
        room("0909");
        channels.switchRelative(-1);
        awaitPlayed(NEWS1_A, NEWS2_A, NEWS1_A);
        // the live screen closes, a new process starts the SDK anew: an empty memory cache
        PathDataUtils.commandChannel.send("shutDown");
        RuntimeEnvironment.getApplication().onCreate();
        TestSupport.await("startUp", 10_000, () -> HelperAgent.sPlayController != null);
        channels.switchRelative(1);
        // news2 comes from the disk copy kept by the previous process.
        awaitPlayed(NEWS1_A, NEWS2_A, NEWS1_A, NEWS2_A);
        channels.switchRelative(1);
        // finance was never fetched, so no cache holds it and it fails with 1001.
        awaitInvalid(1001);
    }

    private void startLive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The wait is for a controller bound to this test's Application, because one from an
        // earlier test can still be set.
        TestSupport.await("sdk", 10_000, () -> HelperAgent.sPlayController != null && HelperAgent.sPlayController.context == app);
        live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        TestSupport.await("playing", 20_000, () -> live.playState.selectedIndex == 2);
        channels = live.channelController;
        sdk().invoke("setDebug", true);
    }

    /** The room the device is registered for, handed to the SDK as the app does on a new token. */
    private static void room(String room) {
        AppConfig.INSTANCE.getConfigStore().preferences.edit().putString("room_num", room).commit();
        PathDataUtils.initSdkParams();
    }

    private static SdkInvoker sdk() {
        return PathDataUtils.sdk;
    }

    private static ShadowMediaPlayer last() {
        return players.get(players.size() - 1);
    }

    private static List<String> played() {
        List<String> urls = new ArrayList<>();
        for (ShadowMediaPlayer p : players) urls.add(String.valueOf(p.getSourceUri()));
        return urls;
    }

    private static void awaitPlayed(String... urls) throws Exception {
        // Polls up to 500 × 20 ms, about 10 s, then asserts so a mismatch shows both lists.
        for (int t = 0; t < 500 && !played().equals(asList(urls)); t++) TestSupport.idle(20);
        assertEquals(asList(urls), played());
    }

    /** The invalid channel on screen, with the SDK's code in its debug log. */
    private void awaitInvalid(int code) throws Exception {
        // Index 3 is taken as the invalid-channel screen. The SDK's code is matched in its debug
        // log.
        TestSupport.await("invalid " + code, 10_000, () -> live.playState.selectedIndex == 3 && ShadowLog
                .getLogsForTag("LivePlayController").stream().anyMatch(log -> log.msg.equals("onChannelInvalid: " + code)));
    }
}
