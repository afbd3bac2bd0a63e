/*
 * Reply carrying RegisterQrInfo, built empty with code -1 so isSuccess is false.
 */
package com.bridafen.iptv.register;

import androidx.annotation.Keep;

import com.bridafen.iptv.net.BaseResponse;

@Keep
public final class RegisterQrResponse extends BaseResponse<RegisterQrInfo> {
    public RegisterQrResponse() {
        super(0, null, null, null, 15, null);
    }
}
