/*
 * Static entry point that the host app calls to set up and drive the playback controller and to
 * pass player callbacks into it. startUp must run first: it loads the host callback class, creates
 * the PlayController and starts the background syncs. Most play, stream and decoder methods do
 * nothing or return defaults while no controller exists. The player callbacks onPrepared,
 * onCompletion, onError and onInfo feed success, line failure, decoder failure and buffering into
 * the controller's timeouts.
 */
package com.bridafen.helper;

import android.app.Application;
import android.media.MediaPlayer;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.stream.ApiEndpoints;
import app.stream.DecoderBridge;
import app.stream.DecoderConfig;
import app.stream.DeviceConfigTask;
import app.stream.HttpRequest;
import app.stream.Logger;
import app.stream.PlaybackState;
import app.stream.PlayController;
import app.stream.ReflectUtil;
import app.stream.RequestParams;
import app.stream.ServerSyncTask;

@Keep
public class HelperAgent {

    /**
     * Marks live playback (no time shift) in PlayController, and is what getCurStreamIndex returns
     * when there is no controller.
     */
    public static final int UNKNOWN_VALUE = -1;

    public static boolean sDebug;
    /**
     * True until startUp sets it to the opposite of the debug flag.
     */
    public static boolean sProxyBlock = true;
    public static PlayController sPlayController;
    public static Application sApplication;

    public static boolean isDebug() {
        return sDebug;
    }

    public static boolean isProxyBlock() {
        return sProxyBlock;
    }

    @Nullable
    public static Application getApplication() {
        return sApplication;
    }

    /**
     * 设置是否打印log
     */
    public static void setDebug(boolean debug) {
        sDebug = debug;
        Logger.level = debug ? Log.DEBUG : Log.WARN;
    }

    /**
     * 是否使用代理
     */
    public static void setProxyBlock(boolean proxyBlock) {
        sProxyBlock = proxyBlock;
    }

    /**
     * 增加请求参数
     */
    public static void addParams(final @NonNull String key, final @NonNull String value) {
        RequestParams.values.put(key, value);
        // Runs after the new value is in place, so both fill steps see it.
        RequestParams.fillTokenParams();
        RequestParams.fillHotelParams();
    }

    public static void initParams(final @NonNull Map<String, String> params) {
        // Replaces every existing parameter rather than merging with them.
        RequestParams.values.clear();
        RequestParams.values.putAll(params);
        RequestParams.fillTokenParams();
        RequestParams.fillHotelParams();
    }

    @WorkerThread
    public static void startUp(final @NonNull Application app, final @NonNull String hostClass, final boolean debug) {
        sApplication = app;
        sDebug = debug;
        sProxyBlock = !debug;

        // 加载宿主回调类
        if (DecoderBridge.liveHostClass == null) {
            try {
                DecoderBridge.liveHostClass = app.getClassLoader().loadClass(hostClass);
            } catch (Throwable thr) {
                Logger.log("LiveHost", "init", thr);
            }
        }

        // 初始化播放控制器
        sPlayController = new PlayController(app);

        // 同步服务器时间与IP信息
        final PlaybackState state = PlaybackState.instance;
        new Thread(new ServerSyncTask(state)).start();

        // 检测渲染播放标识，标识为当前版本变化则重置统计
        final String record = state.store.kv.decodeString("render_play_symbol", null);
        // The render counter is kept per system build. A first run records the tag, and a
        // different tag resets render_play_times so the count starts again from 0.
        if (record == null) {
            state.store.kv.encode("render_play_symbol", state.buildTag);
        } else if (!record.equals(state.buildTag)) {
            state.store.kv.encode("render_play_symbol", state.buildTag);
            state.store.kv.removeValueForKey("render_play_times");
        }
        // 获取设备特殊配置
        new Thread(new DeviceConfigTask(DecoderConfig.instance)).start();
    }

    public static void playLiveChannel(final @NonNull String channelName, final @Nullable List<String> channelLines) {
        final PlayController controller = sPlayController;
        if (controller != null) {
            // UNKNOWN_VALUE as the offset makes the controller treat the channel as live.
            controller.playChannel(channelName, channelLines, UNKNOWN_VALUE);
        }
    }

