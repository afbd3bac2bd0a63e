package app.databinding;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bridafen.iptv.update.ApkUpdateInfo;

import java.io.File;

import common.UpdateInfo;

/**
 * Takes an update check's result on the main thread and has the offered APK downloaded (joining
 * the auto download already running for it); the listener gets the checked file, or
 * onDownloadFailed when nothing newer is offered or the check or download failed.
 */
public class ApkUpdateListener implements UpdateListener {
    public final ApkDownloadListener worker;
    public final Context context;

    public ApkUpdateListener(ApkDownloadListener worker, Context context) {
        this.worker = worker;
        this.context = context;
    }

    @Override
    public void onResult(UpdateInfo versionInfo) {
        // Not an ApkUpdateInfo, no update, or no URL: nothing to download, so the worker hears a
        // failure at once.
        if (!(versionInfo instanceof ApkUpdateInfo) || !versionInfo.hasUpdate() || TextUtils.isEmpty(versionInfo.getUrl())) {
            worker.onDownloadFailed();
            return;
        }
        final ApkUpdateInfo info = (ApkUpdateInfo) versionInfo;
        UpdateManager.download(context, info, new DownloadCallback() {
            // Progress is not passed on to the worker.
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onSuccess(File file) {
                // The info goes with the file, so the worker knows which version it got.
                worker.onDownloaded(file, info);
            }

            @Override
            public void onFailure(Throwable throwable) {
                worker.onDownloadFailed();
            }
        });
    }

    @Override
    public void onError(Throwable throwable) {
        Log.w("ApkUpdate", "update check failed", throwable);
        worker.onDownloadFailed();
    }
}
