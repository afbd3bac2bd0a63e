package com.bridafen.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.stream.DecoderBridge;
import app.stream.DecoderConfig;
import app.stream.RequestParams;

/**
 * The helper's jobs that need no server, called as a host calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperAgentTest {

    private static final List<String> LINES = Arrays.asList("http://live.example/a.m3u8", "http://live.example/b.m3u8");

    @Before
    public void setUp() {
        final Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        RecordingHost.calls.clear();
        // The host class is kept once per process; a test class run before this one may have set its own.
        DecoderBridge.liveHostClass = null;
        HelperAgent.startUp(app, RecordingHost.class.getName(), false);
    }

    @After
    public void tearDown() {
        HelperAgent.shutDown();
    }

    @Test
    public void decoderChoice() {
        final Map<Integer, String> decoders = HelperAgent.getDecoders();
        assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(decoders.keySet().toArray()));
        assertEquals("IJK软解", decoders.get(2));
        HelperAgent.clearDefaultDecoder();
        assertEquals(0, HelperAgent.getDefaultDecoder());

        HelperAgent.setDefaultDecoder(2);
        HelperAgent.setDefaultDecoder(3);
        assertEquals(2, HelperAgent.getDefaultDecoder());
        // Nothing plays yet, so the host only gets the type; 3 is no decoder and is ignored.
        assertEquals(Collections.singletonList("setDecoderType 2"), RecordingHost.calls);

        HelperAgent.clearDefaultDecoder();
        assertEquals(0, HelperAgent.getDefaultDecoder());
    }

    @Test
    public void storedUnknownDecoderReadsAsSystemDecoder() {
        DecoderConfig.instance.store.kv.encode("defaultDecoder", 7);
        assertEquals(0, HelperAgent.getDefaultDecoder());
    }

    @Test
    public void lineIndex() throws Exception {
        HelperAgent.playLiveChannel("custom_1", LINES);
        awaitCall("setVideoPath " + LINES.get(0));
        assertEquals(0, HelperAgent.getCurStreamIndex());
        assertEquals(LINES, HelperAgent.getCurLiveStreams());

        HelperAgent.setCurStreamIndex(1);
        awaitCall("setVideoPath " + LINES.get(1));
        assertEquals(1, HelperAgent.getCurStreamIndex());

        HelperAgent.shutDown();
        assertEquals(HelperAgent.UNKNOWN_VALUE, HelperAgent.getCurStreamIndex());
    }

    @Test
    public void lineIndexPastTheLinesReportsBadIndex() throws Exception {
        HelperAgent.playLiveChannel("custom_1", LINES);
        awaitCall("setVideoPath " + LINES.get(0));

        HelperAgent.setCurStreamIndex(2);
        awaitCall("onChannelInvalid 1002");
    }

    @Test
    public void paramsFillTokenAndHotelParams() {
        final Map<String, String> params = new HashMap<>();
        params.put("hc", "H1");
        params.put("rc", "R101");
        params.put("token", "T1");
        params.put("hotelCode", "H1");
        params.put("roomCode", "R101");
        params.put("authorization", "A1");
        params.put("uuid", "U1");
        HelperAgent.initParams(params);
        HelperAgent.addParams("token", "T2");

        final Map<String, String> token = new HashMap<>();
        token.put("hc", "H1");
        token.put("rc", "R101");
        token.put("token", "T2");
        assertEquals(token, RequestParams.tokenParams);
        final Map<String, String> hotel = new HashMap<>();
        hotel.put("hotelCode", "H1");
        hotel.put("roomCode", "R101");
        hotel.put("authorization", "A1");
        assertEquals(hotel, RequestParams.hotelParams);

        // A new set replaces the old one whole.
        HelperAgent.initParams(Collections.singletonMap("hc", "H2"));
        assertEquals("H2", RequestParams.tokenParams.get("hc"));
        assertNull(RequestParams.tokenParams.get("token"));
        assertNull(RequestParams.hotelParams.get("hotelCode"));
    }

    /**
     * Runs the main looper until the host got the call; the work thread runs on its own.
     */
    private static void awaitCall(String call) throws InterruptedException {
        for (int i = 0; i < 250 && !RecordingHost.calls.contains(call); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(call + " not in " + RecordingHost.calls, RecordingHost.calls.contains(call));
    }
}
