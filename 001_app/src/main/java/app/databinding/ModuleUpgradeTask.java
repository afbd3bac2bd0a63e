/*
 * Checks a remote endpoint for another version of one named module and installs it, returning an
 * InstallStatus. call() reads the bundled version from the module's assets version.json, asks the
 * ModuleLoader for the installed version, and requests the higher of the two from a signed URL
 * built on the loader's pathPrefix. If the check fails, the bundled copy is extracted only when it
 * is newer than the installed one. If it succeeds with a different version, the bundled copy is
 * used when its version matches, otherwise the file is downloaded to the cache, checked against
 * the given MD5 and renamed over the module file; each success path hands the version to the
 * loader's updateVersion.
 */
package app.databinding;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

// 模块更新任务
public final class ModuleUpgradeTask implements Callable<Object> {
    public final ModuleLoader source;
    public final Context appContext;
    public final String moduleName;

    public ModuleUpgradeTask(ModuleLoader loader, Context context, String moduleName) {
        this.source = loader;
        this.appContext = context;
        this.moduleName = moduleName;
    }

    @Override
    public Object call() {
        ModuleLoader moduleLoader = this.source;
        Context context = this.appContext;
        String module = this.moduleName;
        InstallStatus.StatusCode extractFailed = InstallStatus.StatusCode.EXTRACT_FAILED;
        InstallStatus.StatusCode none = InstallStatus.StatusCode.NONE;
        // With no pathPrefix there is no endpoint to ask, so null is returned instead of a status.
        if (moduleLoader.pathPrefix == null) {
            return null;
        }
        // Later branches overwrite status; the success paths pass this object to updateVersion.
        InstallStatus installStatus = new InstallStatus(InstallStatus.StatusCode.UNKNOWN);

        // Version code of the copy bundled in the assets
        int builtInVersion;
        InputStream open = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            open = context.getAssets().open(module + "/version.json");
            byteArrayOutputStream = new ByteArrayOutputStream();
            PathDataUtils.copy(open, byteArrayOutputStream);
            builtInVersion = new JSONObject(byteArrayOutputStream.toString()).getInt("versionCode");
        } catch (Throwable e) {
            Log.w("xj_sdk", "getBuiltInVersionCode: ", e);
            // A missing or unreadable version.json counts as version 0, so any installed or remote
            // version wins over it.
            builtInVersion = 0;
        } finally {
            PathDataUtils.closeQuietly(open);
            PathDataUtils.closeQuietly(byteArrayOutputStream);
        }

        int version = moduleLoader.getVersion(context, module);
        // The request asks for the newer of the two, e.g. bundled 5 and installed 3 give
        // verCode=5.
        int max = Math.max(builtInVersion, version);
        Log.i("xj_sdk", "module: " + module + ", builtInVer: " + builtInVersion + ", nowUsingVer: " + version + ", requestVer: " + max);
        // Timestamp in whole seconds, sent as tm and also part of the signed string together with
        // the module name and the aver value 1.0.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        String signSource = currentTimeMillis + module + "1.0";
        String pathPrefix = moduleLoader.pathPrefix;
        // Joins with & when pathPrefix already carries a query string, otherwise starts one with
        // ?.
        String base = pathPrefix.contains("?") ? pathPrefix + "&module=" : pathPrefix + "?module=";
        String requestUrl = base + module + "&verCode=" + max + "&aver=1.0&tm=" + currentTimeMillis + "&sign=" + Signer.sign(signSource);

