package app.databinding;

public final class UrlConfig {
    /**
     * Whether the API host is reached over https; plain http unless set.
     */
    public static boolean ssl;

    /**
     * Reads ssl on each call, so setting it later takes effect at once.
     */
    public static boolean useSSL() {
        return ssl;
    }
}
