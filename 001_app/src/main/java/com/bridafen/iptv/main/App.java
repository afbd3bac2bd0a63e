package com.bridafen.iptv.main;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import app.databinding.AppBootstrap;
import app.databinding.ModuleLoader;
import app.databinding.PathDataUtils;
import shared.CommandChannel;

public class App extends Application {

    public static App instance;

    public static App getInstance() {
        return instance;
    }

    /**
     * Sets up, before any screen: the key-value store, the scaled-view inflation, the check for a newer
     * player SDK module and the player SDK.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // MMKV must be initialized before any store is opened, so it comes first.
        MMKV.initialize(this);
        AppBootstrap.getInstance(this).withDefaultPlugin();
        // The module is checked before the SDK's class is loaded below.
        new ModuleLoader(this).upgrade("xj_sdk");
        startSdk();
    }

    /**
     * Loads the player SDK's HelperAgent, starts it with this app's host class on a worker thread and
     * hands it the device's values. Without the SDK the app runs on, playing nothing.
     */
    private void startSdk() {
        final CommandChannel sdk;
        try {
            // Catching Throwable also covers Errors such as a class that fails to link, so
            // start-up goes on without the SDK.
            sdk = new CommandChannel(getClassLoader().loadClass("com.bridafen.helper.HelperAgent"));
        } catch (Throwable e) {
            Log.w("xj_sdk", "HelperAgent", e);
            return;
        }
        PathDataUtils.sdk = sdk;
        PathDataUtils.commandChannel = sdk;
        // debug follows the build's debuggable flag, not any setting.
        final boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // startUp runs off the main thread. initSdkParams below runs at once and does not wait for
        // it.
        new Thread(() -> sdk.invoke("startUp", this, "com.bridafen.iptv.play.LiveHost", debug), "sdk-start").start();
        PathDataUtils.initSdkParams();
    }
}
