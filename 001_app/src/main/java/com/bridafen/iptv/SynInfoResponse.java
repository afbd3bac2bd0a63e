/*
 * Response wrapper whose payload type is SynInfo; its no-argument constructor passes fixed
 * arguments to BaseResponse.
 */
package com.bridafen.iptv;

import androidx.annotation.Keep;

import com.bridafen.iptv.net.BaseResponse;

/**
 * SynInfo 的返回数据
 */
@Keep
public final class SynInfoResponse extends BaseResponse<SynInfo> {
    public SynInfoResponse() {
        super(0, null, null, null, 15, null);
    }
}
