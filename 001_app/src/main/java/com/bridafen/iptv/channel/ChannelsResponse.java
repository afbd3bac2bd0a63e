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
        public ChannelsResponse(int i, String _responseString_, ChannelGroupData _dataString_) {
            super(i, _responseString_, _dataString_, null, 8, null);
    }

        /**
         * Bits 1, 2 and 4 of i2 select defaults of -1, an empty string and null for the first
         * three arguments; a mask of 7 selects all three.
         */
        public ChannelsResponse(int i, String _responseString_, ChannelGroupData _dataString_, int i2, DefaultConstructorMarker _marker_) {
        this((i2 & 1) != 0 ? -1 : i, (i2 & 2) != 0 ? "" : _responseString_, (i2 & 4) != 0 ? null : _dataString_);
    }

    public ChannelsResponse() {
        // Mask 7 takes all defaults, so this builds code -1 with an empty message and no data.
        this(0, null, null, 7, null);
    }

}
