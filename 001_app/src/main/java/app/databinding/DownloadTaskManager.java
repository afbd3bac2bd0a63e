/*
 * Keeps at most one live download task per save path. addTask first asks findTask for a live task
 * with the same savePath and, if found, adds the callback to it. Otherwise it creates a
 * FileDownloadTask, registers it under its id and starts it. taskIds keeps insertion order for the
 * scan, while tasks maps each id to its task. Both methods lock the same instance, so lookup and
 * insertion happen as one step.
 */
package app.databinding;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTaskManager {
    public final List<String> taskIds = new ArrayList();
    public final ConcurrentHashMap<String, FileDownloadTask> tasks = new ConcurrentHashMap<>(5);

    public static DownloadTaskManager instance;

    public synchronized void addTask(final String downloadUrl, String taskId, final String fileMd5,
                                     final long fileSize, final String savePath, final Map<String, String> headers,
                                     final boolean isForce, DownloadCallback onTaskCompleteCallback) {
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(savePath)) {
            return;
        }

        // The lookup matches on savePath, not taskId, so two requests for the same file share one
        // task and its callback list.
        FileDownloadTask existTask = findTask(savePath);
        if (existTask != null) {
            if (onTaskCompleteCallback != null) {
                if (existTask.callbacks == null) {
                    existTask.callbacks = new ArrayList<>();
                }
                existTask.callbacks.add(onTaskCompleteCallback);
            }
        } else {
            final FileDownloadTask fileDownloader = new FileDownloadTask(downloadUrl, fileMd5, savePath, null, fileSize, isForce, onTaskCompleteCallback);
            if (TextUtils.isEmpty(taskId)) {
                // The save path keeps two tasks made in the same millisecond apart.
                taskId = System.currentTimeMillis() + savePath;
            }
            this.tasks.put(taskId, fileDownloader);
            this.taskIds.add(taskId);
            // executeOnExecutor with the thread pool lets several downloads run at once instead of
            // queuing on AsyncTask's serial executor.
            fileDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public final synchronized FileDownloadTask findTask(String downloadTaskId) {
        for (Iterator<String> iterator = this.taskIds.iterator(); iterator.hasNext(); ) {
            String tmpId = iterator.next();
            FileDownloadTask tmpTask = this.tasks.get(tmpId);
            // Appending "" turns a null savePath into the text "null", so equals cannot throw.
            if (tmpTask != null && (tmpTask.savePath + "").equals(downloadTaskId)) {
                // Only statuses 0 and 1 are returned, and the scan stops at the first such match.
                if (tmpTask.status == 1) {
                    return tmpTask;
                }
                if (tmpTask.status == 0) {
                    return tmpTask;
                }
                // A task for this path with any other status is dropped from both collections.
                // iterator.remove keeps the ongoing scan of taskIds valid.
                this.tasks.remove(tmpId);
                iterator.remove();
            }
        }
        return null;
    }

}
