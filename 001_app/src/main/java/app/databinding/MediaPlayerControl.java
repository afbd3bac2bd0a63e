/*
 * Declares the playback operations a player provides: its lifecycle from prepare to release, a
 * data source with headers, volume, seeking, scaling and looping.
 */
package app.databinding;

import java.util.Map;

public interface MediaPlayerControl {

    void prepare();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void setDataSource(String path, Map<String, String> headers);

    void mute();

    void setVolume(int volume);

    void seekTo(int target);

    void setScaleMode(int value);

    void setLooping(int value);
}
