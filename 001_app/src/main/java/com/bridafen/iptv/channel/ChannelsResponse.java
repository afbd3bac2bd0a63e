package com.bridafen.iptv.channel;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.annotation.Keep;

import com.bridafen.iptv.net.BaseResponse;

/**
 * 获取频道列表接口返回值
 */
@Keep
public final class ChannelsResponse extends BaseResponse<ChannelGroupData> {

        /**
         * Code 8 is the default mask for the fourth base argument.
         */
        public ChannelsResponse(int code, String msg, ChannelGroupData data) {
            super(code, msg, data, null, 8, null);
    }

        /**
         * Bits 1, 2 and 4 of mask select defaults of -1, an empty string and null for the first
         * three arguments; a mask of 7 selects all three.
         */
        public ChannelsResponse(int code, String msg, ChannelGroupData data, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? -1 : code, (mask & 2) != 0 ? "" : msg, (mask & 4) != 0 ? null : data);
    }

    public ChannelsResponse() {
        // Mask 7 takes all defaults, so this builds code -1 with an empty message and no data.
        this(0, null, null, 7, null);
    }

}
