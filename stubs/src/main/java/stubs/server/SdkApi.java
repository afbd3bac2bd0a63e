/*
 * Stand-in for the servers the player SDK (002_app) calls: time, IP info, device config, whitelist and
 * the stream server answering a channel's lines as the protobuf Response of 002_app's stream.proto.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.io.ByteArrayOutputStream;

import static stubs.server.BackendData.*;
import static stubs.server.BackendServer.*;

class SdkApi {

    static void register(BackendServer server) {
        BackendData data = server.data;

        server.routes.put("/time", (ex, q) -> json(ex, obj("stime", System.currentTimeMillis())));

        // ip|client address or *|geo (country.region.city.isp codes)|desc (country-region-city-isp)
        server.routes.put("/ipInfo", (ex, q) -> {
            String addr = ex.getRemoteAddress().getAddress().getHostAddress();
            String[] ip = data.find("ip", 0, addr);
            if (ip == null) ip = data.find("ip", 0, "*");
            json(ex, ip == null ? obj("geo", "0.0.0.0", "desc", "") : obj("geo", ip[1], "desc", ip[2]));
        });

        // devcfg|brand|model|sdk level (* = any)|protocols|blackDevice|whiteDevice|refreshRender|processSupport
        server.routes.put("/deviceConfig", (ex, q) -> {
            for (String[] c : data.rows("devcfg")) {
                if (matches(c[0], q.get("brand")) && matches(c[1], q.get("model")) && matches(c[2], q.get("sdk"))) {
                    json(ex, obj("data", obj("protocols", c[3], "blackDevice", Boolean.valueOf(c[4]),
                            "whiteDevice", Boolean.valueOf(c[5]), "refreshRender", Boolean.valueOf(c[6]),
                            "processSupport", Boolean.valueOf(c[7]))));
                    return;
                }
            }
            json(ex, obj("data", null));
        });

        // A room is on the whitelist when its hotel is (hotel|code|name|whitelist) and the authorization is the room's.
        server.routes.put("/whitelist", (ex, q) -> {
            String[] hotel = data.find("hotel", 0, String.valueOf(q.get("hotelCode")));
            String[] device = data.room(q.get("hotelCode"), q.get("roomCode"));
            boolean white = hotel != null && "whitelist".equals(hotel[2])
                    && device != null && device[DEV_AUTH].equals(q.get("authorization"));
            json(ex, obj("data", obj("isWhitelist", white)));
        });

        // Lines of one channel for a registered room (headers hc, rc); the sign is md5(channel_id + tm + uuid +
        // region + isp) of the values the SDK sends.
        server.routes.put("/streams", (ex, q) -> {
            String id = q.get("channel_id");
            String sign = md5((id + q.get("tm") + q.get("uuid") + q.get("region") + q.get("isp")).getBytes(StandardCharsets.UTF_8));
            String[] ch = data.channel(String.valueOf(id));
            if (!sign.equals(q.get("sign"))) {
                send(ex, 403, "text/plain", "bad sign".getBytes(StandardCharsets.UTF_8));
            } else if (data.room(ex.getRequestHeaders().getFirst("hc"), ex.getRequestHeaders().getFirst("rc")) == null) {
                send(ex, 403, "text/plain", "room not registered".getBytes(StandardCharsets.UTF_8));
            } else if (ch == null) {
                send(ex, 404, "text/plain", "no such channel".getBytes(StandardCharsets.UTF_8));
            } else {
                ByteArrayOutputStream lines = new ByteArrayOutputStream();
                for (String url : list(ch[CH_LIVE])) {
                    lines.writeBytes(field(1, field(1, line(url, id))));
                }
                for (String url : list(ch[CH_SHIFT])) {
                    lines.writeBytes(field(2, field(1, line(url, id))));
                }
                send(ex, 200, "application/x-protobuf", field(1, lines.toByteArray()));
            }
        });
    }

    /** A line marked "enc:" in the data file goes out encrypted with the channel id as key, as the SDK decrypts it. */
    private static byte[] line(String url, String channelId) throws Exception {
        String text = url.startsWith("enc:") ? aesEncrypt(url.substring(4), channelId) : url;
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static boolean matches(String pattern, String value) {
        return "*".equals(pattern) || pattern.equalsIgnoreCase(value);
    }
}
