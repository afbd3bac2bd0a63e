/*
 * Stand-in for the backend servers' database (see BackendServer): channel groups and channels with their
 * stream lines, hotels, devices bound to hotel rooms, device configs and the IP table, read from a data
 * file (default: the bundled backend.txt beside this class). Bindings made while the server runs are kept
 * in memory only.
 */
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendData {

    /** Records by kind (first field), each the list of its fields after the kind, in file order. */
    final Map<String, List<String[]>> rows = new LinkedHashMap<>();
    /** Folder of the data file, or null for the bundled one. */
    private Path dir;

    public static BackendData load(String file) throws IOException {
        String text;
        if (file == null) {
            try (InputStream in = BackendData.class.getResourceAsStream("backend.txt")) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } else {
            text = Files.readString(Path.of(file));
        }
        BackendData data = new BackendData();
        data.dir = file == null ? null : Path.of(file).toAbsolutePath().getParent();
        for (String line : text.split("\n")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                String[] f = line.split("\\|", -1);
                data.rows(f[0]).add(Arrays.copyOfRange(f, 1, f.length));
            }
        }
        return data;
    }

    synchronized List<String[]> rows(String kind) {
        return rows.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The first record of a kind whose field i equals value, or null. */
    synchronized String[] find(String kind, int i, String value) {
        for (String[] r : rows(kind)) {
            if (r[i].equals(value)) return r;
        }
        return null;
    }

    /** channel|group id|number|channel id|name|live lines|time-shift lines|source */
    static final int CH_GROUP = 0, CH_NUM = 1, CH_ID = 2, CH_NAME = 3, CH_LIVE = 4, CH_SHIFT = 5, CH_SOURCE = 6;

    /** device|device id|hotel code|room code|authorization|status */
    static final int DEV_ID = 0, DEV_HOTEL = 1, DEV_ROOM = 2, DEV_AUTH = 3, DEV_STATUS = 4;

    String[] channel(String id) {
        return find("channel", CH_ID, id);
    }

    /** The device bound to a hotel room, or null. */
    synchronized String[] room(String hotel, String room) {
        for (String[] d : rows("device")) {
            if (d[DEV_HOTEL].equals(hotel) && d[DEV_ROOM].equals(room)) return d;
        }
        return null;
    }

    /** Binds a device to a hotel room (replacing its and the room's earlier binding); returns the record. */
    synchronized String[] bind(String device, String hotel, String room, String authorization) {
        rows("device").removeIf(d -> d[DEV_ID].equals(device) || d[DEV_HOTEL].equals(hotel) && d[DEV_ROOM].equals(room));
        String[] d = {device, hotel, room, authorization, "0"};
        rows("device").add(d);
        return d;
    }

    /** A release file from the folder files/ beside the data file, or null. */
    byte[] file(String name) throws IOException {
        if (!name.matches("[\\w.-]+")) return null;
        if (dir != null) {
            Path p = dir.resolve("files").resolve(name);
            return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
        }
        try (InputStream in = BackendData.class.getResourceAsStream("files/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** A list field: entries separated by spaces. */
    static List<String> list(String field) {
        return field.isBlank() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(field.trim().split("\\s+")));
    }
}
