/*
 * Stand-in for ijkplayer's native tv.danmaku.ijk.media.player.IjkMediaPlayer, whose libijkplayer.so
 * can't load here: it hands playback on to the platform's android.media.MediaPlayer.
 */
package tv.danmaku.ijk.media.player;

/**
 * Plays only what android.media.MediaPlayer can decode, unlike ijkplayer's own FFmpeg-based
 * player.
 */
public final class IjkMediaPlayer extends AndroidMediaPlayer {
}
