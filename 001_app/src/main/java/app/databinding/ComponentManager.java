package app.databinding;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the components the bootstrap creates for the application, so they live as long as it does.
 */
public final class ComponentManager {
    public final Application application;
    public final List<Object> components = new ArrayList<>();

    public ComponentManager(Application application) {
        this.application = application;
    }

    /**
     * Duplicates are kept; the list only holds references to keep components alive.
     */
    public void register(Object component) {
        components.add(component);
    }
}
