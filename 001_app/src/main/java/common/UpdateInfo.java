package common;

/**
 * What an update check offers: UpdateManager downloads and cleans up by these five members.
 */
public interface UpdateInfo {
    /**
     * Whether this offer is a newer version to install.
     */
    boolean hasUpdate();

    /**
     * Download URL; empty when the installed version is already the newest.
     */
    String getUrl();

    /**
     * These three describe the offered file and build for UpdateManager.
     */
    String getFileMd5();

    long getFileSize();

    int getVersionCode();
}
