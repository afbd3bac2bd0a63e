/*
 * Tests the APK self-update and the SDK module upgrade, with a local BackendServer acting as this
 * JVM's proxy. Starting LiveActivity makes the app check for a newer APK, download it into the
 * update directory and show ApkUpdateDialog. The App's start kicks off a module upgrade that these
 * tests wait on through the version stored in the "module_versions" preferences. Expected bytes
 * are read from the release files packaged beside BackendServer and compared with what the app
 * wrote. A second server, built from a temporary data directory, serves a corrupted module.
 */
package com.bridafen.iptv;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.bridafen.iptv.main.LiveActivity;
import com.bridafen.iptv.update.ApkUpdateInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.JarFile;
import java.util.zip.GZIPOutputStream;

import app.databinding.DownloadCallback;
import app.databinding.InstallStatus;
import app.databinding.IoUtils;
import app.databinding.ModuleLoader;
import app.databinding.UpdateManager;
import shared.ApkUpdateDialog;
import stubs.server.BackendData;
import stubs.server.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 (APK self-update) and 14 (SDK module upgrade), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        // Starting the server before the first test lets the App's start-up calls already reach
        // it.
        TestSupport.startServer();
    }

    /** Job 13: a newer APK is offered, downloaded and checked, shown, and OK hands it to the installer. */
    @Test
    public void apkUpdateIsDownloadedShownAndInstalledOnConfirm() throws Exception {
        TestSupport.registerDemoDevice();
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // Up to 40 s for the check, the download and the dialog to appear.
        TestSupport.await("update dialog", 40000, () -> updateDialog(activity) != null);
        ApkUpdateDialog dialog = updateDialog(activity);
        assertEquals("1.1.0", dialog.getBinding().tvVersion.getText().toString());
        assertEquals("修复已知问题，提升播放稳定性", dialog.getBinding().tvMessage.getText().toString());
        byte[] apk = release("iptv-1.1.0.apk");
        // The kept file is named after the md5 hex of the APK bytes followed by "__2".
        File file = new File(IoUtils.getUpdateDir(app), md5(apk) + "__2");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // Confirming with the centre key stands for pressing OK on the remote.
        press(dialog, KeyEvent.KEYCODE_DPAD_CENTER);
        // Gives the key handling time to start the installer on the main looper.
        TestSupport.idle(200);
        assertInstaller(file.getName());
        assertNull("a recommended update closes after the installer starts", updateDialog(activity));
    }

    /** Job 14: the module check at the App's start installs the server's newer module, md5 checked. */
    @Test
    public void moduleUpgradeAtStartInstallsTheNewerModule() throws Exception {
        awaitStartUpgrade();
        assertArrayEquals(release("xj_sdk-2.jar"), Files.readAllBytes(moduleFile().toPath()));
    }

    /** Nothing newer: the module stays as it is; no APK dialog, and old update files are removed. */
    @Test
    public void nothingNewerChangesNothing() throws Exception {
        awaitStartUpgrade();
        // A second upgrade right after the start-up one finds nothing newer and leaves version 2.
        assertEquals(InstallStatus.StatusCode.NONE, upgrade(new ModuleLoader(app)).status);
        assertEquals(2, moduleVersion());
        assertArrayEquals(release("xj_sdk-2.jar"), Files.readAllBytes(moduleFile().toPath()));

        // With the app's own version code at 2, the offered APK is no longer newer, so no dialog
        // should follow.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(2);
        // A leftover update file that the start-up check is expected to delete.
        File old = new File(IoUtils.getUpdateDir(app), "0123__2");
        Files.write(old.toPath(), new byte[]{1});
        TestSupport.registerDemoDevice();
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        TestSupport.await("old update file removed", 40000, () -> !old.exists());
        // One more second so a late dialog would still be caught.
        TestSupport.idle(1000);
        assertNull(updateDialog(activity));
        assertEquals(0, IoUtils.getUpdateDir(app).list().length);
    }

    /** A file that does not match its md5 is not kept: neither an APK nor a module. */
    @Test
    public void badMd5RejectsTheFile() throws Exception {
        byte[] apk = release("iptv-1.1.0.apk");
        // The announced md5 is that of other bytes, so the downloaded APK cannot match it.
        ApkUpdateInfo info = new ApkUpdateInfo("1.1.0", 2, "", "http://api.service.example/files/iptv-1.1.0.apk",
                md5("other".getBytes(StandardCharsets.UTF_8)), apk.length, ApkUpdateInfo.TYPE_RECOMMEND);
        AtomicReference<Object> result = new AtomicReference<>();
        // Whichever callback fires first fills result: the file on success, the throwable on
        // failure.
        UpdateManager.download(app, info, new DownloadCallback() {
            public void onProgress(int percent) {
            }

            public void onSuccess(File file) {
                result.set(file);
            }

            public void onFailure(Throwable throwable) {
                result.set(throwable);
            }
        });
        TestSupport.await("apk download", 20000, () -> result.get() != null);
        assertTrue(result.get() instanceof Throwable);
        // The rejected download leaves nothing in the update directory.
        assertEquals(0, IoUtils.getUpdateDir(app).list().length);

        // A module server whose version 3 arrives changed on the way (its .gz is not the file it announces).
        awaitStartUpgrade();
        Path dir = Files.createTempDirectory("releases");
        Files.createDirectories(dir.resolve("files"));
        // The server's usual data plus one line announcing module version 3, sent gzipped.
        Files.writeString(dir.resolve("backend.txt"), new String(resource("backend.txt"), StandardCharsets.UTF_8)
                + "\nmodule|xj_sdk|3|1.0.3|gz|xj_sdk-3.jar\n");
        Files.write(dir.resolve("files/xj_sdk-3.jar"), release("xj_sdk-2.jar"));
        // The plain jar holds the real module but the .gz holds other bytes, so what arrives does
        // not match what is announced.
        Files.write(dir.resolve("files/xj_sdk-3.jar.gz"), gzip("not the module".getBytes(StandardCharsets.UTF_8)));
        BackendServer releases = new BackendServer(0, BackendData.load(dir.resolve("backend.txt").toString()));
        InstallStatus status;
        try {
            releases.start();
            // This server becomes the proxy only for this upgrade; finally hands the proxy back to
            // the main server and stops this one.
            releases.useAsProxy();
            status = upgrade(new ModuleLoader(app));
        } finally {
            TestSupport.server.useAsProxy();
            releases.stop();
        }
        // The bad download is reported as DOWNLOAD_FAILED, and version 2 and its file stay in
        // place.
        assertEquals(InstallStatus.StatusCode.DOWNLOAD_FAILED, status.status);
        assertEquals(2, moduleVersion());
        assertArrayEquals(release("xj_sdk-2.jar"), Files.readAllBytes(moduleFile().toPath()));
    }

    /** A failed module check keeps a newer installed module, and with none installed extracts the built-in one. */
    @Test
    public void failedModuleCheckFallsBackToBuiltInModule() throws Exception {
        awaitStartUpgrade();
        ModuleLoader loader = new ModuleLoader(app);
        // Pointing the check at "/gone" instead of "/get" makes it fail.
        loader.pathPrefix = loader.pathPrefix.replace("/get", "/gone");
        // A failed check with version 2 installed changes nothing.
        assertEquals(InstallStatus.StatusCode.NONE, upgrade(loader).status);
        assertEquals(2, moduleVersion());

        assertTrue(moduleFile().delete());
        // With the module file gone, the same failed check installs the built-in module from the
        // assets as version 1.
        assertEquals(InstallStatus.StatusCode.INSTALLED, upgrade(loader).status);
        assertEquals(1, moduleVersion());
        byte[] builtIn;
        try (InputStream in = app.getAssets().open("xj_sdk/xj_sdk.jar")) {
            builtIn = in.readAllBytes();
        }
        assertArrayEquals(builtIn, Files.readAllBytes(moduleFile().toPath()));
        try (JarFile jar = new JarFile(moduleFile())) {
            // The extracted jar must contain the HelperAgent class.
            assertNotNull(jar.getEntry("com/bridafen/helper/HelperAgent.class"));
        }
    }

    static void assertInstaller(String fileName) {
        // Takes, and consumes, the next activity intent the application started.
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("installer started", installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The APK is handed over as a content URI under the file provider's "update" path, not as
        // a file path.
        assertEquals("content://com.bridafen.iptv.fileprovider/update/" + fileName, String.valueOf(installer.getData()));
        // The installer needs the read grant to open that content URI.
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** The showing update dialog, or null. */
    static ApkUpdateDialog updateDialog(LiveActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("ApkUpdateDialog");
        // Only a dialog that is added and whose Dialog is showing counts; a dismissed one yields
        // null.
        return f instanceof ApkUpdateDialog && f.isAdded() && ((ApkUpdateDialog) f).getDialog() != null
                && ((ApkUpdateDialog) f).getDialog().isShowing() ? (ApkUpdateDialog) f : null;
    }

    static void press(ApkUpdateDialog dialog, int code) {
        // Down then up, as a real key press delivers them.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** Waits for the module upgrade App.onCreate started (the server offers version 2). */
    private void awaitStartUpgrade() throws InterruptedException {
        // Version 2 in the preferences marks the start-up upgrade as finished.
        TestSupport.await("module upgrade at start", 20000, () -> moduleVersion() == 2);
    }

    private InstallStatus upgrade(ModuleLoader loader) throws Exception {
        // get blocks until the upgrade ends; its result is cast to InstallStatus.
        Future<Object> future = loader.upgrade("xj_sdk");
        return (InstallStatus) future.get();
    }

    private int moduleVersion() {
        // 0 when no module version has ever been recorded.
        return app.getSharedPreferences("module_versions", 0).getInt("xj_sdk", 0);
    }

    private File moduleFile() {
        return new File(app.getFilesDir(), "modules/xj_sdk.jar");
    }

    static byte[] release(String name) throws IOException {
        return resource("files/" + name);
    }

    private static byte[] resource(String name) throws IOException {
        // The name is resolved relative to BackendServer's package, where the server's data and
        // release files are packaged.
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    static String md5(byte[] bytes) throws Exception {
        // Signum 1 keeps the digest positive, and %032x pads it to 32 hex digits, so a digest
        // starting with a zero byte still keeps its leading zeros.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    private static byte[] gzip(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the GZIP stream writes its trailer before the bytes are taken.
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(bytes);
        }
        return out.toByteArray();
    }
}
