/*
 * Reply carrying TokenInfo. The empty constructor sets code -1, which isSuccess treats as failure.
 */
package com.bridafen.iptv.token;

import androidx.annotation.Keep;

import com.bridafen.iptv.net.BaseResponse;

@Keep
public final class AuthTokenResponse extends BaseResponse<TokenInfo> {
    public AuthTokenResponse() {
        super(0, null, null, null, 15, null);
    }
}
