/*
 * Stand-in for the API server the app (001_app) calls (ApiService; /work/tools/notes/api-contract.md), and the
 * hotel staff's admin pages: bind a device's register key to a hotel room, set a device's status.
 * The token key's salt and the channel list's AES key are the app's own: they are read from its sources
 * (-Dbackend.appSrc=<001_app/src/main/java>, found by default from the project root or a module dir).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static stubs.server.BackendData.*;
import static stubs.server.BackendServer.*;

class AppApi {

    /** Where the release files of the data file are downloaded; NAME.gz is NAME gzipped. */
    static final String FILES = "/files/";

    /** Token lifetime in seconds. */
    static final long TOKEN_SECONDS = 7200;

    private static final SecureRandom random = new SecureRandom();

    static void register(BackendServer server) {
        BackendData data = server.data;
        Map<String, String> pending = new ConcurrentHashMap<>(); // register key -> device id

        // The whole envelope goes AES/CBC encrypted (AesCipherUtil's key, zero IV) as hex.
        server.routes.put("/api/iptvChannel/list", (ex, q) -> {
            List<Object> groups = new ArrayList<>();
            for (String[] g : data.rows("group")) {
                List<Object> channels = new ArrayList<>();
                for (String[] c : data.rows("channel")) {
                    if (c[CH_GROUP].equals(g[0])) {
                        List<String> urls = list(c[CH_LIVE]);
                        urls.replaceAll(u -> u.startsWith("enc:") ? u.substring(4) : u);
                        channels.add(obj("channelId", c[CH_ID], "name", c[CH_NAME], "channelNum", Integer.valueOf(c[CH_NUM]),
                                "playId", c[CH_ID], "liveUrl", urls, "channelSource", Integer.valueOf(c[CH_SOURCE])));
                    }
                }
                groups.add(obj("name", g[1], "channelList", channels));
            }
            String body = json(device(data, ex) == null ? obj("code", 6, "msg", "device not registered")
                    : obj("code", 0, "msg", "ok", "data", obj("channelGroupList", groups)));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(channelKey(), "AES"), new IvParameterSpec(new byte[16]));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(body.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            send(ex, 200, "text/plain", hex.toString().getBytes(StandardCharsets.US_ASCII));
        });

        server.routes.put("/api/iptvDevice/synInfo", (ex, q) -> {
            String[] d = device(data, ex);
            envelope(ex, 0, "ok", obj("status", d == null ? 6 : Integer.valueOf(d[DEV_STATUS])));
        });

        server.routes.put("/api/iptvRegister/qrcode", (ex, q) -> {
            String uuid = ex.getRequestHeaders().getFirst("uuid");
            if (uuid == null || uuid.isEmpty()) {
                envelope(ex, 400, "no device id", null);
                return;
            }
            String key = String.format("%06d", random.nextInt(1_000_000));
            pending.put(key, uuid);
            System.out.println("register key " + key + " shown on device " + uuid);
            envelope(ex, 0, "ok", obj("registerKey", key,
                    "qrUrl", "http://api.service.example/admin/bind?registerKey=" + key + "&hotelCode=&roomCode="));
        });

        server.routes.put("/api/iptvRegister/polling", (ex, q) -> {
            String uuid = pending.get(String.valueOf(q.get("registerKey")));
            String[] d = uuid == null ? null : data.find("device", DEV_ID, uuid);
            if (d == null) {
                envelope(ex, uuid == null ? 404 : 1, uuid == null ? "unknown register key" : "not bound yet", null);
            } else {
                envelope(ex, 0, "ok", obj("hotelCode", d[DEV_HOTEL], "roomCode", d[DEV_ROOM], "authorization", d[DEV_AUTH]));
            }
        });

        // key = md5(hotel code + room code + authorization + device id + the app's salt)
        server.routes.put("/api/iptvToken/get", (ex, q) -> {
            String[] d = data.find("device", DEV_ID, String.valueOf(ex.getRequestHeaders().getFirst("uuid")));
            String salt = codes("app/databinding/TokenManager.kt", "saltCodes = intArrayOf\\(([^)]*)\\)");
            String expected = d == null ? null
                    : md5((d[DEV_HOTEL] + d[DEV_ROOM] + d[DEV_AUTH] + d[DEV_ID] + salt).getBytes(StandardCharsets.UTF_8));
            if (expected == null || !expected.equals(q.get("key"))) {
                envelope(ex, 401, "bad key", null);
            } else {
                envelope(ex, 0, "ok", obj("token", hex(16), "expire", TOKEN_SECONDS));
            }
        });

        // APK update check: the newest release, with fileUrl "" when it is not newer than the versionCode header.
        // apk|versionCode|versionName|updateType|file|message
        server.routes.put("/api/iptvUpgrade/get", (ex, q) -> {
            String[] apk = null;
            for (String[] a : data.rows("apk")) {
                if (apk == null || Integer.parseInt(a[0]) > Integer.parseInt(apk[0])) apk = a;
            }
            if (apk == null) {
                envelope(ex, 404, "no release", null);
                return;
            }
            String installed = ex.getRequestHeaders().getFirst("versionCode");
            boolean newer = installed == null || !installed.matches("\\d+") || Integer.parseInt(apk[0]) > Integer.parseInt(installed);
            byte[] file = data.file(apk[3]);
            envelope(ex, 0, "ok", obj("versionName", apk[1], "versionCode", Integer.valueOf(apk[0]), "message", apk[4],
                    "fileUrl", newer ? fileUrl(apk[3]) : "", "fileMd5", md5(file), "fileSize", file.length,
                    "updateType", Integer.valueOf(apk[2])));
        });

        // SDK module check: sign = md5(tm + module + aver + the module server's key, Signer.keyCodes).
        // module|name|verCode|version|fileType (gz: the file goes gzipped)|file
        server.routes.put("/api/iptvPlugin/get", (ex, q) -> {
            String sign = md5((q.get("tm") + q.get("module") + q.get("aver")
                    + codes("app/databinding/Signer.java", "keyCodes = \\{([^}]*)\\}")).getBytes(StandardCharsets.UTF_8));
            String[] module = null;
            for (String[] m : data.rows("module")) {
                if (m[0].equals(q.get("module")) && (module == null || Integer.parseInt(m[1]) > Integer.parseInt(module[1]))) module = m;
            }
            if (!sign.equals(q.get("sign")) || module == null) {
                json(ex, obj("errCode", module == null ? 404 : 401, "msg", module == null ? "no such module" : "bad sign"));
                return;
            }
            String name = module[4] + ("gz".equals(module[3]) ? ".gz" : "");
            json(ex, obj("errCode", 0, "msg", "ok", "data", obj("fileMd5", md5(data.file(module[4])), "fileType", module[3],
                    "fileUrl", fileUrl(name), "verCode", Integer.valueOf(module[1]), "version", module[2])));
        });

        // Release files (data file's files/ folder); NAME.gz of a file NAME is that file gzipped.
        server.routes.put(FILES, (ex, q) -> {
            String name = ex.getRequestURI().getPath().substring(FILES.length());
            boolean gz = name.endsWith(".gz") && data.file(name) == null;
            byte[] file = data.file(gz ? name.substring(0, name.length() - 3) : name);
            if (file == null) {
                send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            } else if (gz) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
                    zip.write(file);
                }
                send(ex, 200, "application/gzip", out.toByteArray());
            } else {
                send(ex, 200, "application/octet-stream", file);
            }
        });

        // Staff: bind the device behind a register key (or a device id: uuid=) to a room of a known hotel.
        server.routes.put("/admin/bind", (ex, q) -> {
            String uuid = q.containsKey("uuid") ? q.get("uuid") : pending.get(String.valueOf(q.get("registerKey")));
            String hotel = q.get("hotelCode"), room = q.get("roomCode");
            if (uuid == null || data.find("hotel", 0, String.valueOf(hotel)) == null || room == null || room.isEmpty()) {
                envelope(ex, 400, "need registerKey (or uuid), a known hotelCode and a roomCode", null);
            } else {
                String[] d = data.bind(uuid, hotel, room, hex(4));
                envelope(ex, 0, "ok", obj("uuid", d[DEV_ID], "hotelCode", hotel, "roomCode", room, "authorization", d[DEV_AUTH]));
            }
        });

        // Staff: set the status sys-info reports for the device in a room.
        server.routes.put("/admin/status", (ex, q) -> {
            String[] d = data.room(q.get("hotelCode"), q.get("roomCode"));
            if (d == null || !String.valueOf(q.get("status")).matches("\\d+")) {
                envelope(ex, 400, "need a bound hotelCode/roomCode and a numeric status", null);
            } else {
                d[DEV_STATUS] = q.get("status");
                envelope(ex, 0, "ok", obj("status", Integer.valueOf(d[DEV_STATUS])));
            }
        });
    }

    private static String fileUrl(String name) {
        return "http://api.service.example" + FILES + name;
    }

    /** The bound device sending these headers (uuid, hc, rc), or null. */
    private static String[] device(BackendData data, HttpExchange ex) {
        String[] d = data.find("device", DEV_ID, String.valueOf(ex.getRequestHeaders().getFirst("uuid")));
        boolean same = d != null && d[DEV_HOTEL].equals(ex.getRequestHeaders().getFirst("hc"))
                && d[DEV_ROOM].equals(ex.getRequestHeaders().getFirst("rc"));
        return same ? d : null;
    }

    private static void envelope(HttpExchange ex, int code, String msg, Object data) throws java.io.IOException {
        json(ex, data == null ? obj("code", code, "msg", msg) : obj("code", code, "msg", msg, "data", data));
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** The characters whose codes an int array of the app's sources lists (first group of the pattern). */
    private static String codes(String file, String pattern) throws Exception {
        Matcher m = Pattern.compile(pattern).matcher(appSource(file));
        if (!m.find()) throw new IllegalStateException("no " + pattern + " in " + file);
        StringBuilder sb = new StringBuilder();
        for (String code : m.group(1).split(",")) {
            sb.append((char) Integer.parseInt(code.trim()));
        }
        return sb.toString();
    }

    /** AesCipherUtil's key: the bytes of the hex digits in keyHex. */
    private static byte[] channelKey() throws Exception {
        Matcher line = Pattern.compile("keyHex = \\{([^}]*)\\}").matcher(appSource("app/databinding/AesCipherUtil.java"));
        if (!line.find()) throw new IllegalStateException("no keyHex in AesCipherUtil.java");
        StringBuilder digits = new StringBuilder();
        for (Matcher c = Pattern.compile("'(.)'").matcher(line.group(1)); c.find(); ) {
            digits.append(c.group(1));
        }
        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) {
            key[i] = (byte) Integer.parseInt(digits.substring(i * 2, i * 2 + 2), 16);
        }
        return key;
    }

    private static String appSource(String file) throws Exception {
        String dir = System.getProperty("backend.appSrc");
        for (String d : dir != null ? new String[]{dir} : new String[]{"001_app/src/main/java", "../001_app/src/main/java"}) {
            if (Files.exists(Path.of(d, file))) {
                return Files.readString(Path.of(d, file));
            }
        }
        throw new IllegalStateException(file + " not found: set -Dbackend.appSrc=<001_app/src/main/java>");
    }
}