    public static void playTimeShiftChannel(final @NonNull String channelName, final @Nullable List<String> channelLines, final long timeShift) {
        final PlayController controller = sPlayController;
        if (controller != null) {
            controller.playChannel(channelName, channelLines, timeShift);
        }
    }

    @Nullable
    public static List<String> getCurLiveStreams() {
        final PlayController controller = sPlayController;
        if (controller != null && controller.isLive()) {
            // Returns the controller's own list, not a copy; it is null until the lines load and
            // again after a stop.
            return controller.streamUrls;
        }
        return null;
    }

    @Nullable
    public static List<String> getCurShiftStreams() {
        final PlayController controller = sPlayController;
        if (controller != null && !controller.isLive()) {
            return controller.streamUrls;
        }
        return null;
    }

    public static int getCurStreamIndex() {
        final PlayController controller = sPlayController;
        return controller == null ? UNKNOWN_VALUE : controller.streamIndex;
    }

    public static void setCurStreamIndex(final int index) {
        final PlayController controller = sPlayController;
        if (controller != null) {
            // Setting initialStreamIndex too means a wrap past the last line continues from 0
            // instead of reporting failure, unless index is 0.
            controller.initialStreamIndex = index;
            controller.streamIndex = index;
            controller.requestParse(controller.channelName);
        }
    }

    @WorkerThread
    @Nullable
    public static String getEpg(final @NonNull String chnName, final @Nullable String day) {
        return null;
    }

    public static Map<Integer, String> getDecoders() {
        // Insertion order keeps the decoders listed as 0, 1, 2.
        final HashMap<Integer, String> decoders = new LinkedHashMap<>();
        decoders.put(0, "系统解码");
        decoders.put(1, "IJK硬解");
        decoders.put(2, "IJK软解");
        return decoders;
    }

    public static void setDefaultDecoder(final int decoderType) {
        final PlayController controller = sPlayController;
        if (controller != null) {
            // 0:系统解码 1:IJK硬解 2:IJK软解
            if (decoderType == 0 || decoderType == 1 || decoderType == 2) {
                // The host is called only on an actual change. With no resolved link it is a
                // first-time set; otherwise it is a switch guarded by the 10 s decoder timeout.
                if (controller.decoderType != decoderType) {
                    controller.savedDecoder = decoderType;
                    controller.decoderType = decoderType;
                    if (controller.resolvedLink == null) {
                        DecoderBridge.setDecoderType(decoderType);
                    } else {
                        controller.eventHandler.sendEmptyMessageDelayed(103, 10 * 1000);
                        DecoderBridge.switchDecoderType(controller.decoderType);
                    }
                }
                // Persisted even when it matches the current decoder, as long as the type is valid
                // and a controller exists.
                DecoderConfig.instance.store.kv.encode("defaultDecoder", decoderType);
            }
        }
    }

    public static int getDefaultDecoder() {
        // Returns 0 when there is no controller, even if a default is stored.
        return sPlayController == null ? 0 : DecoderConfig.instance.getDecoderType();
    }

    public static void clearDefaultDecoder() {
        if (sPlayController != null) {
            // With the key removed, DecoderConfig.getDecoderType falls back to 0.
            DecoderConfig.instance.store.kv.removeValueForKey("defaultDecoder");
        }
    }

    public static void synWhite() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The hotel parameters go with the request; the connection times out after 2 s
                    // and a read after 5 s.
                    final HttpRequest request = HttpRequest.get(ApiEndpoints.whitelistUrl).withParams(RequestParams.hotelParams);
                    request.connection.setConnectTimeout(2000);
                    request.connection.setReadTimeout(5000);
                    final String resp = request.execute();
                    // getJSONObject and getBoolean throw when a field is missing, so nothing is
                    // stored in that case.
                    final JSONObject jsonData = new JSONObject(resp).getJSONObject("data");
                    final boolean newWhite = jsonData.getBoolean("isWhitelist");

                    final PlaybackState state = PlaybackState.instance;
                    final boolean oldWhite = state.store.kv.decodeBool("white", false);

