package app.databinding;

/**
 * A module version offered by the module server: where to fetch it, "gz" when it comes gzipped,
 * and the md5 of the module file.
 */
public final class UpgradeInfo {
    public final int versionCode;
    public final String downloadUrl;
    public final String compression;
    public final String md5;

    /**
     * The fields are final and set only here, so an instance never changes after it is built.
     */
    public UpgradeInfo(int versionCode, String downloadUrl, String compression, String md5) {
        this.versionCode = versionCode;
        this.downloadUrl = downloadUrl;
        this.compression = compression;
        this.md5 = md5;
    }
}
