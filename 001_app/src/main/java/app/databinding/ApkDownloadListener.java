/*
 * Callback for an APK download: the file with its update info, or a failure.
 */
package app.databinding;

import com.bridafen.iptv.update.ApkUpdateInfo;

import java.io.File;

public interface ApkDownloadListener {
    void onDownloaded(File file, ApkUpdateInfo apkInfo);

    void onDownloadFailed();
}
