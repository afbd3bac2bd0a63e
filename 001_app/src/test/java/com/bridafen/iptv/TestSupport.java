package com.bridafen.iptv;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.databinding.AppConfig;
import app.databinding.RegisterInfoWriter;
import com.bridafen.iptv.register.RegisterPollingInfo;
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

    /** The device as the app stores a registration (RegisterInfoWriter), under the device id the server knows. */
    public static void registerAs(String uuid, String hotel, String room, String auth) {
        AppConfig.INSTANCE.getConfigStore().preferences.edit().putString("uuid", uuid).commit();
        AppConfig.INSTANCE.getConfigStore().editWith(true, new RegisterInfoWriter(new RegisterPollingInfo(hotel, room, auth)));
    }

    /** The data file's demo-device-1, bound to H1001/0808. */
    public static void registerDemoDevice() {
        registerAs("demo-device-1", "H1001", "0808", "5f2c9a1e");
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
