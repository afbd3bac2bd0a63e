package shared;

/**
 * The application id that names the channel actions, and whether the live screen runs
 * (LiveActivity sets it from its set-up to its onDestroy).
 */
public final class AppState {
    public static final String applicationId = "com.bridafen.iptv";
    /**
     * volatile so a write is seen at once by readers on other threads.
     */
    public static volatile boolean isLiveRunning;
}
