package app.databinding;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.File;

/**
 * Static helpers used across the app.
 */
public final class IoUtils {

    /**
     * Takes the player's event lines when set; null keeps them quiet.
     */
    public static PlayerLogger playerLogger;

    public static void onPlayerError(int what, int extra) {
        // Read once into a local, so the logger cannot become null between the check and the call.
        PlayerLogger logger = playerLogger;
        if (logger != null) {
            logger.log("onError: " + what + "(" + extra + ")");
        }
    }

    /**
     * Where downloaded APKs are kept (files/update, made on first use); the FileProvider paths
     * in res/xml/update_paths.xml share it with the package installer.
     */
    public static File getUpdateDir(Context context) {
        File dir = new File(context.getFilesDir(), "update");
        dir.mkdirs();
        return dir;
    }

    public static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    /**
     * Characters 128 to 255, which DataMatrix ASCII mode writes with an upper shift.
     */
    public static boolean isExtendedAscii(char ch) {
        // char is unsigned, so only the range 128 to 255 counts; 256 and above are outside it.
        return ch >= 128 && ch <= 255;
    }

    /**
     * The encodation to switch to before msg[startPos]; this copy carries only the ASCII encoder
     * (mode 0), so it stays in the current mode.
     */
    public static int lookAheadMode(CharSequence msg, int startPos, int currentMode) {
        return currentMode;
    }

    /**
     * Sets a bound text, leaving the view alone when it already shows the same characters (null and
     * empty count as the same), so a rebind does not restart the view's text layout.
     */
    public static void setText(TextView view, CharSequence text) {
        // Example: setting null on a view that already shows "" changes nothing, and setting "A"
        // on a view that shows "A" changes nothing either.
        if (!TextUtils.equals(text == null ? "" : text, view.getText())) {
            view.setText(text);
        }
    }
}
