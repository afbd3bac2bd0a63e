/*
 * A named list of channels; its fields have no setters, and @Keep keeps them from being renamed or
 * removed by shrinking.
 */
package com.bridafen.iptv.channel;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class ChannelGroup {
    private String name;
    private List<Channel> channelList;

    public String getName() {
        return name;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }
}
