/*
 * Posts three update offers for the same APK to LiveActivity's update LiveData, in the order
 * silent, recommended, forced. For each offer it checks whether the update dialog shows and
 * whether an installer activity starts. Key presses, the APK bytes, their MD5 and the installer
 * check come from UpdateJobsTest. The test server is started once for the class.
 */
package com.bridafen.iptv;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;

import com.bridafen.iptv.main.LiveActivity;
import com.bridafen.iptv.update.ApkUpdateInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shared.ApkUpdateDialog;

import static com.bridafen.iptv.UpdateJobsTest.assertInstaller;
import static com.bridafen.iptv.UpdateJobsTest.md5;
import static com.bridafen.iptv.UpdateJobsTest.press;
import static com.bridafen.iptv.UpdateJobsTest.release;
import static com.bridafen.iptv.UpdateJobsTest.updateDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update types of job 13 (UpdateJobsTest has the job itself). A class of its own: FileProvider keeps the
 * first files dir it saw for the JVM's life, and Robolectric gives each test a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateTypesTest {

    /**
     * Robolectric's application object for the current test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    /** Silent goes to the installer at once; recommended closes with BACK; forced stays, even after OK. */
    @Test
    public void updateTypesAsTheDialogActs() throws Exception {
        // Sets the app's own version code before LiveActivity is built.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(2);
        TestSupport.registerDemoDevice();
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        byte[] apk = release("iptv-1.1.0.apk");
        // Expected installer file name, which assertInstaller checks: the APK's MD5 followed by
        // "__2".
        String name = md5(apk) + "__2";

        LiveActivity.getLiveViewModel(activity).apkUpdateInfo.postValue(offer(apk, ApkUpdateInfo.TYPE_SILENT));
        // peekNextStartedActivity leaves the started intent in place for assertInstaller to
        // inspect.
        TestSupport.await("silent install", 20000, () -> shadowOf(app).peekNextStartedActivity() != null);
        assertInstaller(name);
        TestSupport.idle(100);
        // A silent offer never opened a dialog.
        assertNull(updateDialog(activity));

        LiveActivity.getLiveViewModel(activity).apkUpdateInfo.postValue(offer(apk, ApkUpdateInfo.TYPE_RECOMMEND));
        TestSupport.await("recommended dialog", 5000, () -> updateDialog(activity) != null);
        press(updateDialog(activity), KeyEvent.KEYCODE_BACK);
        TestSupport.idle(100);
        assertNull(updateDialog(activity));
        // BACK closed the recommended dialog without starting an installer.
        assertNull(shadowOf(app).getNextStartedActivity());

        LiveActivity.getLiveViewModel(activity).apkUpdateInfo.postValue(offer(apk, ApkUpdateInfo.TYPE_FORCE));
        TestSupport.await("forced dialog", 5000, () -> updateDialog(activity) != null);
        ApkUpdateDialog forced = updateDialog(activity);
        press(forced, KeyEvent.KEYCODE_BACK);
        TestSupport.idle(100);
        // The same fragment is still shown, so BACK did not close the forced offer.
        assertEquals(forced, updateDialog(activity));
        press(forced, KeyEvent.KEYCODE_ENTER);
        // ENTER starts the download, as the visible progress bar shows.
        assertEquals(View.VISIBLE, forced.getBinding().pbProgress.getVisibility());
        TestSupport.await("forced install", 20000, () -> shadowOf(app).peekNextStartedActivity() != null);
        assertInstaller(name);
        TestSupport.idle(100);
        // The forced dialog stays even after the installer has started.
        assertEquals(forced, updateDialog(activity));
    }

    private static ApkUpdateInfo offer(byte[] apk, int type) throws Exception {
        // The MD5 and length are taken from the bytes themselves, so they match what the download
        // serves.
        return new ApkUpdateInfo("1.1.0", 2, "", "http://api.service.example/files/iptv-1.1.0.apk", md5(apk), apk.length, type);
    }

}
