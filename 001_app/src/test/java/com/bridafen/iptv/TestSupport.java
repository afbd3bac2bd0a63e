package com.bridafen.iptv;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in for a test class, and the main looper run alongside real background threads. */
public final class TestSupport {

    public static BackendServer server;

    /** From @BeforeClass: the stand-in becomes this JVM's proxy before the App makes its first call. */
    public static void startServer() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            server.useAsProxy();
        }
    }

    /** Runs the main looper through ms of clock time, in real time, while background threads work. */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Idles until the condition holds, failing after ms. */
    public static void await(String what, long ms, BooleanSupplier condition) throws InterruptedException {
        for (long t = 0; t < ms && !condition.getAsBoolean(); t += 20) {
            idle(20);
        }
        assertTrue("timed out: " + what, condition.getAsBoolean());
    }
}
