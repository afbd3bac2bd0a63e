/*
 * Lists the app's error kinds, each pairing a unique numeric code from 1000 to 1008 with a Chinese
 * message text.
 */
package app.databinding;

/**
 * 错误信息
 */

public enum ErrorCode {
    UNKNOWN(1000, "未知错误"), CONNECT_ERROR(1001, "连接错误"),
    TIMEOUT_ERROR(1002, "连接超时"), PARSE_ERROR(1003, "接口解析错误"),
    HOST_ERROR(1004, "域名解析错误"), HTTP_ERROR(1005, "协议出错"),
    SSL_ERROR(1006, "证书出错"), STATE_ERROR(1007, "状态异常"),
    /**
     * Marks a server reply whose code is 0 but which carries no data.
     */
    NET_CODE0_NO_DATA_ERROR(1008, "服务器code是0但是没有数据");

    public final int code;
    public final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
