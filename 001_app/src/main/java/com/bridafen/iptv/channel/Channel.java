package com.bridafen.iptv.channel;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One channel of the channel list. Source 1 marks a custom channel whose lines are played as given.
 */
@Keep
public final class Channel {
    private String channelId;
    private String name;
    private int channelNum;
    private String playId;
    /**
     * The channel's lines, in list order.
     */
    private List<String> liveUrl;
    private int channelSource;

    public String getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }

    public int getChannelNum() {
        return channelNum;
    }

    /**
     * Unlike the other getters this one has no get prefix, so callers must use this exact name.
     */
    public String playId() {
        return playId;
    }

    public List<String> getLiveUrl() {
        return liveUrl;
    }

    public int getChannelSource() {
        return channelSource;
    }
}
