package app.databinding;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bridafen.tvcore.module.Data;
import com.bridafen.tvcore.module.PluginResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

/**
 * Loads the SDK modules: runs a ModuleUpgradeTask per module on its own thread, and holds what the
 * task needs — the module server (pathPrefix, its headers, the fallback host hashValue), the
 * module files (files/modules/NAME.jar, the built-in copy in assets NAME/NAME.jar) and the
 * installed version of each (prefs "module_versions"). On this host the module's classes come
 * from the classpath; the file is only checked and installed.
 */
public final class ModuleLoader {
    public final Context context;
    public String pathPrefix;
    public Map<String, String> requestHeaders;
    public String hashValue;
    public final SharedPreferences versions;
    /**
     * One thread, so module upgrades run one after another and never at the same time; as a daemon
     * thread it does not keep the process alive.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "xj_sdk");
        thread.setDaemon(true);
        return thread;
    });

    public ModuleLoader(Context context) {
        this.context = context.getApplicationContext();
        this.pathPrefix = (UrlConfig.useSSL() ? "https://" : "http://") + "api.service.example/api/iptvPlugin/get";
        // The headers are read once here, so a token set later is not in them.
        this.requestHeaders = HeaderProvider.getHeaders();
        this.hashValue = "api.backend.example";
        this.versions = this.context.getSharedPreferences("module_versions", Context.MODE_PRIVATE);
    }

    /**
     * The future yields the task's InstallStatus.
     */
    public Future<Object> upgrade(String module) {
        return executor.submit(new ModuleUpgradeTask(this, context, module));
    }

    /**
     * 0 while no module file is installed.
     */
    public int getVersion(Context context, String module) {
        // A stored version counts only while its file exists, so a deleted file reads as 0.
        return getModuleFile(context, module).isFile() ? versions.getInt(module, 0) : 0;
    }

    public File getModuleFile(Context context, String module) {
        File dir = new File(context.getFilesDir(), "modules");
        // Made on every call, so the returned path can be written at once.
        dir.mkdirs();
        return new File(dir, module + ".jar");
    }

    public HttpURLConnection openConnection(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Shorter than FileDownloadTask's timeouts: 3 s to connect, 5 s per read.
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(5000);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return connection;
    }

    public String readString(InputStream inputStream, boolean gzipped) throws IOException {
        InputStream in = gzipped ? new GZIPInputStream(inputStream) : inputStream;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            PathDataUtils.copy(in, out);
        } finally {
            // Closing the gzip stream also closes the stream it wraps.
            PathDataUtils.closeQuietly(in);
        }
        // Decoded only after every byte has been read, so a multi-byte character split across
        // reads stays whole.
        return out.toString("UTF-8");
    }

    /**
     * The answer is a PluginResponse; errCode 0 with data carries the offered version.
     */
    public UpgradeInfo parseResponse(String body) throws JSONException {
        PluginResponse response;
        try {
            response = new Gson().fromJson(body, PluginResponse.class);
        } catch (JsonParseException e) {
            // Turned into JSONException so that callers catch a single exception type.
            throw new JSONException(e.getMessage());
        }
        // Gson returns null for an empty body, which then fails here with the body itself as the
        // message.
        if (response == null || response.getErrCode() != 0 || response.getData() == null) {
            throw new JSONException("module check: " + (response == null ? body : response.getMsg()));
        }
        Data data = response.getData();
        return new UpgradeInfo(data.getVerCode(), data.getFileUrl(), data.getFileType(), data.getFileMd5());
    }

    public boolean extractBuiltIn(Context context, File target, String module) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(module + "/" + module + ".jar");
            out = new FileOutputStream(target);
            PathDataUtils.copy(in, out);
            return true;
        } catch (IOException e) {
            Log.w("xj_sdk", "extractBuiltIn: " + module, e);
            // A half-copied file is removed, so getModuleFile does not find an incomplete file.
            target.delete();
            return false;
        } finally {
            PathDataUtils.closeQuietly(in);
            PathDataUtils.closeQuietly(out);
        }
    }

    /**
     * Records the version now in the module file; info is null when the built-in copy was used.
     */
    public void updateVersion(String module, InstallStatus installStatus, UpgradeInfo info, int version) {
        // apply saves in the background, but the new value is visible to getVersion at once.
        versions.edit().putInt(module, version).apply();
        installStatus.status = InstallStatus.StatusCode.INSTALLED;
    }
}
