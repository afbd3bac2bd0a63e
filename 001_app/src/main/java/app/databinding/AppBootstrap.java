/*
 * Builds the process-wide bootstrap around the Application: getInstance lazily creates one shared
 * instance with double-checked locking, and the constructor wires a ComponentManager, the shared
 * AppContextHolder and a LifecycleDelegate that receives activity lifecycle callbacks.
 * withDefaultPlugin then lazily creates the PluginRegistry, appends a DefaultPlugin to the static
 * plugin list and returns this for chaining.
 */
package app.databinding;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局初始化
 */
public final class AppBootstrap {

    /**
     * Declared volatile so the unlocked first check in getInstance sees either null or a fully
     * constructed object.
     */
    public static volatile AppBootstrap instance;
    public Application application;
    public ComponentManager manager;
    /**
     * Static, but every constructor call replaces it with a new empty list.
     */
    public static List<Plugin> plugins;

    public AppBootstrap(Application application) {
        this.application = application;
        this.manager = new ComponentManager(application);
        Context context = this.application;
        // Double-checked so the holder is created once, and from the application context rather
        // than from the passed object itself.
        if (AppContextHolder.instance == null) {
            synchronized (AppContextHolder.class) {
                if (AppContextHolder.instance == null) {
                    AppContextHolder.instance = new AppContextHolder(context.getApplicationContext());
                }
            }
        }

        // Must be assigned before withDefaultPlugin runs, because that method adds to this list.
        plugins = new ArrayList<>();
        LifecycleDelegate delegate = new LifecycleDelegate();
        this.application.registerActivityLifecycleCallbacks(delegate);
        delegate.attach(this.application, LayoutInflater.from(this.application.getApplicationContext()));
        this.manager.register(delegate.createComponents(this.application));
    }

    /**
     * Throws IllegalArgumentException when the application is null, before any plugin is added.
     */
    public AppBootstrap withDefaultPlugin() {
        Application app = this.application;
        if (app != null) {
            if (PluginRegistry.instance == null) {
                synchronized (PluginRegistry.class) {
                    if (PluginRegistry.instance == null) {
                        PluginRegistry.instance = new PluginRegistry(app);
                    }
                }
            }
        } else {
            throw new IllegalArgumentException();
        }

        plugins.add(new DefaultPlugin());
        return this;
    }

    public static AppBootstrap getInstance(Application context) {
        if (AppBootstrap.instance == null) {
            synchronized (AppBootstrap.class) {
                if (AppBootstrap.instance == null) {
                    AppBootstrap.instance = new AppBootstrap(context);
                }
            }
        }
        return AppBootstrap.instance;
    }


}
