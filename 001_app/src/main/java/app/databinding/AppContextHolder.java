package app.databinding;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand.
 */
public final class AppContextHolder {
    /**
     * Volatile, so a holder set on one thread is seen whole on others.
     */
    public static volatile AppContextHolder instance;
    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
