/*
 * Checks for an app update and reports the outcome on the main thread. executeStart runs check on
 * the AsyncTask pool, and check fetches and parses the JSON offer. UpdateCallbackAdapter may start
 * the download, then posts the result or error to UpdateHandler. The handler prunes stale files in
 * the update directory and then calls listener. config must be set before executeStart, or check
 * fails and the error path is taken. listener is read only when a message is handled.
 */
package app.databinding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.os.AsyncTask;
import android.util.Log;

import com.bridafen.iptv.update.ApkUpdateInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import common.UpdateInfo;
import kotlin.io.ByteStreamsKt;

public class UpdateManager {

    public final Context context;
    public ApkUpdateRequest config;
    public final UpdateHandler handler = new UpdateHandler();
    public UpdateListener listener;

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * Runs the check on a pool thread; its result or error goes through an UpdateCallbackAdapter.
     */
    public void executeStart() {
        final UpdateCallbackAdapter callback = new UpdateCallbackAdapter();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                UpdateInfo info;
                try {
                    info = check();
                } catch (Throwable t) {
                    callback.onError(t);
                    return;
                }
                callback.onResult(info);
            }
        });
    }

    /**
     * Asks config.checkUpdateUrl with config.headers (they carry the installed versionCode). The
     * answer is {code, msg, data}; code 0 carries the offer in data, whose fileUrl is empty when
     * nothing newer exists.
     */
    public UpdateInfo check() throws Exception {
        String url = config.checkUpdateUrl;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each time out after 10 seconds; a timeout throws and ends up as
        // an error message.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (config.headers != null) {
            for (Map.Entry<String, String> header : config.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        try {
            // Any status other than 200 is an error, including other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + ": " + url);
            }
            // The whole body is read into memory and decoded as UTF-8 before parsing.
            String body = new String(ByteStreamsKt.readBytes(connection.getInputStream()), "UTF-8");
            JsonObject root = config.jsonParser.parse(body).getAsJsonObject();
            // A nonzero code, or data that is missing or not an object, becomes an IOException
            // carrying msg. A missing code field throws NullPointerException instead.
            if (root.get("code").getAsInt() != 0 || !root.has("data") || !root.get("data").isJsonObject()) {
                throw new IOException("update check: " + root.get("msg"));
            }
            // A new Gson maps data onto ApkUpdateInfo, which is returned as the UpdateInfo.
            return new Gson().fromJson(root.get("data"), ApkUpdateInfo.class);
        } finally {
            // disconnect runs on every exit from the try, whether it returns or throws.
            connection.disconnect();
        }
    }

    public class UpdateCallbackAdapter implements UpdateListener {
        @Override
        public void onResult(final UpdateInfo versionInfo) {
            // The download is queued on the pool thread before the result is posted, so it starts
            // even when no listener is set.
            if (versionInfo.hasUpdate() && config.autoDownload) {
                download(context, versionInfo, null);
            }
            // what 2 carries a UpdateInfo and 1 a Throwable; handleMessage relies on these codes.
            handler.obtainMessage(2, versionInfo).sendToTarget();
        }

        @Override
        public void onError(final Throwable throwable) {
            handler.obtainMessage(1, throwable).sendToTarget();
        }
    }

    public static void download(Context context, UpdateInfo versionInfo, DownloadCallback onTaskCompleteCallback) {
        if (versionInfo == null) {
            return;
        }
        // Lazily creates the shared DownloadTaskManager; the second null check inside the lock
        // stops two threads from each making one.
        if (DownloadTaskManager.instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (DownloadTaskManager.instance == null) {
                    DownloadTaskManager.instance = new DownloadTaskManager();
                }
            }
        }
        synchronized (DownloadTaskManager.instance) {
            // The save path ends in md5__versionCode (e.g. ab12__12), the form deleteOldFile
            // splits on "__". The MD5 serves as both task id and checksum, and isForce is true.
            DownloadTaskManager.instance.addTask(versionInfo.getUrl(), versionInfo.getFileMd5(),
                    versionInfo.getFileMd5(), versionInfo.getFileSize(),
                    IoUtils.getUpdateDir(context).getAbsolutePath() + File.separator + versionInfo.getFileMd5() + "__" + versionInfo.getVersionCode(),
                    null, true, onTaskCompleteCallback);
        }
    }

    @SuppressLint("HandlerLeak")
    public class UpdateHandler extends Handler {

        public UpdateHandler() {
            // Bound to the main looper, so handleMessage and the listener calls run on the main
            // thread whichever thread posted the message.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 1) {
                if (listener != null) {
                    listener.onError((Throwable) msg.obj);
                }

            } else if (msg.what == 2) {
                // Old files are removed before the listener sees the result, even when no listener
                // is set.
                deleteOldFile((UpdateInfo) msg.obj);

                if (listener != null) {
                    listener.onResult((UpdateInfo) msg.obj);
                }
            }
        }

        private void deleteOldFile(UpdateInfo versionInfo) {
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
                                // versionCode stays -1 for names that do not split into exactly
                                // two parts on "__", and such files are deleted.
                                int versionCode = -1;
                                String deleteTag = "";
                                if (!TextUtils.isEmpty(versionInfo.getUrl())) {
                                    if (!TextUtils.isEmpty(file.getName())) {
                                        final String[] fileNames = file.getName().split("__");
                                        if (fileNames != null && fileNames.length == 2) {
                                            // A non-numeric suffix throws NumberFormatException;
                                            // the catch below logs it, and the remaining files are
                                            // not visited.
                                            versionCode = Integer.parseInt(fileNames[1]);
                                        }
                                    }

                                    // Files at or above the offered version are kept. With version
                                    // 12 offered, x__12 and x__13 stay and x__11 is deleted.
                                    if (versionCode != -1 && versionCode >= versionInfo.getVersionCode()) {
                                        continue;
                                    }
                                    deleteTag = "delete:" + versionCode + ":" + versionInfo.getVersionCode();
                                } else {
                                    // An empty url deletes every file in the directory.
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
