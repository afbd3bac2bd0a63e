/*
 * Keeps byte values on disk under the MD5 of a string key, each entry as valueCount files that
 * share one name and differ by index. Writes through an Editor go to ".tmp" files and become
 * visible only when commit renames them. Each commit then trims the cache, and get marks the files
 * it reads as recently used. Cache and Editor methods lock on the cache instance, so reads, writes
 * and trimming do not interleave. Opening deletes files left from other app versions and
 * unfinished writes.
 */
package app.stream;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Size-bounded cache of byte values on disk, least recently used entries evicted first. Each
 * value of an entry is the file "v<appVersion>_<md5 of key>.<index>" in the cache directory; only
 * files of that form are touched, since the directory may be shared.
 */
public class DiskCache {

    private final File directory;
    private final String prefix;
    private final int valueCount;
    private final long maxSize;

    private DiskCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        // For appVersion 3 every name starts "v3_", so changing the version retires all older
        // entries.
        this.prefix = "v" + appVersion + "_";
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in dir; entries of another appVersion and unfinished writes are deleted.
     */
    public static DiskCache open(File dir, int appVersion, int valueCount, long maxSize) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create cache directory " + dir);
        }
        final DiskCache cache = new DiskCache(dir, appVersion, valueCount, maxSize);
        for (File file : cache.listFiles()) {
            // Only names matching the cache pattern are listed, so other files in a shared
            // directory survive this sweep.
            if (!file.getName().startsWith(cache.prefix) || file.getName().endsWith(".tmp")) {
                file.delete();
            }
        }
        return cache;
    }

    public synchronized Editor edit(String key) {
        return new Editor(fileName(key));
    }

    /**
     * The entry's values, or null when any value is missing.
     */
    public synchronized Entry get(String key) throws IOException {
        final String name = fileName(key);
        final byte[][] data = new byte[valueCount][];
        for (int i = 0; i < valueCount; i++) {
            final File file = new File(directory, name + "." + i);
            // One missing value makes the whole entry absent, even after earlier values were read.
            if (!file.isFile()) {
                return null;
            }
            data[i] = new byte[(int) file.length()];
            final DataInputStream input = new DataInputStream(new FileInputStream(file));
            try {
                input.readFully(data[i]);
            } finally {
                input.close();
            }
            // Touching the file records the read, so trimToSize keeps it over files read longer
            // ago.
            file.setLastModified(System.currentTimeMillis());
        }
        return new Entry(data);
    }

    private String fileName(String key) {
        try {
            final StringBuilder name = new StringBuilder(prefix);
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) {
                // OR-ing in 0x100 and dropping the first digit yields two hex digits per byte:
                // 0x0a becomes "10a", then "0a".
                name.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return name.toString();
        } catch (Exception e) {
            // Java platforms must support both MD5 and UTF-8, so this failure path is not expected
            // in practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The value files of any version in the directory, finished or not.
     */
    private List<File> listFiles() {
        final List<File> result = new ArrayList<>();
        final File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // Matches "v", version digits, "_", 32 lowercase hex digits, ".", the value index,
                // then an optional ".tmp".
                if (file.getName().matches("v\\d+_[0-9a-f]{32}\\.\\d+(\\.tmp)?")) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    private void trimToSize() {
        final List<File> files = new ArrayList<>();
        long size = 0;
        for (File file : listFiles()) {
            // Only committed files of the current version count toward the size.
            if (file.getName().startsWith(prefix) && !file.getName().endsWith(".tmp")) {
                files.add(file);
                size += file.length();
            }
        }
        // Oldest modification time first, so the least recently used files are deleted first.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Example: maxSize 100 with three 40-byte files gives 120; deleting the oldest leaves 80
        // and stops. Eviction is per file, so an entry can lose one value and then read as
        // missing.
        for (int i = 0; size > maxSize && i < files.size(); i++) {
            size -= files.get(i).length();
            files.get(i).delete();
        }
    }

    public class Editor {

        private final String name;
        /**
         * One stream slot per value index; an index of valueCount or more throws
         * ArrayIndexOutOfBoundsException.
         */
        private final OutputStream[] streams = new OutputStream[valueCount];

        Editor(String name) {
            this.name = name;
        }

        /**
         * Stream for value index; what is written becomes visible at commit.
         */
        public OutputStream newStream(int index) throws IOException {
            synchronized (DiskCache.this) {
                // Asking for the same index again closes the previous stream and truncates its
                // ".tmp" file.
                if (streams[index] != null) {
                    streams[index].close();
                }
                streams[index] = new FileOutputStream(new File(directory, name + "." + index + ".tmp"));
                return streams[index];
            }
        }

        public void commit() throws IOException {
            synchronized (DiskCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    // A value never opened is skipped, so any committed file already at that index
                    // stays as it was.
                    if (streams[i] == null) {
                        continue;
                    }
                    streams[i].close();
                    final File clean = new File(directory, name + "." + i);
                    if (!new File(directory, name + "." + i + ".tmp").renameTo(clean)) {
                        throw new IOException("Cannot commit " + clean);
                    }
                }
                trimToSize();
            }
        }
    }

    public static class Entry {

        /**
         * Indexed by value number, each array holding that value's full bytes.
         */
        public final byte[][] data;

        Entry(byte[][] data) {
            this.data = data;
        }
    }

}
