/*
 * Runs two independent syncs in turn on the calling thread: first the server clock offset, then
 * the location and network details from an IP lookup. Both results go into the PlaybackState
 * store. Each sync catches and logs its own failure, so a failed time request still lets the IP
 * request run.
 */
package app.stream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerSyncTask implements Runnable {

    public final PlaybackState state;

    public ServerSyncTask(PlaybackState state) {
        this.state = state;
    }

    @Override
    public void run() {
        syncTime(state);
        syncIpInfo(state);
    }

    //同步时间
    private static void syncTime(final PlaybackState state) {
        try {
            final String url = String.format("https://api.backend.example/time?ts=%s", System.currentTimeMillis());
            final HttpRequest request = HttpRequest.get(url);
            request.connection.setRequestProperty("Connection", "close");
            final String resp = request.execute();
            final JSONObject json = new JSONObject(resp);
            // Local time is read after the response arrives, so the offset also includes the
            // request's latency. For example, stime 1,000,500 read at local 1,000,000 stores 500.
            // A missing stime reads as 0.
            final long diffTime = json.optLong("stime") - System.currentTimeMillis();
            state.store.kv.encode("diff_time", diffTime);
        } catch (Throwable thr) {
            Logger.log("xj_helper", "syncTime", thr);
        }
    }

    //同步IP地址信息
    private static void syncIpInfo(final PlaybackState state) {
        try {
            String requestUrl = "https://api.backend.example/ipInfo";
            final HttpRequest request = HttpRequest.get(requestUrl);
            request.connection.setRequestProperty("Connection", "close");
            final String resp = request.execute();
            final JSONObject json = new JSONObject(resp);
            final String geo = json.optString("geo");
            final String description = json.optString("desc");
            // Splitting an empty string yields one empty part, so a missing field still stores an
            // empty country_id or country.
            final String[] desParts = description.split("-");
            final String[] geoParts = geo.split("\\.");

            if (geoParts.length > 0) {
                state.store.kv.encode("country_id", geoParts[0]);
            }

            // The asset is read before the length checks, so a failure loading it skips every key
            // after country_id, including the description fields.
            final JSONArray regions = new JSONArray(AssetReader.read("regions.gz", true));

            if (geoParts.length > 2) {
                final String region = geoParts[1];
                final String city = geoParts[2];

                String regionId = null;
                String cityId = null;

                if (!"0".equals(region)) {
                    if ("0".equals(city)) {
                        for (int i = 0; i < regions.length(); i++) {
                            JSONObject obj = regions.optJSONObject(i);
                            if (obj.optString("level").equals("2") && obj.optString("geoCode").equals(region)) {
                                regionId = obj.optString("code");
                                break;
                            }
                        }
                    } else {
                        for (int i = 0; i < regions.length(); i++) {
                            JSONObject obj = regions.optJSONObject(i);
                            if (obj.optString("level").equals("3") && obj.optString("geoCode").equals(city)) {
                                regionId = obj.optString("parentCode");
                                cityId = obj.optString("code");
                                break;
                            }
                        }
                    }
                }
                // Region 0 or no matching entry leaves any region_id and city_id stored by an
                // earlier run untouched.
                if (regionId != null) {
                    state.store.kv.encode("region_id", regionId);
                }
                if (cityId != null) {
                    state.store.kv.encode("city_id", cityId);
                }
            }
            if (geoParts.length > 3) {
                state.store.kv.encode("isp_code", geoParts[3]);
            }

            // Description parts map in order to country, region, city and isp. For example, A-B-C
            // stores the first three and leaves isp as it was.
            if (desParts.length > 0) {
                state.store.kv.encode("country", desParts[0]);
            }
            if (desParts.length > 1) {
                state.store.kv.encode("region", desParts[1]);
            }
            if (desParts.length > 2) {
                state.store.kv.encode("city", desParts[2]);
            }
            if (desParts.length > 3) {
                state.store.kv.encode("isp", desParts[3]);
            }
        } catch (Throwable thr) {
            Logger.log("xj_helper", "syncIpInfo", thr);
        }
    }

}
