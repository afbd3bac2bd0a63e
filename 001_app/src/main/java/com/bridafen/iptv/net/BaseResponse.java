/*
 * Holds one API reply: a numeric code, a message, typed data and an optional ApiException. These
 * are exposed both through getters and through the ApiResponse accessors. Only code 0 counts as
 * success.
 */
package com.bridafen.iptv.net;

import app.databinding.ApiException;
import app.databinding.ApiResponse;
import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.annotation.Keep;

@Keep
public class BaseResponse<T> implements ApiResponse<T> {

    public final int code;

    public final T data;

    /**
     * The only mutable field, so an exception can be attached after construction through
     * setException.
     */
    public ApiException exception;

    public final String msg;

    public BaseResponse() {
        // Mask 15 sets all four bits, so this yields code -1 with null data and exception, which
        // isSuccess reports as a failure.
        this(0, null, null, null, 15, null);
    }

    public final int getCode() {
        return this.code;
    }

    @Override
    public int code() {
        return this.code;
    }

    public final T getData() {
        return this.data;
    }

    @Override
    public T data() {
        return this.data;
    }

    public final ApiException getException() {
        return this.exception;
    }

    public final void setException(ApiException apiException) {
        this.exception = apiException;
    }

    public final String getMsg() {
        return this.msg;
    }

    @Override
    public String msg() {
        return this.msg;
    }

    // Each set bit of the mask replaces the matching argument with its default value.
    @SuppressWarnings("unchecked")
    public BaseResponse(int code, String msg, Object data, ApiException apiException, int mask, DefaultConstructorMarker marker) {
        // For example, mask 14 keeps the given code but replaces the message, data and exception
        // with their defaults. Mask 15 also turns the code into -1. The marker argument is never
        // read.
        this((mask & 1) != 0 ? -1 : code, (mask & 2) != 0 ? "" : msg, (T) ((mask & 4) != 0 ? null : data), (mask & 8) != 0 ? null : apiException);
    }

    public BaseResponse(int code, String msg, T data, ApiException apiException) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.exception = apiException;
    }

    @Override
    public boolean isSuccess() {
        return this.code == 0;
    }
}
