package app.databinding;

import android.content.Context;

import com.bridafen.iptv.main.App;

import java.util.HashMap;
import java.util.Map;

public final class HeaderProvider {

    /**
     * The device headers of every API request: hotel and room code (hc, rc), device id (uuid), the
     * current token and the app's version code. Missing values go as empty strings.
     */
    public static Map<String, String> getHeaders() {
        PlayerSession session = PlayerSession.instance;
        String token = TokenManager.token;
        // A new map on every call, so a caller can add to it without touching anyone else's
        // headers.
        Map<String, String> headers = new HashMap<>();
        headers.put("hc", session.getHotelCode());
        headers.put("rc", session.getRoomCode());
        headers.put("uuid", session.getDeviceId());
        // A null token is sent as an empty string, so the header is always present.
        headers.put("token", token == null ? "" : token);
        // Read from the package manager on every call; 0 if the lookup fails.
        headers.put("versionCode", String.valueOf(versionCode(App.getInstance())));
        return headers;
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