                    state.store.kv.encode("white", newWhite);
                    state.store.kv.encode("syned_white", true);
                    // Only a change in whitelist status replays the current channel, and it
                    // replays as live even if a time-shifted channel was playing.
                    if (oldWhite != newWhite && sPlayController != null) {
                        final PlayController controller = sPlayController;
                        final List<String> lines = controller.channelLines;
                        if (lines != null && !lines.isEmpty()) {
                            controller.playChannel(controller.channelName, controller.channelLines, UNKNOWN_VALUE);
                        }
                    }
                } catch (Throwable thr) {
                    Logger.log("xj_helper", "synWhite", thr);
                }
            }
        })).start();
    }

    /**
     * 停止播放
     */
    public static void stopPlay() {
        final PlayController controller = sPlayController;
        if (controller != null) {
            // Unlike PlayController.stop, this keeps resolvedLink, the lines and the indices, and
            // the controller stays in place.
            controller.eventHandler.removeCallbacksAndMessages(null);
            controller.workHandler.removeCallbacksAndMessages(null);
            try {
                ReflectUtil.invokeMethod(null, DecoderBridge.liveHostClass, "stopPlayback", DecoderBridge.NO_ARGS);
            } catch (Throwable thr) {
                Logger.log("LiveHost", "stopPlayback", thr);
            }
        }
    }

    /**
     * 关闭宿主
     */
    public static void shutDown() {
        final PlayController controller = sPlayController;
        if (controller != null) {
            // After this, every entry point that needs a controller does nothing until startUp
            // runs again.
            controller.stop();
            sPlayController = null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static void onPrepared() {
        final PlayController controller = sPlayController;
        if (controller != null) {
            Logger.log("LivePlayController", "onPrepared");
            // Until the system decoder has started rendering more than 5 times on this build,
            // success is reported here at prepare time. After that, success waits for the first
            // rendered frame in onInfo.
            if (!PlaybackState.instance.isRenderOverLimit()) {
                controller.onPlay();
            }
        }
    }

    public static void onCompletion() {
        final PlayController controller = sPlayController;
        if (controller != null) {
            Logger.log("LivePlayController", "onCompletion");
            // A finished stream counts as a line failure: the timers are cleared and the next line
            // is parsed.
            controller.eventHandler.removeMessages(103);
            controller.eventHandler.removeMessages(104);
            controller.tryNextStream(controller.channelName);
        }
    }

    public static boolean onError(int what, int extra) {
        final PlayController controller = sPlayController;
        if (controller == null) {
            return false;
        }
        Logger.log("LivePlayController", String.format("onError: %s(%s)", what, extra));
        controller.eventHandler.removeMessages(103);
        controller.eventHandler.removeMessages(104);
        // An error is treated as a decoder failure, so the next decoder is tried before the next
        // line. Returning true marks the error as handled.
        controller.switchDecoder();
        return true;
    }

    public static boolean onInfo(int what, int extra) {
        final PlayController controller = sPlayController;
        if (controller == null) {
            return false;
        }
        Logger.log("LivePlayController", String.format("onInfo: %s(%s)", what, extra));
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                final PlaybackState state = PlaybackState.instance;
                // Example: with the count at 5, this start under decoder 0 raises it to 6. From
                // the next playback on, onPrepared no longer calls onPlay and this branch does
                // instead.
                if (state.isRenderOverLimit()) {
                    controller.onPlay();
                } else if (controller.decoderType == 0) {
                    int startTimes = state.store.kv.decodeInt("render_play_times", 0);
                    startTimes++;
                    state.store.kv.encode("render_play_times", startTimes);
                }
                break;
            }
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                //启动缓冲
                controller.eventHandler.sendEmptyMessageDelayed(104, 10 * 1000);
                try {
                    ReflectUtil.invokeMethod(null, DecoderBridge.liveHostClass, "onBufferStart", DecoderBridge.NO_ARGS);
                } catch (Throwable thr) {
                    Logger.log("LiveHost", "onBufferStart", thr);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                controller.eventHandler.removeMessages(104);
                try {
                    ReflectUtil.invokeMethod(null, DecoderBridge.liveHostClass, "onBufferEnd", DecoderBridge.NO_ARGS);
                } catch (Throwable thr) {
                    Logger.log("LiveHost", "onBufferEnd", thr);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public static boolean isNeedRefreshRender() {
        // Written by DeviceConfigTask, and false until that request has stored a value.
        return DecoderConfig.instance.store.kv.decodeBool("refreshRender", false);
    }
}
