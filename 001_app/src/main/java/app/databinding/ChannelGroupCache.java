/*
 * Keeps one channel group list and its total channel count in static fields, reached through a
 * single instance. setChannelGroups first removes groups with a null or empty channel list from
 * the passed list in place, so that list must support Iterator.remove. It then stores the list and
 * recounts, while countChannels(false) only returns the last total.
 */
package app.databinding;

import kotlin.jvm.internal.Intrinsics;
import com.bridafen.iptv.channel.ChannelGroup;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ChannelGroupCache {
    public static List<ChannelGroup> channelGroups;
    public static int channelCount;
    public static final ChannelGroupCache INSTANCE = new ChannelGroupCache();

    /**
     * With a refresh and a non-empty list, it resets the total and adds up each group's channel
     * list size, so groups of 3 and 5 channels give 8. With a null or empty list, the previous
     * total is returned unchanged.
     */
    public final int countChannels(boolean isNeedRefreshCache) {
        if (isNeedRefreshCache) {
            List<ChannelGroup> list = channelGroups;
            if (!(list == null || list.isEmpty())) {
                channelCount = 0;
                List<ChannelGroup> cachedGroups = channelGroups;
                if (cachedGroups != null) {
                    for (ChannelGroup channelGroup : cachedGroups) {
                        Collection<?> channels = channelGroup.getChannelList();
                        if (!(channels == null || channels.isEmpty())) {
                            int i = channelCount;
                            channelCount = channelGroup.getChannelList().size() + i;
                        }
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }
        return channelCount;
    }

    public final void setChannelGroups(List<ChannelGroup> groups) {
        if (groups != null) {
            // Drop groups without channels
            Iterator it = groups.iterator();
            while (it.hasNext()) {
                Collection<?> channelList = ((ChannelGroup) it.next()).getChannelList();
                if (channelList == null || channelList.isEmpty()) {
                    it.remove();
                }
            }
        }
        channelGroups = groups;
        countChannels(true);
    }
}
