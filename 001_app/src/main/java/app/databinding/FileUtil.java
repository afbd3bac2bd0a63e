package app.databinding;

import com.bridafen.iptv.main.App;

import java.io.File;

public final class FileUtil {

    /**
     * The cache file kept under key, in the app's cache dir; its name is the key's hash, so it does
     * not tell what it holds.
     */
    public static File getEncryptedCacheFile(String key) {
        // The same key always maps to the same file; the file itself is not created here.
        return new File(App.getInstance().getCacheDir(), HashUtil.hash(key));
    }
}
