package app.stream;

/**
 * Backend endpoints of the helper.
 */
public class ApiEndpoints {

    // 设备特殊配置: brand, model (both URL-encoded) and SDK level
    public static final String deviceConfigUrl = "http://api.backend.example/deviceConfig?brand=%s&model=%s&sdk=%d";

    // 酒店白名单: hotelCode, roomCode and authorization are added as query parameters
    public static final String whitelistUrl = "http://api.backend.example/whitelist";

}
