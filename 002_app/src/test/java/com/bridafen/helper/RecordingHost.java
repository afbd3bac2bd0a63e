package com.bridafen.helper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Host callback class for tests: records the static calls the helper makes by reflection.
 */
public class RecordingHost {

    public static final List<String> calls = new CopyOnWriteArrayList<>();

    public static void setDecoderType(int type) {
        calls.add("setDecoderType " + type);
    }

    public static void switchDecoderType(int type) {
        calls.add("switchDecoderType " + type);
    }

    public static void stopPlayback() {
        calls.add("stopPlayback");
    }

    public static void onPlay() {
        calls.add("onPlay");
    }

    public static void onChannelInvalid(int code) {
        calls.add("onChannelInvalid " + code);
    }

    public static void setVideoPath(String path, Map<String, String> headers) {
        calls.add("setVideoPath " + path);
    }

    public static void onBufferStart() {
        calls.add("onBufferStart");
    }

    public static void onBufferEnd() {
        calls.add("onBufferEnd");
    }
}
