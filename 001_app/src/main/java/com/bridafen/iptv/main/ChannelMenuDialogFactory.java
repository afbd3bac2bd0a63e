package com.bridafen.iptv.main;

import shared.ChannelController;
import shared.Function0;
import app.databinding.LambdaBase;
import app.databinding.ChannelMenuFragment;

/**
 * ChannelMenu回话窗口的工厂类
 */
public final class ChannelMenuDialogFactory extends LambdaBase implements Function0<ChannelMenuFragment> {
    public final ChannelController channelController;

    /**
     * Keeps the controller so a dialog built later uses the one that existed when the factory was
     * made.
     */
    public ChannelMenuDialogFactory(ChannelController controller) {
        super(0);
        this.channelController = controller;
    }

    @Override
    public final ChannelMenuFragment invoke() {
        // A new fragment is built per call, and showDialog calls this only when no dialog exists
        // under its tag.
        return new ChannelMenuFragment(this.channelController);
    }
}
