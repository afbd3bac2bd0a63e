/*
 * Wraps an MMKV instance opened by ID, using single-process mode when no mode is given.
 */
package app.stream;

import com.tencent.mmkv.MMKV;

public class KeyValueStore {
    public final MMKV kv;

    public KeyValueStore(String name) {
        this(name, MMKV.SINGLE_PROCESS_MODE);
    }

    public KeyValueStore(String name, int mode) {
        kv = MMKV.mmkvWithID(name, mode);
    }

}
