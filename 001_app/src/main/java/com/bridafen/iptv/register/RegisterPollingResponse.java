/*
 * Reply of the registration poll carrying RegisterPollingInfo. Mask 14 keeps the given code and
 * defaults everything else.
 */
package com.bridafen.iptv.register;

import androidx.annotation.Keep;

import com.bridafen.iptv.net.BaseResponse;

@Keep
public final class RegisterPollingResponse extends BaseResponse<RegisterPollingInfo> {

    public RegisterPollingResponse(int code) {
        super(code, null, null, null, 14, null);
    }
}
