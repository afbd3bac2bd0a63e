package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of activity_third_launcher: its root only.
 */
public class ActivityThirdLauncherBinding extends StaticLayoutBinding {

    /**
     * One slot, the root; no views with ids to map.
     */
    public ActivityThirdLauncherBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 1, null, null));
    }

    private ActivityThirdLauncherBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root);
        // The tag that named the layout has been read; the views keep no other tags.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first bind, though this layout has no bound views to fill.
        invalidateAll();
    }
}
