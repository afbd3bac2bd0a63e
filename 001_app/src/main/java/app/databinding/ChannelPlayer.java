/*
 * Keeps the selected channel and group with their indices, looks up channels in the shared
 * ChannelGroupCache.channelGroups list, and starts playback through PathDataUtils. The select
 * methods and switchRelative find a channel, then either just record it or hand it to playChannel.
 * playChannel saves the channel name and group index to preferences, updates the selection and
 * calls playCurrentChannel. playCurrentChannel falls back to loadLastChannel when nothing is
 * selected, which restores the selection from those same preferences. The stream queries go to
 * PathDataUtils.sdk and return a fallback value when it is absent or the call throws.
 */
package app.databinding;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;
import android.view.ViewGroup;

import androidx.databinding.BaseObservable;
import androidx.lifecycle.LifecycleOwner;

import com.bridafen.iptv.channel.Channel;
import com.bridafen.iptv.channel.ChannelGroup;
import com.bridafen.iptv.main.App;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ChannelPlayer extends BaseObservable {

    /**
     * Built once in the constructor on the App instance and the given container.
     */
    public final VideoPlayer player;
    /**
     * Receives the empty messages sent around playback, and holds the activity reference used as
     * lifecycle owner.
     */
    public final LiveActivityHandler handler;

    /**
     * Current selection, written by the select methods, loadLastChannel and playChannel. The two
     * indices start at -1 until something is selected.
     */
    public Channel currentChannel;
    public ChannelGroup currentGroup;
    public int channelIndex;
    public int groupIndex;
    /**
     * playChannel reads this to skip restarting a channel that is already playing. Nothing in this
     * class sets it.
     */
    public boolean playing;

    /**
     * 按频道ID查找频道；play 为 true 时直接播放，否则只记下频道和索引；
     * defaults 的第二位为 1 时，play 取默认值 true；
     */
    public static boolean selectByChannelId(ChannelPlayer channelPlayer, String channelId, boolean play, int defaults) {
        if ((defaults & 2) != 0) {
            play = true;
        }
        // A null or blank id returns false without scanning. The scan runs through groups and
        // channels in list order and the first match wins, so a duplicate id resolves to the
        // earliest group and position.
        if (channelId != null && !StringsKt.isBlank(channelId)) {
            List<ChannelGroup> channelGroups = ChannelGroupCache.channelGroups;
            if (channelGroups != null) {
                int total = channelGroups.size();
                for (int index = 0; index < total; index++) {
                    ChannelGroup group = channelGroups.get(index);
                    List<Channel> channels = group.getChannelList();
                    // Groups whose channel list is null or empty are skipped.
                    if (!(channels == null || channels.isEmpty())) {
                        int end = group.getChannelList().size();
                        for (int j = 0; j < end; j++) {
                            Channel channel = group.getChannelList().get(j);
                            if (Intrinsics.areEqual(channel.getChannelId(), channelId)) {
                                if (play) {
                                    channelPlayer.playChannel(channel, j, group, index);
                                    return true;
                                }
                                // Without play, the match is only recorded: nothing starts and no
                                // preferences are written.
                                channelPlayer.currentChannel = channel;
                                channelPlayer.channelIndex = j;
                                channelPlayer.currentGroup = group;
                                channelPlayer.groupIndex = index;
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 按频道名称查找频道；play 为 true 时直接播放，否则只记下频道和索引；
     * defaults 的第二位为 1 时，play 取默认值 true；
     */
    public static boolean selectByName(ChannelPlayer channelPlayer, String name, boolean play, int defaults) {
        if ((defaults & 2) != 0) {
            play = true;
        }
        // Same scan as selectByChannelId, but it compares names. A name repeated in later groups
        // still resolves to its first occurrence.
        if (name != null && !StringsKt.isBlank(name)) {
            List<ChannelGroup> channelGroups = ChannelGroupCache.channelGroups;
            if (channelGroups != null) {
                int total = channelGroups.size();
                for (int index = 0; index < total; index++) {
                    ChannelGroup group = channelGroups.get(index);
                    List<Channel> channels = group.getChannelList();
                    if (!(channels == null || channels.isEmpty())) {
                        int end = group.getChannelList().size();
                        for (int j = 0; j < end; j++) {
                            Channel channel = group.getChannelList().get(j);
                            if (Intrinsics.areEqual(channel.getName(), name)) {
                                if (play) {
                                    channelPlayer.playChannel(channel, j, group, index);
                                    return true;
                                }
                                channelPlayer.currentChannel = channel;
                                channelPlayer.channelIndex = j;
                                channelPlayer.currentGroup = group;
                                channelPlayer.groupIndex = index;
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 按频道号查找频道；play 为 true 时直接播放，否则只记下频道和索引；
     * defaults 的第二位为 1 时，play 取默认值 true；
     */
    public static boolean selectByNumber(ChannelPlayer channelPlayer, int channelNum, boolean play, int defaults) {
        if ((defaults & 2) != 0) {
            play = true;
        }
        // A null player throws here, before any scanning. The other select methods fail only once
        // they reach a match.
        if (channelPlayer == null) {
            throw null;
        }
        List<ChannelGroup> channelGroups = ChannelGroupCache.channelGroups;
        if (channelGroups != null) {
            int total = channelGroups.size();
            for (int index = 0; index < total; index++) {
                ChannelGroup group = channelGroups.get(index);
                List<Channel> channels = group.getChannelList();
                if (!(channels == null || channels.isEmpty())) {
                    int end = group.getChannelList().size();
                    for (int j = 0; j < end; j++) {
                        Channel channel = group.getChannelList().get(j);
                        // Numbers compare with ==. No blank check applies, so any int is scanned
                        // for.
                        if (channel.getChannelNum() == channelNum) {
                            if (play) {
                                channelPlayer.playChannel(channel, j, group, index);
                                return true;
                            }
                            channelPlayer.currentChannel = channel;
                            channelPlayer.channelIndex = j;
                            channelPlayer.currentGroup = group;
                            channelPlayer.groupIndex = index;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取当前视频流的名称列表，没有可用的视频流时返回null；
     */
    public final List<String> getStreamNames() {
        SdkInvoker sdk = PathDataUtils.sdk;
        int i = 0;
        Collection streams;
        if (sdk != null) {
            try {
                // A failed SDK call is logged and treated as having no streams.
                streams = (List) sdk.invoke("getCurLiveStreams");
            } catch (Throwable e) {
                Log.w("xj_sdk", "getCurLiveStreams", e);
                streams = null;
            }
        } else {
            streams = null;
        }
        List<String> list = new ArrayList<>();
        // No streams gives null rather than an empty list.
        if (streams == null || streams.isEmpty()) {
            return null;
        }
        int size = streams.size();
        // Names depend only on the count. For example, three streams give 源1, 源2 and 源3.
        while (i < size) {
            i++;
            list.add("源" + i);
        }
        return list;
    }

    public final int getCurStreamIndex() {
        SdkInvoker sdk = PathDataUtils.sdk;
        // Stays -1 when the SDK is missing or the call fails.
        int index = -1;
        if (sdk != null) {
            try {
                index = (Integer) sdk.invoke("getCurStreamIndex");
            } catch (Throwable e) {
                Log.w("xj_sdk", "getCurStreamIndex", e);
            }
        }
        return index;
    }

    public final int getDefaultDecoder() {
        SdkInvoker sdk = PathDataUtils.sdk;
        // Stays 0 when the SDK is missing or the call fails.
        int decoder = 0;
        if (sdk != null) {
            try {
                decoder = (Integer) sdk.invoke("getDefaultDecoder");
            } catch (Throwable e) {
                Log.w("xj_sdk", "getDefaultDecoder", e);
            }
        }
        return decoder;
    }

    public final void stopPlay() {
        SdkInvoker sdk = PathDataUtils.sdk;
        if (sdk != null) {
            // Unlike the query methods, an exception from this SDK call is not caught and reaches
            // the caller.
            sdk.invoke("stopPlay");
        }
    }

    /**
     * 加载上一次缓存的频道，也就是退出应用前，正在观看的电视频道；
     */
    public final Channel loadLastChannel() {
        List<ChannelGroup> channelGroups = ChannelGroupCache.channelGroups;
        Channel channel = null;
        if (channelGroups != null) {                                // 如果频道列表为空，就不往下运行了；
            int lastGroupIndex = AppConfig.INSTANCE.getConfigStore().preferences.getInt("last_group_index", 0);   // 从配置中缓存中拿到频道组索引，以及频道名；
            String lastChanName = AppConfig.INSTANCE.getConfigStore().preferences.getString("last_cha_name", "");
            // A blank saved name also resets the selection to group 0, channel 0, even when the
            // saved group index is in range.
            if (lastGroupIndex < 0 || lastGroupIndex > channelGroups.size() - 1 ||
                    (lastChanName == null || StringsKt.isBlank(lastChanName))) {
                // 频道组索引不正确，就初始化频道组；
                channelIndex = 0;
                groupIndex = 0;
            } else {
                // 频道组索引正确
                groupIndex = lastGroupIndex;
                channelIndex = -1;
                List<Channel> channels = channelGroups.get(groupIndex).getChannelList();   // 获得频道组下所有频道；
                if (!(channels == null || channels.isEmpty())) {
                    int i = 0;
                    for (int end = channels.size(); i < end; i++) {
                        // 找到和上次观看频道名相同的频道，索引记下；
                        if (Intrinsics.areEqual(channels.get(i).getName(), lastChanName)) {
                            channelIndex = i;
                            break;
                        }

                    }
                }
                if (channelIndex < 0) {                         // 如果频道在列表中没找到，就取此频道组下面的第一个频道；
                    channelIndex = 0;
                }
            }
            ChannelGroup group = channelGroups.get(groupIndex);       // 找到当前频道组；
            currentGroup = group;
            if (group != null) {
                List<Channel> channels = group.getChannelList();
                if (channels != null) {
                    // If the group's list is null, the channel stays null and currentChannel is
                    // cleared.
                    channel = channels.get(channelIndex);
                }
            }
            currentChannel = channel;
        }
        // Returns null when channelGroups is null, and the selection fields are then left as they
        // were.
        return channel;
    }

    /**
     * 切换到指定的频道；
     *
     * @param channel      频道；
     * @param channelIndex 频道索引；
     * @param group        频道组；
     * @param groupIndex   频道组索引；
     */
    public final boolean playChannel(Channel channel, int channelIndex, ChannelGroup group, int groupIndex) {
        // A null channel throws before any state changes.
        if (channel == null) {
            Intrinsics.checkNotNullParameter(channel, "cha");
            throw null;
        }

        if (channelIndex < 0 || group == null || groupIndex < 0) {                                  // 三个入参只要有一个不合理，就在频道列表中找到该频道，按找到的组和索引播放；
            List<ChannelGroup> channelGroups = ChannelGroupCache.channelGroups;
            if (channelGroups != null) {
                int total = channelGroups.size();
                for (int index = 0; index < total; index++) {
                    ChannelGroup now = channelGroups.get(index);
                    List<Channel> channels = now.getChannelList();
                    if (!(channels == null || channels.isEmpty())) {
                        int end = now.getChannelList().size();
                        for (int j = 0; j < end; j++) {
                            Channel ch = now.getChannelList().get(j);
                            // Matching uses object identity rather than equals. If no cached
                            // object matches, the method goes on with the indices it was given.
                            if (channel == ch) {
                                return playChannel(ch, j, now, index);
                            }
                        }
                    }
                }
            }
        }

        // A repeat request for the channel already playing returns early, without saving
        // preferences or restarting.
        if (Intrinsics.areEqual(channel, currentChannel) && playing) {
            handler.sendEmptyMessage(2);
            return true;
        }
        AppConfig settings = AppConfig.INSTANCE;
        String name = channel.getName();      // 将频道名称，缓存起来；
        // Name and group index are stored before the fields change, so loadLastChannel can restore
        // this selection later.
        PrefsStore.edit$default(settings.getConfigStore(), "last_cha_name", name, false, 4);
        settings.getConfigStore().editWith(true, new KeyValue("last_group_index", groupIndex));
        this.channelIndex = channelIndex;
        this.groupIndex = groupIndex;
        this.currentGroup = group;
        this.currentChannel = channel;

        playCurrentChannel();
        return true;
    }

    public final boolean playCurrentChannel() {
        // 判断当前频道是否缓存在内存中，没有就获取，然后播放；
        if (currentChannel == null) {
            loadLastChannel();
        }
        handler.sendEmptyMessage(2);
        String id = "";
        // If no channel could be loaded, playback starts with an empty id and null URLs.
        String playId = currentChannel != null ? currentChannel.playId() : null;
        List<String> urls = currentChannel != null ? currentChannel.getLiveUrl() : null;
        if (playId != null && !StringsKt.isBlank(playId))
            id = playId;
        // For channels whose source is 1, the id is combined with custom_ before playing.
        if (currentChannel != null && currentChannel.getChannelSource() == 1) {
            id = StringFormatter.concat("custom_", id);
        }
        PathDataUtils.startPlay(id, urls);
        handler.sendEmptyMessage(3);
        return true;
    }

    /**
     * 相对频道切换，传负数向前切换，传正数向后切换；
     */
    public final boolean switchRelative(int diff) {
        if (diff == 0) {
            playCurrentChannel();
            return true;        // 播放当前频道；
        }
        List<ChannelGroup> channelGroups = ChannelGroupCache.channelGroups;
        if (channelGroups == null || channelGroups.isEmpty()) {
            return false;       // 播放列表为空的情况，直接返回false；
        }
        if (currentChannel == null) {
            loadLastChannel();
        }
        if (currentChannel == null) {
            return false;      // 还是为空，就表示缓存数据为空，直接返回false；
        }
        int dire = diff < 0 ? -1 : 1;     // 判断切换的方向；
        // The target index may fall outside the current group; the steps below move it into
        // neighbouring groups.
        int index = channelIndex + diff;      // 切换后的频道索引；

        int channelCount = ChannelGroupCache.channelCount;
        // Only an index whose magnitude reaches the total channel count is reduced, and the
        // remainder keeps its sign, so -25 % 20 is -5. A channelCount of 0 makes % throw, and the
        // catch turns that into false.
        if (Math.abs(index) >= channelCount)     // 控制索引越界；
            index %= channelCount;

        try {
            // 如果index超出当前频道组的范围，就找下一个频道组，如果下一个频道组为空就继续往下找；
            if (index >= 0) {
                List<Channel> groupChannels;
                Integer total;
                if (currentGroup != null && (groupChannels = currentGroup.getChannelList()) != null) {
                    total = groupChannels.size();
                } else {
                    total = null;
                }
                if (total == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // A forward move that stays inside the current group plays there directly.
                if (index < total) {
                    List<Channel> channels;
                    if (currentGroup != null) {
                        channels = currentGroup.getChannelList();
                    } else {
                        channels = null;
                    }
                    if (channels == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    playChannel(
                            channels.get(index), index,
                            currentGroup, groupIndex);
                    return true;
                }
            }

            List<Channel> channels;
            Integer channelTotal;
            if (currentGroup != null && (channels = currentGroup.getChannelList()) != null) {
                channelTotal = channels.size();
            } else {
                channelTotal = null;
            }
            if (channelTotal == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // 计算应该指向的频道在频道组中的索引；
            index %= channelTotal;

            int groupTotal = channelGroups.size();
            int step = 0;
            // Visits each group at most once, starting with the neighbour in the switch direction.
            // The final step lands back on the current group.
            while (step < groupTotal) {
                step++;
                // Groups are stepped in the direction of the switch and wrap around. From group 0
                // going backwards, -1 maps to the last group and -2 to the one before it.
                int nextGroupIndex = (dire * step + groupIndex) % channelGroups.size();  // 下一个频道组的索引；
                if (nextGroupIndex < 0) {
                    nextGroupIndex += channelGroups.size();
                }
                ChannelGroup group = channelGroups.get(nextGroupIndex);
                List<Channel> chaList = group.getChannelList();
                // Empty groups are passed over without changing the offset.
                if (chaList == null || chaList.isEmpty()) {
                    continue;
                }
                // An offset that does not fit this group is reduced by this group's size, and the
                // search moves one group further.
                if (index >= group.getChannelList().size() || -index > group.getChannelList().size()) {
                    index %= group.getChannelList().size();
                    continue;
                }
                // A backward offset counts from the end, so -1 in a group of 6 becomes 5, its last
                // channel.
                if (index < 0) {
                    index += group.getChannelList().size();
                }
                playChannel(group.getChannelList().get(index), index, group, nextGroupIndex);
                return true;
            }
            // 执行到这一步，就表示频道组已经全部遍历一遍了；
            return false;
        } catch (Throwable e) {
            // Any exception, including the NullPointerExceptions thrown above, ends the switch
            // with false.
            return false;
        }
    }

    /**
     * The live screen, which the channel menu binds its lists' lifecycle to.
     */
    public final LifecycleOwner getLifecycleOwner() {
        return handler.activityRef.get();
    }

    public ChannelPlayer(ViewGroup container, LiveActivityHandler handler) {
        this.handler = handler;
        // An index of -1 marks that no channel or group is selected yet.
        this.channelIndex = -1;
        this.groupIndex = -1;
        this.player = new VideoPlayer(App.getInstance(), container);
    }
}
