/*
 * Downloads one file on an AsyncTask worker thread, reporting whole percentages, and keeps it only
 * if its md5 matches. A complete file already at savePath is reused unless isForce is set.
 * Failures of any kind end as a null result with error set. onPostExecute then sets the final
 * status and hands the file or the error to every callback in the list.
 */
package app.databinding;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Downloads one file to savePath and checks its md5; a file that fails the check is deleted.
 * status: 0 waiting, 1 running, 2 done, 3 failed. Callbacks run on the main thread, and the
 * status turns 2 or 3 only there, so a callback DownloadTaskManager adds while the task runs is
 * still called.
 */
public class FileDownloadTask extends AsyncTask<Void, Integer, File> {
    public final String downloadUrl;
    public final String fileMd5;
    public final String savePath;
    public final Map<String, String> headers;
    public final long fileSize;
    public final boolean isForce;
    public List<DownloadCallback> callbacks;
    /**
     * Volatile because doInBackground writes 1 on the worker thread, while onPostExecute writes 2
     * or 3 on the main thread.
     */
    public volatile int status;
    /**
     * Written on the worker thread just before returning null, and read by onPostExecute only when
     * the result is null.
     */
    public Throwable error;

    public FileDownloadTask(String downloadUrl, String fileMd5, String savePath, Map<String, String> headers,
                            long fileSize, boolean isForce, DownloadCallback callback) {
        this.downloadUrl = downloadUrl;
        this.fileMd5 = fileMd5;
        this.savePath = savePath;
        this.headers = headers;
        this.fileSize = fileSize;
        this.isForce = isForce;
        // With no callback the list stays null, which is why both the progress loop and the result
        // loop check for null.
        if (callback != null) {
            this.callbacks = new ArrayList<>();
            this.callbacks.add(callback);
        }
    }

    @Override
    protected File doInBackground(Void... params) {
        status = 1;
        File file = new File(savePath);
        // Becomes true just before the output file is opened. A failure before that point, such as
        // a non-200 answer or a connect error, leaves any earlier file untouched.
        boolean writing = false;
        try {
            // Without isForce a complete earlier download is kept.
            if (!isForce && file.isFile() && md5Matches(file)) {
                return file;
            }
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // Ten seconds to connect, thirty seconds for each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try {
                // getResponseCode sends the request; anything but 200 is turned into an
                // IOException and handled by the outer catch.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + ": " + downloadUrl);
                }
                // A positive fileSize from the caller wins over Content-Length. Content-Length is
                // -1 when the server sends none, and with total at 0 or below every reported
                // percent is 0.
                long total = fileSize > 0 ? fileSize : connection.getContentLength();
                writing = true;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Example: total 200000 and done 8192 give 819200 / 200000 = 4. Math.min
                        // caps the value at 100 when more bytes arrive than total.
                        int percent = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                        // done only grows, so percent never falls. Publishing only on a change
                        // means at most 101 progress calls.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            publishProgress(percent);
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
            // With an empty or null fileMd5 this check always fails, so such a download is deleted
            // and reported as a failure.
            if (!md5Matches(file)) {
                throw new IOException("md5 mismatch: " + savePath);
            }
            return file;
        } catch (Throwable t) {
            Log.w("FileDownloadTask", "download " + downloadUrl, t);
            // A partial or unchecked file is not kept.
            if (writing) {
                file.delete();
            }
            error = t;
            return null;
        }
    }

    /**
     * An empty expected md5 never matches, so every stored file has been checked.
     */
    public final boolean md5Matches(File file) throws Exception {
        if (fileMd5 == null || fileMd5.isEmpty()) {
            return false;
        }
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, read);
            }
        }
        // The hex comparison ignores case, so an expected md5 in upper or lower case both match.
        return fileMd5.equalsIgnoreCase(PathDataUtils.toHexString(digest.digest()));
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (callbacks != null) {
            for (DownloadCallback callback : callbacks) {
                callback.onProgress(values[0]);
            }
        }
    }

    @Override
    protected void onPostExecute(File file) {
        // The status changes here on the main thread, before the callbacks run.
        status = file != null ? 2 : 3;
        if (callbacks != null) {
            for (DownloadCallback callback : callbacks) {
                if (file != null) {
                    callback.onSuccess(file);
                } else {
                    callback.onFailure(error);
                }
            }
        }
    }
}
