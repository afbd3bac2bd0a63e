/*
 * Kotlin no-argument function object that builds a ChannelMenuFragment for the ChannelPlayer it
 * was given. LiveActivity.showDialog invokes it only when no BaseBindingFragment is found under
 * the menu's tag.
 */
package com.bridafen.iptv.main;

import app.databinding.ChannelPlayer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.databinding.ChannelMenuFragment;

/**
 * ChannelMenu回话窗口的工厂类
 */
public final class ChannelMenuDialogFactory extends Lambda<ChannelMenuFragment> implements Function0<ChannelMenuFragment> {
    public final ChannelPlayer channelController;

    public ChannelMenuDialogFactory(ChannelPlayer controller) {
        super(0);
        this.channelController = controller;
    }

    @Override
    public final ChannelMenuFragment invoke() {
        return new ChannelMenuFragment(this.channelController);
    }
}
