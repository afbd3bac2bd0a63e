/*
 * Response wrapper whose payload type is DomainInfo; its no-argument constructor passes fixed
 * arguments to BaseResponse.
 */
package com.bridafen.iptv;

import androidx.annotation.Keep;

import com.bridafen.iptv.net.BaseResponse;

/**
 * 域名信息的返回数据
 */
@Keep
public final class DomainInfoResponse extends BaseResponse<DomainInfo> {
    public DomainInfoResponse() {
        super(0, null, null, null, 15, null);
    }
}
