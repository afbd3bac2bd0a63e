/*
 * Drives the app end to end for inspection rather than assertion. It brings up the live screen
 * directly, or through ThirdLauncherActivity, and advances the main looper alongside real time so
 * that background threads and posted timers both make progress. It then walks the view tree for
 * its text and paints the window into one bitmap. Dialogs have their own windows outside the
 * activity's decor, so each showing DialogFragment is printed and drawn over the same bitmap
 * before the file is written.
 */
package com.bridafen.iptv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bridafen.iptv.main.LiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program the way the TV does, under Robolectric: the App, then LiveActivity (or, given
 * -Daction=... [-Dextras=k=v,...], ThirdLauncherActivity with that intent, then what it starts), runs
 * it for -Dseconds (default 20) against the servers the JVM proxy points at, prints what the screen
 * shows and writes a screenshot to -Dshot (default live.png). Not part of the test run (README: start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class Launcher {

    @Test
    public void run() throws Exception {
        Activity activity;
        // the TV's decoder: Robolectric's MediaPlayer opens every line in half a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 500));
        String action = System.getProperty("action");
        if (action == null) {
            activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        } else {
            Intent intent = new Intent(action).setClass(RuntimeEnvironment.getApplication(), ThirdLauncherActivity.class);
            // An empty or absent extras property splits to one empty piece, which has no '=' and
            // is skipped. The limit of 2 keeps any later '=' inside the value, so
            // "channel_num=21,channel_name=a=b" gives the int 21 and the string "a=b". A
            // digits-only value too large for an int still matches the pattern, and then parseInt
            // throws.
            for (String pair : System.getProperty("extras", "").split(",")) {
                String[] kv = pair.split("=", 2);
                if (kv.length < 2) continue;
                if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                else intent.putExtra(kv[0], kv[1]);
            }
            activity = Robolectric.buildActivity(ThirdLauncherActivity.class, intent).setup().get();
            // Robolectric records the intent that ThirdLauncherActivity started instead of
            // launching it, so the live screen is built from that intent. When nothing was
            // started, the launcher activity itself is what gets printed and shot.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) activity = Robolectric.buildActivity(LiveActivity.class, next).setup().get();
        }
        long seconds = Long.getLong("seconds", 20);
        // Each step sleeps 100 ms of wall time for threads off the main looper and moves the
        // paused looper clock by the same 100 ms. The default of 20 seconds gives 200 steps.
        for (long i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView(), "");
        if (activity instanceof LiveActivity) {
            LiveActivity live = (LiveActivity) activity;
            System.out.println("play state: selectedIndex=" + live.playState.selectedIndex + " loading=" + live.playState.visible
                    + " input=" + (live.playState.inputVisible ? live.playState.inputNumber : "-"));
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size under the configured qualifiers, and both the
        // decor and any dialogs are drawn onto it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
                if (dialog == null || !dialog.isShowing()) continue;
                View window = dialog.getWindow().getDecorView();
                System.out.println("== dialog " + f.getClass().getSimpleName());
                print(window, "");
                canvas.save();
                // Centres the dialog on the screen: a 1920-wide decor and an 800-wide dialog give
                // an x offset of 560.
                canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                // Restoring here means the next dialog's translate starts again from the origin,
                // not from this offset.
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream(System.getProperty("shot", "live.png"))) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth first, two more spaces per level. A view that is not VISIBLE is skipped
     * with its whole subtree, and only TextViews with text are printed, which includes subclasses
     * such as buttons.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
