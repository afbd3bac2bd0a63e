package app.databinding;

import android.app.Application;

/**
 * Whether ResultConsumer shows its toasts, and the application it shows them with (none until set).
 */
public final class ToastSettings {
    public static boolean enabled = true;
    /**
     * Null until assigned; ResultConsumer needs it set before it can show a toast.
     */
    public static Application application;
}
