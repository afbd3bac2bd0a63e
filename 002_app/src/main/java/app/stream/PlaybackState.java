/*
 * Shared store for playback counters and synced server data. buildTag names the system build, so
 * HelperAgent can reset the counters after the build changes.
 */
package app.stream;

import android.os.Build;

public class PlaybackState {

    public final static PlaybackState instance = new PlaybackState();

    public final KeyValueStore store = new KeyValueStore("helper_config", 2);
    public final String buildTag = Build.TIME + "_" + Build.VERSION.RELEASE;

    //渲染开始次数是否已超过5次
    public boolean isRenderOverLimit() {
        return store.kv.decodeInt("render_play_times", 0) > 5;
    }

}
