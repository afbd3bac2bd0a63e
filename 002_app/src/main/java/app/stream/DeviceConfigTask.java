/*
 * Fetches settings for this device's brand, model and SDK level and saves them into the decoder
 * config store. HelperAgent.startUp runs it on its own thread.
 */
package app.stream;

import android.os.Build;

import java.net.URLEncoder;

import org.json.JSONObject;

public class DeviceConfigTask implements Runnable {

    public final DecoderConfig config;

    public DeviceConfigTask(DecoderConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        try {
            // If encoding fails, the brand stays empty and the request still goes out.
            String brand = "";
            try {
                brand = URLEncoder.encode(Build.BRAND, "UTF-8");
            } catch (Throwable ignore) {
            }
            String model = "";
            try {
                model = URLEncoder.encode(Build.MODEL, "UTF-8");
            } catch (Throwable ignore) {
            }
            final String url = String.format(ApiEndpoints.deviceConfigUrl, brand, model, Build.VERSION.SDK_INT);
            final String response = HttpRequest.get(url).execute();
            // A response without a data object leaves json null, so the next read throws into the
            // catch and nothing is saved.
            final JSONObject json = (new JSONObject(response)).optJSONObject("data");

            // Missing fields read as an empty string or false, and those defaults overwrite any
            // earlier stored values.
            final String protocols = json.optString("protocols");
            final boolean blackDevice = json.optBoolean("blackDevice");
            final boolean whiteDevice = json.optBoolean("whiteDevice");
            final boolean refreshRender = json.optBoolean("refreshRender");
            final boolean processSupport = json.optBoolean("processSupport");

            config.store.kv.encode("protocols", protocols);
            config.store.kv.encode("blackDevice", blackDevice);
            config.store.kv.encode("whiteDevice", whiteDevice);
            config.store.kv.encode("refreshRender", refreshRender);
            config.store.kv.encode("processSupport", processSupport);
        } catch (Throwable thr) {
            Logger.log("xj_helper", "", thr);
        }
    }

}
