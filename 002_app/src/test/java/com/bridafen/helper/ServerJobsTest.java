package com.bridafen.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.stream.DecoderBridge;
import app.stream.DecoderConfig;
import app.stream.PlaybackState;
import stubs.server.BackendServer;

/**
 * The SDK jobs that talk to the servers, through HelperAgent as the app calls it, against the backend
 * stand-in (stubs.server) reached through the JVM proxy properties.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private static final String NEWS1_A = "setVideoPath http://live.backend.example/news1/a.m3u8";
    private static final String NEWS1_B = "setVideoPath http://live.backend.example/news1/b.m3u8";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        server.useAsProxy();
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        // The SDK's stores outlive a test in this JVM: start each test as a fresh device, with this host class.
        PlaybackState.instance.store.kv.clear();
        DecoderConfig.instance.store.kv.clear();
        DecoderBridge.liveHostClass = null;
        HelperAgent.startUp(app, RecordingHost.class.getName(), true);
        HelperAgent.initParams(room("H1001", "0808", "5f2c9a1e"));
        RecordingHost.calls.clear();
    }

    @After
    public void tearDown() {
        HelperAgent.shutDown();
        server.stop();
    }

    @Test
    public void startUpSyncsTimeIpAndDeviceConfig() throws Exception {
        MMKV helper = PlaybackState.instance.store.kv;
        MMKV decoder = DecoderConfig.instance.store.kv;
        await(() -> helper.contains("isp") && decoder.contains("protocols"), "sync");
        assertTrue(Math.abs(helper.decodeLong("diff_time", Long.MIN_VALUE)) < 60_000);
        // ip table 127.0.0.1: CN.44.4401.100017, city 4401 of regions.gz is 440100 in region 440000
        assertEquals("440000", helper.decodeString("region_id", null));
        assertEquals("440100", helper.decodeString("city_id", null));
        assertEquals("电信", helper.decodeString("isp", null));
        // devcfg row robolectric|*|35
        assertEquals("hls,rtsp", decoder.decodeString("protocols", null));
        assertTrue(HelperAgent.isNeedRefreshRender());
        assertTrue(decoder.decodeBool("whiteDevice", false));
    }

    @Test
    public void liveLinesFromServerPlainThenEncryptedUntilAllTried() throws Exception {
        HelperAgent.playLiveChannel("news1", lines(2));
        await(NEWS1_A);
        assertEquals(Arrays.asList("stopPlayback", "setDecoderType 0", NEWS1_A), RecordingHost.calls);
        assertEquals(2, HelperAgent.getCurLiveStreams().size());
        HelperAgent.onCompletion(); // second line is sent encrypted
        await(NEWS1_B);
        HelperAgent.onCompletion();
        await("onChannelInvalid 1003");
    }

    @Test
    public void linesFromMemoryThenDiskCacheWhenServerIsGone() throws Exception {
        HelperAgent.playTimeShiftChannel("movie", lines(2), 3600_000L);
        await("setVideoPath http://shift.backend.example/movie/a.m3u8");
        assertEquals(2, HelperAgent.getCurShiftStreams().size());
        HelperAgent.playLiveChannel("news1", lines(1));
        await(NEWS1_A);
        server.stop();

        RecordingHost.calls.clear();
        HelperAgent.playLiveChannel("news1", lines(1));
        await(NEWS1_A);
        // a new controller has an empty memory cache: the disk cache answers
        HelperAgent.shutDown();
        HelperAgent.startUp(RuntimeEnvironment.getApplication(), RecordingHost.class.getName(), true);
        RecordingHost.calls.clear();
        HelperAgent.playTimeShiftChannel("movie", lines(1), 60_000L);
        await("setVideoPath http://shift.backend.example/movie/a.m3u8");
        HelperAgent.playLiveChannel("drama", lines(1));
        await("onChannelInvalid 1001");
    }

    @Test
    public void decodeTimeoutsSwitchDecoderThenLineAndFailuresAre1001() throws Exception {
        HelperAgent.playLiveChannel("sports1", lines(3));
        await("setVideoPath http://live.backend.example/sports1/a.m3u8");
        for (int decoder : new int[]{1, 2}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            await("switchDecoderType " + decoder);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await("setVideoPath http://live.backend.example/sports1/b.m3u8");

        HelperAgent.playLiveChannel("no-such-channel", lines(1));
        await("onChannelInvalid 1001");
        RecordingHost.calls.clear();
        HelperAgent.playLiveChannel("news1", null);
        await("onChannelInvalid 1001");
    }

    @Test
    public void playerEventsReachTheHost() throws Exception {
        HelperAgent.playLiveChannel("news1", lines(2));
        await(NEWS1_A);
        HelperAgent.onPrepared();
        HelperAgent.onInfo(3, 0); // first frame: counted while below the render limit
        HelperAgent.onInfo(701, 0);
        HelperAgent.onInfo(702, 0);
        HelperAgent.onError(1, 0);
        assertEquals(1, PlaybackState.instance.store.kv.decodeInt("render_play_times", 0));
        assertEquals(Arrays.asList("onPlay", "onBufferStart", "onBufferEnd", "switchDecoderType 1"),
                RecordingHost.calls.subList(3, RecordingHost.calls.size()));
    }

    @Test
    public void initParamsReachTheStreamRequestHeaders() throws Exception {
        HelperAgent.initParams(room("H1002", "1203", "77b0d4c3"));
        HelperAgent.playLiveChannel("news1", lines(1));
        await(NEWS1_A);
        // the stream server serves registered rooms only (headers hc, rc)
        HelperAgent.addParams("rc", "9999");
        HelperAgent.playLiveChannel("news2", lines(1));
        await("onChannelInvalid 1001");
    }

    @Test
    public void synWhiteStoresTheRoomsStateAndReplaysOnChange() throws Exception {
        HelperAgent.playLiveChannel("news1", lines(1));
        await(NEWS1_A);
        RecordingHost.calls.clear();
        HelperAgent.synWhite();
        await(NEWS1_A);
        MMKV helper = PlaybackState.instance.store.kv;
        assertTrue(helper.decodeBool("white", false) && helper.decodeBool("syned_white", false));

        HelperAgent.initParams(room("H1001", "0808", "wrong"));
        HelperAgent.synWhite();
        await(() -> !helper.decodeBool("white", true), "white=false");
    }

    @Test
    public void stopPlayAndShutDown() throws Exception {
        HelperAgent.playLiveChannel("news1", lines(1));
        await(NEWS1_A);
        RecordingHost.calls.clear();
        HelperAgent.stopPlay();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(Arrays.asList("stopPlayback"), RecordingHost.calls);

        HelperAgent.shutDown();
        assertEquals(-1, HelperAgent.getCurStreamIndex());
        HelperAgent.playLiveChannel("news1", lines(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("stopPlayback", "stopPlayback"), RecordingHost.calls);
    }

    /** The params the app hands over for its room (data file: device records). */
    private static Map<String, String> room(String hotel, String room, String authorization) {
        Map<String, String> params = new HashMap<>();
        params.put("hotelCode", hotel);
        params.put("hc", hotel);
        params.put("roomCode", room);
        params.put("rc", room);
        params.put("authorization", authorization);
        params.put("uuid", "demo-device-1");
        params.put("token", "");
        return params;
    }

    private static void await(BooleanSupplier done, String what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("no " + what + " in " + RecordingHost.calls);
        }
    }

    private static void await(String call) throws InterruptedException {
        await(() -> RecordingHost.calls.contains(call), call);
    }

    private static List<String> lines(int n) {
        String[] backups = new String[n];
        Arrays.fill(backups, "http://backup.example/line.m3u8");
        return Arrays.asList(backups);
    }
}
