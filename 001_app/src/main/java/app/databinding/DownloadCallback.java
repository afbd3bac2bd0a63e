package app.databinding;

import java.io.File;

/**
 * Callbacks of a FileDownloadTask, all on the main thread.
 */
public interface DownloadCallback {
    /**
     * percent runs from 0 to 100; it stays 0 while the size is unknown.
     */
    void onProgress(int percent);

    /**
     * The file is complete and its md5 matched.
     */
    void onSuccess(File file);

    /**
     * throwable is the error that ended the download: a bad HTTP status, an md5 mismatch or an I/O
     * failure.
     */
    void onFailure(Throwable throwable);
}
