/*
 * Holds process-wide static maps of request values: values holds raw entries, and the fill methods
 * copy selected keys from it into the hotel and token maps.
 */
package app.stream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

// 请求参数管理类
public class RequestParams {
    public static final Map<String, String> values = new HashMap<>();

    @Nullable
    public static String get(@NonNull String key) {
        return values.get(key);
    }

    public static final Map<String, String> tokenParams = new HashMap<>();

    public static final Map<String, String> hotelParams = new HashMap<>();

    /**
     * Run this after values is populated; a missing key is stored as a null value in the HashMap.
     */
    public static void fillHotelParams() {
        hotelParams.put("hotelCode", get("hotelCode"));
        hotelParams.put("roomCode", get("roomCode"));
        hotelParams.put("authorization", get("authorization"));
    }

    /**
     * StreamRepository sends tokenParams as request headers, so this must run before any fetch.
     */
    public static void fillTokenParams() {
        tokenParams.put("hc", get("hc"));
        tokenParams.put("rc", get("rc"));
        tokenParams.put("token", get("token"));
    }
}
