package app.databinding;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.view.LayoutInflaterCompat;
import androidx.core.view.LayoutInflaterFactory;

/**
 * Puts the plugins' view factory (PluginRegistry) on the application's layout inflater and on each
 * activity's, before the activity sets its content view.
 */
public final class LifecycleDelegate implements Application.ActivityLifecycleCallbacks, LayoutInflaterFactory {

    public void attach(Application application, LayoutInflater inflater) {
        install(inflater);
    }

    /**
     * The delegate itself is the component the application keeps.
     */
    public Object createComponents(Application application) {
        return this;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        PluginRegistry registry = PluginRegistry.instance;
        // Returning null lets the inflater create the view as it would without a factory.
        return registry == null ? null : registry.createView(parent, name, context, attrs);
    }

    /**
     * An inflater takes one factory only: one already there (ours, or one set before us) stays.
     */
    private void install(LayoutInflater inflater) {
        if (inflater.getFactory() == null) {
            // LayoutInflater throws if a factory is set twice, which the check above prevents.
            LayoutInflaterCompat.setFactory(inflater, this);
        }
    }

    // Before onCreate (API 29+), so the factory comes before AppCompat's.
    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        // The activity's inflater is fresh here, so ours becomes its factory.
        install(activity.getLayoutInflater());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // On API 29+ this runs after onActivityPreCreated and finds the factory already set. On
        // older versions it is the first call and comes after onCreate has started, so a factory
        // set there stays.
        install(activity.getLayoutInflater());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