        // Set once the host has been swapped for the fallback one; allows up to three attempts
        int hostReplaced = 0;
        int attempt = 0;
        UpgradeInfo upgradeInfo = null;
        // Exits on the first 200 response with the parsed info; any other outcome ends as
        // CHECK_FAILED unless the host was swapped and fewer than three attempts have run.
        while (true) {
            attempt++;
            HttpURLConnection connection = null;
            try {
                connection = moduleLoader.openConnection(requestUrl, moduleLoader.requestHeaders);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    String headerField = connection.getHeaderField("Content-Encoding");
                    // The body is gunzipped only when the Content-Encoding header mentions gzip,
                    // compared in lower case.
                    boolean gzipped = !PathDataUtils.isEmpty(headerField) && headerField.toLowerCase().contains("gzip");
                    upgradeInfo = moduleLoader.parseResponse(moduleLoader.readString(connection.getInputStream(), gzipped));
                    break;
                }
            } catch (UnknownHostException e) {
                Log.w("xj_sdk", "module: " + module + ", UnknownHostException: " + e.getMessage());
                // On the first two failed lookups the URL's authority is replaced with the
                // loader's hashValue; the third records the error as the reason.
                if (attempt < 3) {
                    String authority = Uri.parse(requestUrl).getAuthority();
                    if (!PathDataUtils.isEmpty(authority) && moduleLoader.hashValue != null) {
                        requestUrl = requestUrl.replace(authority, moduleLoader.hashValue);
                        hostReplaced = 1;
                    }
                } else {
                    installStatus.reason = e.getMessage();
                }
            } catch (JSONException e) {
                Log.w("xj_sdk", "module: " + module + ", JSONException: " + e.getMessage());
                installStatus.reason = e.getMessage();
            } catch (Exception e) {
                Log.w("xj_sdk", "module: " + module + ", Exception: " + e.getMessage());
                installStatus.reason = e.getMessage();
            } finally {
                // Disconnect errors are only logged so they cannot change the check result.
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Throwable e) {
                        Log.w("xj_sdk", "checkUpgrade: ", e);
                    }
                }
            }
            // Example: attempt 1 throws UnknownHostException and the host is swapped, so attempts
            // 2 and 3 still run; a 200 on either breaks out with upgradeInfo set, otherwise the
            // loop ends here.
            if (hostReplaced != 0 && attempt < 3) {
                continue;
            }
            Log.i("xj_sdk", "module: " + module + ", check failed");
            installStatus.status = InstallStatus.StatusCode.CHECK_FAILED;
            upgradeInfo = null;
            break;
        }

        if (upgradeInfo == null) {
            // After a failed check the bundled copy is used only when newer than the installed
            // one; otherwise status becomes NONE, replacing CHECK_FAILED while the reason is kept.
            if (builtInVersion > version) {
                if (moduleLoader.extractBuiltIn(context, moduleLoader.getModuleFile(context, module), module)) {
                    moduleLoader.updateVersion(module, installStatus, null, builtInVersion);
                } else {
                    installStatus.status = extractFailed;
                }
            } else {
                installStatus.status = none;
            }
        } else {
            int remoteVersion = upgradeInfo.versionCode;
            // Any remote version different from the installed one is applied, whether it is higher
            // or lower.
            if (remoteVersion != version) {
                // When the server names the bundled version, the assets are extracted instead of
                // downloading.
                if (remoteVersion == builtInVersion) {
                    if (!moduleLoader.extractBuiltIn(context, moduleLoader.getModuleFile(context, module), module)) {
                        installStatus.status = extractFailed;
                    } else {
                        moduleLoader.updateVersion(module, installStatus, upgradeInfo, remoteVersion);
                    }
                } else {
                    File moduleFile = moduleLoader.getModuleFile(context, module);
                    // A temp file in the cache dir, named from the module and ".tmp", is deleted
                    // first so leftover bytes from an earlier run are not verified.
                    File file = new File(context.getCacheDir(), StringFormatter.appendSuffix(module, ".tmp"));
                    if (file.exists()) {
                        file.delete();
                    }
                    String downloadUrl = upgradeInfo.downloadUrl;
                    // A compression value of "gz" makes the stream gunzip while it is written to
                    // disk.
                    boolean equals = "gz".equals(upgradeInfo.compression);
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    boolean downloaded;
                    try {
                        HttpURLConnection downloadConnection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                        // 3 s connect and 5 s read timeouts; any failure while opening or copying
                        // marks the download as failed.
                        downloadConnection.setConnectTimeout(3000);
                        downloadConnection.setReadTimeout(5000);
                        inputStream = equals ? new GZIPInputStream(downloadConnection.getInputStream())
                                : downloadConnection.getInputStream();
                        fileOutputStream = new FileOutputStream(file);
                        PathDataUtils.copy(inputStream, fileOutputStream);
                        downloaded = true;
                    } catch (Throwable e) {
                        Log.w("xj_sdk", "downLoadFile, url: " + downloadUrl, e);
                        downloaded = false;
                    } finally {
                        PathDataUtils.closeQuietly(inputStream);
                        PathDataUtils.closeQuietly(fileOutputStream);
                    }

                    boolean renamed;
                    if (downloaded) {
                        String expectedMd5 = upgradeInfo.md5;
                        boolean matches;
                        // Without an expected MD5 the downloaded file is never accepted.
                        if (PathDataUtils.isEmpty(expectedMd5)) {
                            matches = false;
                        } else {
                            String md5;
                            if (file.exists()) {
                                try {
                                    // The file is hashed in 8 KB chunks; any read error yields an
                                    // empty digest, which matches no non-empty expected value.
                                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                                    FileInputStream fileInputStream = new FileInputStream(file);
                                    byte[] buffer = new byte[8192];
                                    while (true) {
                                        int read = fileInputStream.read(buffer);
                                        if (read <= 0) {
                                            break;
                                        }
                                        messageDigest.update(buffer, 0, read);
                                    }
                                    PathDataUtils.closeQuietly(fileInputStream);
                                    md5 = PathDataUtils.toHexString(messageDigest.digest());
                                } catch (Throwable e) {
                                    Log.w("xj_sdk", "getFileMD5String", e);
                                    md5 = "";
                                }
                            } else {
                                md5 = "";
                            }
                            // Compared ignoring case, so upper- or lower-case hex from the server
                            // both match.
                            matches = expectedMd5.equalsIgnoreCase(md5);
                        }
                        if (matches) {
                            // Only a verified file replaces the module file; a failed rename
                            // reports DOWNLOAD_FAILED just like a bad download.
                            renamed = file.renameTo(moduleFile);
                        } else {
                            renamed = false;
                        }
                    } else {
                        renamed = false;
                    }
                    if (!renamed) {
                        installStatus.status = InstallStatus.StatusCode.DOWNLOAD_FAILED;
                    } else {
                        moduleLoader.updateVersion(module, installStatus, upgradeInfo, remoteVersion);
                    }
                }
            } else {
                // The remote version equals the installed one, so nothing is changed.
                installStatus.status = none;
            }
        }
        Log.i("xj_sdk", "module: " + module + ", status: " + installStatus.status + ", reason: " + installStatus.reason);
        return installStatus;
    }
}
