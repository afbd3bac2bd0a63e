package com.bridafen.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.databinding.AppConfig;
import app.stream.DecoderConfig;
import app.stream.PlaybackState;

/**
 * The player SDK's jobs as the app joins them: App.onCreate starts HelperAgent with LiveHost, the live
 * screen plays through it, the app's VideoPlayer gets the lines and reports the MediaPlayer's events back.
 * Registered device demo-device-1 (H1001/0808) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    /** What reached MediaPlayer.setDataSource, in order. */
    static final List<String> played = new CopyOnWriteArrayList<>();
    /** Lines the media can't open (setDataSource fails, the player reports an error). */
    static final Set<String> broken = ConcurrentHashMap.newKeySet();
    static volatile ShadowMediaPlayer media;

    LiveActivity live;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        played.clear();
        broken.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> media = shadow);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String url = source.toString();
            played.add(url);
            if (broken.contains(url)) return null;
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3_600_000, 0);
            info.scheduleInfoAtOffset(0, 3, 0); // first frame
            return info;
        });
        // registered as RegisterInfoWriter stores it; the first channel was watched last
        AppConfig.INSTANCE.getConfigStore().preferences.edit().putString("uuid", "demo-device-1")
                .putString("hotel_id", "H1001").putString("room_num", "0808").putString("auth", "5f2c9a1e")
                .putString("last_cha_name", "新闻一台").putInt("last_group_index", 0).commit();
    }

    @After
    public void tearDown() {
        // the SDK's stores outlive the test in this JVM: the next App starts on a fresh device
        PlaybackState.instance.store.kv.clear();
        DecoderConfig.instance.store.kv.clear();
    }

    private void startLive() throws Exception {
        long t0 = System.currentTimeMillis();
        live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        System.out.println("BUILT " + (System.currentTimeMillis() - t0));
        for (int i = 0; i < 25 && live.playState.selectedIndex != 2; i++) {
            TestSupport.idle(1000);
            System.out.println((System.currentTimeMillis() - t0) + " sel=" + live.playState.selectedIndex + " vis=" + live.playState.visible + " cc=" + live.channelController + " token=" + app.databinding.TokenManager.token + " groups=" + app.databinding.ChannelGroupCache.channelCount + " media=" + (media == null ? null : media.getSourceUri() + " " + media.getState()));
        }
        TestSupport.await("playing", 20_000, () -> live.playState.selectedIndex == 2);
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
        // devcfg row robolectric|*|35
        assertEquals("hls,rtsp", decoder.decodeString("protocols", null));
        assertTrue(HelperAgent.isNeedRefreshRender());
    }

    @Test
    public void liveAndTimeShiftLinesReachThePlayer() throws Exception {
        long t = System.currentTimeMillis();
        startLive();
        System.out.println("START " + (System.currentTimeMillis() - t) + " " + played);
    }
}
