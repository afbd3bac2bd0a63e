/*
 * Turns a URL into a playable address on a worker thread, and may return null.
 */
package app.stream;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

public interface Spider {
    @Nullable
    @WorkerThread
    String parse(@NonNull Context context, @NonNull String url);
}
