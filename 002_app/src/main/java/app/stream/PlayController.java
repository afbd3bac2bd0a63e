/*
 * Plays one channel at a time by passing messages between a background worker thread and the main
 * thread. playChannel stops the previous channel and posts message 0 to load its lines. The worker
 * then parses the line at streamIndex (message 1) and hands the link to the main thread as 102,
 * which sets the decoder and calls the host's setVideoPath. Timeouts fall back in steps: 101 after
 * 5 s moves to the next line, 103 after 10 s cycles the decoder, and when the options run out a
 * code is reported through 100.
 */
package app.stream;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bridafen.helper.HelperAgent;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class PlayController {

    public final EventHandler eventHandler;
    public final WorkHandler workHandler;

    public final Context context;
    public final StreamRepository streamLoader;
    /**
     * decoderType is the decoder in use now and savedDecoder is the one this playback started
     * with; switchDecoder stops cycling decoders when it comes back around to savedDecoder.
     */
    public int decoderType; // 当前解码方式
    public int savedDecoder; // 预设解码方式

    public List<String> channelLines;
    public String channelName;
    public long timeShiftOffset;

    /**
     * Set by the worker once a line parses, and null before that and after stop. setDefaultDecoder
     * uses this to choose between a first-time decoder call and a switching call.
     */
    public String resolvedLink;
    public List<String> streamUrls;
    /**
     * The index playback started from. After a wrap, tryNextStream reports failure only when this
     * is 0.
     */
    public int initialStreamIndex;
    /**
     * The index of the line being tried now. tryNextStream writes it on the main thread and the
     * worker reads it.
     */
    public int streamIndex;

    public PlayController(@NonNull Context context) {
        initialStreamIndex = 0;
        streamIndex = 0;
        timeShiftOffset = HelperAgent.UNKNOWN_VALUE;

        this.context = context;
        this.streamLoader = new StreamRepository(context);

        this.eventHandler = new EventHandler(this);

        final HandlerThread handlerThread = new HandlerThread("PlayControl");
        handlerThread.start();
        this.workHandler = new WorkHandler(this, handlerThread.getLooper());
    }

    /**
     * 停止播放并且释放资源
     */
    public final void stop() {
        //移除所有消息
        eventHandler.removeCallbacksAndMessages(null);
        // Both queues are cleared first, so a pending timeout or parse result of the old channel
        // cannot act after the stop.
        workHandler.removeCallbacksAndMessages(null);

        //停止播放并释放播放资源
        try {
            ReflectUtil.invokeMethod(null, DecoderBridge.liveHostClass, "stopPlayback", DecoderBridge.NO_ARGS);
        } catch (Throwable thr) {
            Logger.log("LiveHost", "stopPlayback", thr);
        }

        // channelName, channelLines and timeShiftOffset are kept, so HelperAgent.synWhite can
        // replay the channel after a stop.
        resolvedLink = null;
        initialStreamIndex = 0;
        streamIndex = 0;
        streamUrls = null;
    }

    //////////////////////////////////////////播放可用性//////////////////////////////////////////////

    /**
     * 频道是否已切换
     */
    public final boolean isChannelChanged(final String chnName) {
        // A null name counts as changed, so a message that carries no name is discarded.
        return chnName == null || !chnName.equals(channelName);
    }

    /**
     * 线路索引是否无效
     */
    public final boolean isStreamIndexInvalid(final int index) {
        // Valid indices run from 0 to size - 1. With three lines, 3 and -1 are invalid, and so is
        // any index when the list is null or empty.
        return streamUrls == null || streamUrls.isEmpty() || index < 0 || index > streamUrls.size() - 1;
    }

    /**
     * 通知频道不可用
     */
    public final void notifyChannelInvalid(final int code) {
        // Posted to the main looper, so the host's onChannelInvalid callback runs there whichever
        // thread reports the failure.
        final Message innerMsg = Message.obtain();
        innerMsg.what = 100;
        innerMsg.arg1 = code;
        eventHandler.sendMessage(innerMsg);
    }

    //////////////////////////////////////////播放控制流程//////////////////////////////////////////////

    /**
     * 准备请求频道
     *
     * @param chnName 频道需要播放的唯一标识
     * @param lines   频道线路集合
     * @param offset  回看偏移
     */
    synchronized public void playChannel(final @NonNull String chnName, final @Nullable List<String> lines, long offset) {
        Logger.log("LivePlayController", "playChannel: " + chnName + ", " + offset);

        //停止当前所有播放
        stop();

        //保存频道信息
        channelName = chnName;
        // The name is stored before message 0 is posted, so the worker's isChannelChanged check
        // accepts the new request and rejects anything left from the old channel.
        channelLines = lines;
        timeShiftOffset = offset;

        //请求播放
        if (channelLines == null || channelLines.isEmpty()) {
            notifyChannelInvalid(1001);
        } else {
            final Message innerMsg = Message.obtain();
            innerMsg.what = 0;
            innerMsg.obj = channelName;
            workHandler.sendMessage(innerMsg);
        }
    }

    /**
     * Posts message 1, which parses the line at the current streamIndex on the worker, so callers
     * set the index first.
     */
    public final void requestParse(String chnName) {
        Message innerMsg = Message.obtain();
        innerMsg.what = 1;
        innerMsg.obj = chnName;
        workHandler.sendMessage(innerMsg);
    }

    //播放成功
    public final void onPlay() {
        try {
            ReflectUtil.invokeMethod(null, DecoderBridge.liveHostClass, "onPlay", DecoderBridge.NO_ARGS);
        } catch (Throwable thr) {
            Logger.log("LiveHost", "onPlay", thr);
        }

        // Cancels the pending decoder timeout 103 so a working stream is not switched, and also
        // the 104 that buffering start schedules.
        eventHandler.removeMessages(103);
        eventHandler.removeMessages(104);
    }

    //尝试下一条地址
    public final void tryNextStream(String chnName) {
        // Ignores calls for a channel that is no longer current, such as a late timeout.
        if (!isChannelChanged(chnName)) {
            eventHandler.removeMessages(101);
            streamIndex++;
            if (isStreamIndexInvalid(streamIndex)) {
                streamIndex = 0;
                if (initialStreamIndex == 0) {
                    notifyChannelInvalid(1003);
                    return;
                }
            }
            requestParse(channelName);
        }
    }

    public final boolean isLive() {
        return timeShiftOffset == HelperAgent.UNKNOWN_VALUE;
    }

    @MainThread
    public final void switchDecoder() {
        int nextDecoder;

        // 0:系统解码 1:IJK硬解 2:IJK软解
        switch (decoderType) {
            case 0:
                nextDecoder = 1;
                break;
            case 1:
                nextDecoder = 2;
                break;
            case 2:
                nextDecoder = 0;
                break;
            default:
                // 1004: the current decoder is outside 0 to 2, so there is nothing to cycle from.
                notifyChannelInvalid(1004);
                return;
        }

        // The cycle runs 0 to 1 to 2 to 0 from the preset. With savedDecoder 1, failures move to 2
        // and then to 0, and the next step would reach 1 again, so the line itself is given up
        // instead.
        if (nextDecoder == savedDecoder) {
            tryNextStream(channelName);
        } else {
            // Re-arms the 10 s decoder timeout for the new decoder. The message has no channel
            // name, so the 103 handler cannot filter it by channel.
            eventHandler.sendEmptyMessageDelayed(103, 10 * 1000);

            decoderType = nextDecoder;

            DecoderBridge.switchDecoderType(decoderType);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////

    public static class WorkHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep the controller alive; a cleared reference
         * drops the message.
         */
        public final WeakReference<PlayController> mPlayControllerRef;

        public WorkHandler(PlayController playController, Looper looper) {
            super(looper);
            mPlayControllerRef = new WeakReference<>(playController);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PlayController playController = mPlayControllerRef.get();
            if (playController == null) {
                return;
            }

            final String chnName = (String) msg.obj;
            // Drops work whose channel name no longer matches the current channel.
            if (playController.isChannelChanged(chnName)) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // 加载频道线路
                    try {
                        // A null result or any exception reports 1001. Otherwise the lines are
                        // stored and parsing begins at streamIndex.
                        final StreamResult result = playController.streamLoader.resolve(1, playController.channelName, playController.channelLines, playController.isLive());
                        if (result != null) {
                            playController.streamUrls = result.urls;
                            playController.requestParse(chnName);
                        } else {
                            playController.notifyChannelInvalid(1001);
                        }
                    } catch (Throwable thr) {
                        Logger.log("LivePlayController", "loadStreams", thr);
                        playController.notifyChannelInvalid(1001);
                    }
                    break;
                case 1:
                    // 解析当前线路地址
                    Logger.log("LivePlayController", "parseLink: " + playController.streamIndex + ", " + playController.initialStreamIndex);
                    // The lines and the index are read once: the main thread may stop or move on
                    // meanwhile.
                    final List<String> urls = playController.streamUrls;
                    final int index = playController.streamIndex;
                    if (playController.isStreamIndexInvalid(index)) {
                        playController.notifyChannelInvalid(1002);
                        return;
                    }

                    playController.eventHandler.removeMessages(101);
                    final Message innerMsg = Message.obtain();
                    innerMsg.what = 101;
                    innerMsg.arg1 = index;
                    innerMsg.obj = chnName;
                    playController.eventHandler.sendMessageDelayed(innerMsg, 5 * 1000);

                    final String originUrl = urls.get(index);
                    String realUrl;
                    if (originUrl != null && playController.channelName != null) {
                        // A link with a scheme is used as it is. Anything else is Base64-decoded
                        // and passed, with the channel name's bytes, to ReflectUtil.aesDecrypt,
                        // and any failure leaves realUrl null.
                        if (originUrl.contains("://")) {
                            realUrl = originUrl;
                        } else {
                            try {
                                byte[] bytes = ReflectUtil.aesDecrypt(Base64.decode(originUrl, Base64.NO_WRAP), playController.channelName.getBytes());
                                if (bytes != null) {
                                    realUrl = new String(bytes);
                                } else {
                                    realUrl = null;
                                }
                            } catch (Throwable thr) {
                                Logger.log("xj_helper", "getRealStreamLink", thr);
                                realUrl = null;
                            }
                        }
                    } else {
                        realUrl = null;
                    }

                    //校验并解析地址
                    boolean invalid = realUrl == null;
                    if (!invalid) {
                        // When SpiderRegistry has a spider for this link, its parse result
                        // replaces the link; a null or blank result marks the line invalid.
                        Spider spider = SpiderRegistry.getSpider(realUrl);
                        if (spider != null) {
                            realUrl = spider.parse(playController.context, realUrl);
                        }
                        invalid = realUrl == null || realUrl.trim().length() == 0;
                    }

                    if (!invalid) {
                        playController.resolvedLink = realUrl;
                        playController.eventHandler.removeMessages(101);
                        Message playMsg = Message.obtain();
                        playMsg.what = 102;
                        playMsg.obj = chnName;
                        playController.eventHandler.sendMessage(playMsg);
                    } else {
                        // Moves on through message 101 on the main thread, as the timeout does.
                        playController.eventHandler.obtainMessage(101, index, 0, chnName).sendToTarget();
                    }
                    break;
            }
        }
    }

    public static class EventHandler extends Handler {

        public final WeakReference<PlayController> mPlayControllerRef;

        public EventHandler(PlayController playController) {
            super(Looper.getMainLooper());
            mPlayControllerRef = new WeakReference<>(playController);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PlayController playController = mPlayControllerRef.get();
            if (playController == null) {
                return;
            }

            switch (msg.what) {
                case 100: {
                    // 频道不可用
                    int code = msg.arg1;
                    // A missing or non-positive code, as from a message built without arg1, is
                    // reported as 1000.
                    if (code <= 0) {
                        code = 1000;
                    }
                    Logger.log("LivePlayController", "onChannelInvalid: " + code);
                    try {
                        ReflectUtil.invokeMethod(null, DecoderBridge.liveHostClass, "onChannelInvalid", new Object[]{code});
                    } catch (Throwable thr) {
                        Logger.log("LiveHost", "onChannelInvalid", thr);
                    }
                    return;
                }
                case 101: {
                    // 线路超时，尝试下一条
                    final String chnName = (String) msg.obj;
                    // A line that already timed out and then fails moves on only once.
                    if (msg.arg1 == playController.streamIndex) {
                        playController.tryNextStream(chnName);
                    }
                    return;
                }
                case 103: {
                    // 解码超时，切换解码方式
                    boolean invalid = false;
                    // A 103 posted from message 102 carries the channel name and is filtered by
                    // it. The untagged 103 from switchDecoder or setDefaultDecoder always
                    // switches.
                    if (msg.obj instanceof String) {
                        invalid = playController.isChannelChanged((String) msg.obj);
                    }
                    if (!invalid) {
                        playController.switchDecoder();
                    }
                    return;
                }
                case 102: {
                    // 开始播放已解析的地址
                    final String chnName = (String) msg.obj;
                    if (!playController.isChannelChanged(chnName)) {
                        Message innerMsg = Message.obtain();
                        innerMsg.what = 103;
                        innerMsg.obj = chnName;
                        // Starts the 10 s decoder timeout. onPlay cancels it on success; otherwise
                        // switchDecoder tries the next decoder.
                        playController.eventHandler.sendMessageDelayed(innerMsg, 10 * 1000);

                        final int decoder = DecoderConfig.instance.getDecoderType();
                        playController.savedDecoder = decoder;
                        playController.decoderType = decoder;
                        DecoderBridge.setDecoderType(decoder);

                        try {
                            ReflectUtil.invokeMethod(null, DecoderBridge.liveHostClass, "setVideoPath", new Object[]{playController.resolvedLink, Collections.emptyMap()});
                        } catch (Throwable thr) {
                            Logger.log("LiveHost", "setVideoPath", thr);
                        }
                    }
                    return;
                }
            }
        }
    }

}
