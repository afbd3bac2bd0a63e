/*
 * A two-level cache of stream responses keyed by channel: an in-memory LRU of up to 200 entries,
 * backed by a disk cache in the app cache directory.
 */
package app.stream;

import android.content.Context;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.bridafen.helper.stream.StreamOuterClass;

public class StreamCache {

    public static class CacheEntry {
        public final StreamOuterClass.Response response;

        public CacheEntry(StreamOuterClass.Response response) {
            this.response = response;
        }
    }

    public final LruCache<String, CacheEntry> memoryCache = new LruCache<>(200);
    public DiskCache diskCache;

    public void put(@NonNull String key, @NonNull StreamOuterClass.Response response) {
        memoryCache.put(key, new CacheEntry(response));
        try {
            // Disk writes are best effort. If the disk cache failed to open, diskCache is null,
            // the resulting exception is logged and the memory entry stays in place.
            DiskCache.Editor editor = diskCache.edit(key);
            response.writeTo(editor.newStream(0));
            editor.commit();
        } catch (Throwable e) {
            Logger.log("StreamsCache", "putDisk", e);
        }
    }

    public StreamCache(@NonNull Context app) {
        try {
            // The disk cache is opened with one value per entry and a 1 MiB size limit; a failure
            // is logged and leaves diskCache null.
            diskCache = DiskCache.open(app.getCacheDir(),1,1,1024 * 1024);
        } catch (Throwable e) {
            Logger.log("StreamsCache", e);
        }
    }

}
