package app.databinding;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Makes views through the plugins of AppBootstrap, in the order they were added; the first view
 * made wins.
 */
public final class PluginRegistry {
    public static volatile PluginRegistry instance;
    public final Application application;

    public PluginRegistry(Application application) {
        this.application = application;
    }

    public View createView(View parent, String name, Context context, AttributeSet attrs) {
        // Order matters: an earlier plugin shadows later ones for the same view name.
        for (Plugin plugin : AppBootstrap.plugins) {
            View view = plugin.onCreateView(parent, name, context, attrs);
            if (view != null) {
                return view;
            }
        }
        // Null lets the inflater fall back to making the view itself.
        return null;
    }
}
