package app.databinding;

/**
 * networkCheckEnabled: NetworkReceiver reports connectivity changes to the live screen only while
 * it is set, which LiveActivity does from onResume (which runs the same check itself) to onPause,
 * so its dialogs are only shown while it is in front.
 */
public final class AppFlags {
    /**
     * Volatile, so a change is seen on other threads at once.
     */
    public static volatile boolean networkCheckEnabled;
}
