/*
 * Holds the channel list as its groups, each with its own channels, kept as is by @Keep.
 */
package com.bridafen.iptv.channel;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class ChannelGroupData {
    private List<ChannelGroup> channelGroupList;

    public List<ChannelGroup> getChannelGroupList() {
        return channelGroupList;
    }
}
