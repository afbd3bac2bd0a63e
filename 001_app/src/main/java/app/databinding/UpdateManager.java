package app.databinding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * Update results and errors reach the listener on the main thread through the handler.
 */
public class UpdateManager {

    public final Context context;
    public UpdateConfig config;
    public final UpdateHandler handler = new UpdateHandler();
    public UpdateListener listener;

    public UpdateManager(Context context) {
        this.context = context;
    }

    public class UpdateCallbackAdapter implements UpdateListener {
        @Override
        public void onResult(final VersionInfo versionInfo) {
            // The auto download starts on the callback's thread before the result is posted,
            // whether or not a listener is set.
            if (versionInfo.hasUpdate() && config.autoDownload) {
                download(context, versionInfo, null);
            }
            // what 2 carries a VersionInfo and 1 a Throwable; handleMessage relies on these codes.
            handler.obtainMessage(2, versionInfo).sendToTarget();
        }

        @Override
        public void onError(final Throwable throwable) {
            handler.obtainMessage(1, throwable).sendToTarget();
        }
    }

    /**
     * Null versionInfo is a no-op; the shared DownloadTaskManager is created on first use.
     */
    public static void download(Context context, VersionInfo versionInfo, DownloadCallback onTaskCompleteCallback) {
        if (versionInfo == null) {
            return;
        }
        if (DownloadTaskManager.instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (DownloadTaskManager.instance == null) {
                    DownloadTaskManager.instance = new DownloadTaskManager();
                }
            }
        }
        synchronized (DownloadTaskManager.instance) {
            // The md5 serves as task id and checksum; the file is named md5__versionCode, e.g.
            // abc__42, the format deleteOldFile parses, so change both together.
            DownloadTaskManager.instance.addTask(versionInfo.getUrl(), versionInfo.getFileMd5(),
                    versionInfo.getFileMd5(), versionInfo.getFileSize(),
                    IoUtils.getUpdateDir(context).getAbsolutePath() + File.separator + versionInfo.getFileMd5() + "__" + versionInfo.getVersionCode(),
                    null, true, onTaskCompleteCallback);
        }
    }

    @SuppressLint("HandlerLeak")
    public class UpdateHandler extends Handler {

        public UpdateHandler() {
            // Bound to the main looper so listener calls run on the UI thread whatever thread
            // posted.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 1) {
                if (listener != null) {
                    listener.onError((Throwable) msg.obj);
                }

            } else if (msg.what == 2) {
                // Old packages are deleted before the listener sees the result.
                deleteOldFile((VersionInfo) msg.obj);

                if (listener != null) {
                    listener.onResult((VersionInfo) msg.obj);
                }
            }
        }

        /**
         * Keeps only files named x__N with N at or above the offered versionCode; every other file
         * is deleted, and all files go when the URL is empty.
         */
        private void deleteOldFile(VersionInfo versionInfo) {
            if (versionInfo == null) {
                return;
            }
            Log.i("UpdateFileDelete", "start delete:");
            final Context context = UpdateManager.this.context;

            try {
                final File dir = IoUtils.getUpdateDir(context);
                if (dir.exists() && dir.isDirectory()) {
                    File[] dirFiles = dir.listFiles();
                    if (dirFiles != null && dirFiles.length > 0) {
                        for (int i = 0; i < dirFiles.length; i++) {
                            final File file = dirFiles[i];
                            if (file != null && file.exists() && file.isFile()) {
                                int versionCode = -1;
                                String deleteTag = "";
                                if (!TextUtils.isEmpty(versionInfo.getUrl())) {
                                    if (!TextUtils.isEmpty(file.getName())) {
                                        final String[] fileNames = file.getName().split("__");
                                        // Names without exactly one "__" keep versionCode -1 and
                                        // are deleted; a non-numeric suffix throws, which ends the
                                        // loop and leaves the remaining files.
                                        if (fileNames != null && fileNames.length == 2) {
                                            versionCode = Integer.parseInt(fileNames[1]);
                                        }
                                    }

                                    if (versionCode != -1 && versionCode >= versionInfo.getVersionCode()) {
                                        continue;
                                    }
                                    deleteTag = "delete:" + versionCode + ":" + versionInfo.getVersionCode();
                                } else {
                                    deleteTag = "最新版本";
                                }

                                Log.i("UpdateFileDelete", deleteTag);
                                file.delete();
                            }
                        }
                    }
                }
            } catch (final Exception e) {
                Log.e("UpdateFileDelete", "file delete", e);
            }
        }

    }
}
